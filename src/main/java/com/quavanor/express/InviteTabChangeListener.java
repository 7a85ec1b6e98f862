package com.quavanor.express;

import android.view.View;
import android.widget.TabHost;

/**
 * Switching tabs clears the shared selection and hides the popup.
 */
class InviteTabChangeListener implements TabHost.OnTabChangeListener {

	InviteTabChangeListener(Invite_friends_Activity parent) {
		super();
		this.activity = parent;
	}

	final Invite_friends_Activity activity;

	@Override
	public void onTabChanged(String arg0) {
		Invite_friends_Activity.selectedFriends = null;
		Invite_friends_Activity.selectType = 0;
		// The exit animation plays only when the popup is showing; it is made invisible in either
		// case.
		if (Invite_friends_Activity.popMainView.getVisibility() == View.VISIBLE) {
			Invite_friends_Activity.popMainView.startAnimation(Invite_friends_Activity.animOut);
		}
		Invite_friends_Activity.popMainView.setVisibility(View.INVISIBLE);
	}
}
