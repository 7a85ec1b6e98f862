package com.quavanor.bean;

import java.util.List;

/**
 * 卡片模板图片；img 可以是图片地址，也可以是本地 drawable 的 id
 */
public class Cards_img_bean {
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
			private String id;
			private String img;
			private String name;

			/**
			 * Kept because declaring the three-argument constructor removes Java's implicit
			 * no-argument one.
			 */
			public Info() {
			}

			/**
			 * Builds an entry locally, for example with a drawable id written as a string in img.
			 */
			public Info(String id, String img, String name) {
				this.id = id;
				this.img = img;
				this.name = name;
			}
			public String getImg() {
				return img;
			}
			public String getName() {
				return name;
			}
		}
	}
}
