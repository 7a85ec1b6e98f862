package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认把卡片发给选中的好友
 */
class ConfirmSendListener implements DialogInterface.OnClickListener {
	final Send_Express_Activity activity;
	private final String mobile;
	private final int type;
	private final AlertDialog.Builder builder;

	ConfirmSendListener(Send_Express_Activity activity, String mobile, int type,
			AlertDialog.Builder builder) {
		this.activity = activity;
		this.mobile = mobile;
		this.type = type;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The card is sent before create(), which builds a dialog from the builder but does not
		// show it.
		activity.sendCard(mobile, type);
		builder.create();
	}
}
