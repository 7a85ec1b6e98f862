/*
 * Fallback scroll for when the underline view is missing or has no height: moves the card down by
 * 55 dp converted to pixels.
 */
package com.quavanor.express;

import com.quavanor.util.AppUtils;

class ScrollDownTask implements Runnable {
	final SoftKeyboardStateListener listener;

	ScrollDownTask(SoftKeyboardStateListener softKeyboardStateListener) {
		this.listener = softKeyboardStateListener;
	}

	@Override
	public void run() {
		listener.activity.cardScroll.scrollBy(0, AppUtils.getInstance().dpToPx(listener.activity,
				55.0F));
	}
}
