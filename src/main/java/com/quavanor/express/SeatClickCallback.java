/*
 * Seat view listener that keeps the chosen seats in two text fields and in
 * Film_Selection_Activity's static selectedSeats list. Grid positions are zero-based, so each
 * handler adds one to row and column before findSeat. A selection fills the first empty text field
 * and appends the seat. A deselection removes the seat and moves the second label up when the
 * first is removed. Both seat handlers return false.
 */
package com.quavanor.express;

import com.quavanor.bean.Film_Selection_Bean;
import com.quavanor.callbacks.SeatSelectListener;
import com.quavanor.util.AppUtils;

/**
 * 选取座位回调
 */
class SeatClickCallback implements SeatSelectListener {

    private final SelectionHandler handler;

    SeatClickCallback(SelectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onSeatSelected(int col, int row, boolean isselected) {
        // For example, a tap at col 0, row 4 calls findSeat(5, 1).
        Film_Selection_Bean.Seats current = handler.activity.findSeat(row + 1, col + 1);

        if (handler.activity.seatText1 == null
                || "".equals(handler.activity.seatText1.getText()
                .toString())) {
            // The label is seatRow + "排" + seatCol + "座"; deselection rebuilds the same string to
            // find which label holds the seat, so both places must use this format.
            handler.activity.seatText1.setText(current.getSeatRow()
                    + "排" + current.getSeatCol() + "座");
            Film_Selection_Activity.selectedSeats.add(current);
        } else if (handler.activity.seatText2 == null
                || "".equals(handler.activity.seatText2.getText()
                .toString())) {
            handler.activity.seatText2.setText(current.getSeatRow()
                    + "排" + current.getSeatCol() + "座");
            Film_Selection_Activity.selectedSeats.add(current);
        }
        return false;
    }

    @Override
    public boolean onSeatDeselected(int col, int row, boolean isselected) {
        Film_Selection_Bean.Seats current = handler.activity.findSeat(row + 1, col + 1);

        // List.remove matches by equals, so the seat is dropped only if findSeat yields an object
        // equal to the one added on selection.
        Film_Selection_Activity.selectedSeats.remove(current);

        // 取消的是第一个座位时，把第二个座位移到第一个
        if (handler.activity.seatText1 != null
                && (current.getSeatRow() + "排" + current.getSeatCol() + "座")
                .equals(handler.activity.seatText1.getText().toString())
                && handler.activity.seatText2 != null) {
            handler.activity.seatText1.setText(handler.activity.seatText2
                    .getText().toString());
            handler.activity.seatText2.setText("");
        }
        // This check runs after the shift above, which emptied seatText2, so it matches only when
        // the removed seat was the second one.
        if (handler.activity.seatText2 != null
                && (current.getSeatRow() + "排" + current.getSeatCol() + "座")
                .equals(handler.activity.seatText2.getText().toString())) {
            handler.activity.seatText2.setText("");
        }
        return false;
    }

    @Override
    public void onLimitReached() {
        AppUtils.getInstance().showToast(handler.activity, "最多选择两个座位~！");
    }
}
