/*
 * Handles the server's reply after a city is picked in City_list_Activity. Status "200" updates
 * the cached user's city and, depending on the activity's type, opens the next screen before
 * removing the list from ActivityStack. Status "300" logs the user out. Any other status, a
 * network failure or unparsable JSON shows R.string.shangchuanchengshishibai. It reaches the
 * activity through the holder's activity field.
 */
package com.quavanor.express;

import android.content.Context;
import android.content.Intent;

import com.quavanor.callbacks.HttpCallback;
import com.quavanor.bean.City_Bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class CityUploadCallback extends HttpCallback<String> {
    private final City_list_Activity.CityItemClickListener holder;
    private final City_Bean.City city;

    CityUploadCallback(City_list_Activity.CityItemClickListener holder, boolean flag, Context context, City_Bean.City city) {
        super(flag, context);
        this.holder = holder;
        this.city = city;
    }
    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        AppUtils.getInstance().showToastResource(holder.activity, R.string.shangchuanchengshishibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            // getString throws JSONException when "status" is missing, and that lands in the catch
            // below.
            if ("200".equals(jsonObject.getString("status"))) {
                if (App.currentUser != null) {
                    // The city id is stored as a string, so 101 becomes "101". When no user is
                    // cached, the update is skipped, but navigation still goes ahead.
                    App.currentUser.setCityid(city.getCityId() + "");
                    App.currentUser.setCityname(city.getCityName());
                }
                // Type 1 opens Film_Activity and type 4 opens Afternoon_tea_Activity. Any other
                // type opens nothing, yet the list is still removed.
                if (holder.activity.type == 1) {
                    Intent intent = new Intent(holder.activity, Film_Activity.class);
                    holder.activity.startActivity(intent);
                } else if (holder.activity.type == 4) {
                    Intent intent = new Intent(holder.activity, Afternoon_tea_Activity.class);
                    holder.activity.startActivity(intent);
                }
                ActivityStack.getInstance().removeActivity(holder.activity);
            } else if ("300".equals(jsonObject.getString("status"))) {
                AppUtils.getInstance().logout2(holder.activity);
            } else {
                AppUtils.getInstance().showToastResource(holder.activity, R.string.shangchuanchengshishibai);
            }
        } catch (JSONException e) {
            AppUtils.getInstance().showToastResource(holder.activity, R.string.shangchuanchengshishibai);
            e.printStackTrace();
        }
    }
}
