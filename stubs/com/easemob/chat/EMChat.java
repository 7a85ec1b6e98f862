// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

public class EMChat {
	private static EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * 建立聊天文件的目录（PathUtil），恢复本机保存的上次登录。
	 */
	public void init(Context context) {
		PathUtil.getInstance().initDirs(context.getApplicationContext());
		EMChatManager.getInstance().restoreLogin(context.getApplicationContext());
	}
}
