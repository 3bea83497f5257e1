/*
 * Shows NewsRaiders items as rows with an icon and the short title. Each call to getView inflates
 * a new row from the layout and fills it from the item at that position.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.MainApplication;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;

import java.util.List;

public class TongYongListAdapter extends BaseAdapter{

	private Context context;
	private List<NewsRaiders> list;
	
	public TongYongListAdapter(Context context,List<NewsRaiders> list){
		this.context = context;
		this.list = list;
		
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
		
		// convertView is replaced every time, so no row view is reused.
		convertView = View.inflate(context, R.layout.tongyong_list_item2, null);
		
		ImageView iv = ViewHolder.get(convertView, R.id.iv_tongyong_icon);
		TextView tv = ViewHolder.get(convertView, R.id.tv_tongyong_title);
		
		String litpic = list.get(position).getLitpic();
		
		// An image is requested only when the item has a picture URL; otherwise the image view is
		// left as inflated.
		if (litpic != null) {
			MainApplication.IMAGE_CACHE.get(litpic,iv);
		}
		tv.setText(list.get(position).getShortTitle());
		
		return convertView;
	}

}
