package com.quavanor.callbacks;

/**
 * SeatSelectListener 座位选择回调
 */

public interface SeatSelectListener {
	// 当用户选择的座位数达到上限时，该回调方法即被执行。
	public void onLimitReached();

	// 当用户选择座位后的回调方法。
	public boolean onSeatSelected(int columnIndex, int rowIndex,
			boolean isHighlighted);

	// 当用户取消已经选择的座位后的回调方法。
	public boolean onSeatDeselected(int columnIndex, int rowIndex,
			boolean isHighlighted);
}
