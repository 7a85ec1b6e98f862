package com.quavanor.express.huanxin.chatuidemo.activity;

import com.easemob.chat.EMCallStateChangeListener;

/**
 * 语音通话状态：连接中显示提示；断开时停止回铃，记下通话状态，存下通话记录并关闭界面
 */
class VoiceCallStateListener implements EMCallStateChangeListener {
	final VoiceCallActivity activity;

	VoiceCallStateListener(VoiceCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(CallStatus status, CallError error) {
		switch (status) {
		case CONNECTING:
			activity.statusText.setText("正在连接对方...");
			break;
		case DISCONNECTED:
			if (activity.soundPool != null) {
				activity.soundPool.stop(activity.streamId);
			}
			activity.timer.stop();
			// The duration is read after the timer stops, so the saved text is final.
			activity.callDuration = activity.timer.getText().toString();
			// An error always becomes OFFLINE. A clean hang-up becomes NORMAL only if the call was
			// answered; otherwise the state already set is kept.
			if (error != CallError.NONE) {
				activity.callState = CallState.OFFLINE;
			} else if (activity.callAnswered) {
				activity.callState = CallState.NORMAL;
			}
			activity.saveCallMessage();
			activity.finish();
			break;
		default:
			break;
		}
	}
}
