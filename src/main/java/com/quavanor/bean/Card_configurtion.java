package com.quavanor.bean;

/**
 * 卡片配置：cards 图片地址，page 模板，words 默认文字
 */
public class Card_configurtion {
	/**
	 * This response has no status field; only data is mapped.
	 */
	private Configurtion data;

	public Configurtion getData() {
		return data;
	}

	public static class Configurtion {
		private String cards;
		private String page;
		private String words;

		public String getCards() {
			return cards;
		}
		public String getPage() {
			return page;
		}
		public String getWords() {
			return words;
		}
	}
}
