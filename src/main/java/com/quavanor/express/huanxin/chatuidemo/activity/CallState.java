package com.quavanor.express.huanxin.chatuidemo.activity;

/**
 * 语音通话结束时的状态，决定存下的通话记录文字
 */
enum CallState {
	/**
	 * OFFLINE is set when a call drops with an error, and NORMAL when an answered call ends
	 * cleanly.
	 */
	CANCED, NORMAL, REFUESD, BEREFUESD, UNANSWERED, OFFLINE, NORESPONSE, BUSY
}
