/*
 * Applies city-loading results to City_list_Activity on the handler's thread. Code 1, sent once
 * cities has been filled, refreshes the list. Code -1 switches to error state 3 with a retry
 * message. Any other code is ignored.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

class CityListHandler extends Handler {
    private final City_list_Activity activity;

    CityListHandler(City_list_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshList();
                break;
            case -1:
                // Message -1 comes from CityListLoader when the cities could not be read.
                activity.showState(3);
                activity.retryButton.setText("网络不给力，请稍后重试~！");
                break;
            default:
                break;
        }
    }
}
