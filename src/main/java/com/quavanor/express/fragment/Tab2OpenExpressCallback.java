/*
 * Handles the server reply for opening an unread card in Tab_two_Fragment1. On status "200" it
 * clears App.defaultBitmap and stores and broadcasts the cards count from the reply's data. It
 * then sets the card's read flag to "2", launches Preview_Express_Activity with type 2 and the
 * card, and refreshes the adapter. Any other status or a failure leaves the list unchanged.
 */
package com.quavanor.express.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.quavanor.express.App;
import com.quavanor.express.Preview_Express_Activity;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

class Tab2OpenExpressCallback extends HttpCallback<String> {
    final Tab_two_Fragment1 fragment;
    /**
     * Index into cardList's info list of the card being opened.
     */
    private final int position;

    Tab2OpenExpressCallback(Tab_two_Fragment1 paramTab_two_Fragment1, int position) {
        super();
        this.fragment = paramTab_two_Fragment1;
        this.position = position;
    }

    @Override
    public void onFailure(HttpException paramHttpException, String paramString) {
        super.onFailure(paramHttpException, paramString);
    }

    @Override
    public void onSuccess(ResponseInfo<String> paramResponseInfo) {
        super.onSuccess(paramResponseInfo);
        try {
            JSONObject localJSONObject = new JSONObject(paramResponseInfo.result);
            if ("200".equals(localJSONObject.getString("status"))) {
                App.defaultBitmap = null;
                this.fragment.cardList.getData().setCardscount(localJSONObject.getJSONObject("data").getString("cardscount"));
                AppUtils.getInstance().sendCardsCountBroadcast(this.fragment.getActivity(), localJSONObject.getJSONObject("data").getString("cardscount"));
                // Once the card is marked "2", a later tap on it opens the preview directly in
                // Tab2ItemClickListener.
                this.fragment.cardList.getData().getInfo().get(this.position).setRead("2");
                Intent localIntent = new Intent(this.fragment.getActivity(), Preview_Express_Activity.class);
                Bundle localBundle = new Bundle();
                localBundle.putSerializable("express_bean", this.fragment.cardList.getData().getInfo().get(this.position));
                localIntent.putExtra("type", 2);
                localIntent.putExtras(localBundle);
                this.fragment.startActivity(localIntent);
                this.fragment.adapter.setItems(this.fragment.cardList.getData().getInfo());
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
