// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

/**
 * 语音通话状态的变化，在主线程上调用。
 */
public interface EMCallStateChangeListener {
	enum CallStatus {
		CONNECTING, DISCONNECTED
	}

	enum CallError {
		NONE,
		/** 本机没有音频设备，通话无法接通 */
		NO_AUDIO_DEVICE
	}

	void onCallStateChanged(CallStatus status, CallError error);
}
