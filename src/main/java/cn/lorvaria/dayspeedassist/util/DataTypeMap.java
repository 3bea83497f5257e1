package cn.lorvaria.dayspeedassist.util;

public class DataTypeMap {

	public static class NetHeadURL {
		/**
		 * The API server; every request appends its query to this.
		 */
		public static final String NEW_COLLETC_URL = "http://assistant-api.example/index.php?";
	}
}
