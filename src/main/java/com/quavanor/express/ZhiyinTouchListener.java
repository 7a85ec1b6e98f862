/*
 * When the finger lifts, it calls openMain if the pager listener has set moved. Returning false
 * leaves the touch for the view's own handling.
 */
package com.quavanor.express;

import android.view.MotionEvent;
import android.view.View;

class ZhiyinTouchListener implements View.OnTouchListener {
	final ZhiyinActivity owner;

	ZhiyinTouchListener(ZhiyinActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (owner.moved) {
				owner.openMain();
			}
			break;
		}
		return false;
	}
}
