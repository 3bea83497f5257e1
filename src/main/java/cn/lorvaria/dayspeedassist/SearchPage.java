/*
 * Searches one article list by keyword. Nothing loads until the search button is tapped; each tap
 * trims the field, URL-encodes it and sends one request for the first 20 matching articles of the
 * list named by the "type" and "typeid" extras. Each answer replaces the adapter, and the
 * no-result view shows when the answer is empty or the request fails.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.lorvaria.dayspeedassist.adapter.MyNewsAdapter;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.util.DataTypeMap;
import cn.lorvaria.dayspeedassist.util.NetAddress;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Searches the articles of one list by keyword. The extras are typeid and type, the query key that
 * typeid is sent under.
 */
public class SearchPage extends Activity {

	private EditText searched;
	private ListView listView;
	private View noResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		searched = findViewById(R.id.searched);
		listView = findViewById(R.id.list_news);
		noResult = findViewById(R.id.tongyong_none_result_layout);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before encoding, so " ab " searches "ab"; an empty field still sends a
				// request with an empty keyword.
				search(searched.getText().toString().trim());
			}
		});
	}

	private void search(String keyword) {
		try {
			// URLEncoder turns a space into "+", so "a b" is sent as "a+b". UTF-8 is a charset
			// every Java platform must support, so the catch branch is not reached in practice.
			keyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Same query as the list page, with the keyword added; a missing typeid extra sends 0.
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Article&a=lists&pageSize=20&page=1&"
				+ getIntent().getStringExtra("type") + "=" + getIntent().getIntExtra("typeid", 0)
				+ "&keyword=" + keyword;
		MainApplication.queue.add(new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						List<NewsRaiders> list = NetAddress.getTujianData(response);
						// The view is hidden again on a non-empty answer, since an earlier search
						// may have shown it.
						noResult.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						// A new adapter is set on each answer, even an empty one, so earlier
						// results are cleared.
						listView.setAdapter(new MyNewsAdapter(SearchPage.this, list, listView));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the list keeps the previous search's adapter.
						noResult.setVisibility(View.VISIBLE);
					}
				}));
	}
}
