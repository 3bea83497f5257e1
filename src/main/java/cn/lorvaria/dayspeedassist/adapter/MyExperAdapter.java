/*
 * Supplies rows for a ListView of NewsRaiders items and opens a detail screen when a row is
 * tapped. The constructor stores the list and also installs the item click listener on the given
 * ListView, so row drawing and click handling read the same list. Each row shows either the full
 * or the short title, chosen by titleType, plus a description and an image requested through the
 * application-wide image cache. A tap passes the item's aid, title and litpic to
 * NewsDetailActivity.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.MainApplication;
import cn.lorvaria.dayspeedassist.NewsDetailActivity;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;

import java.util.List;

public class MyExperAdapter extends BaseAdapter {

	private Context context;
	// 数据集合
	private List<NewsRaiders> list;

	/**
	 * Picks the heading text: 0 shows getTitle, any other value shows getShortTitle.
	 */
	private int titleType;

	public MyExperAdapter(final Activity context, final List<NewsRaiders> list, final ListView listView,int titleType) {
		this.context = context;
		this.list = list;
		
		this.titleType=titleType;
		
		// A ListView holds one item click listener, so building this adapter replaces any listener
		// already set on listView.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Rows that report id -1, such as header rows, are ignored. Data rows carry their
				// position as id through getItemId.
				if (id != -1L) {
					NewsRaiders dataAll;
					// 有头部视图时位置需减一
					if (listView.getHeaderViewsCount() == 0) {
						dataAll = list.get(pos);
					} else {
						dataAll = list.get(pos - 1);
					}

					// The bundle keys aid, title and litpic must match the keys the detail screen
					// reads.
					Intent intent = new Intent(MyExperAdapter.this.context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", dataAll.getAid());
					bundle.putString("title", dataAll.getTitle());
					bundle.putString("litpic",dataAll.getLitpic());
					intent.putExtras(bundle);
					// The stored context is the Activity passed in, so the new screen starts in
					// the current task without extra flags.
					MyExperAdapter.this.context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so data rows never produce the -1 that the click
		// listener skips.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsRaiders news = list.get(position);

		// Each call inflates a new row from myexper_list_item with no parent.
		View rootView = View.inflate(context, R.layout.myexper_list_item, null);

		TextView tvtitle = ViewHolder.get(rootView, R.id.tv_newsraiders_title);

		TextView tvdes= ViewHolder.get(rootView,R.id.tv_newsraiders_des);
		
		ImageView iv_icon = ViewHolder.get(rootView, R.id.iv_icon);
		
		if(titleType==0){
			tvtitle.setText(news.getTitle());
		}else{
			tvtitle.setText(news.getShortTitle());
		}
		tvdes.setText(news.getDesc());
		// When litpic is null no image request is made, and the icon keeps whatever the layout
		// defines.
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rootView;
	}

}
