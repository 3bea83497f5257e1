/*
 * Shows a grid of articles for the type id passed as the "sid" extra, under the "title" extra as
 * heading, and opens an article's detail page when one is tapped. onCreate finds the views,
 * requests page 1 through initData, and adds a scroll listener that requests each further page of
 * 20 once the grid's last item is visible. Both request paths add to the one tongyongList, and
 * every list change and view update goes through messageHandler on the main looper. The shared
 * fields isStatus, next and pageNo decide whether the scroll listener asks for a page and which
 * one, and errorLogView handles failures on both paths.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.adapter.TongYongListAdapter;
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

public class ArmplayPage extends Activity{

	/**
	 * Bound to the main looper; network callbacks send their list and view changes through it
	 * instead of touching the views directly.
	 */
	private Handler messageHandler;
	private RequestQueue mQueue;
	private GridView gridView;
	private TongYongListAdapter tongyongAdapter;
	private RelativeLayout noResult,loadMoreView;
	/**
	 * Backing list of the adapter; each page is appended in arrival order, and nothing here ever
	 * clears it.
	 */
	private List<NewsRaiders> tongyongList;
	private String title;
	/**
	 * Stays 0 when there are no extras, and Bundle.getInt also returns 0 for an absent key.
	 */
	private int sid;
	private View loadingTishi;
	private ImageView ivBack;
	private TextView tvTitle;
	private ImageView btn_search;
	/**
	 * True while no later-page request is in flight.
	 */
	private boolean isStatus = true;
	/**
	 * The server's last "next" flag; it starts true and keeps its old value when a response has no
	 * readable flag.
	 */
	private boolean next = true;
	/**
	 * Number of the last page requested; initData always asks for page 1.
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
		// initView runs first because initClick and the scroll listener below use the views it
		// looks up.
		initView();	
		initData("");			
		initClick();
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches only when the last item is visible and the previous response did not
				// report next=false. isStatus is false while a page request waits for its answer.
				if (view.getLastVisiblePosition() == view.getCount() - 1 && isStatus && next) {
					// Example: after page 1, the first bottom scroll raises pageNo to 2 and builds
					// a URL ending in page=2.
					isStatus = false;
					pageNo++;
					String collectUrl = DataTypeMap.NetHeadURL.NEW_COLLETC_URL
							+ "m=Article&a=lists&pageSize=20&typeid="+sid+"&page="+pageNo;

					JsonObjectRequest jor = new JsonObjectRequest(collectUrl,
							null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(final JSONObject response) {
									
									try {
										// A missing or non-boolean flag throws, is logged, and
										// leaves next unchanged.
										next = response.getBoolean("next");
									} catch (JSONException e1) {
										e1.printStackTrace();
									}
									// The append, the footer hiding and the notify run as one
									// mission on the main looper, so the list only changes on the
									// thread that draws the grid.
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {
										public void exec() {
											tongyongList.addAll(NetAddress
													.getTujianData(response));  
											if(!next)
												loadMoreView.setVisibility(View.GONE);
											tongyongAdapter.notifyDataSetChanged();				
											// Reopened only after the new items are shown, so the
											// next bottom check sees the larger item count.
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
									// Example: a failed page-3 request brings pageNo back to 2, so
									// the next scroll builds page=3 again.
									isStatus = true;
									errorLogView();
								}
							}) {
						//设置访问超时时间
						@Override
						public RetryPolicy getRetryPolicy() {
							// The timeout starts at 2000 ms, with up to 10 retries. The backoff
							// multiplier of 1.0 doubles the timeout on each retry.
							return new DefaultRetryPolicy(2000, 10, 1.0f);
						}
					};
					// A repeated URL, such as a re-requested page, may be answered from Volley's
					// cache.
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
		
		// title was read from the extras in onCreate before this call, and it is null when there
		// were no extras.
		tvTitle.setText(title);	
		
	}

	/**
	 * Any failed request hides the loading hint. The no-result layout is shown only while the grid
	 * holds no items, so a failed later page leaves the loaded pages showing.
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
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on the adapter returning NewsRaiders entries; only the entry's
				// aid is passed to the detail screen.
				NewsRaiders data = (NewsRaiders) gridView.getItemAtPosition(position);
				
				Intent intent=new Intent(ArmplayPage.this,NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				startActivity(intent);		
			}
		});
	}	
	
	/**
	 * Requests page 1 for sid. A success goes to setAdapter and any failure goes to errorLogView.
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
	 * Handles page 1: builds the adapter over tongyongList, then shows the grid if anything
	 * arrived and the no-result layout if nothing did.
	 */
	private void setAdapter(final JSONObject response) {
		try {
			// Without a readable flag, next stays true, so scroll paging stays enabled.
			next = response.getBoolean("next");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Message message = Message.obtain();
		message.obj = new MessageHandler.HandlerMission() {
			public void exec() {
				tongyongList.addAll(NetAddress
						.getTujianData(response));               
				// Later pages only call notifyDataSetChanged on this adapter, so it has to exist
				// before they arrive.
				tongyongAdapter = new TongYongListAdapter(ArmplayPage.this, tongyongList);

				if(next) {
					// The footer appears only when more pages exist; the scroll path hides it once
					// next turns false.
					loadMoreView.setVisibility(View.VISIBLE);
				}
				// On an empty first page the grid never receives the adapter, and only the
				// no-result layout is shown.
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
		// onResume uses the same page name, so the analytics can pair this page's start and end.
		MobclickAgent.onPageEnd("ArmplayPage");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
		MobclickAgent.onPageStart("ArmplayPage");
	    MobclickAgent.onResume(this);
	}		
}
