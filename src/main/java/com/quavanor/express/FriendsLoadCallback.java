/*
 * Handles the friends-list reply for MyFriends_Activity. It parses the JSON into a Friends_bean,
 * appends any returned friends to activity.friends and reacts to statuses 200, 100 and 300.
 * Success and failure both end with finishLoading, so the screen leaves its loading state either
 * way.
 */
package com.quavanor.express;

import com.quavanor.bean.Friends_bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class FriendsLoadCallback extends HttpCallback<String>
{
    final MyFriends_Activity activity;

    FriendsLoadCallback(MyFriends_Activity activity0)
    {
        activity = activity0;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        super.onFailure(error, msg);
        LogUtils.log(msg);
        // On failure the list's load flag is set false, while success sets it true.
        activity.listView.setOnLoad(false);
        activity.finishLoading();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        super.onSuccess(responseInfo);
        LogUtils.log(responseInfo.result);
        Friends_bean friend = JsonUtils.fromJson(
                responseInfo.result, Friends_bean.class);

        activity.listView.setOnLoad(true);
        // A reply that cannot be parsed gives null; then no text, toast or list change happens and
        // only finishLoading runs.
        if (friend != null)
        {
            // The info text becomes the empty-view message for every parsed reply, before the
            // status is checked.
            activity.emptyText.setText(friend.getInfo());
            if ("200".equals(friend.getStatus()))
            {
                LogUtils.log("addAll");
                if (friend.getData() != null
                        && friend.getData().size() > 0)
                {
                    // Each returned entry is marked as a friend before it is appended; addAll
                    // keeps the entries already in the list.
                    for (int i = 0; i < friend.getData()
                            .size(); i++)
                    {
                        friend.getData().get(i)
                                .setFriend(true);
                    }
                    activity.friends.addAll(friend
                            .getData());
                }
            }
            else if ("100".equals(friend.getStatus()))
            {
                AppUtils.getInstance().showToast(activity,
                        friend.getInfo());
            }
            else if ("300".equals(friend.getStatus()))
            {
                // Status 300 logs the user out through logout2.
                AppUtils.getInstance().logout2(activity);
            }
            else
            {
                AppUtils.getInstance().showToast(activity,
                        friend.getInfo());
            }
        }
        activity.finishLoading();
    }
}
