/*
 * Runs after the chat SDK login. On success it stores the chat credentials, loads local groups and
 * conversations, builds the contact map with two fixed entries, keeps it in memory and in the
 * database, fetches groups, and sets the current user's nick. It reports through owner.handler: 0
 * when all these steps succeed, -1 on a login error, an exception or a failed nick update.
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
 * 即时通信登录回调
 */
class LoginCallback implements EMCallBack
{
    final Long_ceshi owner;

    LoginCallback(Long_ceshi owner0)
    {
        owner = owner0;
    }

    @Override
    public void onError(int errorCode, String message)
    {
        // Every login error code maps to the same -1 message; the code and message are not passed
        // on.
        owner.handler.sendEmptyMessage(-1);
    }

    @Override
    public void onProgress(int progress, String status)
    {

    }

    @Override
    public void onSuccess()
    {
        // Credentials come from App.currentUser, so it must be set before the login starts.
        App.getInstance().setImUsername(
                App.currentUser.getImname());
        App.getInstance().setImPassword(
                App.currentUser.getPwd());
        try
        {
            // ** manually load all local groups and
            // conversations
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance()
                    .loadAllConversations();

            // 获取好友列表
            List<String> usernames = EMContactManager
                    .getInstance().getContactUserNames();

            EMLog.d("roster",
                    "contacts size: " + usernames.size());
            Map<String, User> userlist = new HashMap<String, User>();
            // Each contact user name becomes a User keyed by that name, passed through
            // owner.setInitialLetter before it is stored.
            for (String username : usernames)
            {
                User user = new User();
                user.setUsername(username);
                owner.setInitialLetter(username, user);
                userlist.put(username, user);
            }
            // 添加user"申请与通知"
            User newFriends = new User();
            // The fixed rows use the keys item_new_friends and item_groups. They are put after the
            // contacts, so a contact with either name is replaced by the fixed entry.
            newFriends
                    .setUsername("item_new_friends");
            newFriends.setNick("申请与通知");
            newFriends.setHeader("");
            userlist.put(
                    "item_new_friends",
                    newFriends);
            // 添加"群聊"
            User groupUser = new User();
            groupUser
                    .setUsername("item_groups");
            groupUser.setNick("群聊");
            groupUser.setHeader("");
            userlist.put(
                    "item_groups", groupUser);

            // 存入内存
            App.getInstance()
                    .setImContacts(userlist);
            // The same map values go to the database through ContactDbHelper, so memory and
            // storage hold the same set.
            ContactDbHelper adapter = new ContactDbHelper(owner);
            adapter.saveContacts(new ArrayList<User>(userlist.values()));
            // 加载群组列表
            EMGroupManager.getInstance()
                    .getGroupsFromServer();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failure while loading contacts or groups is reported and ends the login here.
            owner.handler.sendEmptyMessage(-1);
            return;
        }
        // Runs only when the block above did not throw.
        if (!EMChatManager.getInstance()
                .updateCurrentUserNick(App.pendingName))
        {
            EMLog.e("LoginActivity",
                    "update current user nick fail");
            owner.handler.sendEmptyMessage(-1);
            return;
        }
        // Message 0 is sent only after the contacts loaded without an exception and the nick
        // update returned true.
        owner.handler.sendEmptyMessage(0);
    }
}
