/*
 * Loads the first page of one article list, at most 20 items, in a single request. Then it shows
 * the list, or the no-result view when the answer holds no articles or the request fails. The
 * query key comes from the "type" extra and its value from "typeid", and NetAddress.getTujianData
 * turns the answer into NewsRaiders.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.util.DataTypeMap;
import cn.lorvaria.dayspeedassist.util.NetAddress;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * The first page of one list of articles. The extras are typeid, title and type, the query key that
 * typeid is sent under.
 */
public class NewsListPage extends Activity {

	private ListView listView;
	private View loadingTishi;
	private View noResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		listView = findViewById(R.id.list_news);
		loadingTishi = findViewById(R.id.loading_tishi);
		noResult = findViewById(R.id.tongyong_none_result_layout);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Example: type "typeid" with typeid 7 appends "typeid=7"; a missing typeid extra sends 0.
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Article&a=lists&pageSize=20&page=1&"
				+ getIntent().getStringExtra("type") + "=" + getIntent().getIntExtra("typeid", 0);
		MainApplication.queue.add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						List<NewsRaiders> list = NetAddress.getTujianData(response);
						loadingTishi.setVisibility(View.GONE);
						// An empty answer sets no adapter, so only the no-result view is seen.
						if (list.isEmpty()) {
							noResult.setVisibility(View.VISIBLE);
						} else {
							// The list view is passed so the adapter can work with it, along with
							// the final argument 1.
							listView.setAdapter(new NewsRaidersAdapter(NewsListPage.this, list, listView, 1));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The loading view is hidden in both callbacks so it never stays after the
						// request ends.
						loadingTishi.setVisibility(View.GONE);
						noResult.setVisibility(View.VISIBLE);
					}
				}));
	}
}
