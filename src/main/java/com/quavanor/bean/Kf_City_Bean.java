package com.quavanor.bean;

import java.util.List;

/**
 * 开放商品的城市；pcityname 为城市名拼音
 */
public class Kf_City_Bean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Info> info;

		public List<Info> getInfo() {
			return info;
		}

		public static class Info {
			/**
			 * cityid is a string here, while FilmAdapter takes the city as an int.
			 */
			private String cityid;
			private String cityname;
			private String pcityname;

			public String getCityid() {
				return cityid;
			}
			public String getCityname() {
				return cityname;
			}
			public String getPcityname() {
				return pcityname;
			}
			/**
			 * Only pcityname has a setter, so it is the one field a caller can fill or overwrite
			 * after parsing.
			 */
			public void setPcityname(String pcityname) {
				this.pcityname = pcityname;
			}
		}
	}
}
