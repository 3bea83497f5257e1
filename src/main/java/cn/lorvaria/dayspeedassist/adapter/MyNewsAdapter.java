/*
 * Feeds NewsRaiders items into a ListView as rows holding a title, a relative publication time and
 * an image, and opens NewsDetailActivity for the tapped item. The constructor keeps the list and
 * attaches the click listener to the given ListView, so rendering and clicks index the same list
 * instance. Header views shift click positions by one, which the listener corrects before reading
 * the list. The detail screen receives the item's aid, title and litpic as bundle extras.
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
import cn.lorvaria.dayspeedassist.util.StringUtils;

import java.util.List;

public class MyNewsAdapter extends BaseAdapter {

	private Context context;
	// 数据集合
	private List<NewsRaiders> list;

	public MyNewsAdapter(final Activity context, final List<NewsRaiders> list, final ListView listView) {
		this.context = context;
		this.list = list;

		// Setting the listener here replaces any item click listener the caller had put on
		// listView.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// An id of -1 marks a non-data row such as a header, so nothing is opened for it.
				if (id != -1L) {
					NewsRaiders dataAll;
					// 有头部视图时位置需减一
					if (listView.getHeaderViewsCount() == 0) {
						dataAll = list.get(pos);
					} else {
						dataAll = list.get(pos - 1);
					}

					// Extras use the keys aid, title and litpic, which the receiving screen must
					// read under the same names.
					Intent intent = new Intent(MyNewsAdapter.this.context, NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", dataAll.getAid());
					bundle.putString("title", dataAll.getTitle());
					bundle.putString("litpic",dataAll.getLitpic());
					intent.putExtras(bundle);
					MyNewsAdapter.this.context.startActivity(intent);
				}
			}
		});
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list keeps the ListView empty instead of failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Using the position as the id keeps every data row id non-negative.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NewsRaiders news = list.get(position);

		// A new view is inflated from news_list_item on every call.
		View rootView = View.inflate(context, R.layout.news_list_item, null);

		TextView tvtitle = ViewHolder.get(rootView, R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rootView, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rootView, R.id.iv_icon);

		tvtitle.setText(news.getTitle());
		// The stored pubdate is shown after conversion by StringUtils.friendly_time, not as raw
		// text.
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// The image is only requested when litpic is set.
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rootView;
	}

}
