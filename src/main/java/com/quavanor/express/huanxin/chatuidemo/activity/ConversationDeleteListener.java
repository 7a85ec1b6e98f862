package com.quavanor.express.huanxin.chatuidemo.activity;

import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 删除融云会话（按钮的 tag 是会话的 targetId），关闭弹出框
 */
class ConversationDeleteListener implements View.OnClickListener {
	final BaseActivity activity;

	ConversationDeleteListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be the String target id. Only private conversations are removed here.
		RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, (String) v.getTag());
		activity.popupWindow.dismiss();
	}
}
