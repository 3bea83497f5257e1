/*
 * Shows a grid of articles for the category id passed in the fragment arguments. It requests page
 * 1 of the article list when the view is created, and it fetches no later pages. initData(String)
 * makes a keyword search that replaces the list with page 1 of the matches. Each Volley callback
 * reads the "next" flag and then sends the list and view updates to messageHandler as a
 * HandlerMission. Tapping an item opens NewsDetailActivity with that article's id, title and
 * picture.
 */
package cn.lorvaria.dayspeedassist.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.lorvaria.dayspeedassist.MainApplication;
import cn.lorvaria.dayspeedassist.NewsDetailActivity;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.adapter.TongYongListAdapter;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.util.DataTypeMap;
import cn.lorvaria.dayspeedassist.util.MessageHandler;
import cn.lorvaria.dayspeedassist.util.NetAddress;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HomeClassFragment extends Fragment {
	private View view;
	private Handler messageHandler;
	private GridView gridView;
	private View loadingTishi;
	private TongYongListAdapter tongyongAdapter;
	private List<NewsRaiders> tongyongList;
	private RequestQueue mQueue;
	private RelativeLayout noResult;
	private boolean isStatus = true;
	private boolean next = true;
	private int pageNo = 1;
	/**
	 * Category id read from the arguments and put into both list URLs.
	 */
	private int typeid = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shiyong_list, container, false);
		// Response and error paths send their view work to this main-looper handler rather than
		// touching views inside the Volley callbacks.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		// An arguments Bundle is required because getArguments() is used directly; a missing
		// "typeid" gives 0.
		typeid = this.getArguments().getInt("typeid", 0);
		initView();
		initData();
		initClick();
		return view;
	}

	/**
	 * init the views
	 */
	private void initView() {
		gridView = view.findViewById(R.id.grid_tongyong);
		noResult = view.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
	}

	/**
	 * ini the click
	 */
	private void initClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsRaiders data = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				startActivity(intent);
			}
		});
	}

	/**
	 * ini the data for the views
	 */
	public void initData() {
		// Page 1 of 20 items for the category, with no keyword.
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL
				+ "m=Article&a=lists&pageSize=20&page=1&typeid=" + typeid;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							// When "next" is absent or not a boolean, the exception is logged and
							// next keeps its old value.
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// The results are appended to the list made in onCreateView, and
								// the grid gets a new adapter only if it has items.
								tongyongList.addAll(NetAddress
										.getTujianData(response));
								tongyongAdapter = new TongYongListAdapter(
										getActivity(), tongyongList);
								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				// Each attempt times out after 2000 ms, with up to 10 retries and no backoff
				// growth, so there are at most 11 tries.
				return new DefaultRetryPolicy(2000, 10, 1);
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * Searches page 1 of the category for the keyword and replaces the grid contents with the
	 * matches; the keyword is not kept, so only this one page of matches is shown.
	 */
	public void initData(String keyWord) {
		// encode the keyword so it cannot alter the query string
		String encodedKeyWord = String.valueOf(keyWord);
		try {
			// UTF-8 encoding keeps characters such as "&" or spaces from changing the query; a
			// null keyword is sent as the text "null".
			encodedKeyWord = URLEncoder.encode(encodedKeyWord, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL
				+ "m=Article&a=lists&pageSize=20&page=1&typeid=" + typeid
				+ "&keyword=" + encodedKeyWord;
		JsonObjectRequest jor = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								// The old items are cleared before the matches are added, so the
								// grid shows only this search's results.
								tongyongList.clear();
								tongyongList.addAll(NetAddress
										.getTujianData(response));
								tongyongAdapter = new TongYongListAdapter(
										getActivity(), tongyongList);
								// An empty result shows the no-result layout and hides the loading
								// hint.
								if (!tongyongAdapter.isEmpty()) {
									gridView.setAdapter(tongyongAdapter);
									gridView.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
									noResult.setVisibility(View.GONE);
								} else {
									noResult.setVisibility(View.VISIBLE);
									loadingTishi.setVisibility(View.GONE);
								}
							}
						};
						messageHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1);
			}
		};
		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * error log
	 */
	public void errorLogView() {
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				// Any failed load shows the no-result layout, whether or not the grid already
				// holds items.
				noResult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page timing uses the same "KZFragment" name as ClassFragment, and this call
		// ends it.
		MobclickAgent.onPageEnd("KZFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KZFragment");
	}
	
}
