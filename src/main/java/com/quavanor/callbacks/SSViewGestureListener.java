/*
 * Turns touch gestures on an SSView seat map into scrolling and seat picking, reading and writing
 * the view's state only through SSView's static accessors. onScroll shifts the horizontal and
 * vertical scroll and offset by the gesture distance, then clamps them to the content size,
 * allowing 30 dp of extra room at the bottom. onSingleTapUp maps the tap to a row and column,
 * toggles that seat between states 1 and 3, reports the change to the view's SeatSelectListener
 * and always redraws.
 */
package com.quavanor.callbacks;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavanor.express.Film_Selection_Activity;
import com.quavanor.util.AppUtils;
import com.quavanor.view.SSView;

import java.util.ArrayList;

public class SSViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	private SSView view = null;
	private Context context;

	public SSViewGestureListener(SSView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		return super.onDoubleTap(arg0);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		return super.onDoubleTapEvent(arg0);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		// 判断上下落左右移没
		if (SSView.canScroll(view)) {
			// The ternary binds last, so this is false only when the content is narrower than the
			// view and the offset is 0; content 800 wide in a 1080 view at offset 0 stays fixed,
			// while any nonzero offset lets it move.
			boolean xScrollable = SSView.getContentWidth(view) < view
					.getMeasuredWidth() && 0 == SSView.getOffsetX(view) ? false
					: true;
			boolean yScrollable = SSView.getContentHeight(view) < view
					.getMeasuredHeight() && 0 == SSView.getOffsetY(view) ? false
					: true;
			if (xScrollable) {
				int dx = Math.round(arg2);
				SSView.moveOffsetX(view, dx);
				SSView.moveHorizontalScroll(view, dx);
				if (SSView.getHorizontalScroll(view) < 0) {
					SSView.setHorizontalScroll(view, 0);
					SSView.setOffsetX(view, 0);
				}
				// Right-edge clamp: content 1500 wide in a 1080 view caps the scroll at 420 and
				// sets the offset to -420.
				if (SSView.getHorizontalScroll(view) + view.getMeasuredWidth() > SSView.getContentWidth(view)) {
					SSView.setHorizontalScroll(view, SSView.getContentWidth(view)- view.getMeasuredWidth());
					SSView.setOffsetX(view, view.getMeasuredWidth() - SSView.getContentWidth(view));
				}
			}
			if (yScrollable) {
				int dy = Math.round(arg3);
				SSView.moveOffsetY(view, dy);
				SSView.moveVerticalScroll(view, dy);
				Log.i("TAG", SSView.getVerticalScroll(view)+"");
				if (SSView.getVerticalScroll(view) < 0) {
					SSView.setVerticalScroll(view, 0);
					SSView.setOffsetY(view, 0);
				}
				// Same clamp with 30 dp added to the content height; if dpToPx returns 90, content
				// 1200 tall in a 1000 view caps the scroll at 290 and the offset at -290.
				if (SSView.getVerticalScroll(view) + view.getMeasuredHeight() > SSView.getContentHeight(view)+AppUtils.getInstance().dpToPx(context, 30)) {
					SSView.setVerticalScroll(view, SSView.getContentHeight(view)+AppUtils.getInstance().dpToPx(context, 30)
							 - view.getMeasuredHeight());
					SSView.setOffsetY(view, view.getMeasuredHeight()
							- (SSView.getContentHeight(view)+AppUtils.getInstance().dpToPx(context, 30)));
				}
			}
			// 重绘scrollView，即执行onDraw方法。
			view.invalidate();
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		// 根据触摸位置来获取列数
		int columnIndex = SSView.getColumnAt(view, (int) arg0.getX());
		// 根据触摸位置来获取排数
		int rowIndex = SSView.getRowAt(view, (int) arg0.getY());
		// 如果触摸到座位外，则不会执行以下操作(由排数跟列数判断)
		if (rowIndex >= 0 && rowIndex < SSView.getSeats(view).size()
				&& columnIndex >= 0
				&& columnIndex < SSView.getSeats(view).get(rowIndex).size()) {
			Log.i("TAG", "排数：" + rowIndex + "列数：" + columnIndex);
			// 获取座位分布（数组第一维就是座位的横向排数，第二维就是座位的纵向列数）
			ArrayList<ArrayList<Integer>> list = SSView.getSeats(view);
			// 获取当前视图中的一层的座位分布
			ArrayList<Integer> list1 = list.get(rowIndex);
			// 判断当前选择的的座位状态
			switch (list1.get(columnIndex)) {
			// 如果当前选择可以选的座位
			case 1:
				// Allows at most two seats: with two already counted, tapping a free seat leaves
				// it at 1 and only onLimitReached fires.
				if (Film_Selection_Activity.getSelectedSeatCount() < 2) {
					// 将该座位标记为已选
					list1.set(columnIndex, 3);

					// 如果配置了回调接口
					if (null != SSView.getSeatSelectListener(view)) {
						// isHighlighted is passed as false here and in onSeatDeselected.
						SSView.getSeatSelectListener(view).onSeatSelected(columnIndex, rowIndex,
								false);
					}
				} else {
					if (null != SSView.getSeatSelectListener(view)) {
						SSView.getSeatSelectListener(view).onLimitReached();
					}
				}
				break;
			// 当前用户已经选择的座位，目的是为了取消选择
			case 3:
				// 将该座位恢复为可选
				list1.set(columnIndex, 1);
				// 如果配置了回调接口
				if (null != SSView.getSeatSelectListener(view)) {
					SSView.getSeatSelectListener(view).onSeatDeselected(columnIndex, rowIndex,
							false);
				}
				break;
			}
		}
		// 重绘scrollView，即执行onDraw方法。
		view.invalidate();
		return false;
	}
}
