package com.quavanor.express;

import com.quavanor.view.XListView;

/**
 * Pull-to-refresh reloads the friend list; loading more is not supported.
 */
class MyFriendsListListener implements XListView.IXListViewListener
{
    final MyFriends_Activity activity;

    MyFriendsListListener(MyFriends_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoadMore()
    {
    }

    @Override
    public void onRefresh()
    {
        activity.loadFriends();
    }
}
