/*
 * Handles the tick response for TabCardOneHandler, keeping the friend-request and card counts in
 * App.configuration. Both outcomes set owner.owner.enabled back to true. On status "200", each
 * non-empty count that differs from the stored one is saved and announced: friend requests through
 * showNotice and cards through sendCardsCountBroadcast. If no configuration exists yet, one is
 * created and every non-empty count is announced. Status "300" logs the user out.
 */
package com.quavanor.express;

import com.quavanor.bean.Configuration_Bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class TickRequestCallback extends HttpCallback<String> {

    final TabCardOneHandler owner;

    TickRequestCallback(TabCardOneHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        // Re-enabled on failure too, so the next message 1 can send another request.
        owner.owner.enabled = true;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        super.onSuccess(response);
        owner.owner.enabled = true;
        JSONObject json;
        String status;
        try {
            json = new JSONObject(response.result);
            status = json.getString("status");
            if ("200".equals(status)) {
                String friendRequestCount = json.getJSONObject("data").getString("friendRequestCount");
                String cardsCount = json.getJSONObject("data").getString("noReceivedCardCount");
                if (App.configuration != null) {
                    // Only a changed value triggers showNotice; for example, stored "2" and
                    // received "2" does nothing, while received "3" stores and shows "3".
                    if (friendRequestCount != null && !"".equals(friendRequestCount) && !friendRequestCount.equals(App.configuration.getFriendRequestCount())) {
                        App.configuration.setFriendRequestCount(friendRequestCount);
                        owner.owner.showNotice(App.configuration.getFriendRequestCount());
                    }
                    if (cardsCount != null && !"".equals(cardsCount) && !cardsCount.equals(App.configuration.getCardscount())) {
                        App.configuration.setCardscount(cardsCount);
                        AppUtils.getInstance().sendCardsCountBroadcast(owner.owner, cardsCount);
                    }
                } else {
                    // With no prior configuration there is nothing to compare against, so any
                    // non-empty count is treated as new.
                    App.configuration = new Configuration_Bean();
                    if (friendRequestCount != null && !"".equals(friendRequestCount)) {
                        App.configuration.setFriendRequestCount(friendRequestCount);
                        owner.owner.showNotice(App.configuration.getFriendRequestCount());
                    }
                    if (cardsCount != null && !"".equals(cardsCount)) {
                        App.configuration.setCardscount(cardsCount);
                        AppUtils.getInstance().sendCardsCountBroadcast(owner.owner, cardsCount);
                    }
                }
            } else if ("300".equals(status)) {
                AppUtils.getInstance().logout2(owner.owner);
            }
        } catch (JSONException e) {
            // A malformed body or missing key is printed and ignored; enabled has already been set
            // to true by this point.
            e.printStackTrace();
        }
    }
}
