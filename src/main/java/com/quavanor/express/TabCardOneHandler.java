/*
 * On message 1, clears owner.enabled and sends a tick request carrying the current user id and
 * device identifier. TickRequestCallback sets the flag back to true in both onSuccess and
 * onFailure. Other message codes are ignored.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;

class TabCardOneHandler extends Handler {
    final Tab_card_one owner;

    TabCardOneHandler(Tab_card_one owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.enabled = false;
                HttpRequestHelper.get(null, "http://api.cards.example/index.php?" + "c=sys_api&" + "m=getTick" + "&uid=" + App.currentUser.getId() + "&token=" + AppUtils.getInstance()
                        .getDeviceIdentifier(owner), new TickRequestCallback(this));
                break;
            default:
                break;
        }
    }

}
