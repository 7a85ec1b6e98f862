/*
 * Reacts to payment messages for Confirmation_order_Activity on the handler's thread. Codes 0, -2,
 * -1 and -300 first close the payment popup. Code 0 then opens Express_Card_Activity for the paid
 * order and trims ActivityStack; -2 and -1 show toasts; -300 logs the user out. Code 1 only saves
 * the order id to prefs. No other code is acted on.
 */
package com.quavanor.express;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

/**
 * 类名：OrderConfirmationHandler
 * 说明：订单确认页面消息处理器
 */
class OrderConfirmationHandler extends Handler{
    private final Confirmation_order_Activity activity;

    OrderConfirmationHandler(Confirmation_order_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                Intent intent = new Intent(activity, Express_Card_Activity.class);
                // The order id is passed with both ordertype and type set to 2.
                intent.putExtra("orderid", activity.orderId);
                intent.putExtra("ordertype", 2);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                AppUtils.getInstance().showToastResource(activity, R.string.zhifuchenggong);
                // The new screen is started and the toast shown before the stack is trimmed, while
                // this activity can still serve as the context.
                ActivityStack.getInstance().finishActivities(3);
                break;
            case -2:
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                AppUtils.getInstance().showToastResource(activity, R.string.kucunbuzu);
                break;
            case -1:
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                AppUtils.getInstance().showToastResource(activity, R.string.zhifushibai);
                break;
            case -300:
                if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
                    activity.popupWindow.dismiss();
                }
                AppUtils.getInstance().logout2(activity);
                break;
            case 1:
                // A null or empty order id is not written, so any id saved earlier stays. commit
                // writes synchronously, and its return value is ignored.
                if (activity.orderId != null && !"".equals(activity.orderId)) {
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putString("orderid", activity.orderId);
                    editor.commit();
                }
                break;
            default:
                break;
        }
    }
}
