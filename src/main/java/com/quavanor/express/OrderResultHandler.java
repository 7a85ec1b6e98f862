/*
 * Main-thread handler for Film_Order_Activity that first closes any showing popup, then acts on
 * the message code. Code 1 shows a toast and finishes. Code 0 opens Express_Card_Activity for the
 * order and finishes activities through ActivityStack. Code -300 calls logout2, -1 only shows a
 * toast, and -2 shows a toast and finishes. Other codes only close the popup.
 */
package com.quavanor.express;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

/**
 * 购买结束后的处理
 */
class OrderResultHandler extends Handler {

    private final Film_Order_Activity activity;

    OrderResultHandler(Film_Order_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        switch (msg.what) {
            case 1:// 订单取消成功
                AppUtils.getInstance().showToastResource(activity, R.string.dingdanquxiaochenggong);
                activity.finish();
                break;
            case 0:// 支付成功
                // 支付成功进入卡券界面
                Intent intent = new Intent(activity, Express_Card_Activity.class);
                // The card screen gets orderid, ordertype 1 and type 2 as extras.
                intent.putExtra("orderid", activity.orderId);
                intent.putExtra("ordertype", 1);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                // App.wechatRequestType is set to 3 after the card screen starts and before
                // finishActivities(3) trims the stack.
                App.wechatRequestType = 3;
                AppUtils.getInstance().showToastResource(activity, R.string.zhifuchenggong);
                ActivityStack.getInstance().finishActivities(3);
                break;
            case -300:// 登录过期
                AppUtils.getInstance().logout2(activity);
                break;
            case -1:// 付款失败
                AppUtils.getInstance().showToastResource(activity, R.string.zhifushibai);
                break;
            case -2:// 订单取消失敗
                AppUtils.getInstance().showToastResource(activity, R.string.dingdanquxiaoshibai);
                activity.finish();
                break;
        }

    }
}
