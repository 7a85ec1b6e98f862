/*
 * Scrolls the card down by the given view's height plus 20 pixels; for example, a 40-pixel view
 * gives a 60-pixel scroll.
 */
package com.quavanor.express;

import android.view.View;

class ScrollByHeightTask implements Runnable {
	final SoftKeyboardStateListener listener;
	private final View view;

	ScrollByHeightTask(SoftKeyboardStateListener softKeyboardStateListener, View underlineView) {
		this.listener = softKeyboardStateListener;
		this.view = underlineView;
	}

	@Override
	public void run() {
		listener.activity.cardScroll.scrollBy(0, view.getHeight() + 20);
	}
}
