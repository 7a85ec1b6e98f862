/*
 * Click handler that swaps the current popup for a new one anchored on film_selection_main. It
 * then starts CancelOrderRunnable on a new thread, which reaches activity through this listener's
 * package-visible field.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.util.AppUtils;

/**
 * 取消已有订单并重新下单的按钮点击事件
 */
class RefreshClickListener implements View.OnClickListener {

    final Film_Selection_Activity activity;

    RefreshClickListener(Film_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.getInstance().dismissPopup(activity.popupWindow);
        activity.popupWindow = null;
        activity.popupWindow = AppUtils.getInstance().showPopup(activity,
                activity.popupWindow, activity.findViewById(R.id.film_selection_main));
        new Thread(new CancelOrderRunnable(this)).start();
    }
}
