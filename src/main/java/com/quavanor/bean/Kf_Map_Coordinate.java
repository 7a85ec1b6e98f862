package com.quavanor.bean;

import java.util.List;

/**
 * 品牌在本城市的门店坐标
 */
public class Kf_Map_Coordinate {
	private Data data;
	private String info;
	private String status;

	public Data getData() {
		return data;
	}
	public String getInfo() {
		return info;
	}
	public String getStatus() {
		return status;
	}

	public static class Data {
		/**
		 * Stores sit under data.info, one Info per store.
		 */
		private List<Info> info;

		public List<Info> getInfo() {
			return info;
		}

		public static class Info {
			/**
			 * Coordinates arrive as strings; parse them with Double.parseDouble before numeric
			 * use.
			 */
			private String latitude;
			private String longitude;
			private String name;
			private String site;

			public String getLatitude() {
				return latitude;
			}
			public String getLongitude() {
				return longitude;
			}
			public String getName() {
				return name;
			}
			public String getSite() {
				return site;
			}
		}
	}
}
