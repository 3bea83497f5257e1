/*
 * Binds a list of NewsRaiders items to ListView rows and opens NewsDetailActivity when a row is
 * tapped. The constructor installs the click listener on the given ListView, so adapter and list
 * view are tied together from creation. getView fills each row with a title, a friendly date and
 * an image request. The same list backs both the click handler and the adapter methods.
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

public class NewsRaidersAdapter extends BaseAdapter{

	private Context context;
	private List<NewsRaiders> list;
	/**
	 * Chooses the title field: 1 shows the full title, any other value the short title.
	 */
	private int type;
	
	public NewsRaidersAdapter(Activity context,List<NewsRaiders> list,final ListView listView,int type){
		this.context = context;
		this.list = list;
		this.type = type;
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Header and footer rows report id -1 through ListView's header wrapper, so taps
				// on them are ignored.
				if (id == -1) {
					return;
				}
				NewsRaiders nr;
				if (listView.getHeaderViewsCount() == 0) {
					//没有头布局文件
					nr = list.get(position);
				}else {
					// With headers present the tapped position counts them; subtracting one maps
					// position 1 to list index 0 when there is exactly one header.
					nr =  list.get(position - 1);
				}
				Intent intent = new Intent(NewsRaidersAdapter.this.context,NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("aid", nr.getAid() );
				bundle.putString("title", nr.getTitle() );
				bundle.putString("litpic", nr.getLitpic() );
				intent.putExtras(bundle);
				NewsRaidersAdapter.this.context.startActivity(intent);
			}
		});
		
	}
	
	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsRaiders nr = list.get(position);
		
		// A fresh row is inflated on every call, so convertView is never reused.
		convertView = View.inflate(context, R.layout.news_list_item, null);
		TextView tv_newsraiders_title = ViewHolder.get(convertView, R.id.tv_newsraiders_title);
		TextView tv_newsraiders_date = ViewHolder.get(convertView, R.id.tv_newsraiders_date);
		ImageView iv = ViewHolder.get(convertView, R.id.iv_icon);
		
		if (type == 1) {
			tv_newsraiders_title.setText(nr.getTitle());
		}else {
			tv_newsraiders_title.setText(nr.getShortTitle());
		}
		
		tv_newsraiders_date.setText(StringUtils.friendly_time2(nr.getPubdate()) );
		
		if (nr.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(nr.getLitpic(),iv);
		}
		
		return convertView;
	}

}
