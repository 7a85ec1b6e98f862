/*
 * Scrolls the card's outer scroll view back to the top; SoftKeyboardStateListener runs it 200 ms
 * after the keyboard hides.
 */
package com.quavanor.express;

class ResetOuterScrollTask implements Runnable {
	final SoftKeyboardStateListener listener;

	ResetOuterScrollTask(SoftKeyboardStateListener softKeyboardStateListener) {
		this.listener = softKeyboardStateListener;
	}

	@Override
	public void run() {
		listener.activity.cardScroll.scrollTo(0, 0);
	}
}
