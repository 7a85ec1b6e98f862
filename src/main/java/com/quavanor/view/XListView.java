package com.quavanor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView。
 * 头部（下拉时露出的提示）是第 0 项，所以条目点击的 position 要减 1。
 * 一次刷新或加载更多只通知一次监听，直到 setOnLoad 结束这次加载。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private IXListViewListener listViewListener;
	private OnScrollListener scrollListener;
	private TextView headerView;
	private TextView footerView;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	private boolean canLoad = true;
	private int scrollState = SCROLL_STATE_IDLE;
	private float lastY = -1;
	private float downY;
	private int refreshHeight;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		int padding = refreshHeight / 4;

		LinearLayout header = new LinearLayout(context);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		// Height 0 keeps the header hidden until a pull grows it.
		header.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText("正在加载...");
		footerView.setVisibility(View.GONE);
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer);

		// Registered on super once; the override below only stores the caller's listener, so both
		// get scroll events.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 结束这次刷新或加载更多；more 为 false 时不再加载更多，直到下一次 setOnLoad(true)
	 */
	public void setOnLoad(boolean more) {
		refreshing = false;
		loading = false;
		canLoad = more;
		setHeaderHeight(0);
		footerView.setVisibility(View.GONE);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Count above headers plus footers means at least one real item; the last-position test
		// means the footer row is in view.
		if (pullLoadEnable && canLoad && !loading && !refreshing && listViewListener != null
				&& getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no gesture is tracked, as when a move arrives without a down here.
			if (lastY == -1) {
				lastY = ev.getRawY();
				downY = lastY;
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The header grows by half the finger movement: with refreshHeight 120 px the
				// finger must travel past 240 px.
				setHeaderHeight(Math.max(0, getHeaderHeight() + (int) (deltaY / 2)));
				headerView.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
				// Keeps the header row at the top while it grows.
				setSelection(0);
			}
			break;
		default:
			if (pullRefreshEnable && !refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > refreshHeight && listViewListener != null) {
					refreshing = true;
					// The header stays at refreshHeight until setOnLoad.
					setHeaderHeight(refreshHeight);
					headerView.setText("正在刷新...");
					listViewListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (lastY != -1 && ev.getRawY() < downY) {
				// 内容不满一屏时列表不会滚动，上拉到底同样加载更多
				startLoadMore();
			}
			lastY = -1;
			break;
		}
		// Normal list scrolling and clicks still run.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Ignored while idle, so scroll callbacks from layout changes do not load more.
		if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
