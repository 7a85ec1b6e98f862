/*
 * Holds a row string, a description and a list of Seat objects for that row.
 */
package com.quavanor.bean;

import java.util.ArrayList;

public class SeatInfo {
	private String row = null;
	private String desc = null;
	/**
	 * Starts null, so setSeatList must be called before addSeat or getSeat, which use the list
	 * directly.
	 */
	private ArrayList<Seat> mSeatList = null;

	private String emptyIfNull(String s){
		return s == null?"":s;
	}
	public void addSeat(Seat seat){
		mSeatList.add(seat);
	}
	public String getDesc(){
		// An unset description comes back as an empty string, never null.
		return emptyIfNull(desc);
	}
	public Seat getSeat(int position){
		// An index outside 0 to size-1, e.g. 5 in a list of five seats, gives a fresh Seat with
		// all fields null, so its isLoveSeat is false.
		if(position < mSeatList.size() && position >= 0){
			return mSeatList.get(position);
		}else{
			return new Seat();
		}
	}
	public ArrayList getSeatList(){
		return mSeatList;
	}
	public void setDesc(String desc){
		this.desc = desc;
	}
	public void setRow(String row){
		this.row = row;
	}
	public void setSeatList(ArrayList<Seat> mSeatList){
		this.mSeatList = mSeatList;
	}
}
