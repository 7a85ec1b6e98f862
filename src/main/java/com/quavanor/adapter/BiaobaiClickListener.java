/*
 * Handles taps on the name row of received ("收") rows in BiaobaiListAdapter, using friends when
 * the adapter's mode is 2 and gifts otherwise. The decision order is the same as the sent-row
 * listener: the reserved imname biaobai001 shows a toast and stops. Next, an anonymous record with
 * an imname opens ChatActivity. Anything else opens Friends_Info_Activity by friend id. The
 * difference is in the chat extras: imname, nickname and avatar come from App.currentUser, while
 * niname is the tapped record's nickname. The self-chat warning also uses a string resource rather
 * than a literal.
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

class BiaobaiClickListener implements View.OnClickListener {

	/**
	 * Row index captured at bind time; valid only while the adapter's list is unchanged.
	 */
	private final int position;
	final BiaobaiListAdapter outer;

	BiaobaiClickListener(BiaobaiListAdapter biaobaiListAdapter, int position) {
		outer = biaobaiListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Mirrors BiaobaiListAdapter.getCount, so position is read from the list the row came
		// from.
		if (outer.mode == 2) {
			// This id only triggers a toast and returns, so the branches below never run
			// for it.
			if ("biaobai001".equals(outer.friends.get(position).getImname())) {
				AppUtils.getInstance().showToastResource(outer.context,
						R.string.guanfankapianzaibuzhichi);
				return;
			}
			// All three conditions must hold for chat. If anonymous is "1" but the imname is null
			// or empty, the profile screen opens instead.
			if ("1".equals(outer.friends.get(position).getAnonymous())
					&& outer.friends.get(position).getImname() != null
					&& !"".equals(outer.friends.get(position).getImname())) {
				String username = outer.friends.get(position).getImname();
				// 不能和自己聊天
				if (username.equals(App.getInstance().getImUsername())) {
					AppUtils.getInstance().showToastResource(outer.context,
							R.string.bunenghezijiliaotian);
				} else {
					Intent intent = new Intent(outer.context, ChatActivity.class);
					// 判断是否为已加入的群组
					outer.groups = EMGroupManager.getInstance()
							.getAllGroups();
					EMGroup group = null;
					// First group id equal to the imname is used. With no match, group stays null
					// and the single-chat extras are set.
					for (EMGroup g : outer.groups) {
						if (g.getGroupId().equals(username)) {
							group = g;
							break;
						}
					}
					if (group != null && group instanceof EMGroup) {
						// it is group chat
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", ((EMGroup) group).getGroupId());
					} else {
						// it is single chat
						intent.putExtra("userId", username);
					}
					// Unlike BiaobaiChatClickListener, these three extras carry the logged-in
					// user's own identity.
					intent.putExtra("imname", App.currentUser.getImname()); // 我的imname
					intent.putExtra("nickname", App.currentUser.getNickname());
					intent.putExtra("headimgurl", App.currentUser
							.getHeadimgurl());
					// The tapped record's nickname goes into niname here.
					intent.putExtra("niname",
							outer.friends.get(position).getNickname());
					outer.context.startActivity(intent);
				}
			} else {
				// Non-anonymous record: open the profile with type 2 and the record's friend id.
				Intent intent2 = new Intent(outer.context,
						Friends_Info_Activity.class);
				intent2.putExtra("type", 2);
				intent2.putExtra("uid", outer.friends.get(position).getFriend_id());
				outer.context.startActivity(intent2);
			}
		} else {
			// Gifts branch, step-for-step the same as the friends branch.
			if ("biaobai001".equals(outer.gifts.get(position).getImname())) {
				AppUtils.getInstance().showToastResource(outer.context,
						R.string.guanfankapianzaibuzhichi);
				return;
			}
			if ("1".equals(outer.gifts.get(position).getAnonymous())
					&& outer.gifts.get(position).getImname() != null
					&& !"".equals(outer.gifts.get(position).getImname())) {
				String username = outer.gifts.get(position).getImname();
				// 不能和自己聊天
				if (username.equals(App.getInstance().getImUsername())) {
					AppUtils.getInstance().showToastResource(outer.context,
							R.string.bunenghezijiliaotian);
				} else {
					Intent intent = new Intent(outer.context, ChatActivity.class);
					// 判断是否为已加入的群组
					outer.groups = EMGroupManager.getInstance()
							.getAllGroups();
					EMGroup group = null;
					for (EMGroup g : outer.groups) {
						if (g.getGroupId().equals(username)) {
							group = g;
							break;
						}
					}
					if (group != null && group instanceof EMGroup) {
						// it is group chat
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", ((EMGroup) group).getGroupId());
					} else {
						// it is single chat
						intent.putExtra("userId", username);
					}
					intent.putExtra("imname", App.currentUser.getImname()); // 我的imname
					intent.putExtra("nickname", App.currentUser.getNickname());
					intent.putExtra("headimgurl", App.currentUser
							.getHeadimgurl());
					intent.putExtra("niname",
							outer.gifts.get(position).getNickname());
					outer.context.startActivity(intent);
				}
			} else {
				Intent intent2 = new Intent(outer.context,
						Friends_Info_Activity.class);
				intent2.putExtra("type", 2);
				intent2.putExtra("uid", outer.gifts.get(position).getFriend_id());
				outer.context.startActivity(intent2);
			}
		}
	}
}
