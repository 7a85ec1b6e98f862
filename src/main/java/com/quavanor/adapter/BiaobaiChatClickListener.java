/*
 * Handles taps on the name row of sent ("送") rows in BiaobaiListAdapter, reading the row's record
 * from the adapter's friends list when mode is 2 and from gifts otherwise. Each tap checks three
 * things in order: the reserved imname biaobai001, then the anonymous flag, then whether the
 * target is the logged-in user. A usable anonymous target opens ChatActivity, as a group chat if
 * an EaseMob group with that id exists and as a single chat otherwise. Any other record opens
 * Friends_Info_Activity for its friend id. The chat intent carries the other party's imname,
 * nickname and avatar, with the local anonymous name in niname.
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

class BiaobaiChatClickListener implements View.OnClickListener {

	/**
	 * Index into whichever adapter list mode selects, fixed when getView built this listener for
	 * the row.
	 */
	private final int position;
	final BiaobaiListAdapter outer;

	BiaobaiChatClickListener(BiaobaiListAdapter biaobaiListAdapter, int position) {
		outer = biaobaiListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Same test as getCount, so position always indexes the list the row was drawn from.
		if (outer.mode == 2) {
			// This toast stops the click; the chat or profile branches below do not run.
			if ("biaobai001".equals(outer.friends.get(position).getImname())) {
				AppUtils.getInstance().showToastResource(outer.context,
						R.string.guanfankapianzaibuzhichi);
				return;
			}
			// Chat needs all three: anonymous equal to "1" and a non-null, non-empty imname. A
			// null or empty imname falls through to the profile screen even when anonymous is "1".
			if ("1".equals(outer.friends.get(position).getAnonymous())
					&& outer.friends.get(position).getImname() != null
					&& !"".equals(outer.friends.get(position).getImname())) {
				String username = outer.friends.get(position).getImname();
				// 不能和自己聊天
				if (username.equals(App.getInstance().getImUsername())) {
					AppUtils.getInstance().showToast(outer.context,
							"不能和自己聊天");
				} else {
					Intent intent = new Intent(outer.context, ChatActivity.class);
					// 判断是否为已加入的群组
					outer.groups = EMGroupManager.getInstance()
							.getAllGroups();
					EMGroup group = null;
					// Linear scan. The first group whose id equals the imname wins, and no match
					// means a single chat.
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
					// These extras describe the tapped record, not the current user;
					// BiaobaiClickListener sends the opposite.
					intent.putExtra("imname", outer.friends.get(position)
							.getImname());
					intent.putExtra("nickname", outer.friends.get(position)
							.getNickname());
					intent.putExtra("headimgurl", outer.friends.get(position)
							.getHeadimgurl());
					intent.putExtra("niname", App.getNiming());
					outer.context.startActivity(intent);
				}
			} else {
				// Reached for non-anonymous records or ones with no imname. type 2 is passed with
				// the friend id.
				Intent intent2 = new Intent(outer.context,
						Friends_Info_Activity.class);
				intent2.putExtra("type", 2);
				intent2.putExtra("uid", outer.friends.get(position).getFriend_id());
				outer.context.startActivity(intent2);
			}
		} else {
			// Gifts branch, identical in steps to the friends branch above.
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
					AppUtils.getInstance().showToast(outer.context,
							"不能和自己聊天");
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
					intent.putExtra("imname", outer.gifts.get(position).getImname());
					intent.putExtra("nickname", outer.gifts.get(position).getNickname());
					intent.putExtra("headimgurl", outer.gifts.get(position).getHeadimgurl());
					intent.putExtra("niname", App.getNiming());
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
