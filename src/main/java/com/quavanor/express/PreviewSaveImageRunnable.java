/*
 * Saves the given bitmap as a JPEG named with the current time in milliseconds inside the app
 * image directory. When BitmapUtils.compressAndSave returns a path, that path goes to
 * activity.handler as message 1, which PreviewHandler shows in a toast.
 */
package com.quavanor.express;

import android.graphics.Bitmap;
import android.os.Message;

import com.quavanor.util.BitmapUtils;

import java.io.IOException;

class PreviewSaveImageRunnable implements Runnable {
	final Preview_Express_Activity activity;
	private final Bitmap bitmap;

    PreviewSaveImageRunnable(Preview_Express_Activity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			String pathString = App.getImageDir().getAbsolutePath() + "/"
					+ "fenxiang_img" + "_" + System.currentTimeMillis() + ".jpg";

			pathString = BitmapUtils.compressAndSave(pathString, bitmap);
			// A null path or an IOException sends no message, so a failed save produces no toast.
			if (pathString != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = pathString;
                activity.handler.sendMessage(message);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
