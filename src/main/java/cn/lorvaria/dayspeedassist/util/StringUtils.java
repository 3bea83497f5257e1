package cn.lorvaria.dayspeedassist.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * "刚刚", "N分钟前", "N小时前" or "N天前" for the last ten days, else the date. Text that is no
	 * time comes back as it is.
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate;
		}
		long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 10 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(time);
	}

	/**
	 * "今天", "昨天" or "前天" by calendar day, else the date. Text that is no time comes back as
	 * it is.
	 */
	public static String friendly_time2(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		String day = format.format(time);
		Calendar calendar = Calendar.getInstance();
		String[] names = { "今天", "昨天", "前天" };
		for (String name : names) {
			if (day.equals(format.format(calendar.getTime()))) {
				return name;
			}
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		return day;
	}

	private static Date toDate(String sdate) {
		if (sdate == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(sdate);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The application's meta-data value under key, or null.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
