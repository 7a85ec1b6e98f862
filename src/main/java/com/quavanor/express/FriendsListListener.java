/*
 * Refresh listener for the friends XListView: a refresh calls loadFriendRequests, and load-more
 * does nothing.
 */
package com.quavanor.express;

import com.quavanor.view.XListView;

class FriendsListListener implements XListView.IXListViewListener {

    private final Friends_new_Activity activity;

    FriendsListListener(Friends_new_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadFriendRequests();
    }

    @Override
    public void onLoadMore() {

    }

}
