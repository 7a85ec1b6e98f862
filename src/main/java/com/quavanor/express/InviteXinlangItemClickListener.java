package com.quavanor.express;

import android.view.View;
import android.widget.AdapterView;

/**
 * Same type toggle as the contacts list, on the Weibo friends list; 2 marks this list in the
 * shared selection.
 */
class InviteXinlangItemClickListener implements AdapterView.OnItemClickListener {

	InviteXinlangItemClickListener(Invite_xinlang parent) {
		super();
		this.activity = parent;
	}

	final Invite_xinlang activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if ("2".equals(Invite_xinlang.selectedFriends.get(position).getType())) {
			Invite_xinlang.selectedFriends.get(position).setType("4");
			Invite_friends_Activity.updateSelection(Invite_xinlang.selectedFriends.get(position), true, 2);
			Invite_xinlang.friendAdapter.setPhones(Invite_xinlang.selectedFriends);
		} else if ("3".equals(Invite_xinlang.selectedFriends.get(position).getType())) {
			activity.requestFriend(position);
		} else if ("4".equals(Invite_xinlang.selectedFriends.get(position).getType())) {
			Invite_xinlang.selectedFriends.get(position).setType("2");
			Invite_friends_Activity.updateSelection(Invite_xinlang.selectedFriends.get(position), false, 2);
			Invite_xinlang.friendAdapter.setPhones(Invite_xinlang.selectedFriends);
		}
	}

}
