/*
 * Handles the server reply to a friend request decision sent by
 * FriendAdapter.FriendActionListener. A JSON status of "200" drops that row from the adapter's
 * users and redraws, and sets MyFriends_Activity.needLoad when the request was agreed. "300" calls
 * logout2. Any other status, a JSON parse error or a transport failure shows the qingqiushibai
 * toast.
 */
package com.quavanor.adapter;

import android.content.Context;

import com.quavanor.express.MyFriends_Activity;
import com.quavanor.express.R;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FriendAgreeCallback extends HttpCallback<String> {
    final FriendAdapter.FriendActionListener listener;

    FriendAgreeCallback(FriendAdapter.FriendActionListener listener, boolean showProgress, Context context) {
        super(showProgress, context);
        this.listener = listener;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String message) {
        super.onFailure(error, message);
        LogUtils.log("onFailure:" + message);
        AppUtils.getInstance().showToastResource(this.listener.adapter.context, R.string.qingqiushibai);
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> response) {
        super.onSuccess(response);
        LogUtils.log("onSuccess:" + response.result);
        try {
            JSONObject json = new JSONObject(response.result);
            String status = json.getString("status");
            // getString turns a numeric JSON status into text, so 200 and "200" both match here.
            if ("200".equals(status)) {
                // Removes by the index captured when the row was bound, since the int overload of
                // List.remove removes by slot.
                this.listener.adapter.users.remove(this.listener.position);
                if (this.listener.agree) {
                    MyFriends_Activity.needLoad = true;
                }
                this.listener.adapter.notifyDataSetChanged();
            } else if ("300".equals(status)) {
                AppUtils.getInstance().logout2(this.listener.adapter.context);
            } else {
                AppUtils.getInstance().showToastResource(this.listener.adapter.context, R.string.qingqiushibai);
            }
        } catch (JSONException e) {
            AppUtils.getInstance().showToastResource(this.listener.adapter.context, R.string.qingqiushibai);
            e.printStackTrace();
        }
    }
}
