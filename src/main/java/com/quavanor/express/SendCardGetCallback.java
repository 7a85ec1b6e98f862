package com.quavanor.express;

/**
 * 按手机号发送卡片（/user/message）的结果，与好友发送的结果处理相同
 */
class SendCardGetCallback extends SendCardPostCallback {

	SendCardGetCallback(Send_Express_Activity activity) {
		// Adds no behaviour; every status is handled exactly as in SendCardPostCallback.
		super(activity);
	}
}
