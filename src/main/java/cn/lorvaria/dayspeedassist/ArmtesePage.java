/*
 * Shows an image grid of articles for the type id given in the "sid" extra, with the "title" extra
 * as heading. onCreate finds the views, loads page 1 through initData, then adds a scroll listener
 * that fetches each further page of 20 once the grid's last item is in view. Both paths add their
 * items to tongyongList and leave the list and view changes to messageHandler, which is built on
 * the main looper. isStatus, next and pageNo are shared by the two paths and decide whether a page
 * is asked for next and which one. Failures on either path go to errorLogView.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.adapter.ImageAdapter;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.util.AppManager;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArmtesePage extends Activity{

	/**
	 * Handler on the main looper, through which the network callbacks apply every list and view
	 * change.
	 */
	private Handler messageHandler;
	private RequestQueue mQueue;
	private GridView gridView;
	private ImageAdapter tongyongAdapter;
	private RelativeLayout noResult,loadMoreView;
	/**
	 * The single list behind the adapter; each page's items are appended to it, and it is never
	 * emptied here.
	 */
	private List<NewsRaiders> tongyongList;
	private String title;
	/**
	 * Stays 0 without extras; Bundle.getInt also yields 0 when the key is absent.
	 */
	private int sid;
	private View loadingTishi;
	private ImageView ivBack;
	private TextView tvTitle;
	private ImageView btn_search;
	/**
	 * Set false when a later-page request starts, and set true again once that page is shown or
	 * its request fails.
	 */
	private boolean isStatus = true;
	/**
	 * Copy of the server's "next" flag; it starts true and only changes when a response carries a
	 * readable flag.
	 */
	private boolean next = true;
	/**
	 * Last page number asked for; page 1 always comes from initData.
	 */
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.armtese_list);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		
		tongyongList = new ArrayList<NewsRaiders>();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			sid = bundle.getInt("sid");
			title = bundle.getString("title");
		}
		// The views must be found before initClick and the scroll listener below use them.
		initView();	
		initData("");			
		initClick();
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is requested only when the last item is visible, no page request is
				// waiting for its answer, and the server has not reported next=false.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && isStatus && next) {
					isStatus = false;
					// Raised before the URL is built, so the first bottom scroll after page 1
					// requests page=2.
					pageNo++;
					String collectUrl = DataTypeMap.NetHeadURL.NEW_COLLETC_URL
							+ "m=Article&a=lists&pageSize=20&typeid="+sid+"&page="+pageNo;

					JsonObjectRequest jor = new JsonObjectRequest(collectUrl,
							null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject response) {
									
									try {
										// If the flag is absent or not a boolean, the exception is
										// printed and next keeps its prior value.
										next = response.getBoolean("next");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// The list append and the adapter notify happen in the same
									// main-looper mission, so the grid is told about the new items
									// as soon as they are in the list.
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {
										public void exec() {
											tongyongList.addAll(NetAddress
													.getTujianData(response));  
											if(!next)
												loadMoreView.setVisibility(View.GONE);
											tongyongAdapter.notifyDataSetChanged();				
											// Only reopened after the page is displayed, so the
											// next bottom check measures against the new count.
											isStatus = true;
										}
									};
									messageHandler.sendMessage(message);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// The failed page is asked for again by the next scroll.
									pageNo--;
									// Example: when page 4 fails, pageNo returns to 3, so the
									// following scroll requests page=4 again.
									isStatus = true;
									errorLogView();
								}
							}) {
						//设置访问超时时间
						@Override
						public RetryPolicy getRetryPolicy() {
							// The first attempt uses a 2000 ms timeout, with up to 10 retries. The
							// backoff multiplier 1.0 doubles the timeout on each retry.
							return new DefaultRetryPolicy(2000, 10, 1.0f);
						}
					};
					// A repeated URL, such as a page asked for again, may be answered from
					// Volley's cache.
					jor.setShouldCache(true);
					mQueue.add(jor);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		loadMoreView=this.findViewById(R.id.layout_loading);
		gridView = this.findViewById(R.id.grid_tongyong);
		noResult = this.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = this.findViewById(R.id.loading_tishi);
		ivBack = this.findViewById(R.id.btn_back);
		tvTitle = this.findViewById(R.id.tv_title);
		btn_search = this.findViewById(R.id.btn_search);
		
		// title comes from the extras read in onCreate before this method runs, and it is null
		// when there were none.
		tvTitle.setText(title);	
		
	}

	/**
	 * Shared by the first-page and later-page error paths. Either one hides the loading hint; the
	 * no-result layout replaces it only while the grid holds no items.
	 */
	public void errorLogView() {
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				if (tongyongList.isEmpty())
					noResult.setVisibility(View.VISIBLE);
			}
		};
		messageHandler.sendMessage(message);
	}

	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				finish();
			}
		});
	}	
	
	/**
	 * Fetches page 1 for sid, passing the result to setAdapter and any error to errorLogView.
	 */
	public void initData(String keywrod) {
		String collectUrl = DataTypeMap.NetHeadURL.NEW_COLLETC_URL
				+ "m=Article&a=lists&pageSize=20&page=1&typeid="+sid;
		
		JsonObjectRequest jor = new JsonObjectRequest(collectUrl,
		null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				setAdapter(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorLogView();
			}
		}) {
			//设置访问超时时间
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0f);
			}
		};

		jor.setShouldCache(true);
		mQueue.add(jor);
	}

	/**
	 * Runs only for page 1: creates the adapter over tongyongList, then shows either the grid or
	 * the no-result layout.
	 */
	private void setAdapter(final JSONObject response) {
		try {
			// When the first response has no readable flag, next stays true and scroll paging
			// remains possible.
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			public void exec() {
				tongyongList.addAll(NetAddress
						.getTujianData(response));               
				// ImageAdapter is handed the grid as well; later pages reuse this instance through
				// notifyDataSetChanged.
				tongyongAdapter = new ImageAdapter(ArmtesePage.this,
						tongyongList, gridView);

				if(next) {
					// The footer is shown only while more pages exist; the scroll path hides it
					// once next turns false.
					loadMoreView.setVisibility(View.VISIBLE);
				}
				// An empty first page leaves the grid without an adapter and shows the no-result
				// layout.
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
		messageHandler.sendMessage(message);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
		// Uses the same page name as onResume, so the analytics can match this page's start and
		// end.
		MobclickAgent.onPageEnd("ArmtesePage");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
		MobclickAgent.onPageStart("ArmtesePage");
	    MobclickAgent.onResume(this);
	}		
}
