package com.quavanor.bean;

/**
 * 卡片列表（分页）
 */
public class Express_Bean_list {
	private Data data;
	private String status;

	public Data getData() {
		return data;
	}
	public String getStatus() {
		return status;
	}

	/**
	 * The paging fields and the info list of Express_bean come from Page; cardscount is the one
	 * extra field, kept as a string.
	 */
	public static class Data extends Page<Express_bean> {
		private String cardscount;

		public String getCardscount() {
			return cardscount;
		}
		public void setCardscount(String cardscount) {
			this.cardscount = cardscount;
		}
	}
}
