/*
 * Runs when the chat server login ends and reports to User_loginActivity only through its handler,
 * posting -14 on error and -15 on success. On success it stores the IM credentials, loads local
 * groups and conversations, rebuilds and saves the contact list, then updates the nick, sets the
 * push alias and copies the card count. A failure inside the loading block or of the nick update
 * posts -14 and stops, while a push alias failure is only printed.
 */
package com.quavanor.express;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.quavanor.express.huanxin.chatuidemo.adapter.ContactDbHelper;
import com.quavanor.express.huanxin.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class LoginSyncCallback implements EMCallBack {
	final User_loginActivity owner;

	LoginSyncCallback(User_loginActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onError(int arg0, String arg1) {
		owner.handler.sendEmptyMessage(-14);
	}
	@Override
	public void onProgress(int arg0, String arg1) {
	}
	@Override
	public void onSuccess() {
		// The credentials are read from App.currentUser, so it must already hold the logged-in
		// user.
		App.getInstance().setImUsername(App.currentUser.getImname());
		App.getInstance().setImPassword(App.currentUser.getPwd());

		try {
			// ** 第一次登录或者之前logout后，加载所有本地群和会话
			// ** manually load all local groups and
			// conversations in case we are auto login
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations();

			// 处理好友和群组
			List<String> usernames = EMContactManager.getInstance()
					.getContactUserNames();
			EMLog.d("roster", "contacts size: " + usernames.size());
			Map<String, User> userlist = new HashMap<String, User>();
			// The map is keyed by username, so a contact named item_new_friends or item_groups is
			// replaced by the fixed entry added below.
			for (String username : usernames) {
				User user = new User();
				user.setUsername(username);
				owner.setUserSortLetter(username, user);
				userlist.put(username, user);
			}
			// 添加"申请与通知"和"群聊"
			User item = new User();
			item.setUsername("item_new_friends");
			item.setNick("申请与通知");
			item.setHeader("");
			userlist.put("item_new_friends", item);
			item = new User();
			item.setUsername("item_groups");
			item.setNick("群聊");
			item.setHeader("");
			userlist.put("item_groups", item);
			App.getInstance().setImContacts(userlist);
			// Saves every user in the same map, the two fixed entries included.
			ContactDbHelper adapter = new ContactDbHelper(owner);
			adapter.saveContacts(new ArrayList<User>(userlist
					.values()));
			EMGroupManager.getInstance().getGroupsFromServer();

		} catch (Exception e) {
			owner.handler.sendEmptyMessage(-14);
			e.printStackTrace();
			return;
		}
		// A failed nick update also posts -14 and returns, so no -15 follows.
		if (!EMChatManager.getInstance().updateCurrentUserNick(App.pendingName)) {
			owner.handler.sendEmptyMessage(-14);
			EMLog.e("LoginActivity", "update current user nick fail");
			return;
		}

		// An alias error is printed and ignored, so it never stops the -15 success message.
		try {
			owner.setJpushAlias();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (null != App.configuration) {
			App.configuration.setCardscount( App.currentUser.getCardscount());
		}
		// 成功 转主页
		owner.handler.sendEmptyMessage(-15);
	}
}
