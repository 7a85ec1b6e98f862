package com.quavanor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向排列的列表：只放看得见的子项，移出去的子项留给 getView 复用；可以拖动、快速滑动和点选条目。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * Adapter position of child 0; the children always hold consecutive positions starting here.
	 */
	private int firstPosition;
	/**
	 * Scroll distance gathered until the next layout; positive moves the content left.
	 */
	private int pendingScroll;
	private boolean dataChanged;
	private int lastFlingX;
	private float downX;
	private int touchSlop;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private LinkedList<View> recycled = new LinkedList<View>();

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			requestLayout();
		}
	};

	/**
	 * Applies fling movement as deltas from the last scroller x, and reposts itself until the
	 * scroller finishes or is stopped.
	 */
	private Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int x = scroller.getCurrX();
				scrollByX(x - lastFlingX);
				lastFlingX = x;
				post(this);
			}
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollByX((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The scroller starts at 0, so lastFlingX must restart there.
				lastFlingX = 0;
				// Velocity is negated so a rightward flick gives negative deltas, the same sign
				// onScroll's distanceX gives.
				scroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				post(flingRunnable);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void scrollByX(int dx) {
		pendingScroll += dx;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// Any data change drops the scroll position and sends every child to the reuse list.
		if (dataChanged) {
			// 数据变了从头排起
			while (getChildCount() > 0) {
				recycle(0);
			}
			firstPosition = 0;
			pendingScroll = 0;
			dataChanged = false;
		}
		int dx = pendingScroll;
		pendingScroll = 0;
		// Child 0's left is at most 0, so dx never goes below it: at left -30, dx is limited to
		// -30 and the first item stops at 0.
		if (getChildCount() > 0 && firstPosition == 0) {
			// 不能拖过开头
			dx = Math.max(dx, getChildAt(0).getLeft());
		}
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
		fill();
		// 不能拖过结尾：最后一项的右边不留空（内容不满一屏时靠左）
		if (getChildCount() > 0 && firstPosition + getChildCount() == adapter.getCount()) {
			int space = getWidth() - getChildAt(getChildCount() - 1).getRight();
			if (space > 0) {
				if (firstPosition == 0) {
					// Shift only until the first item reaches 0: left -20 and space 50 give a
					// shift of 20.
					space = Math.min(space, -getChildAt(0).getLeft());
				}
				if (space > 0) {
					for (int i = 0; i < getChildCount(); i++) {
						getChildAt(i).offsetLeftAndRight(space);
					}
					fill();
				}
				// Reaching the end stops a running fling.
				scroller.forceFinished(true);
			}
		}
		invalidate();
	}

	private void fill() {
		// 去掉完全移出两边的子项
		while (getChildCount() > 0 && getChildAt(0).getRight() <= 0) {
			recycle(0);
			// Keeps firstPosition matching child 0 after each removal on the left.
			firstPosition++;
		}
		while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() >= getWidth()) {
			recycle(getChildCount() - 1);
		}
		// 右边补上
		int x = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		int position = firstPosition + getChildCount();
		while (x < getWidth() && position < adapter.getCount()) {
			// Index -1 appends; the left pass uses 0 to prepend.
			View child = addChild(position, -1);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
			position++;
		}
		// 左边补上
		x = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		while (x > 0 && firstPosition > 0) {
			firstPosition--;
			View child = addChild(firstPosition, 0);
			child.layout(x - child.getMeasuredWidth(), 0, x, child.getMeasuredHeight());
			x -= child.getMeasuredWidth();
		}
	}

	private View addChild(int position, int index) {
		// Any recycled view is offered, whatever position it showed; null when the list is empty.
		View child = adapter.getView(position, recycled.poll(), this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// addViewInLayout does not request another layout from inside onLayout.
		addViewInLayout(child, index, params, true);
		// Width is exact only when positive; WRAP_CONTENT and MATCH_PARENT both measure
		// unconstrained. Height is capped at the list height.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
		return child;
	}

	private void recycle(int index) {
		// Queued before removal, while the index still points at this child.
		recycled.offer(getChildAt(index));
		removeViewInLayout(getChildAt(index));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees every event, also those before interception, so onDown and scroll
		// distances start at the press.
		gestureDetector.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			// 横向拖动时由列表接管，子项收到取消
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
