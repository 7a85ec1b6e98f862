package com.quavanor.express.huanxin.chatuidemo.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸会话列表时收起软键盘
 */
class HistoryTouchListener implements View.OnTouchListener {
	final ChatAllHistoryFragment fragment;

	HistoryTouchListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideSoftInput();
		// Returning false lets the list still scroll and handle clicks after the keyboard is
		// hidden.
		return false;
	}
}
