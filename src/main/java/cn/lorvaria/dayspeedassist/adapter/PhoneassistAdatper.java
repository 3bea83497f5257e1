/*
 * Lists AppListItemData entries with an icon, a name and a download button. Tapping the button
 * builds a download URL from the item's id and token and hands it to the system as a view intent.
 * Rows are recycled through convertView, so getView resets every view it touches.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.MainApplication;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.data.AppListItemData;

import java.util.List;

public class PhoneassistAdatper extends BaseAdapter{

	private List<AppListItemData> list;
	private Context context;
	
	public PhoneassistAdatper(Context context,List<AppListItemData> list) {
		this.list = list;
		this.context = context;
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
		
		final AppListItemData data= list.get(position);
		
		// An existing row is reused as is; only a missing one is inflated.
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.app_list_item_view, null);
		}
		ImageView adnimg = ViewHolder.get(convertView, R.id.app_list_item_ico_img);
		TextView titletext = ViewHolder.get(convertView, R.id.app_list_item_name_text1);
		Button dowmtext = ViewHolder.get(convertView, R.id.download_btn_xiazai);
		
		titletext.setText(data.getName());
		
		if (data.getImageUrl() != null) {
			MainApplication.IMAGE_CACHE.get(data.getImageUrl(),adnimg);
		} else {
			// Clearing the image keeps a recycled row from showing the previous item's icon.
			adnimg.setImageDrawable(null);
		}
		
		// A new listener replaces any earlier one on a reused row and captures this row's data.
		dowmtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Uri uri = Uri.parse(getDowmloadUrl(data.getId(),data.getToken()));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
				
			}
		});

		return convertView;
	}

	/**
	 * Appends aid and token to a fixed query string: for aid 7 and token "abc" it ends in
	 * "aid=7&token=abc", and a null token becomes the text "null".
	 */
	public static String getDowmloadUrl(int aid,String token){
        return "http://marketapi.appmarket.example/index.php?m=android&a=download&aid="+aid+"&token="+token;
	}
	
}
