/*
 * Prepares the card's fonts: copies four bundled TTF assets into an "express/fonts" folder on
 * external storage, creates converted "1" copies when fontsExist reports them missing, then sends
 * message 12 so ExpressCardHandler loads the font views. Each asset is copied with the same
 * create, stream and delete-on-failure steps. fontDir is set on the activity first because
 * ensureDir, the copies and the conversions all build paths from it.
 */
package com.quavanor.express;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FontCopyTask implements Runnable {
	final Express_Card_Activity activity;

	FontCopyTask(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void run() {
		File fontFilePath = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/express/fonts/");
		if (!fontFilePath.exists()) {
			fontFilePath.mkdirs();
		}
		// The trailing slash lets file names be appended directly, as in fontDir +
		// "HYChenMZJF.ttf".
		activity.fontDir = fontFilePath.getAbsolutePath() + "/";
		activity.ensureDir(activity.fontDir);
		File fontFile = new File(activity.fontDir + "HYChenMZJF.ttf");
		// An existing file is never recopied; a copy that fails deletes its partial file, so the
		// next run copies it again.
		if (!fontFile.exists()) {
			try {
				fontFile.createNewFile();
				InputStream is = activity.getResources().getAssets().open("HYChenMZJF.ttf");
				FileOutputStream fos = new FileOutputStream(fontFile);
				byte[] buffer = new byte[1024];
				int count;
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				fontFile.delete();
			}
		}
		// The same copy repeats for each remaining asset, reusing the fontFile variable.
		fontFile = new File(activity.fontDir + "HYLeMTJF.ttf");
		if (!fontFile.exists()) {
			try {
				fontFile.createNewFile();
				InputStream is = activity.getResources().getAssets().open("HYLeMTJF.ttf");
				FileOutputStream fos = new FileOutputStream(fontFile);
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				fontFile.delete();
			}
		}
		fontFile = new File(activity.fontDir + "HYXueJTJF.ttf");
		if (!fontFile.exists()) {
			try {
				fontFile.createNewFile();
				InputStream is = activity.getResources().getAssets().open("HYXueJTJF.ttf");
				FileOutputStream fos = new FileOutputStream(fontFile);
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				fontFile.delete();
			}
		}
		fontFile = new File(activity.fontDir + "HYHanSTFJ.ttf");
		if (!fontFile.exists()) {
			try {
				fontFile.createNewFile();
				InputStream is = activity.getResources().getAssets().open("HYHanSTFJ.ttf");
				FileOutputStream fos = new FileOutputStream(fontFile);
				byte[] buffer = new byte[1024];
				int count;
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				fontFile.delete();
			}
		}
		// One fontsExist check decides whether to convert all four fonts together, rather than
		// checking each file.
		if (!activity.fontsExist()) {
			activity.convertFont(
					activity.fontDir + "HYChenMZJF.ttf",
					activity.fontDir + "HYChenMZJF1.ttf");
			activity.convertFont(activity.fontDir + "HYLeMTJF.ttf",
					activity.fontDir + "HYLeMTJF1.ttf");
			activity.convertFont(activity.fontDir + "HYXueJTJF.ttf",
					activity.fontDir + "HYXueJTJF1.ttf");
			activity.convertFont(activity.fontDir + "HYHanSTFJ.ttf",
					activity.fontDir + "HYHanSTFJ1.ttf");
		}
		// A failed copy does not stop this message, since copy errors are caught above.
		activity.shakeHandler.sendEmptyMessage(12);
	}
}
