/*
 * Acts as an AsyncLoadTask listener for Select_Image_Activity: load() saves under cacheKey through
 * ImageUtils.saveToCacheDir and returns the resulting path, and onResult opens that file as a
 * screenshot and finishes the activity.
 */
package com.quavanor.express;

import android.text.TextUtils;

import com.quavanor.util.AppUtils;
import com.quavanor.util.AsyncLoadTask;
import com.quavanor.util.ImageUtils;

import java.io.File;

class TempImageTask implements AsyncLoadTask.ResultListener {

	final Select_Image_Activity owner;
	private final String cacheKey;

	TempImageTask(Select_Image_Activity owner, String cacheKey) {
		this.owner = owner;
		this.cacheKey = cacheKey;
	}

	public String getTempPath() {
		return ImageUtils.saveToCacheDir(cacheKey, "temp");
	}

	@Override
	public void onResult(Object result) {
		onTempFileReady((String) result);
	}

	public void onTempFileReady(String result) {
		if (!TextUtils.isEmpty(result)) {
			// Proceeds only while owner.isProcessing is set; clearing it here makes a second
			// result do nothing, and a missing file leaves the progress popup showing.
			if (new File(result).exists()&&owner.isProcessing) {
				AppUtils.getInstance().dismissPopup(owner.progressPopup);
				owner.isProcessing = false;
				owner.openScreenshot(result);
				owner.finish();
			}
		}
	}

	@Override
	public Object load() {
		return getTempPath();
	}
}
