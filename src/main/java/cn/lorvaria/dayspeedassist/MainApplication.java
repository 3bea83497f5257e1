package cn.lorvaria.dayspeedassist;

import android.app.Application;

import cn.lorvaria.dayspeedassist.util.ImageCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the request queue and the image cache that every screen shares.
 */
public class MainApplication extends Application {

	public static RequestQueue queue;
	public static ImageCache IMAGE_CACHE;

	@Override
	public void onCreate() {
		super.onCreate();
		queue = Volley.newRequestQueue(this);
		IMAGE_CACHE = new ImageCache(queue);
	}
}
