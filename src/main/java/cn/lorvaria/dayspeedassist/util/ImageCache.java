/*
 * Wraps a Volley ImageLoader whose memory cache is an LruCache keyed by URL. get queues the load
 * and sets the bitmap into the view when it arrives, with no placeholder or error image, as both
 * ids are 0.
 */
package cn.lorvaria.dayspeedassist.util;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Loads pictures into image views through Volley and keeps the decoded ones in memory.
 */
public class ImageCache {

	private final ImageLoader imageLoader;

	public ImageCache(RequestQueue queue) {
		// Capacity is counted in bytes through sizeOf: 4 MiB in total, so a 512x512 ARGB_8888
		// bitmap takes 1 MiB and four fit.
		final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return bitmaps.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				bitmaps.put(url, bitmap);
			}
		});
	}

	public void get(String url, ImageView view) {
		imageLoader.get(url, ImageLoader.getImageListener(view, 0, 0));
	}
}
