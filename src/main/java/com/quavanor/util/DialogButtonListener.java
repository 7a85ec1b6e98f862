package com.quavanor.util;

import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UpdateStatus;

/**
 * 更新对话框的按钮：低于最低版本（forced）时不更新就退出应用
 */
class DialogButtonListener implements UmengDialogButtonListener {
	private final boolean forced;

	DialogButtonListener(boolean forced) {
		this.forced = forced;
	}

	@Override
	public void onClick(int status) {
		// When the update is forced, any choice other than Update closes every activity.
		if (forced && status != UpdateStatus.Update) {
			ActivityStack.getInstance().finishAll();
		}
	}
}
