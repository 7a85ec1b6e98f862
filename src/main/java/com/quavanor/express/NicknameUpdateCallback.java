/*
 * Handles replies for Nickname_Activity, where activity.type picks the meaning of each reply. Type
 * 2 reads a status-only JSON reply and sets an OK result on 200. Type 1 parses a User_Bean and
 * saves the new nickname for the current user. Type 3 opens Friends_Info_Activity for the user
 * returned in data. Status 300 leads to logout2 in each type (for type 1 only when data is
 * missing), and a type outside 1 to 3 gets no handling after logging.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavanor.bean.User_Bean;
import com.quavanor.bean.Users;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameUpdateCallback extends HttpCallback<String>
{
    final Nickname_Activity activity;

    NicknameUpdateCallback(
            Nickname_Activity activity0,
            boolean showDialog, Context myContext)
    {
        super(showDialog, myContext);
        activity = activity0;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        super.onFailure(error, msg);
        LogUtils.log("onFailure:" + msg);
        // A transport failure shows the qingqiushibai string whatever the type.
        AppUtils.getInstance().showToastResource(activity,
                R.string.qingqiushibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        super.onSuccess(responseInfo);
        LogUtils.log("onSuccess:"
                + responseInfo.result);
        if (activity.type == 2)
        {
            try
            {
                // Type 2: getString throws when status is missing, and the broad catch turns that,
                // like any parse error, into the qingqiushibai toast.
                JSONObject jsonObject = new JSONObject(
                        responseInfo.result);
                String status = jsonObject
                        .getString("status");
                if ("200".equals(status))
                {
                    AppUtils.getInstance()
                            .showToastResource(activity,
                                    R.string.zhongyudengdaoni);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("data", true);
                    // Only status 200 sets a result. The screen is not finished here, so the
                    // result reaches the caller when the screen closes later.
                    activity.setResult(
                            Activity.RESULT_OK,
                            new Intent().setAction(
                                    "inline-data")
                                    .putExtras(bundle));
                }
                else if ("100".equals(status))
                {
                    // Status 100 gets its own string, yanzhengmacuowu, rather than the generic
                    // failure.
                    AppUtils.getInstance()
                            .showToastResource(activity,
                                    R.string.yanzhengmacuowu);
                }
                else if ("300".equals(status))
                {
                    AppUtils.getInstance().logout2(
                            activity);
                }
                else
                {
                    AppUtils.getInstance()
                            .showToastResource(activity,
                                    R.string.qingqiushibai);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtils.getInstance()
                        .showToastResource(activity,
                                R.string.qingqiushibai);
            }
        }
        else if (activity.type == 1)
        {
            // Type 1: a non-null data field counts as success whatever the status field says.
            User_Bean result = JsonUtils.fromJson(
                    responseInfo.result, User_Bean.class);
            if (result != null)
            {
                if (result.getData() != null)
                {
                    // Only the nickname is copied from the reply into App.currentUser. The
                    // wrapper's data is then replaced with currentUser, so saveUser stores the
                    // full local user rather than the partial reply.
                    App.currentUser.setNickname(result.getData()
                            .getNickname());
                    result.setData(App.currentUser);
                    App.saveUser(result);
                    AppUtils.getInstance()
                            .showToastResource(activity,
                                    R.string.xiugaichenggong);
                    // finish runs only on this success path; the failure paths leave the screen
                    // open for another try.
                    activity.finish();
                }
                else if ("300".equals(result.getStatus()))
                {
                    AppUtils.getInstance().logout2(
                            activity);
                }
                else
                {
                    AppUtils.getInstance()
                            .showToastResource(activity,
                                    R.string.xiugaishibai);
                }
            }
            else
            {
                AppUtils.getInstance().showToastResource(
                        activity, R.string.xiugaishibai);
            }
        }
        else if (activity.type == 3)
        {
            try
            {
                // Type 3: on status 200, data is read as a JSON string and parsed again into
                // Users. That object is passed to Friends_Info_Activity with type 1.
                JSONObject jsonObject = new JSONObject(
                        responseInfo.result);
                String status = jsonObject
                        .getString("status");
                if ("200".equals(status))
                {
                    String data = jsonObject
                            .getString("data");
                    Users users = JsonUtils.fromJson(data,
                            Users.class);
                    Intent intent = new Intent(activity,
                            Friends_Info_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("users", users);
                    intent.putExtras(bundle);
                    intent.putExtra("type", 1);
                    activity.startActivity(intent);
                }
                else if ("300".equals(status))
                {
                    AppUtils.getInstance().logout2(
                            activity);
                }
                else
                {
                    // Other statuses show the server's info text; a missing info key throws
                    // JSONException and lands in the catch.
                    AppUtils.getInstance().showToast(
                            activity,
                            jsonObject.getString("info"));
                }
            }
            catch (JSONException e)
            {
                // This branch catches only JSONException, while the type 2 branch catches every
                // Exception.
                AppUtils.getInstance()
                        .showToastResource(activity,
                                R.string.qingqiushibai);
                e.printStackTrace();
            }
        }
    }
}
