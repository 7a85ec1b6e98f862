/*
 * Applies results to Preview_Express_Activity on the handler's thread. Code 0 sets the action
 * bar's right text, shows state 1 and fills the views. Code -1 shows a toast, state 3 and a retry
 * message on the refresh button. Code -300 logs out, and code 1 toasts the saved image path that
 * PreviewSaveImageRunnable puts in msg.obj.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.AppUtils;

class PreviewHandler extends Handler {
	final Preview_Express_Activity activity;
	
    PreviewHandler(Preview_Express_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// 加载成功
                if (activity.type == 6) {
                	if ("1".equals(activity.ticketStatus)) {
                		activity.actionBar.setrightText(R.string.zaisongyici);
					} else {
						activity.actionBar.setrightText(R.string.fenxiang);
					}
				}else {
                	activity.actionBar.setrightText(R.string.fenxiang);
				}
                activity.setState(1);
                activity.fillViews();
				break;
			case -1:
				// 加载失败
                AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
                activity.setState(3);
                activity.refreshButton.setText("网络不给力，请稍后重试~！");
				break;
			case -300:
				// token失效
                AppUtils.getInstance().logout2(activity);
				break;
			case 1:
                AppUtils.getInstance().showToast(activity, "图片保存至：" + msg.obj.toString());
				break;
			default:
				break;

		}

	}
}
