/*
 * Handles the friends-list reply on Friends_new_Activity and keeps one FriendAdapter across
 * refreshes. Every successful HTTP reply first sets the friend-request count in App.configuration
 * to "0", hides the progress bar and marks the XListView loaded, and only then parses the body
 * into Friends_bean. A 200 status with data creates the adapter on the first reply and later swaps
 * in new data through setUsers. Status 300 calls logout2, and other statuses show the info text.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.adapter.FriendAdapter;
import com.quavanor.bean.Friends_bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * 朋友列表加载回调
 */
class FriendsListCallback extends HttpCallback<String> {

    private final Friends_new_Activity activity;

    FriendsListCallback(Friends_new_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        super.onFailure(arg0, arg1);
        activity.progressBar.setVisibility(View.GONE);
        // Passes false here, where a successful reply passes true.
        activity.listView.setOnLoad(false);
        LogUtils.log("onFailure:" + arg1);
        AppUtils.getInstance().showToastResource(activity, R.string.wangluo);
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        super.onSuccess(arg0);
        // The count is reset before the body is checked, so even an unparsable reply or an error
        // status clears it.
        App.configuration.setFriendRequestCount("0");
        LogUtils.log("onSuccess:" + arg0.result);
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.setOnLoad(true);

        Friends_bean bean = JsonUtils.fromJson(arg0.result, Friends_bean.class);
        if (bean == null) {
            // a body that cannot be read is handled as a failed request
            onFailure(null, arg0.result);
            return;
        }
        if ("200".equals(bean.getStatus()) && bean.getData() != null) {
            if (activity.adapter == null) {
                // The argument 3 is passed to FriendAdapter as given; later replies reuse this
                // adapter, so the list gets setAdapter only once.
                activity.adapter = new FriendAdapter(activity,
                        bean.getData(), 3);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setUsers(bean.getData());
            }
        } else if ("300".equals(bean.getStatus())) {
            AppUtils.getInstance().logout2(activity);
        } else {
            AppUtils.getInstance().showToast(activity, bean.getInfo());
        }
    }

}
