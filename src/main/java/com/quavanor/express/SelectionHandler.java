/*
 * Main-thread handler for Film_Selection_Activity that turns message codes into UI steps. Code 0
 * builds the seat infos, initialises the seat view with the grid size and the value 2, resets
 * selectedSeats, enables submit and installs SeatClickCallback. Code 1 opens Film_Order_Activity
 * with the first two order beans, and code 2 replaces the popup through showSeatPopup. Codes -1,
 * -2 and -3 report errors and hide the loading view, and -3 also opens the login screen; -300
 * calls logout2.
 */
package com.quavanor.express;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavanor.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选座界面消息处理
 */
class SelectionHandler extends Handler {

    /**
     * SeatClickCallback reads the activity through this field.
     */
    final Film_Selection_Activity activity;

    SelectionHandler(Film_Selection_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -1:// 座位信息加载发生错误
                AppUtils.getInstance().showToastResource(activity, R.string.error);
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 0:// 座位信息加载结束
                activity.buildSeatInfos();
                activity.seatView.init(activity.maxCol, activity.maxRow,
                        activity.seatInfos, activity.seatStates,
                        2);
                activity.loadingView.setVisibility(View.GONE);
                // selectedSeats is static, so resetting it here drops seats picked for an earlier
                // plan before the new listener is attached.
                Film_Selection_Activity.selectedSeats = new ArrayList<>();

                activity.submitButton.setEnabled(true);
                activity.seatView.setOnSeatClickListener(new SeatClickCallback(this));
                break;
            case 1:// 跳转到订单页面
                AppUtils.getInstance().dismissPopup(activity.popupWindow);

                Intent intent = new Intent(activity, Film_Order_Activity.class);
                Bundle bundle = new Bundle();
                // orderBeans must hold at least two entries; with fewer, get(1) throws on the main
                // thread.
                bundle.putSerializable("order1", (Serializable) activity.orderBeans.get(0));
                bundle.putSerializable("order2", (Serializable) activity.orderBeans.get(1));
                bundle.putString("orderId", activity.orderId);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case 2:// 已有订单，弹出提示窗
                AppUtils.getInstance().dismissPopup(activity.popupWindow);

                activity.popupWindow = null;

                activity.showSeatPopup();
                break;
            case -2:// 锁定影院座位失败
                // Unlike -1, this shows fixed text rather than a string resource and also closes
                // the popup.
                AppUtils.getInstance().showToast(activity, "锁定影院座位失败，请稍候重试");
                activity.loadingView.setVisibility(View.GONE);
                AppUtils.getInstance().dismissPopup(activity.popupWindow);
                break;
            case -3:// 请先登录
                AppUtils.getInstance().showToast(activity, "请先登录~！");
                activity.loadingView.setVisibility(View.GONE);
                AppUtils.getInstance().dismissPopup(activity.popupWindow);
                AppUtils.getInstance().openLoginActivity(activity, 1);
                break;
            case -300:// 登录过期
                AppUtils.getInstance().logout2(activity);
                break;
        }
    }
}
