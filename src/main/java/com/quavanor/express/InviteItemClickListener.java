package com.quavanor.express;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a contact toggles type "2" and "4" as the selected state, or sends an invite for type
 * "3".
 */
class InviteItemClickListener implements AdapterView.OnItemClickListener {

	InviteItemClickListener(Invite_Lianxiren activity) {
		super();
		this.activity = activity;
	}

	final Invite_Lianxiren activity;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if ("2".equals(Invite_Lianxiren.contacts.get(position).getType())) {
			Invite_Lianxiren.contacts.get(position).setType("4");
			// The shared selection is updated together with the type so both stay in step; 1 marks
			// the contacts list.
			Invite_friends_Activity.updateSelection(Invite_Lianxiren.contacts.get(position), true, 1);
			Invite_Lianxiren.adapter.setPhones(Invite_Lianxiren.contacts);
		} else if ("3".equals(Invite_Lianxiren.contacts.get(position).getType())) {
			activity.sendInviteRequest(position);
		} else if ("4".equals(Invite_Lianxiren.contacts.get(position).getType())) {
			Invite_Lianxiren.contacts.get(position).setType("2");
			Invite_friends_Activity.updateSelection(Invite_Lianxiren.contacts.get(position), false, 1);
			Invite_Lianxiren.adapter.setPhones(Invite_Lianxiren.contacts);
		}
	}

}
