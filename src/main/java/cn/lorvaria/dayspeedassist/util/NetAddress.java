package cn.lorvaria.dayspeedassist.util;

import cn.lorvaria.dayspeedassist.data.NewsRaiders;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the API's addresses and reads its answers.
 */
public class NetAddress {

	/**
	 * The articles of a list answer's "data" array; empty when it has none.
	 */
	public static List<NewsRaiders> getTujianData(JSONObject response) {
		List<NewsRaiders> list = new ArrayList<NewsRaiders>();
		JSONArray data = response.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			NewsRaiders news = new NewsRaiders();
			news.setAid(item.optString("aid"));
			news.setTitle(item.optString("title"));
			news.setShortTitle(item.optString("shorttitle"));
			news.setLitpic(item.optString("litpic", null));
			news.setDesc(item.optString("description"));
			news.setPubdate(item.optString("pubdate"));
			list.add(news);
		}
		return list;
	}

	/**
	 * Values in params come already encoded.
	 */
	public static String getLoveCommit(String[][] params) {
		return getUrl("m=Love&a=add", params);
	}

	public static String getLoveUpdate(String[][] params) {
		return getUrl("m=Love&a=edit", params);
	}

	private static String getUrl(String action, String[][] params) {
		StringBuilder url = new StringBuilder(DataTypeMap.NetHeadURL.NEW_COLLETC_URL).append(action);
		for (String[] param : params) {
			url.append('&').append(param[0]).append('=').append(param[1]);
		}
		return url.toString();
	}

	/**
	 * The answer's state (an Integer) and message.
	 */
	public static Object[] getLoveData(JSONObject response) {
		return new Object[] { Integer.valueOf(response.optInt("state", -1)),
				response.optString("msg") };
	}
}
