package com.quavanor.express.huanxin.chatuidemo.activity;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

/**
 * 会话按最后一条消息的时间排序，新的在前
 */
class ConversationComparator implements Comparator<EMConversation> {
	final ChatAllHistoryFragment fragment;

	ConversationComparator(ChatAllHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(EMConversation lhs, EMConversation rhs) {
		long lhsTime = lhs.getLastMessage().getMsgTime();
		long rhsTime = rhs.getLastMessage().getMsgTime();
		// The later time sorts first, and equal times give 0. Comparing the longs avoids overflow
		// when a difference is cast to int.
		return lhsTime == rhsTime ? 0 : (lhsTime < rhsTime ? 1 : -1);
	}
}
