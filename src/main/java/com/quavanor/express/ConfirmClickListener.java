/*
 * Click handler that closes the selection activity's popup, then posts message 1 to its handler,
 * which takes the next step.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.util.AppUtils;

/**
 * 前往已有订单页面的按钮点击事件
 */
class ConfirmClickListener implements View.OnClickListener {

    private final Film_Selection_Activity activity;

    ConfirmClickListener(Film_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.getInstance().dismissPopup(activity.popupWindow);
        activity.handler.sendEmptyMessage(1);
    }
}
