/*
 * Reuses the board's list and request, narrowed to the saved uid, and hides the post buttons. A
 * tap passes the post's fields to the edit screen as extras, and a RESULT_OK back from that screen
 * reloads the list.
 */
package cn.lorvaria.dayspeedassist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Map;

/**
 * My posts on the board. A tap opens the post for editing; a saved edit reloads the list.
 */
public class MyLoveNoticeActivity extends LoveActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.layout_buttons).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("我的帖子");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes posts directly, because the adapter is built over that same
				// list.
				Map<String, String> post = posts.get(position);
				Intent intent = new Intent(MyLoveNoticeActivity.this, LoveMotifyActivity.class);
				intent.putExtra("type", post.get("type"));
				intent.putExtra("number", post.get("number"));
				intent.putExtra("sex", post.get("sex"));
				intent.putExtra("nickname", post.get("nick"));
				intent.putExtra("desContent", post.get("introduce"));
				intent.putExtra("id", post.get("id"));
				// Request code 0 is not checked on return; any RESULT_OK reloads.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected String getListUrl() {
		// The uid is read from the "dayspeedassist" preferences; with none saved the query carries
		// -1.
		return super.getListUrl() + "&uid="
				+ getSharedPreferences("dayspeedassist", Context.MODE_PRIVATE).getInt("uid", -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			loadData();
		}
	}
}
