/*
 * Background task that queries an order for the current user and the activity's plan, then
 * branches on the reply's status, either through the activity's handler or by calling placeOrder
 * directly.
 */
package com.quavanor.express;

import com.quavanor.bean.Film_Order_info;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;

/**
 * 查询订单任务
 */
class QueryOrderRunnable implements Runnable {

    private final Film_Selection_Activity activity;

    QueryOrderRunnable(Film_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Without a logged-in user (null, or an empty id) it sends -3 and makes no request.
            if (App.currentUser == null || "".equals(App.currentUser.getId())) {
                activity.handler.sendEmptyMessage(-3);
                return;
            }
            String url = "http://www.movie-app.example/movie/userorder&token="
                    + AppUtils.getInstance().getDeviceIdentifier(activity) + "&uid=" + App.currentUser.getId()
                    + "&planid=" + activity.plan.getPlanId();
            String json = AppUtils.getInstance().httpGet(url);
            Film_Order_info orderInfo = JsonUtils.fromJson(json, Film_Order_info.class);
            if (orderInfo == null) {
                activity.handler.sendEmptyMessage(-2);
                return;
            }

            // Status 100 stores the order id and order list and sends 2; 200 calls placeOrder on
            // this thread; 300 sends -300. Anything else, an unparsable body or an exception sends
            // -2.
            if ("100".equals(orderInfo.getStatus())) {
                // For status 100, getData must be non-null, or the exception is caught and -2 is
                // sent.
                activity.orderId = orderInfo.getData().getOrderId();
                activity.orderBeans = orderInfo.getData().getOrderinfo();
                activity.handler.sendEmptyMessage(2);
            } else if ("200".equals(orderInfo.getStatus())) {
                activity.placeOrder();
            } else if ("300".equals(orderInfo.getStatus())) {
                activity.handler.sendEmptyMessage(-300);
            } else {
                activity.handler.sendEmptyMessage(-2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(-2);
        }
    }
}
