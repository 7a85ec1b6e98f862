/*
 * Moves the owning activity's ViewPager to its stored pageIndex when a message with what 0
 * arrives, and ignores every other message.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

class AfternoonTeaHandler extends Handler {
	final Afternoon_tea_Activity activity;

	AfternoonTeaHandler(Afternoon_tea_Activity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.viewPager.setCurrentItem(activity.pageIndex);
			break;

		default:
			break;
		}
	}

}
