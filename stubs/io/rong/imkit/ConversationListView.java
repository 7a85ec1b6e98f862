// Stand-in for the RongCloud IM kit's conversation list (its conversation list fragment): a plain view, placed in the app's layout.
package io.rong.imkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：每个会话一行，对方的头像和名字、最后一条消息、未读数；存储有变化就重新显示。
 * 点一行先交给 ConversationListBehaviorListener.onConversationClick，它返回 false 时打开私聊；
 * 长按交给 onConversationLongClick。
 */
public class ConversationListView extends ListView {
	private final RongIMClient client = RongIMClient.getInstance();
	private List<Conversation> conversations = new ArrayList<Conversation>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return conversations.size();
		}

		public Object getItem(int position) {
			return conversations.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return row(conversations.get(position));
		}
	};
	private final Runnable refresh = new Runnable() {
		public void run() {
			conversations = client.getConversationList();
			adapter.notifyDataSetChanged();
		}
	};

	public ConversationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		client.watch(refresh);
		refresh.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		client.unwatch(refresh);
		super.onDetachedFromWindow();
	}

	private View row(Conversation conversation) {
		final String targetId = conversation.getTargetId();
		final UIConversation item = new UIConversation(targetId);
		LinearLayout row = ConversationView.row(getContext(), targetId,
				ConversationView.text(getContext(), digest(conversation.getLatestMessage().getContent()), Color.BLACK), null);
		int unread = conversation.getUnreadMessageCount();
		TextView count = ConversationView.text(getContext(), String.valueOf(unread), Color.WHITE);
		count.setBackgroundColor(Color.RED);
		count.setGravity(Gravity.CENTER);
		count.setMinWidth((int) (20 * getResources().getDisplayMetrics().density));
		count.setVisibility(unread > 0 ? VISIBLE : GONE);
		row.addView(count);
		row.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				RongIM.ConversationListBehaviorListener listener = RongIM.conversationListBehaviorListener;
				if (listener == null || !listener.onConversationClick(getContext(), v, item)) {
					UserInfo user = ConversationView.user(targetId);
					// Always opens a private chat, whatever the conversation's type, whereas the
					// kit opens the conversation with the row's own type.
					RongIM.getInstance().startPrivateChat(getContext(), targetId, user == null ? targetId : user.getName());
				}
			}
		});
		row.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				RongIM.ConversationListBehaviorListener listener = RongIM.conversationListBehaviorListener;
				return listener != null && listener.onConversationLongClick(getContext(), v, item);
			}
		});
		return row;
	}

	private static String digest(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) content).getPoi();
		}
		// Any other content shows as voice here, whereas the kit gives each message type its own
		// summary.
		return "[语音]";
	}
}
