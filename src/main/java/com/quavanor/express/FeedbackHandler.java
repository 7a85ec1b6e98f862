package com.quavanor.express;

import android.os.Handler;
import android.os.Message;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

/**
 * 意见反馈提交结果：0 提示成功并关闭界面，-1 提示失败，可再次提交
 */
class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading popup is dismissed for every message, including unknown codes.
		AppUtils.getInstance().dismissPopup(activity.loadingPopup);
		switch (msg.what) {
		case 0:
			AppUtils.getInstance().showToast(activity, "提交成功，谢谢您的反馈~！");
			ActivityStack.getInstance().removeActivity(activity);
			break;
		// On failure the screen stays open, so the same text can be submitted again.
		case -1:
			AppUtils.getInstance().showToastResource(activity, R.string.qingqiushibai);
			break;
		default:
			break;
		}
	}
}
