package com.quavanor.express;

import android.view.View;
import android.widget.AbsListView;

import com.quavanor.adapter.InviteAdapter;
import com.quavanor.util.AppUtils;

/**
 * Loads the next page of Weibo friends when the list is scrolled to its end.
 */
class InviteScrollListener implements AbsListView.OnScrollListener {

	InviteScrollListener(Invite_xinlang parent) {
		super();
		this.activity = parent;
	}

	final Invite_xinlang activity;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (Invite_xinlang.selectedFriends != null && Invite_xinlang.selectedFriends.size() > 0) {
			// reached the end of the list
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (activity.cursor != 0) {
					// loaded is cleared before loading so repeated scroll events do not start
					// a second request; the load callback sets it again.
					if (activity.loaded) {
						activity.footerView.setVisibility(View.VISIBLE);
						activity.loaded = false;
						activity.loadFriends(20);
					}
				} else if (activity.loaded) {
					try {
						activity.friendList.setVisibility(View.GONE);
						activity.friendList.removeFooterView(activity.footerView);
					} catch (Exception e) {
						e.printStackTrace();
					}
					activity.showState(1);
					if (Invite_xinlang.friendAdapter == null) {
						Invite_xinlang.friendAdapter = new InviteAdapter(activity, Invite_xinlang.selectedFriends, 2);
						activity.friendList.setAdapter(Invite_xinlang.friendAdapter);
					} else {
						Invite_xinlang.friendAdapter.setPhones(Invite_xinlang.selectedFriends);
					}
					AppUtils.getInstance().showToastResource(activity, R.string.muyouxiayiye);
					activity.loaded = false;
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
