/*
 * Holds one seat's n, damagedFlg and loveInd strings, all null until set, and derives isLoveSeat
 * from loveInd.
 */
package com.quavanor.bean;

public class Seat{
	private String n = null;
	private String damagedFlg = null;
	private String loveInd = null;
	public boolean isLoveSeat(){
		// True only for loveInd "1" or "2"; "0", any other text or null gives false.
		if((loveInd != null)&&("1".equals(loveInd) ||"2".equals(loveInd))){
			return true;
		}else{
			return false;
		}
	}
	public String getDamagedFlg(){
		return damagedFlg;
	}
	public String getLoveInd() {
		return loveInd;
	}
	public String getN(){
		return n;
	}
	public void setDamagedFlg(String damagedFlg){
		this.damagedFlg = damagedFlg;
	}
	public void setLoveInd(String loveInd){
		this.loveInd = loveInd;
	}
	public void setN(String seatNumber){
		this.n = seatNumber;
	}
}
