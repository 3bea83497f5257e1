/*
 * Shows a paged grid of articles for one category id and opens an article's detail screen when an
 * item is tapped. onCreateView resets the paging state, reads typeid from the arguments, binds the
 * views, loads page 1 through initData, and installs a scroll listener that fetches each further
 * page of 20. Both request paths read the server's next flag and hand their UI work to
 * messageHandler, which is built on the main looper. isStatus, next and pageNo are shared between
 * the paths, so only one page request runs at a time and paging stops once the server reports no
 * more pages. errorLogView is the shared failure path.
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
import android.widget.AbsListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment lint check is suppressed because of the constructor that takes typeid. It also
 * puts typeid in the arguments Bundle, so the system can recreate the fragment through the empty
 * constructor.
 */
@SuppressLint("ValidFragment")
public class KZFragment extends Fragment {

	/**
	 * 网络请求队列
	 * */
	private RequestQueue mQueue;
	/**
	 * gridView
	 * */
	private GridView gridView;
	/**
	 * 列表数据
	 * */
	private List<NewsRaiders> tongyongList;
	/**
	 * gridView的Adapter
	 * */
	private TongYongListAdapter tongyongAdapter;
	/**
	 * 没有数据显示的view
	 * */
	private RelativeLayout noResult;
	/**
	 * loading的view
	 * */
	private RelativeLayout loadMoreView;
	/**
	 * 滚动到底部的状态
	 * 
	 * */
	private boolean isStatus = true;
	/**
	 * 是否有下一页
	 * */
	private boolean next = true;
	/**
	 * 页号
	 * */
	private int pageNo = 1;
	/**
	 * 分类id
	 * */
	private int typeid;
	/**
	 * 初始化的view
	 * */
	private View view;
	/**
	 * 消息处理类
	 * */
	private Handler messageHandler;
	
	/**
	 * 请求loading
	 * */
	private View loadingTishi;
	
	/**
	 * Used when the system recreates the fragment. typeid then comes from the restored arguments.
	 */
	public KZFragment() {
		super();
	}

	/**
	 * typeid is stored in the arguments rather than a field, because onCreateView reads it back
	 * from getArguments.
	 */
	public KZFragment(int typeid) {
		super();
		Bundle bundle = new Bundle();
		bundle.putInt("typeid", typeid);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shiyong_list,container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// MainApplication.queue is a static queue. This fragment only adds requests to it.
		mQueue = MainApplication.queue;
		tongyongList = new ArrayList<NewsRaiders>();
		// A rebuilt view starts again from page 1.
		pageNo = 1;
		next = true;
		// getArguments must be non-null here. The no-argument constructor sets no arguments, so a
		// Bundle holding typeid has to be supplied before the view is built.
		typeid = this.getArguments().getInt("typeid");
		// Order matters: initView binds the views that initData's callbacks and initClick use.
		initView();
		initData();
		initClick();
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires only when the scroll state changes while the last item is visible,
				// no page request waits for its answer, and the server has reported more pages.
				// initData already loaded page 1, so the first trigger raises pageNo to 2 and asks
				// for page=2 with 20 items.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (isStatus && next) {
						isStatus = false;
						pageNo++;
						// With typeid 5 and pageNo 3, the query ends with arcenumid=5&page=3. The
						// page-1 request in initData carries the same parameters in a different
						// order.
						String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Article&a=lists&pageSize=20&arcenumid="
								+ typeid
								+ "&page=" + pageNo;
						JsonObjectRequest request = new JsonObjectRequest(
								url, null,
								new Response.Listener<JSONObject>() {
									@Override
									public void onResponse(final JSONObject response) {
										try {
											// If next is missing or not a boolean, the exception
											// is printed and next keeps its previous value.
											next = response.getBoolean("next");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										Message msg = Message.obtain();
										msg.obj = new MessageHandler.HandlerMission() {
											@Override
											public void exec() {
												// Appends to tongyongList, the list handed to the
												// adapter in initData, then notifies the adapter.
												// isStatus is reset only here or in the error path,
												// so the following page cannot be requested before
												// this one is handled.
												tongyongList.addAll(NetAddress.getTujianData(response));
												if (!next) {
													loadMoreView.setVisibility(View.GONE);
												}
												tongyongAdapter.notifyDataSetChanged();
												isStatus = true;
											}
										};
										messageHandler.sendMessage(msg);
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										// The failed page is asked for again by the next scroll.
										pageNo--;
										isStatus = true;
										errorLogView();
									}
								}) {
							@Override
							public RetryPolicy getRetryPolicy() {
								// A new DefaultRetryPolicy, with a 2000 ms timeout, 10 retries and
								// backoff multiplier 1.0, is built on each call to getRetryPolicy.
								return new DefaultRetryPolicy(2000, 10, 1.0F);
							}
						};
						// Lets Volley cache the response for this URL.
						request.setShouldCache(true);
						mQueue.add(request);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		return view;
	}

	private void initView() {
		loadMoreView = view.findViewById(R.id.layout_loading);
		gridView = view.findViewById(R.id.grid_tongyong);
		noResult = view.findViewById(R.id.tongyong_none_result_layout);
		loadingTishi = view.findViewById(R.id.loading_tishi);
	}

	private void initClick() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes from the grid's adapter, cast to NewsRaiders. The detail screen
				// receives its title, litpic and aid.
				NewsRaiders newsraiders = (NewsRaiders) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				intent.putExtra("title", newsraiders.getTitle());
				intent.putExtra("litpic", newsraiders.getLitpic());
				intent.putExtra("aid", newsraiders.getAid());
				startActivity(intent);
			}
		});
	}

	/**
	 * Page 1 request. Its success path creates the adapter that the paging path later notifies.
	 */
	public void initData() {
		String url = DataTypeMap.NetHeadURL.NEW_COLLETC_URL + "m=Article&a=lists&pageSize=20&page=1&arcenumid="
				+ typeid;
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						try {
							next = response.getBoolean("next");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								tongyongList.addAll(NetAddress.getTujianData(response));
								// A new adapter is built over tongyongList after the first page's
								// items are added.
								tongyongAdapter = new TongYongListAdapter(getActivity(),tongyongList);
								// The loading footer appears only when more pages exist. The
								// paging path hides it once next turns false.
								if (next) {
									loadMoreView.setVisibility(View.VISIBLE);
								}
								// An empty first page shows the no-result view and leaves the grid
								// without an adapter.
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
						// pageNo is not changed here, because page 1 is fixed in this URL.
						errorLogView();
					}
				}) {
			@Override
			public RetryPolicy getRetryPolicy() {
				return new DefaultRetryPolicy(2000, 10, 1.0F);
			}
		};
		request.setShouldCache(true);
		mQueue.add(request);
	}
	
	/**
	 * Any failed request ends here, whether for the first page or a later one. The loading hint is
	 * hidden, and the no-result view shown while the list holds no items, posted through the
	 * handler like the success path.
	 */
	public void errorLogView(){
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission() {
			@Override
			public void exec() {
				loadingTishi.setVisibility(View.GONE);
				// When earlier pages have loaded, a failed later page only hides the hint and
				// leaves the grid as it is.
				if (tongyongList.isEmpty()) {
					noResult.setVisibility(View.VISIBLE);
				}
			}
		};
		messageHandler.sendMessage(msg);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Only page timing is reported here. Unlike the menu fragment, no MobclickAgent onPause or
		// onResume calls are made.
		MobclickAgent.onPageEnd("KZFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("KZFragment");
	}
}
