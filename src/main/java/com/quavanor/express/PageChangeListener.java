package com.quavanor.express;

import android.support.v4.view.ViewPager;

/**
 * 推荐页切换：圆点导航跟着滑动，当前页记入pageIndex，定时切换从这一页接着走
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final Afternoon_tea_Activity activity;

	PageChangeListener(Afternoon_tea_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// positionOffset runs from 0 to 1 during a drag, so the dots follow the finger.
		activity.navigationBar.scrollToPosition(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		// Only the index is stored; the timed switch continues from this page.
		activity.pageIndex = position;
	}
}
