// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EMServiceNotReadyException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 聊天服务：登录、会话和消息、语音通话。没有服务器：每个用户的会话存放在本进程内（按对方用户名），
 * 发给对方的消息同时放进对方的会话，对方以后登录、loadAllConversations 后就能看到。
 * 上次成功的登录记在本机（SharedPreferences "easemob"），EMChat.init 时恢复，logout 时清除。
 * 回调都在主线程上调用。
 */
public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private final Map<String, Hashtable<String, EMConversation>> stores = new HashMap<String, Hashtable<String, EMConversation>>();
	/** 当前用户已加载的会话 */
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMCallStateChangeListener> callStateListeners = new ArrayList<EMCallStateChangeListener>();
	private String currentUser;
	/** 本机保存的上次登录 */
	private SharedPreferences saved;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * 用户名和密码都不为空即登录成功，否则 onError。
	 */
	public void login(final String username, final String password, final EMCallBack callback) {
		post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					callback.onError(-1, "empty user name or password");
					return;
				}
				signIn(username);
				saved.edit().putString("user", username).commit();
				callback.onSuccess();
			}
		});
	}

	public void logout(final EMCallBack callback) {
		post(new Runnable() {
			public void run() {
				signIn(null);
				saved.edit().remove("user").commit();
				callback.onSuccess();
			}
		});
	}

	/**
	 * EMChat.init 调用：本机保存的上次登录重新登录
	 */
	void restoreLogin(Context context) {
		saved = context.getSharedPreferences("easemob", Context.MODE_PRIVATE);
		signIn(saved.getString("user", null));
	}

	/**
	 * 换成 user 登录，null 为退出：清掉已加载的会话和群
	 */
	private void signIn(String user) {
		currentUser = user;
		conversations.clear();
		EMGroupManager.getInstance().clear();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	/**
	 * 把当前用户存放的会话加载进来
	 */
	public void loadAllConversations() {
		conversations.putAll(store(currentUser));
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/**
	 * 与 username 的会话，没有就新建一个
	 */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = conversationIn(store(currentUser), username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public boolean deleteConversation(String username) {
		conversations.remove(username);
		return store(currentUser).remove(username) != null;
	}

	/**
	 * 只存在本地（不发给对方），msgId 相同的消息被替换。
	 */
	public void saveMessage(EMMessage message, boolean unread) {
		message.unread = unread;
		getConversation(message.getPeer()).saveMessage(message);
	}

	/**
	 * 存进自己与对方的会话，并放进对方的会话存储（未读）。
	 */
	public void sendMessage(EMMessage message, final EMCallBack callback) {
		if (currentUser == null) {
			post(new Runnable() {
				public void run() {
					callback.onError(-1, "not logged in");
				}
			});
			return;
		}
		getConversation(message.getTo()).saveMessage(message);
		conversationIn(store(message.getTo()), currentUser).saveMessage(message.deliveredCopy());
		post(new Runnable() {
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * 没有通知栏提醒要撤回，无事可做。
	 */
	public void activityResumed() {
	}

	public void addVoiceCallStateChangeListener(EMCallStateChangeListener listener) {
		callStateListeners.add(listener);
	}

	public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
		callStateListeners.remove(listener);
	}

	/**
	 * 本机没有音频设备：呼叫开始连接后即断开（NO_AUDIO_DEVICE）。
	 */
	public void makeVoiceCall(String username) throws EMServiceNotReadyException {
		if (currentUser == null) {
			throw new EMServiceNotReadyException("not logged in");
		}
		reportCallState(EMCallStateChangeListener.CallStatus.CONNECTING, EMCallStateChangeListener.CallError.NONE);
		reportCallState(EMCallStateChangeListener.CallStatus.DISCONNECTED, EMCallStateChangeListener.CallError.NO_AUDIO_DEVICE);
	}

	/**
	 * 一个进程里只有一个用户登录，不会有来电
	 */
	public void answerCall() {
		throw new IllegalStateException("no incoming call");
	}

	public void rejectCall() {
		throw new IllegalStateException("no incoming call");
	}

	/**
	 * 呼叫从不接通，没有进行中的通话要结束。
	 */
	public void endCall() {
	}

	private void reportCallState(final EMCallStateChangeListener.CallStatus status, final EMCallStateChangeListener.CallError error) {
		for (final EMCallStateChangeListener listener : new ArrayList<EMCallStateChangeListener>(callStateListeners)) {
			post(new Runnable() {
				public void run() {
					listener.onCallStateChanged(status, error);
				}
			});
		}
	}

	private Hashtable<String, EMConversation> store(String user) {
		Hashtable<String, EMConversation> store = stores.get(user);
		if (store == null) {
			store = new Hashtable<String, EMConversation>();
			stores.put(user, store);
		}
		return store;
	}

	private static EMConversation conversationIn(Hashtable<String, EMConversation> store, String username) {
		EMConversation conversation = store.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			store.put(username, conversation);
		}
		return conversation;
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
