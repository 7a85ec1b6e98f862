/*
 * AsyncLoadTask calls load, and the path it returns comes back through onResult. onImagePicked
 * then acts at most once per upload, because it clears the owner's uploading flag before it crops.
 */
package com.quavanor.express;

import android.text.TextUtils;

import com.quavanor.util.AppUtils;
import com.quavanor.util.AsyncLoadTask;
import com.quavanor.util.ImageUtils;

import java.io.File;

/**
 * Copies the picked image into the cache under "top" in the background, then opens it for cropping.
 */
class AvatarPickCallback implements AsyncLoadTask.ResultListener {
	final User_infoActivity owner;
	private final String path;

	AvatarPickCallback(User_infoActivity owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public String getImagePath() {
		return ImageUtils.saveToCacheDir(path, "top");
	}

	@Override
	public void onResult(Object path) {
		onImagePicked((String) path);
	}

	public void onImagePicked(String imagePath) {
		// An empty path or a file that is not on disk leaves uploading set and the popup open.
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			if (owner.uploading) {
				AppUtils.getInstance().dismissPopup(owner.popupWindow);
				owner.uploading = false;
				owner.cropImage(imagePath);
				owner.finish();
			}
		}
	}

	@Override
	public Object load() {
		return getImagePath();
	}
}
