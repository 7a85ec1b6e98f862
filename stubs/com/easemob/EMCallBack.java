// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob;

/**
 * 异步操作（登录、登出、发送消息）的结果回调，在主线程上调用。
 */
public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
