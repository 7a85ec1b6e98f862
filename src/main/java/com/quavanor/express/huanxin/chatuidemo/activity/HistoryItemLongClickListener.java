package com.quavanor.express.huanxin.chatuidemo.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.quavanor.express.R;

/**
 * 长按会话弹出删除；删除按钮的 tag 是会话的用户名
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener, View.OnClickListener {
	final ChatAllHistoryFragment fragment;

	HistoryItemLongClickListener(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		View popupView = View.inflate(fragment.getActivity(), R.layout.confirmationpop, null);
		View layout = popupView.findViewById(R.id.confirmation_delete);
		// The user name travels in the tag to onClick, so the click handler needs no position.
		layout.setTag(fragment.adapter.getItem(position).getUserName());
		layout.setOnClickListener(this);
		fragment.popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Without a background drawable, older platform versions do not close the popup on an
		// outside touch or the back key.
		fragment.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		fragment.popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
		EMChatManager.getInstance().deleteConversation((String) v.getTag());
		fragment.popupWindow.dismiss();
		// The list is refreshed after the conversation is deleted so the removed row disappears.
		fragment.refresh();
	}
}
