/*
 * Handles taps on a row's name area when ExpressAdapter's type is 1, working through the adapter's
 * shared items, context and groups fields. A tap on an item whose imname is "biaobai001" stops at
 * a toast. An anonymous item with a non-empty imname other than the current user's opens
 * ChatActivity. Every other item opens Friends_Info_Activity for the item's friend_id. Before
 * opening a chat it reloads the adapter's groups from EMGroupManager; whether a group id equals
 * the imname decides between a group chat and a one-to-one chat.
 */
package com.quavanor.adapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.quavanor.express.App;
import com.quavanor.express.Friends_Info_Activity;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.activity.ChatActivity;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

class AnonymousChatClickListener implements View.OnClickListener {
    final ExpressAdapter adapter;
    /**
     * Row index captured when the row was bound; it is looked up in adapter.items only at click
     * time, so it refers to whatever list setItems last installed.
     */
    private final int position;

    AnonymousChatClickListener(ExpressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only shows a toast and returns, so no chat or profile opens for this sender.
        if ("biaobai001".equals(adapter.items.get(position).getImname())) {
            AppUtils.getInstance().showToastResource(adapter.context, R.string.guanfankapianzaibuzhichi);
            return;
        }

        // Anonymous must be the integer 1 and imname non-null and non-empty to chat; an anonymous
        // item without an imname falls through to the profile screen.
        if (1 == adapter.items.get(position).getAnonymous() && adapter.items.get(position).getImname() != null && !"".equals(adapter.items.get(position).getImname())) {

            String username = adapter.items.get(position).getImname(); // 对方imname
            // Comparing against the logged-in user's imname prevents a chat with oneself; that
            // case shows a toast instead.
            if (!username.equals(App.currentUser.getImname())) {
                Intent intent = new Intent(adapter.context, ChatActivity.class);

                // 查找ID与对方imname相同的群组
                adapter.groups = EMGroupManager.getInstance().getAllGroups();
                EMGroup group = null;
                for (EMGroup item : adapter.groups) {
                    if (item.getGroupId().equals(username)) {
                        group = item;
                        break;
                    }
                }
                // A matched group gets chatType 2 and its id; otherwise no chatType is put and the
                // imname goes in as both groupId and userId, e.g. imname "abc" with no group of id
                // "abc" gives groupId=abc and userId=abc.
                if (group != null && group instanceof EMGroup) {
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", ((EMGroup) group).getGroupId());
                } else {
                    intent.putExtra("groupId", username);
                    intent.putExtra("userId", username);
                }
                LogUtils.log("imname:" + App.currentUser.getImname() + "");
                // 发送附加参数
                intent.putExtra("imname", App.currentUser.getImname());
                // Together with imname above, these identity extras describe the current user, not
                // the item's sender; only niname comes from the item, which is the reverse of
                // ChatOrFriendClickListener.
                intent.putExtra("nickname", App.currentUser.getNickname());
                intent.putExtra("headimgurl", App.currentUser.getHeadimgurl());
                intent.putExtra("niname", adapter.items.get(position).getName());

                adapter.context.startActivity(intent);
            } else {
                AppUtils.getInstance().showToastResource(adapter.context, R.string.bunenghezijiliaotian);
            }
        } else {
            Intent intent = new Intent(adapter.context, Friends_Info_Activity.class);
            intent.putExtra("type", 2);
            intent.putExtra("uid", adapter.items.get(position).getFriend_id());
            adapter.context.startActivity(intent);
        }
    }
}
