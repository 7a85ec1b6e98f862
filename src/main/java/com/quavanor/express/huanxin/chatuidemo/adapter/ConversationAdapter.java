package com.quavanor.express.huanxin.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.quavanor.express.R;
import com.quavanor.express.huanxin.chatuidemo.utils.MessageTextUtils;
import com.quavanor.util.AppUtils;

import java.util.List;

/**
 * 会话列表：对方名字、未读数、最后一条消息和它的时间
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {

	public ConversationAdapter(Context context, int textViewResourceId, List<EMConversation> conversations) {
		super(context, textViewResourceId, conversations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
		if (convertView == null) {
			holder = new ConversationViewHolder();
			convertView = View.inflate(getContext(), R.layout.row_chat_history, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			// A reused row carries its holder in its tag, which saves repeating the view lookups.
			holder = (ConversationViewHolder) convertView.getTag();
		}
		EMConversation conversation = getItem(position);
		holder.name.setText(conversation.getUserName());
		// With zero unread messages the badge is hidden. INVISIBLE keeps its space, so the row
		// layout does not shift.
		if (conversation.getUnreadMsgCount() > 0) {
			holder.unreadCount.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadCount.setVisibility(View.VISIBLE);
		} else {
			holder.unreadCount.setVisibility(View.INVISIBLE);
		}
		if (conversation.getLastMessage() != null) {
			holder.message.setText(MessageTextUtils.getMessageDigest(conversation.getLastMessage(), getContext()));
			// Only the month, day, hour and minute are shown. The year is left out.
			holder.time.setText(AppUtils.getInstance().formatDate("MM-dd HH:mm", conversation.getLastMessage().getMsgTime()));
		}
		return convertView;
	}

	class ConversationViewHolder {
		TextView name;
		TextView unreadCount;
		TextView message;
		TextView time;
	}
}
