/*
 * Shows the board's posts in a list. onCreate binds the views and the back, post and my-posts
 * buttons, then loadData queues one Volley GET built by getListUrl. The response listener turns
 * each item of the "data" array into a map of POST_KEYS plus two display fields, then sets a new
 * SimpleAdapter over the row layout. Subclasses reuse the same request and list by overriding
 * getListUrl, and they share posts, whose order matches the adapter's positions.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.util.DataTypeMap;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The players' board: every post of this game, newest first, with buttons to post and to see my
 * posts.
 */
public class LoveActivity extends Activity {

	/**
	 * Fields copied from each JSON item; optString gives an empty string for a missing key, so no
	 * map value is null.
	 */
	private static final String[] POST_KEYS = { "id", "uid", "type", "number", "sex", "nick", "introduce" };

	protected ListView listView;
	protected List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	private View loadingTishi;
	private View noResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_list);
		listView = findViewById(R.id.list_love);
		loadingTishi = findViewById(R.id.loading_tishi);
		noResult = findViewById(R.id.tongyong_none_result_layout);
		((TextView) findViewById(R.id.tv_title)).setText("玩家交友");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoveActivity.this, LoveCommitActivity.class));
			}
		});
		findViewById(R.id.btn_mine).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoveActivity.this, MyLoveNoticeActivity.class));
			}
		});
		loadData();
	}

	protected String getListUrl() {
		return DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Love&a=lists&did=" + LoveCommitActivity.DID_GAME;
	}

	protected void loadData() {
		MainApplication.queue.add(new JsonObjectRequest(getListUrl(), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Cleared first, so a repeated loadData replaces the posts rather than
						// appending to them.
						posts.clear();
						JSONArray data = response.optJSONArray("data");
						// A missing "data" array leaves posts empty, which shows the no-result
						// view below.
						for (int i = 0; data != null && i < data.length(); i++) {
							JSONObject item = data.optJSONObject(i);
							Map<String, String> post = new HashMap<String, String>();
							for (String key : POST_KEYS) {
								post.put(key, item.optString(key));
							}
							// Sex "1" gets the first label; any other value, empty included, gets
							// the second.
							post.put("sexName", "1".equals(post.get("sex")) ? "男" : "女");
							// Type "0" prefixes QQ and any other type the WeChat label, so type
							// "0" with number "12345" shows "QQ 12345".
							post.put("contact", ("0".equals(post.get("type")) ? "QQ " : "微信 ") + post.get("number"));
							posts.add(post);
						}
						loadingTishi.setVisibility(View.GONE);
						noResult.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
						// A new adapter is built on each load over the same posts list, so
						// positions in the list view index posts directly.
						listView.setAdapter(new SimpleAdapter(LoveActivity.this, posts, R.layout.love_list_item,
								new String[] { "nick", "sexName", "contact", "introduce" },
								new int[] { R.id.tv_nick, R.id.tv_sex, R.id.tv_contact, R.id.tv_introduce }));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure any earlier adapter is left as it was, and the no-result view
						// is shown.
						loadingTishi.setVisibility(View.GONE);
						noResult.setVisibility(View.VISIBLE);
					}
				}));
	}
}
