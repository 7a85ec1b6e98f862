package com.quavanor.express.huanxin.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.quavanor.express.huanxin.chatuidemo.domain.User;

import java.util.Map;

/**
 * 环信（实时通信）的初始化、登录用户名密码（存在 SharedPreferences "imhelper"）
 */
public class ImHelper {
	private Context context;
	private String username;

	/**
	 * getPreferences uses the context set here, so init must run before any other method.
	 */
	public void init(Context context) {
		this.context = context;
		EMChat.getInstance().init(context);
		// 恢复了上次的登录：像登录后一样加载本地的群和会话
		if (EMChatManager.getInstance().getCurrentUser() != null) {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();
		}
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("imhelper", Context.MODE_PRIVATE);
	}

	public void setUsername(String username) {
		this.username = username;
		// commit writes synchronously, so the value is stored by the time this returns.
		getPreferences().edit().putString("username", username).commit();
	}

	public String getUsername() {
		// The value is cached after the first read. A stored null is looked up again on the next
		// call.
		if (username == null) {
			username = getPreferences().getString("username", null);
		}
		return username;
	}

	/**
	 * The password is kept only in preferences. This object holds no copy of it.
	 */
	public void setPassword(String password) {
		getPreferences().edit().putString("password", password).commit();
	}

	/** 好友表没有人读，不保留 */
	public void setContacts(Map<String, User> contacts) {
	}
}
