/*
 * Tracks swipes on the guide pager for ZhiyinTouchListener. The moved flag is true only while page
 * 4 is scrolled with an offset no smaller than the last one seen.
 */
package com.quavanor.express;

import android.support.v4.view.ViewPager;

class ZhiyinPageChangeListener implements ViewPager.OnPageChangeListener {
	final ZhiyinActivity owner;

	ZhiyinPageChangeListener(ZhiyinActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		if (4 == arg0) {
			if (arg1 >= owner.startX) {
				owner.moved = true;
			} else {
				owner.moved = false;
			}
			owner.startX = arg1;
		} else {
			owner.moved = false;
		}
	}

	@Override
	public void onPageSelected(int arg0) {

	}
}
