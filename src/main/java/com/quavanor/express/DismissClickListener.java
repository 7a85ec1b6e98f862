/*
 * Click handler that only closes the selection activity's popup; it posts no message and leaves
 * the popupWindow field set.
 */
package com.quavanor.express;

import android.view.View;

import com.quavanor.util.AppUtils;

/**
 * 取消按钮点击事件
 */
class DismissClickListener implements View.OnClickListener {

    private final Film_Selection_Activity activity;

    DismissClickListener(Film_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.getInstance().dismissPopup(activity.popupWindow);
    }
}
