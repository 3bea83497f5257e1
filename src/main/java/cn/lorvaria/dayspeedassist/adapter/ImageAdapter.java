/*
 * Adapter for a grid of article pictures over a list of NewsRaiders. The constructor also sets the
 * grid's click listener, which opens NewsDetailActivity with the tapped article's aid, title and
 * litpic. getView builds a fresh picture cell for each position and fills it through the shared
 * image cache.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.lorvaria.dayspeedassist.MainApplication;
import cn.lorvaria.dayspeedassist.NewsDetailActivity;
import cn.lorvaria.dayspeedassist.R;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;

import java.util.List;

/**
 * Grid of the articles' pictures. Building one sets the grid's click listener, which opens the
 * article.
 */
public class ImageAdapter extends BaseAdapter {

	private Activity context;
	private List<NewsRaiders> list;

	/**
	 * Pass the grid this adapter is set on, because the listener reads list by the grid's
	 * position. Building another adapter for the same grid replaces the listener.
	 */
	public ImageAdapter(Activity context, final List<NewsRaiders> list, GridView gridView) {
		this.context = context;
		this.list = list;

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewsRaiders data = list.get(position);
				Intent intent = new Intent(ImageAdapter.this.context, NewsDetailActivity.class);
				intent.putExtra("aid", data.getAid());
				intent.putExtra("title", data.getTitle());
				intent.putExtra("litpic", data.getLitpic());
				ImageAdapter.this.context.startActivity(intent);
			}
		});
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for any row.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; every call creates a new ImageView.
		ImageView iv = new ImageView(context);
		// 100 dp in pixels: at density 2.0 the cell is 200 px tall and fills the column's width.
		int size = (int) (100 * context.getResources().getDisplayMetrics().density);
		iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder shows until the cache delivers the picture, and it stays when litpic is
		// null.
		iv.setImageResource(R.drawable.icon_default);
		String litpic = list.get(position).getLitpic();
		if (litpic != null) {
			MainApplication.IMAGE_CACHE.get(litpic, iv);
		}
		return iv;
	}
}
