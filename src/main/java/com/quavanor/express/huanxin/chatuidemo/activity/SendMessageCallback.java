package com.quavanor.express.huanxin.chatuidemo.activity;

import com.easemob.EMCallBack;
import com.quavanor.express.R;
import com.quavanor.util.AppUtils;

/**
 * 发送消息的结果：成功刷新列表，失败提示
 */
class SendMessageCallback implements EMCallBack {
	final ChatActivity activity;

	SendMessageCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		// A successful send refreshes the list, which also marks the conversation read.
		activity.refresh();
	}

	@Override
	public void onError(int code, String message) {
		// The error code and message are not shown. Every failure gives the same toast.
		AppUtils.getInstance().showToastResource(activity, R.string.fasongshibai);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
