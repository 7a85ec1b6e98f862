// Stand-in for the EaseMob chat SDK: the folder where chat images are kept.
package com.easemob.util;

import android.content.Context;

import java.io.File;

/**
 * 聊天图片的存放目录，EMChat.init 时建立；之前为 null。
 */
public class PathUtil {
	private static PathUtil instance = new PathUtil();
	private File imagePath;

	public static PathUtil getInstance() {
		return instance;
	}

	public void initDirs(Context context) {
		imagePath = new File(context.getFilesDir(), "easemob/image");
		imagePath.mkdirs();
	}

	public File getImagePath() {
		return imagePath;
	}
}
