/*
 * Scrolls the menu scroll view down to menuHeight when the keyboard is shorter than the menu; the
 * int cast drops any fraction.
 */
package com.quavanor.express;

class ScrollToOffsetTask implements Runnable {
	final SoftKeyboardStateListener listener;

	ScrollToOffsetTask(SoftKeyboardStateListener softKeyboardStateListener) {
		this.listener = softKeyboardStateListener;
	}

	@Override
	public void run() {
		listener.activity.menuScroll.scrollTo(0, (int) listener.activity.menuHeight);
	}
}
