/*
 * Handles the server reply to a delete request from MyBiaobaijlFragment1. The index given at
 * construction names the entry in expressedList to drop. On a "200" status that entry is removed
 * and the adapter is handed the shortened list; every other outcome shows the delete-failed
 * message.
 */
package com.quavanor.express.fragment;

import android.content.Context;

import com.quavanor.express.R;
import com.quavanor.util.AppUtils;
import com.quavanor.callbacks.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class Fragment1DeleteCallback extends HttpCallback<String> {
    final MyBiaobaijlFragment1 fragment;
    /**
     * Index into expressedList's info list. It must still point at the same entry when the reply
     * arrives, because removal happens by index.
     */
    private final int position;

    Fragment1DeleteCallback(MyBiaobaijlFragment1 paramMyBiaobaijlFragment1, boolean paramBoolean, Context paramActivity, int position) {
        super(paramBoolean, paramActivity);
        this.fragment = paramMyBiaobaijlFragment1;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
        AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.shanchushibai);
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        try {
            // A reply that is not JSON or lacks a "status" key throws JSONException and ends in
            // the failure branch below.
            if ("200".equals(new JSONObject(paramResponseInfo.result).getString("status"))) {
                this.fragment.expressedList.getData().getInfo().remove(this.position);
                // Handing the list to the adapter again lets it show the removal.
                this.fragment.adapter.setGifts(this.fragment.expressedList.getData().getInfo());
                AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.shanchuchenggong);
            } else {
                AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.shanchushibai);
            }
        } catch (JSONException localJSONException) {
            AppUtils.getInstance().showToastResource(this.fragment.getActivity(), R.string.shanchushibai);
            localJSONException.printStackTrace();
        }
    }
}
