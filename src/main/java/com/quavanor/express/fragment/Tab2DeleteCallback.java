/*
 * Handles the server reply to a card delete from Tab_two_Fragment1. On status "200" it takes the
 * new cards count from the reply's data object and removes the card at the stored index. It then
 * pushes that count to App.configuration and out as a broadcast before refreshing the adapter. A
 * non-200 status or a network failure shows a failure toast, while a JSONException, such as one
 * from a missing "data" key, is only printed.
 */
package com.quavanor.express.fragment;

import android.content.Context;

import com.quavanor.express.App;
import com.quavanor.util.AppUtils;
import com.quavanor.callbacks.HttpCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class Tab2DeleteCallback extends HttpCallback<String> {
    final Tab_two_Fragment1 fragment;
    private final int position;

    Tab2DeleteCallback(Tab_two_Fragment1 paramTab_two_Fragment1, boolean paramBoolean, Context paramActivity, int position) {
        super(paramBoolean, paramActivity);
        this.fragment = paramTab_two_Fragment1;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
        AppUtils.getInstance().showToast(this.fragment.getActivity(), "删除失败~！");
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        try {
            JSONObject localJSONObject = new JSONObject(paramResponseInfo.result);
            if ("200".equals(localJSONObject.getString("status"))) {
                // The count is written to cardList first, and the configuration and the broadcast
                // read it back from there, so all three hold the same value.
                this.fragment.cardList.getData().setCardscount(localJSONObject.getJSONObject("data").getString("cardscount"));
                this.fragment.cardList.getData().getInfo().remove(this.position);
                AppUtils.getInstance().showToast(this.fragment.getActivity(), "删除成功~！");
                App.configuration.setCardscount(this.fragment.cardList.getData().getCardscount());
                AppUtils.getInstance().sendCardsCountBroadcast(this.fragment.getActivity(), this.fragment.cardList.getData().getCardscount());
                this.fragment.adapter.setItems(this.fragment.cardList.getData().getInfo());
            } else {
                AppUtils.getInstance().showToast(this.fragment.getActivity(), "删除失败~！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
