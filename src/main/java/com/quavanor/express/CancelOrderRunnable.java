/*
 * Runs on a worker thread started by RefreshClickListener and sends a blocking GET carrying the
 * user id, device identifier and the activity's orderId. A 200 status calls placeOrder on this
 * same thread; any other status, or any exception, sends message -2 to the activity's handler.
 */
package com.quavanor.express;

import org.json.JSONObject;

import com.quavanor.util.AppUtils;

/**
 * 取消订单任务
 */
class CancelOrderRunnable implements Runnable {

    private final RefreshClickListener owner;

    CancelOrderRunnable(RefreshClickListener refreshClickListener) {
        this.owner = refreshClickListener;
    }

    @Override
    public void run() {
        try {
            // App.currentUser must be set; a null user throws here, and the catch sends -2.
            String url = "http://www.movie-app.example/movie/qxmovorder&uid=" + App.currentUser.getId()
                    + "&token=" + AppUtils.getInstance().getDeviceIdentifier(owner.activity)
                    + "&orderId=" + owner.activity.orderId;
            String json = AppUtils.getInstance().httpGet(url);
            JSONObject jsonObject = new JSONObject(json);
            if ("200".equals(jsonObject.getString("status"))) {
                owner.activity.placeOrder();
            } else {
                owner.activity.handler.sendEmptyMessage(-2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.activity.handler.sendEmptyMessage(-2);
        }
    }
}
