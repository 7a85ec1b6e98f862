package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认把卡片发给通讯录里选中的号码（phoneAndName[0]为号码）
 */
class ConfirmSendByNameListener implements DialogInterface.OnClickListener {
	final Send_Express_Activity activity;
	private final String[] phoneAndName;
	private final int type;
	private final AlertDialog.Builder builder;

	ConfirmSendByNameListener(Send_Express_Activity activity, String[] phoneAndName, int type,
			AlertDialog.Builder builder) {
		this.activity = activity;
		this.phoneAndName = phoneAndName;
		this.type = type;
		this.builder = builder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// phoneAndName must have at least one element; only index 0, the number, reaches sendCard.
		activity.sendCard(phoneAndName[0], type);
		// create() builds a dialog from the builder without showing it.
		builder.create();
	}
}
