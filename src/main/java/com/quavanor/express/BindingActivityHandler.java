/*
 * Runs on the activity's Handler thread for Binding_Activity and acts on a message code. Code 2 is
 * one tick of the resend countdown that CodeCountdownTask posts. Codes -14 and -15 report the
 * outcome that EaseMobLoginCallback posts. Every message first closes the loading dialog, so the
 * later dismiss calls under -14 and -15 find it already hidden. The countdown, countdownTimer and
 * setCodeButton members belong to the activity and are shared with it.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

/**
 * 类名：BindingActivityHandler
 * 说明：登录绑定
 */
class BindingActivityHandler extends Handler {
    private final Binding_Activity activity;

    BindingActivityHandler(Binding_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 2:
                // When countdown reaches 0, the timer is stopped, the button goes back to state 1
                // and countdown is reset to 60 for the next request. Starting from 60, the ticks
                // show (60) down to (1), and the tick after that finds 0 and resets, which makes
                // 61 ticks in total.
                if (activity.countdown == 0) {
                    // purge drops cancelled tasks from the timer queue, and cancel then stops the
                    // timer, so no further ticks are posted.
                    activity.countdownTimer.purge();
                    activity.countdownTimer.cancel();
                    activity.setCodeButton(1, "点击获取\n验证码");
                    activity.countdown = 60;
                } else {
                    activity.setCodeButton(0, "(" + activity.countdown + ")秒后\n重新发送");
                    activity.countdown--;
                }
                break;
            // Binding failed: after the toast, logout2 logs the user out and the screen is removed
            // from ActivityStack.
            case -14:
                AppUtils.getInstance().showToastResource(activity, R.string.bangdingshibai);
                AppUtils.getInstance().logout2(activity);
                if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ActivityStack.getInstance().removeActivity(activity);
                break;
            case -15:
                // Binding succeeded: the screen is removed from ActivityStack without logging out.
                AppUtils.getInstance().showToastResource(activity, R.string.bangdingchenggong);
                if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ActivityStack.getInstance().removeActivity(activity);
                break;
            default:
                break;
        }
    }
}
