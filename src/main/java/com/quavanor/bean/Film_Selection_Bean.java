package com.quavanor.bean;

import java.util.List;

/**
 * 场次座位图：graphRow/graphCol 为从 1 开始的格子位置，seatState 0 为可售
 */
public class Film_Selection_Bean {
	private List<Seats> seats;

	public List<Seats> getSeats() {
		return seats;
	}

	public static class Seats {
		/**
		 * Grid positions start at 1, so row 1, column 1 is index [0][0] in a zero-based array.
		 */
		private int graphCol;
		private int graphRow;
		private int seatState;
		private String seatCol;
		private String seatNo;
		private String seatRow;

		public int getGraphCol() {
			return graphCol;
		}
		public int getGraphRow() {
			return graphRow;
		}
		public int getSeatState() {
			return seatState;
		}
		public String getSeatCol() {
			return seatCol;
		}
		public String getSeatNo() {
			return seatNo;
		}
		public String getSeatRow() {
			return seatRow;
		}
	}
}
