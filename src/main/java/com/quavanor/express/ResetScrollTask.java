/*
 * Scrolls the menu scroll view back to the top; SoftKeyboardStateListener posts it when the
 * keyboard hides.
 */
package com.quavanor.express;

class ResetScrollTask implements Runnable {
	final SoftKeyboardStateListener listener;

	ResetScrollTask(SoftKeyboardStateListener softKeyboardStateListener) {
		this.listener = softKeyboardStateListener;
	}

	@Override
	public void run() {
		listener.activity.menuScroll.scrollTo(0, 0);
	}
}
