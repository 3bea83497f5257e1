/*
 * Logs error messages under one tag; a null message is logged as the text "null".
 */
package cn.lorvaria.dayspeedassist.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "dayspeedassist";

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
