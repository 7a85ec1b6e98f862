/*
 * Builds the background bitmap for Preview_Express_Activity once. If backgroundBitmap is still
 * null, it captures rootView and then replaces that capture with BlurUtil's result at radius 25.
 * Later runs keep the existing bitmap.
 */
package com.quavanor.express;

import com.quavanor.util.AppUtils;
import com.quavanor.util.BlurUtil;

class PreviewLoadImageRunnable implements Runnable {
	final Preview_Express_Activity activity;
	
    PreviewLoadImageRunnable(Preview_Express_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.backgroundBitmap == null) {
            activity.backgroundBitmap = AppUtils.getInstance().captureView(
                    activity.rootView);
			activity.backgroundBitmap = BlurUtil.blur(activity,
                    activity.backgroundBitmap, 25);
		}
	}
}
