package com.quavanor.express;

import com.easemob.util.PathUtil;
import com.quavanor.util.AppUtils;

import java.io.File;

/**
 * 清除缓存：删除CacheSizeCalculator统计过的三处文件，完成后发消息0
 */
class ClearCacheThread implements Runnable {

	final Tab_card_four owner;

	ClearCacheThread(Tab_card_four tab_card_four) {
		owner = tab_card_four;
	}

	@Override
	public void run() {
		AppUtils.getInstance().deleteDirectoryContents(owner.getCacheDir());
		// The path is joined directly, so App.getStorageDir() must end with a separator.
		AppUtils.getInstance().deleteDirectoryContents(new File(App.getStorageDir() + "img/"));
		// A failure while reading the image path is only printed, and message 0 is still sent.
		try {
			if (PathUtil.getInstance().getImagePath() != null) {
				AppUtils.getInstance().deleteDirectoryContents(PathUtil.getInstance().getImagePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.handler.sendEmptyMessage(0);
	}
}
