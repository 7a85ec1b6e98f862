package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.quavanor.express.huanxin.chatuidemo.activity.AlertDialog;
import com.quavanor.express.huanxin.chatuidemo.activity.ChatActivity;
import com.quavanor.express.huanxin.chatuidemo.activity.MainActivity;
import com.quavanor.util.AppUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Jobs 19, 34, 35, 37: anonymous card chat and the chat list, customer service, private chat, the unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** The current user makes an anonymous card as the preview screen uploads it and sends it to a user. */
	private static void sendAnonymousCard(String to) throws Exception {
		String boundary = "card";
		StringBuilder body = new StringBuilder();
		String[][] fields = { { "uid", App.currentUser.getId() }, { "token", token() }, { "anonymous", "1" }, { "name", "猜猜我是谁" }, { "content", "想你" } };
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"usercardsimg\"; filename=\"card.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n");
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.lovecard.example/cards/makecards").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		String made = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String card = made.replaceAll("(?s).*\"cardsid\":\"(\\d+)\".*", "$1");
		AppHost.http("http://www.lovecard.example/user/mysend", "uid=" + App.currentUser.getId() + "&token=" + token() + "&juid=" + to + "&cardsid=" + card);
	}

	/** Logs the current user in to the EaseMob service as the login screen does after the server's login. */
	private static void chatLogin() throws Exception {
		boolean[] done = { false };
		EMChatManager.getInstance().login(App.currentUser.getImname(), App.currentUser.getPwd(), new EMCallBack() {
			public void onSuccess() {
				done[0] = true;
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		AppHost.waitFor(() -> done[0], 5000);
	}

	private static PageframeActivity frame(int type) {
		return (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", type));
	}

	/** Home tab → the chat entry, which connects to RongCloud and opens the chat list. */
	private static MainActivity openChatList(Tab_card_one home) throws Exception {
		home.findViewById(R.id.tab_card_one_huihua).performClick();
		return (MainActivity) AppHost.next(5000);
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.onclick(chat.findViewById(R.id.btn_send));
	}

	@Test
	public void aTextSentInACardChatShowsInTheConversationAndTheChatList() throws Exception {
		String b = AppHost.loginAs("13901700102");
		AppHost.loginAs("13901700101");
		String sender = App.currentUser.getImname();
		sendAnonymousCard(b);
		AppHost.loginAs("13901700102");
		chatLogin();

		PageframeActivity frame = frame(10);
		Activity inbox = frame.getLocalActivityManager().getCurrentActivity();
		ListView cards = (ListView) inbox.findViewById(R.id.tab_two_listview1);
		AppHost.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2, 5000);
		cards.getAdapter().getView(1, null, cards).findViewById(R.id.two_list_item_namell).performClick();
		ChatActivity chat = (ChatActivity) AppHost.next(5000);
		send(chat, "你是谁呀");
		ListView messages = (ListView) chat.findViewById(R.id.list);
		AppHost.waitFor(() -> messages.getAdapter().getCount() == 1, 5000);
		assertEquals("你是谁呀", ((TextView) messages.getAdapter().getView(0, null, messages).findViewById(R.id.tv_chatcontent)).getText().toString());

		frame.tabHost.setCurrentTab(0);
		MainActivity list = openChatList((Tab_card_one) frame.getLocalActivityManager().getCurrentActivity());
		ListView conversations = (ListView) list.findViewById(R.id.list);
		assertEquals(1, conversations.getAdapter().getCount());
		View row = conversations.getAdapter().getView(0, null, conversations);
		assertEquals(sender, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("你是谁呀", ((TextView) row.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void customerServiceChatOpensOnBiaobai001() throws Exception {
		AppHost.loginAs("13901700103");
		chatLogin();
		PageframeActivity frame = frame(1);
		frame.tabHost.setCurrentTab(3);
		frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab_four_fl3).performClick();
		ChatActivity chat = (ChatActivity) AppHost.next(5000);
		assertEquals("客服", ((TextView) chat.findViewById(R.id.title_text)).getText().toString());
		send(chat, "怎么送礼物？");
		assertEquals("怎么送礼物？", ((TextMessageBody) EMChatManager.getInstance().getConversation("biaobai001").getLastMessage().getBody()).getMessage());

		// the chat list leaves the customer service out
		frame.tabHost.setCurrentTab(0);
		MainActivity list = openChatList((Tab_card_one) frame.getLocalActivityManager().getCurrentActivity());
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.history_tv).getVisibility());
	}

	@Test
	public void privateChatFromAFriendsProfileSendsATextAndClearingEmptiesIt() throws Exception {
		String b = AppHost.loginAs("13901700105");
		String bChat = App.currentUser.getRy_id();
		String bName = App.currentUser.getNickname();
		String a = AppHost.loginAs("13901700104");
		FriendTest.befriend(a, b);
		openChatList((Tab_card_one) frame(1).getLocalActivityManager().getCurrentActivity());

		MyFriends_Activity friends = FriendTest.openFriends();
		friends.listView.performItemClick(null, 2, 2);
		Friends_Info_Activity profile = (Friends_Info_Activity) AppHost.next(5000);
		profile.onclick(profile.findViewById(R.id.friends_info_sion));
		Chat_Activity chat = (Chat_Activity) AppHost.next(5000);
		assertEquals(bName, ((TextView) chat.findViewById(R.id.title_text)).getText().toString());

		// what the conversation view's input sends
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, bChat, new TextMessage("周末看电影吗"));
		List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, bChat);
		assertEquals(1, sent.size());
		assertEquals("周末看电影吗", ((TextMessage) sent.get(0).getContent()).getContent());
		assertTrue(((TextMessage) sent.get(0).getContent()).getExtra().contains("\"ry_id\":\"" + App.currentUser.getRy_id() + "\""));

		chat.onclick(chat.findViewById(R.id.title_right));
		ShadowActivity.IntentForResult ask = shadowOf(chat).getNextStartedActivityForResult();
		AlertDialog confirm = (AlertDialog) AppHost.launch(ask.intent);
		confirm.ok(null);
		shadowOf(chat).receiveResult(ask.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		AppHost.waitFor(() -> RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, bChat).isEmpty(), 5000);
	}

	@Test
	public void theUnreadCountOfAReceivedMessageShowsOnTheHomeTab() throws Exception {
		AppHost.loginAs("13901700106");
		Tab_card_one home = (Tab_card_one) frame(1).getLocalActivityManager().getCurrentActivity();
		openChatList(home);
		TextView unread = (TextView) home.findViewById(R.id.tab_card_one_lv);
		assertEquals(View.GONE, unread.getVisibility());

		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "ry-friend", new TextMessage("在吗"));
		assertEquals(View.VISIBLE, unread.getVisibility());
		assertEquals("1", unread.getText().toString());
	}

	@Test
	public void aSavedChatLoginIsSignedBackInWhenTheAppStartsAnew() throws Exception {
		String b = AppHost.loginAs("13901700108");
		AppHost.loginAs("13901700107");
		sendAnonymousCard(b);
		User_loginActivity login = LoginTest.openLogin();
		((EditText) login.findViewById(R.id.login_yanzhengma)).setText(LoginTest.requestCode(login, R.id.login_phone, R.id.login_huoqu, "13901700108"));
		login.countdownTimer.cancel();
		login.findViewById(R.id.log_denglubt).performClick();
		AppHost.waitFor(login::isFinishing, 10000);

		// a new process: the chat service's memory is gone, the device's storage stays
		java.lang.reflect.Field chatService = EMChatManager.class.getDeclaredField("instance");
		chatService.setAccessible(true);
		chatService.set(null, new EMChatManager());
		RuntimeEnvironment.getApplication().onCreate();
		String bChat = App.currentUser.getImname();

		Activity inbox = frame(10).getLocalActivityManager().getCurrentActivity();
		ListView cards = (ListView) inbox.findViewById(R.id.tab_two_listview1);
		AppHost.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2, 5000);
		cards.getAdapter().getView(1, null, cards).findViewById(R.id.two_list_item_namell).performClick();
		send((ChatActivity) AppHost.next(5000), "还记得我吗");

		AppHost.loginAs("13901700107");
		chatLogin();
		assertEquals("还记得我吗", ((TextMessageBody) EMChatManager.getInstance().getConversation(bChat).getLastMessage().getBody()).getMessage());
	}
}
