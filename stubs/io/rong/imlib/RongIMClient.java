// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 连接和消息存储。没有服务器：每个用户的消息按会话类型和对方 id 存放在本进程内，
 * 发给对方的消息同时放进对方的存储（未读），对方下次连上时交给 OnReceiveMessageListener。
 * token 的用户 id 是它第一个 ':' 之前的部分（没有 ':' 就是整个 token）。回调都在主线程上调用；
 * 存储每有变化就通知 watch 登记的界面。
 */
public class RongIMClient {
	private static RongIMClient instance = new RongIMClient();
	private final Map<String, Store> stores = new HashMap<String, Store>();
	private String currentUserId;
	private OnReceiveMessageListener receiveMessageListener;
	private final List<Runnable> watchers = new ArrayList<Runnable>();

	public static RongIMClient getInstance() {
		return instance;
	}

	/**
	 * token 不为空即连上（onCallback 带用户 id），然后送来不在线时收到的消息；否则 onFail(CONNECT_FAILED)。
	 * 带 ':' 的 token 签名不对（不是应用服务器为这个 id 换来的）就 onTokenIncorrect。
	 */
	public void connect(final String token, final ConnectCallback callback) {
		post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(token)) {
					callback.onFail(ErrorCode.CONNECT_FAILED);
					return;
				}
				int end = token.indexOf(':');
				if (end >= 0 && !token.substring(end + 1).equals(signature(token.substring(0, end)))) {
					callback.onTokenIncorrect();
					return;
				}
				currentUserId = end < 0 ? token : token.substring(0, end);
				callback.onCallback(currentUserId);
				List<Message> arrived = store(currentUserId).undelivered;
				for (int left = arrived.size() - 1; left >= 0; left--) {
					Message message = arrived.remove(0);
					if (receiveMessageListener != null) {
						receiveMessageListener.onReceived(message, left);
					}
				}
				changed();
			}
		});
	}

	public void disconnect() {
		currentUserId = null;
		changed();
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	/**
	 * 存进与 targetId 的会话，并放进 targetId 的存储里与当前用户的会话（未读，等对方连上时送达）。
	 */
	public void sendMessage(Conversation.ConversationType type, String targetId, Message message) {
		if (currentUserId == null) {
			throw new IllegalStateException("not connected");
		}
		store(currentUserId).messages(type, targetId).add(message);
		Message delivered = new Message(message.getSenderUserId(), message.getContent());
		Store peer = store(targetId);
		peer.messages(type, currentUserId).add(delivered);
		peer.unread.add(delivered.getMessageId());
		peer.undelivered.add(delivered);
		changed();
	}

	/**
	 * 与 targetId 的会话里的消息（副本）
	 */
	public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		if (currentUserId == null) {
			return new ArrayList<Message>();
		}
		return new ArrayList<Message>(store(currentUserId).messages(type, targetId));
	}

	/**
	 * 当前用户有消息的会话，最近有消息的在前
	 */
	public List<Conversation> getConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		if (currentUserId == null) {
			return list;
		}
		Store store = store(currentUserId);
		for (Map.Entry<Conversation.ConversationType, Map<String, List<Message>>> byType : store.conversations.entrySet()) {
			for (Map.Entry<String, List<Message>> entry : byType.getValue().entrySet()) {
				List<Message> messages = entry.getValue();
				if (!messages.isEmpty()) {
					list.add(new Conversation(byType.getKey(), entry.getKey(), messages.get(messages.size() - 1), store.unread(messages)));
				}
			}
		}
		Collections.sort(list, new Comparator<Conversation>() {
			public int compare(Conversation a, Conversation b) {
				return b.getLatestMessage().getMessageId() - a.getLatestMessage().getMessageId();
			}
		});
		return list;
	}

	/**
	 * 与 targetId 的会话里的消息都算已读
	 */
	public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		if (currentUserId != null) {
			Store store = store(currentUserId);
			boolean read = false;
			for (Message message : store.messages(type, targetId)) {
				read |= store.unread.remove(message.getMessageId());
			}
			if (read) {
				changed();
			}
		}
	}

	public int getUnreadCount(Conversation.ConversationType... types) {
		if (currentUserId == null) {
			return 0;
		}
		Store store = store(currentUserId);
		int count = 0;
		for (Conversation.ConversationType type : types) {
			for (List<Message> messages : store.conversations(type).values()) {
				count += store.unread(messages);
			}
		}
		return count;
	}

	public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
		if (currentUserId == null) {
			fail(callback, ErrorCode.NOT_CONNECTED);
			return;
		}
		Store store = store(currentUserId);
		List<Message> messages = store.messages(type, targetId);
		for (Message message : messages) {
			store.unread.remove(message.getMessageId());
		}
		messages.clear();
		changed();
		succeed(callback, Boolean.TRUE);
	}

	public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
		if (currentUserId == null) {
			fail(callback, ErrorCode.NOT_CONNECTED);
			return;
		}
		Set<Integer> ids = new HashSet<Integer>();
		for (int id : messageIds) {
			ids.add(id);
		}
		Store store = store(currentUserId);
		for (Map<String, List<Message>> conversations : store.conversations.values()) {
			for (List<Message> messages : conversations.values()) {
				for (int i = messages.size() - 1; i >= 0; i--) {
					if (ids.contains(messages.get(i).getMessageId())) {
						messages.remove(i);
					}
				}
			}
		}
		store.unread.removeAll(ids);
		changed();
		succeed(callback, Boolean.TRUE);
	}

	/**
	 * 删除与 targetId 的整个会话
	 */
	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		if (currentUserId == null) {
			return false;
		}
		Store store = store(currentUserId);
		List<Message> messages = store.conversations(type).remove(targetId);
		if (messages == null) {
			return false;
		}
		for (Message message : messages) {
			store.unread.remove(message.getMessageId());
		}
		changed();
		return true;
	}

	/**
	 * 存储有变化时（在主线程上）运行 watcher，直到 unwatch
	 */
	public void watch(Runnable watcher) {
		watchers.add(watcher);
	}

	public void unwatch(Runnable watcher) {
		watchers.remove(watcher);
	}

	private void changed() {
		for (Runnable watcher : new ArrayList<Runnable>(watchers)) {
			watcher.run();
		}
	}

	private Store store(String userId) {
		Store store = stores.get(userId);
		if (store == null) {
			store = new Store();
			stores.put(userId, store);
		}
		return store;
	}

	private static <T> void succeed(final ResultCallback<T> callback, final T result) {
		post(new Runnable() {
			public void run() {
				callback.onCallback(result);
			}
		});
	}

	private static void fail(final ResultCallback<?> callback, final ErrorCode errorCode) {
		post(new Runnable() {
			public void run() {
				callback.onFail(errorCode);
			}
		});
	}

	/**
	 * 融云为用户 id 发放的 token 的签名部分：sha256("rong:" + id) 的前 32 位十六进制（替代服务器 stubs/backend 发给应用的就是它）。
	 */
	private static String signature(String userId) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(("rong:" + userId).getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, digest)).substring(0, 32);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 一个用户的消息：会话类型 → 对方 id → 消息；以及未读消息的 id。
	 */
	private static class Store {
		final Map<Conversation.ConversationType, Map<String, List<Message>>> conversations = new HashMap<Conversation.ConversationType, Map<String, List<Message>>>();
		final Set<Integer> unread = new HashSet<Integer>();
		/** 发来了但还没交给 OnReceiveMessageListener 的消息 */
		final List<Message> undelivered = new ArrayList<Message>();

		Map<String, List<Message>> conversations(Conversation.ConversationType type) {
			Map<String, List<Message>> byTarget = conversations.get(type);
			if (byTarget == null) {
				byTarget = new LinkedHashMap<String, List<Message>>();
				conversations.put(type, byTarget);
			}
			return byTarget;
		}

		/** messages 里未读的条数 */
		int unread(List<Message> messages) {
			int count = 0;
			for (Message message : messages) {
				if (unread.contains(message.getMessageId())) {
					count++;
				}
			}
			return count;
		}

		List<Message> messages(Conversation.ConversationType type, String targetId) {
			Map<String, List<Message>> byTarget = conversations(type);
			List<Message> messages = byTarget.get(targetId);
			if (messages == null) {
				messages = new ArrayList<Message>();
				byTarget.put(targetId, messages);
			}
			return messages;
		}
	}

	public enum ErrorCode {
		/**
		 * Only three codes in this stub; the library defines many more.
		 */
		UNKNOWN(-1), CONNECT_FAILED(1), NOT_CONNECTED(2);

		private final int code;

		ErrorCode(int code) {
			this.code = code;
		}

		public static ErrorCode valueOf(int code) {
			for (ErrorCode errorCode : values()) {
				if (errorCode.code == code) {
					return errorCode;
				}
			}
			return UNKNOWN;
		}
	}

	/**
	 * 服务的应答先到 onCallback / onFail，再交给 onSuccess / onError。
	 */
	public abstract static class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);

		public void onCallback(T t) {
			onSuccess(t);
		}

		public void onFail(ErrorCode errorCode) {
			onError(errorCode);
		}
	}

	/**
	 * 连接的回调；onSuccess 得到用户 id。
	 */
	@SuppressWarnings("rawtypes")
	public abstract static class ConnectCallback extends ResultCallback {
		public abstract void onTokenIncorrect();

		public void onFail(int errorCode) {
			onFail(ErrorCode.valueOf(errorCode));
		}
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}
}
