/*
 * Finishes the Easemob login for Binding_Activity. On success it saves the IM credentials in App,
 * then loads groups and conversations. It builds a contact map with two fixed entries and stores
 * it in App and the contact database, then fetches groups from the server. Next it sets the user's
 * nick to App.pendingName. An exception in that block, a failed nick update or onError posts -14.
 * Otherwise it sets the JPush alias, copies the card count and posts -15.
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

/**
 * 类名：EaseMobLoginCallback
 * 说明：登陆环信代理
 */
class EaseMobLoginCallback implements EMCallBack {
    private final Binding_Activity activity;

    EaseMobLoginCallback(Binding_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // These two calls come before the try, so an exception here does not become message -14.
        App.getInstance().setImUsername(App.currentUser.getImname());
        App.getInstance().setImPassword(App.currentUser.getPwd());
        try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
            List<String> usernames = EMContactManager.getInstance().getContactUserNames();
            EMLog.d("roster", "contacts size: " + usernames.size());
            Map<String, User> userList = new HashMap<String, User>();
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);
                // Each contact becomes a User keyed by its username and is handed to the
                // activity's setUserHeader before it is stored.
                activity.setUserHeader(username, user);
                userList.put(username, user);
            }
            // 添加"申请与通知"和"群聊"
            User newFriends = new User();
            // The fixed entries use the keys "item_new_friends" and "item_groups" with an empty
            // header. Because they are put after the loop, they replace any contact with the same
            // username.
            newFriends.setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setHeader("");
            userList.put("item_new_friends", newFriends);
            // 添加"群聊"
            User groupUser = new User();
            groupUser.setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setHeader("");
            userList.put("item_groups", groupUser);

            App.getInstance().setImContacts(userList);
            ContactDbHelper contactAdapter = new ContactDbHelper(activity);
            // The database receives a list of the map's values, which includes the two fixed
            // entries.
            contactAdapter.saveContacts(new ArrayList<User>(userList.values()));
            EMGroupManager.getInstance().getGroupsFromServer();
        } catch (Exception e) {
            e.printStackTrace();
            // Execution stops at this catch: the handler receives -14 and never -15.
            activity.handler.sendEmptyMessage(-14);
            return;
        }
        // updateCurrentUserNick returns false on failure, and that ends the login with -14.
        if (!EMChatManager.getInstance().updateCurrentUserNick(App.pendingName)) {
            EMLog.e("LoginActivity", "update current user nick fail");
            activity.handler.sendEmptyMessage(-14);
            return;
        }
        try {
            // A failure to set the alias is only printed and does not block the success message.
            activity.setJpushAlias();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (App.configuration != null) {
            // The card count is copied only when a configuration object exists.
            App.configuration.setCardscount(App.currentUser.getCardscount());
        }
        activity.handler.sendEmptyMessage(-15);
    }

    @Override
    public void onProgress(int progress, String status) {
        // ignore
    }

    @Override
    public void onError(final int code, final String message) {
        // Every error posts -14, whatever its code or message.
        activity.handler.sendEmptyMessage(-14);
    }
}
