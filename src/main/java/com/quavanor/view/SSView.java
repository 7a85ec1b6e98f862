package com.quavanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quavanor.bean.SeatInfo;
import com.quavanor.callbacks.SSViewGestureListener;
import com.quavanor.callbacks.SeatSelectListener;

import java.util.ArrayList;

/**
 * 选座视图：按排、列画出座位，左边是排号。
 * 座位状态 0 无座、1 可选、2 已售、3 已选；拖动和点选由 SSViewGestureListener 处理。
 * offsetX/offsetY 是画座位时的偏移（不大于 0），horizontalScroll/verticalScroll 是滚过的距离，两者同步变化。
 */
public class SSView extends View {
	private ArrayList<SeatInfo> seatInfos;
	private ArrayList<ArrayList<Integer>> seats;
	private int maxCol;
	private int maxRow;
	private SeatSelectListener seatSelectListener;
	private GestureDetector gestureDetector;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int seatWidth;
	private int seatHeight;
	private int labelWidth;
	/**
	 * moveOffset subtracts what moveScroll adds, so after init both move in step with offsetX
	 * equal to -horizontalScroll.
	 */
	private int offsetX;
	private int offsetY;
	private int horizontalScroll;
	private int verticalScroll;

	public SSView(Context context) {
		super(context);
		init(context);
	}

	public SSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		seatWidth = (int) (30 * density);
		seatHeight = (int) (30 * density);
		labelWidth = (int) (24 * density);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		gestureDetector = new GestureDetector(context, new SSViewGestureListener(this, context));
	}

	/**
	 * 设置座位：seatStates 的第一维是排，第二维是列；可选座位数的上限由 SSViewGestureListener 检查
	 */
	public void init(int maxCol, int maxRow, ArrayList<SeatInfo> seatInfos,
			ArrayList<ArrayList<Integer>> seatStates, int maxSelectable) {
		this.maxCol = maxCol;
		this.maxRow = maxRow;
		this.seatInfos = seatInfos;
		this.seats = seatStates;
		// Offsets and scrolls restart at 0, so a new seat map shows from its top-left.
		offsetX = 0;
		offsetY = 0;
		horizontalScroll = 0;
		verticalScroll = 0;
		invalidate();
	}

	public void setOnSeatClickListener(SeatSelectListener listener) {
		seatSelectListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (seats == null) {
			return;
		}
		// Inset on each side: 30 dp at density 2 is 60 px, giving a 7.5 px gap.
		float gap = seatWidth / 8f;
		for (int row = 0; row < seats.size(); row++) {
			float top = row * seatHeight + offsetY;
			ArrayList<Integer> states = seats.get(row);
			for (int col = 0; col < states.size(); col++) {
				int state = states.get(col);
				// State 0 leaves the cell empty but still takes a column.
				if (state == 0) {
					continue;
				}
				float left = labelWidth + col * seatWidth + offsetX;
				RectF rect = new RectF(left + gap, top + gap, left + seatWidth - gap, top + seatHeight - gap);
				paint.setStyle(Paint.Style.FILL);
				if (state == 1) {
					paint.setColor(Color.WHITE);
				} else if (state == 2) {
					paint.setColor(Color.rgb(0xE0, 0x55, 0x55));
				} else {
					// State 3 and any other non-zero value draw as selected.
					paint.setColor(Color.rgb(0x4C, 0xB8, 0x4C));
				}
				canvas.drawRoundRect(rect, gap, gap, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				canvas.drawRoundRect(rect, gap, gap, paint);
			}
		}
		// 排号固定在左边
		paint.setStyle(Paint.Style.FILL);
		// Drawn after the seats so the label column covers seats scrolled beneath it; its height
		// follows maxRow.
		paint.setColor(0x80000000);
		canvas.drawRect(0, 0, labelWidth, getContentHeight(this), paint);
		// Bounded by both lists, so rows without a SeatInfo get no label.
		for (int row = 0; row < seats.size() && row < seatInfos.size(); row++) {
			float top = row * seatHeight + offsetY;
			canvas.drawText(seatInfos.get(row).getDesc(), labelWidth / 2f,
					top + (seatHeight + textPaint.getTextSize()) / 2f, textPaint);
		}
	}

	/**
	 * False until init gives a seat map.
	 */
	public static boolean canScroll(SSView view) {
		return view.seats != null;
	}

	public static int getContentWidth(SSView view) {
		// Includes the label column.
		return view.labelWidth + view.maxCol * view.seatWidth;
	}

	public static int getContentHeight(SSView view) {
		return view.maxRow * view.seatHeight;
	}

	public static int getOffsetX(SSView view) {
		return view.offsetX;
	}

	public static int getOffsetY(SSView view) {
		return view.offsetY;
	}

	public static void setOffsetX(SSView view, int offsetX) {
		view.offsetX = offsetX;
	}

	public static void setOffsetY(SSView view, int offsetY) {
		view.offsetY = offsetY;
	}

	public static void moveOffsetX(SSView view, int dx) {
		view.offsetX -= dx;
	}

	public static void moveOffsetY(SSView view, int dy) {
		view.offsetY -= dy;
	}

	public static int getHorizontalScroll(SSView view) {
		return view.horizontalScroll;
	}

	public static int getVerticalScroll(SSView view) {
		return view.verticalScroll;
	}

	public static void setHorizontalScroll(SSView view, int scroll) {
		view.horizontalScroll = scroll;
	}

	public static void setVerticalScroll(SSView view, int scroll) {
		view.verticalScroll = scroll;
	}

	public static void moveHorizontalScroll(SSView view, int dx) {
		view.horizontalScroll += dx;
	}

	public static void moveVerticalScroll(SSView view, int dy) {
		view.verticalScroll += dy;
	}

	/**
	 * 触摸点所在的列，座位区左边返回 -1
	 */
	public static int getColumnAt(SSView view, int x) {
		// Example: offsetX -60, labelWidth 48, seatWidth 60 and x 100 give 112, column 1. The
		// upper bound is not checked here.
		int dx = x - view.offsetX - view.labelWidth;
		return dx < 0 ? -1 : dx / view.seatWidth;
	}

	/**
	 * 触摸点所在的排，座位区上边返回 -1
	 */
	public static int getRowAt(SSView view, int y) {
		// Rows have no label offset; the result can pass the last row.
		int dy = y - view.offsetY;
		return dy < 0 ? -1 : dy / view.seatHeight;
	}

	public static ArrayList<ArrayList<Integer>> getSeats(SSView view) {
		return view.seats;
	}

	public static SeatSelectListener getSeatSelectListener(SSView view) {
		return view.seatSelectListener;
	}
}
