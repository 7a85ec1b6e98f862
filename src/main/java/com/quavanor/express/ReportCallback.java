/*
 * Turns the reply to a report request from PlpActivity into a toast. A network failure or
 * unreadable JSON shows the jubaoshibai string, status 300 logs out, and every other status shows
 * the server's info text.
 */
package com.quavanor.express;

import android.content.Context;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCallback extends HttpCallback<String>
{
    final PlpActivity activity;

    ReportCallback(PlpActivity activity0,
            boolean showDialog, Context context)
    {
        super(showDialog, context);
        activity = activity0;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        super.onFailure(error, msg);
        LogUtils.log("onFailure:" + msg);
        AppUtils.getInstance().showToastResource(activity,
                R.string.jubaoshibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        super.onSuccess(responseInfo);
        LogUtils.log("onSuccess:"
                + responseInfo.result);
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(
                    responseInfo.result);
            // Both keys are read before the status check, so a reply without info falls into the
            // catch even when status is 200.
            String status = jsonObject.getString("status");
            String info = jsonObject.getString("info");
            // Status 200 and unknown statuses show the same info toast; only 300 behaves
            // differently.
            if ("200".equals(status))
            {
                AppUtils.getInstance().showToast(activity,
                        info);
            }
            else if ("300".equals(status))
            {
                AppUtils.getInstance().logout2(activity);
            }
            else
            {
                AppUtils.getInstance().showToast(activity,
                        info);
            }
        }
        catch (JSONException e)
        {
            // Only JSONException is caught here, so a reply that is not a JSON object, or lacks
            // either key, ends in the jubaoshibai toast.
            AppUtils.getInstance().showToastResource(activity,
                    R.string.jubaoshibai);
            e.printStackTrace();
        }
    }
}
