package cn.lorvaria.dayspeedassist.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class StringUtilsTest {

	private static String ago(int field, int amount) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(field, -amount);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
	}

	@Test
	public void friendlyTimeCountsBackFromNow() {
		assertEquals("刚刚", StringUtils.friendly_time(ago(Calendar.SECOND, 10)));
		assertEquals("5分钟前", StringUtils.friendly_time(ago(Calendar.MINUTE, 5)));
		assertEquals("3小时前", StringUtils.friendly_time(ago(Calendar.HOUR_OF_DAY, 3)));
		assertEquals("2天前", StringUtils.friendly_time(ago(Calendar.DAY_OF_MONTH, 2)));
		assertEquals("2020-01-02", StringUtils.friendly_time("2020-01-02 03:04:05"));
		assertEquals("not a time", StringUtils.friendly_time("not a time"));
	}

	@Test
	public void friendlyTime2NamesTheLastThreeDays() {
		assertEquals("今天", StringUtils.friendly_time2(ago(Calendar.SECOND, 0)));
		assertEquals("昨天", StringUtils.friendly_time2(ago(Calendar.DAY_OF_MONTH, 1)));
		assertEquals("前天", StringUtils.friendly_time2(ago(Calendar.DAY_OF_MONTH, 2)));
		assertEquals("2020-01-02", StringUtils.friendly_time2("2020-01-02 03:04:05"));
		assertEquals(null, StringUtils.friendly_time2(null));
	}
}
