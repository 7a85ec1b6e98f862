// Stand-in for the RongCloud IM kit: the in-process chat service's front; its two screens are ConversationView and ConversationListView.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * 融云的入口：连接、发送消息时调用 OnSendMessageListener、收到消息时调用 OnReceiveMessageListener、
 * 存储有变化时报告未读数、打开私聊界面。位置、用户信息和界面的监听登记下来，供两个界面使用。
 */
public class RongIM {
	private static RongIM instance;
	private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
	static LocationProvider locationProvider;
	static UserInfoProvider userInfoProvider;
	static ConversationBehaviorListener conversationBehaviorListener;
	static ConversationListBehaviorListener conversationListBehaviorListener;
	private final RongIMClient client = RongIMClient.getInstance();
	private OnSendMessageListener sendMessageListener;
	private OnReceiveUnreadCountChangedListener unreadCountListener;
	private Conversation.ConversationType[] unreadCountTypes;

	private RongIM() {
		client.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			public boolean onReceived(Message message, int left) {
				return receiveMessageListener != null && receiveMessageListener.onReceived(message, left);
			}
		});
		client.watch(new Runnable() {
			public void run() {
				reportUnreadCount();
			}
		});
	}

	public static void init(Context context) {
		instance = new RongIM();
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.getInstance().connect(token, callback);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		locationProvider = provider;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		// isCacheUserInfo is ignored, so every row asks the provider again; the kit caches the
		// returned info when this is true.
		userInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		conversationListBehaviorListener = listener;
	}

	public RongIMClient getRongIMClient() {
		return client;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	/**
	 * Does nothing in this stub; in the kit, true attaches the current user's info to each message
	 * it sends.
	 */
	public void setMessageAttachedUserInfo(boolean attached) {
	}

	/**
	 * 存储有变化时报告这些会话类型的未读总数；登记时先报告一次。
	 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
		unreadCountListener = listener;
		unreadCountTypes = types;
		reportUnreadCount();
	}

	/**
	 * 当前用户发一条消息给 targetId：先经 OnSendMessageListener.onSend，存下并送给对方后 onSent。
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		Message message = new Message(client.getCurrentUserId(), content);
		if (sendMessageListener != null) {
			message = sendMessageListener.onSend(message);
		}
		client.sendMessage(type, targetId, message);
		if (sendMessageListener != null) {
			sendMessageListener.onSent(message);
		}
		return message;
	}

	public void logout() {
		client.disconnect();
	}

	/**
	 * 打开与 targetId 的私聊：rong://<包名>/conversation/private?targetId=..&title=..
	 */
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath("private").appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void reportUnreadCount() {
		if (unreadCountListener != null) {
			unreadCountListener.onMessageIncreased(client.getUnreadCount(unreadCountTypes));
		}
	}

	public interface LocationProvider {
		void onStartLocation(Context context, LocationCallback callback);

		interface LocationCallback {
			void onSuccess(LocationMessage message);
		}
	}

	public interface OnSendMessageListener {
		Message onSend(Message message);

		void onSent(Message message);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface ConversationListBehaviorListener {
		boolean onConversationClick(Context context, View view, UIConversation conversation);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);
	}

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}
}
