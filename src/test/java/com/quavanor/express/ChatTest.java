package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.TextMessageBody;
import com.quavanor.express.huanxin.chatuidemo.activity.ChatActivity;
import com.quavanor.express.huanxin.chatuidemo.activity.MainActivity;
import com.quavanor.express.huanxin.chatuidemo.activity.VoiceCallActivity;
import com.quavanor.util.AppUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Anonymous card chat and the chat list, customer service, private chat, the unread count. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** The current user makes an anonymous card as the preview screen uploads it and sends it to a user. */
	private static void sendAnonymousCard(String to) throws Exception {
		// Every part begins with --card and the body ends with --card--, so no field value may
		// hold that line.
		String boundary = "card";
		StringBuilder body = new StringBuilder();
		String[][] fields = { { "uid", App.currentUser.getId() }, { "token", token() }, { "anonymous", "1" }, { "name", "猜猜我是谁" }, { "content", "想你" } };
		for (String[] field : fields) {
			body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n");
		}
		// The file part carries the three bytes PNG, not a decodable image.
		body.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"usercardsimg\"; filename=\"card.png\"\r\nContent-Type: image/png\r\n\r\nPNG\r\n--" + boundary + "--\r\n");
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.lovecard.example/cards/makecards").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Encoded as UTF-8, as the fields hold Chinese text.
		connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		String made = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// (?s) lets .* cross line breaks. If cardsid is missing, replaceAll returns the whole
		// answer unchanged.
		String card = made.replaceAll("(?s).*\"cardsid\":\"(\\d+)\".*", "$1");
		AppHost.http("http://www.lovecard.example/user/mysend", "uid=" + App.currentUser.getId() + "&token=" + token() + "&juid=" + to + "&cardsid=" + card);
	}

	/** Logs the current user in to the EaseMob service as the login screen does after the server's login. */
	private static void chatLogin() throws Exception {
		// The one-slot array lets the callback report. Errors are ignored, so a failed login shows
		// only as the 5 s wait running out.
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

	/** Logs a user in on the login screen (phone and SMS code), which also signs in to the EaseMob service. Returns the user's id. */
	private static String logInOnScreen(String mobile) throws Exception {
		User_loginActivity login = LoginTest.openLogin();
		((EditText) login.findViewById(R.id.login_yanzhengma)).setText(LoginTest.requestCode(login, R.id.login_phone, R.id.login_huoqu, mobile));
		login.countdownTimer.cancel();
		login.findViewById(R.id.log_denglubt).performClick();
		AppHost.waitFor(login::isFinishing, 10000);
		return App.currentUser.getId();
	}

	private static PageframeActivity frame(int type) {
		// The type extra picks the starting tab: 10 opens the inbox and 1 the home tab, as the
		// callers' casts rely on.
		return (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", type));
	}

	/** Home tab → the chat entry, which connects to RongCloud and opens the chat list. */
	private static MainActivity openChatList(Tab_card_one home) throws Exception {
		App.rongConnectState = 0; // as a logout leaves it: the entry connects the user now logged in
		home.findViewById(R.id.tab_card_one_huihua).performClick();
		return (MainActivity) AppHost.next(5000);
	}

	/** The frame's inbox tab → the received card's sender name, which opens the card chat. */
	private static ChatActivity openCardChat(PageframeActivity inboxFrame) throws Exception {
		ListView cards = (ListView) inboxFrame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab_two_listview1);
		// Row 1 is the received card; the list must have more than two rows before it is read.
		AppHost.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2, 5000);
		cards.getAdapter().getView(1, null, cards).findViewById(R.id.two_list_item_namell).performClick();
		return (ChatActivity) AppHost.next(5000);
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		// onclick is called directly with the send button as its view.
		chat.onclick(chat.findViewById(R.id.btn_send));
	}

	@Test
	public void aTextSentInACardChatShowsInTheConversationAndTheChatList() throws Exception {
		// b logs in first to get its id, a then sends the card, and b logs in last to chat.
		String b = AppHost.loginAs("13901700102");
		AppHost.loginAs("13901700101");
		// The chat list names the conversation by a's IM name.
		String sender = App.currentUser.getImname();
		sendAnonymousCard(b);
		AppHost.loginAs("13901700102");
		chatLogin();

		PageframeActivity frame = frame(10);
		ChatActivity chat = openCardChat(frame);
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
		// The customer service conversation is keyed by biaobai001.
		assertEquals("怎么送礼物？", ((TextMessageBody) EMChatManager.getInstance().getConversation("biaobai001").getLastMessage().getBody()).getMessage());

		// the chat list leaves the customer service out
		frame.tabHost.setCurrentTab(0);
		MainActivity list = openChatList((Tab_card_one) frame.getLocalActivityManager().getCurrentActivity());
		// The empty state shows history_tv instead of rows.
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.history_tv).getVisibility());
	}

	/**
	 * a, just logged in on the login screen, befriends b and writes the texts in the private chat opened from
	 * b's profile (聊天), typed into the conversation view's input and sent with its send button; the home
	 * tab's chat entry is never tapped. Returns the chat screen.
	 */
	private static Chat_Activity writeToFriend(String aMobile, String bMobile, String... texts) throws Exception {
		String b = AppHost.loginAs(bMobile);
		// Logging out of RongIM makes a's login on the screen connect a anew.
		RongIM.getInstance().logout();
		App.rongConnectState = 0; // as a logout leaves them
		String a = logInOnScreen(aMobile);
		FriendTest.befriend(a, b);
		MyFriends_Activity friends = FriendTest.openFriends();
		friends.listView.performItemClick(null, 2, 2);
		Friends_Info_Activity profile = (Friends_Info_Activity) AppHost.next(5000);
		profile.onclick(profile.findViewById(R.id.friends_info_sion));
		Chat_Activity chat = (Chat_Activity) AppHost.next(5000);
		// the view's input bar: the text field, the location button, the send button
		ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.conversation)).getChildAt(1);
		for (String text : texts) {
			((EditText) bar.getChildAt(0)).setText(text);
			bar.getChildAt(2).performClick();
		}
		return chat;
	}

	private static boolean shows(View view, String text) {
		ArrayList<View> found = new ArrayList<>();
		view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void aFriendsPrivateChatIsWrittenListedOnTheirSideAndDeletedFromTheChatList() throws Exception {
		// a goes by a name with a quote in it
		AppHost.loginAs("13901700104");
		// URL-encoded, so the quote in the name reaches the server as part of the nickname.
		AppHost.http("http://www.service.example/user/xgnick", "uid=" + App.currentUser.getId() + "&token=" + token() + "&nickname=" + URLEncoder.encode("阿\"飞", "UTF-8"));
		Chat_Activity mine = writeToFriend("13901700104", "13901700105", "周末看电影吗", "看完去吃火锅");
		ViewGroup sent = (ViewGroup) mine.findViewById(R.id.conversation);
		String sender = App.currentUser.getNickname();
		// the location button sends the device's position (AmapLocationProvider); tapping it opens the map
		((ViewGroup) sent.getChildAt(1)).getChildAt(1).performClick();
		// Row 2 is the third message, the location sent after the two texts.
		InboxTest.row((ListView) sent.getChildAt(0), 2).performClick();
		assertEquals(Gd_Map_Activity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		// As after a logout, so b's home tab connects b.
		App.rongConnectState = 0;
		AppHost.loginAs("13901700105");
		Tab_card_one home = (Tab_card_one) frame(1).getLocalActivityManager().getCurrentActivity();
		TextView unread = (TextView) home.findViewById(R.id.tab_card_one_lv);
		AppHost.waitFor(() -> unread.getVisibility() == View.VISIBLE, 5000); // before the chat entry is tapped
		// Three unread: the two texts and the location.
		assertEquals("3", unread.getText().toString());
		MainActivity list = openChatList(home);
		ListView conversations = (ListView) list.findViewById(R.id.conversation_list);
		View row = InboxTest.row(conversations, 0);
		// The row shows the latest message, the location.
		assertTrue(shows(row, "[位置] 北京市东城区"));
		assertEquals("3", ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString()); // the unread count

		row.performClick();
		Chat_Activity chat = (Chat_Activity) AppHost.next(5000);
		ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.conversation)).getChildAt(0);
		assertEquals(3, messages.getAdapter().getCount());
		assertTrue(shows(InboxTest.row(messages, 0), "周末看电影吗"));
		// The first message shows a's nickname, quote included; it was read before b logged in.
		assertTrue(shows(InboxTest.row(messages, 0), sender));

		// A long press opens the delete confirmation.
		InboxTest.row(conversations, 0).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirmation_delete).performClick();
		assertEquals(0, conversations.getAdapter().getCount());
	}

	@Test
	public void aSavedChatLoginIsSignedBackInWithItsConversationsWhenTheAppStartsAnew() throws Exception {
		String b = AppHost.loginAs("13901700109");
		AppHost.loginAs("13901700108");
		String aChat = App.currentUser.getImname();
		sendAnonymousCard(b);
		logInOnScreen("13901700109");
		send(openCardChat(frame(10)), "你是谁呀");

		// a new process: the chat service's memory is gone; its message store (the device's and the server's) stays
		EMChatManager old = EMChatManager.getInstance();
		java.lang.reflect.Field chatService = EMChatManager.class.getDeclaredField("instance");
		chatService.setAccessible(true);
		chatService.set(null, new EMChatManager());
		java.lang.reflect.Field stores = EMChatManager.class.getDeclaredField("stores");
		stores.setAccessible(true);
		stores.set(EMChatManager.getInstance(), stores.get(old));
		// onCreate restores the saved user and signs it back in to the chat service.
		RuntimeEnvironment.getApplication().onCreate();
		// The user restored is b, the last one logged in on the screen.
		String bChat = App.currentUser.getImname();

		MainActivity list = openChatList((Tab_card_one) frame(1).getLocalActivityManager().getCurrentActivity());
		ListView conversations = (ListView) list.findViewById(R.id.list);
		assertEquals(1, conversations.getAdapter().getCount());
		assertEquals(aChat, ((TextView) InboxTest.row(conversations, 0).findViewById(R.id.name)).getText().toString());
		InboxTest.tap(conversations, 0);
		send((ChatActivity) AppHost.next(5000), "还记得我吗");

		// a logs in again to check that b's new text reached a's conversation with b.
		AppHost.loginAs("13901700108");
		chatLogin();
		assertEquals("还记得我吗", ((TextMessageBody) EMChatManager.getInstance().getConversation(bChat).getLastMessage().getBody()).getMessage());
	}

	@Test
	public void aSavedChatTokenTheServiceRejectsOpensTheLoginScreen() throws Exception {
		AppHost.loginAs("13901700110");
		// the device keeps a chat token the IM service does not take
		SharedPreferences users = RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE);
		// The token has this user's chat id in front but is one the service refuses.
		users.edit().putString("ry_token", App.currentUser.getRy_id() + ":0123456789abcdef0123456789abcdef").commit();
		RuntimeEnvironment.getApplication().onCreate();
		App.rongConnectState = 0;
		frame(1);
		assertEquals(User_loginActivity.class, AppHost.next(5000).getClass());
		// The saved user is wiped along with the chat token.
		assertNull(users.getString("id", null));
	}

	/** The voice call screen as the chat service's call notice would start it, for a call to peer. */
	private static ActivityController<VoiceCallActivity> call(String peer) {
		// setup runs the screen through create, start and resume.
		return Robolectric.buildActivity(VoiceCallActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoiceCallActivity.class).putExtra("username", peer)).setup();
	}

	@Test
	public void aVoiceCallScreenThatCannotCallClosesAndAClosedOneLeavesTheAudioAndLaterCallsAlone() throws Exception {
		AppHost.loginAs("13901700112");
		String peer = App.currentUser.getImname();
		AppHost.loginAs("13901700111");
		// not yet signed in to the chat service: the call cannot be placed and the screen closes
		ActivityController<VoiceCallActivity> notReady = call(peer);
		AppHost.waitFor(notReady.get()::isFinishing, 5000);
		// The finished screen is driven through its end so its teardown runs as well.
		notReady.pause().stop().destroy();

		chatLogin();
		ActivityController<VoiceCallActivity> muted = call(peer);
		muted.get().findViewById(R.id.btn_mute).performClick();
		AppHost.waitFor(muted.get()::isFinishing, 5000); // no audio device here: the call ends unconnected
		muted.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the screen's ringback delay
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// After the muted call ends, the microphone is unmuted and the audio mode is back to
		// normal.
		assertFalse(audio.isMicrophoneMute());
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		// one record, this call's: the closed screen before it took no part in it
		assertEquals(1, EMChatManager.getInstance().getConversation(peer).getAllMessages().size());
		assertEquals("对方不在线", ((TextMessageBody) EMChatManager.getInstance().getConversation(peer).getLastMessage().getBody()).getMessage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTappedImageOpensFullScreenAsTheFullSizePhotoOnTheDevice() throws Exception {
		Chat_Activity chat = writeToFriend("13901700113", "13901700114");
		File thumb = new File(chat.getCacheDir(), "thumb.png");
		File photo = new File(chat.getCacheDir(), "photo.png");
		// An 8 × 8 thumbnail against a 64 × 48 photo: a width of 64 below proves the full photo is
		// shown.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", thumb);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
		// the kit sends a photo picked on the device: its thumbnail, the photo itself, its upload
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, chat.getIntent().getData().getQueryParameter("targetId"), new ImageMessage(Uri.fromFile(thumb), Uri.fromFile(photo), Uri.parse("http://www.service.example/photo.png")));
		ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.conversation)).getChildAt(0);
		AppHost.waitFor(() -> messages.getAdapter().getCount() == 1, 5000);
		InboxTest.row(messages, 0).performClick();
		ImageView shown = (ImageView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(64, shown.getDrawable().getIntrinsicWidth());
	}
}
