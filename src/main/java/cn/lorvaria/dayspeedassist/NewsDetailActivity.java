/*
 * Shows one article. The title extra is shown at once, then one Volley request by the aid extra
 * replaces that title and fills the body and the picture from the answer. The body is rendered as
 * HTML. On failure the loading view gives way to the no-result view, and the extra's title stays.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import cn.lorvaria.dayspeedassist.util.DataTypeMap;

import org.json.JSONObject;

/**
 * One article: its title, picture and body. The extras are aid, title and litpic.
 */
public class NewsDetailActivity extends Activity {

	private TextView tvTitle;
	private TextView tvBody;
	private ImageView ivIcon;
	private View loadingTishi;
	private View noResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		tvTitle = findViewById(R.id.tv_title);
		tvBody = findViewById(R.id.tv_body);
		ivIcon = findViewById(R.id.iv_icon);
		loadingTishi = findViewById(R.id.loading_tishi);
		noResult = findViewById(R.id.tongyong_none_result_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Set before the request so the header is not empty while the article loads.
		tvTitle.setText(getIntent().getStringExtra("title"));

		// The aid extra is appended as it is; a missing extra becomes the text "null" through
		// concatenation.
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Article&a=show&aid="
				+ getIntent().getStringExtra("aid");
		MainApplication.queue.add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						loadingTishi.setVisibility(View.GONE);
						// optString gives an empty string when the answer has no title, which
						// blanks the header.
						tvTitle.setText(response.optString("title"));
						tvBody.setText(Html.fromHtml(response.optString("body")));
						// A null default means a missing picture key skips the load and leaves
						// ivIcon as the layout draws it.
						String litpic = response.optString("litpic", null);
						if (litpic != null) {
							MainApplication.IMAGE_CACHE.get(litpic, ivIcon);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingTishi.setVisibility(View.GONE);
						noResult.setVisibility(View.VISIBLE);
					}
				}));
	}
}
