package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.chat.EMGroup;

/**
 * 点会话打开聊天：对方是群就按群聊打开
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ChatAllHistoryFragment fragment;

	HistoryItemClickListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String username = fragment.adapter.getItem(position).getUserName();
		Intent intent = new Intent(fragment.getActivity(), ChatActivity.class);
		// A name that matches a loaded group's id opens a group chat. Any other name opens a
		// one-to-one chat.
		EMGroup group = null;
		for (EMGroup item : fragment.groups) {
			if (item.getGroupId().equals(username)) {
				group = item;
				break;
			}
		}
		if (group != null) {
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", group.getGroupId());
		} else {
			// chatType is not set here, so ChatActivity falls back to 1.
			intent.putExtra("userId", username);
		}
		fragment.startActivity(intent);
	}
}
