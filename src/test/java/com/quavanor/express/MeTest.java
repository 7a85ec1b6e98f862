package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.quavanor.adapter.BiaobaiListAdapter;
import com.quavanor.bean.Expressed_info_c;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.util.AppUtils;
import com.quavanor.util.RongConnector;

import io.rong.imlib.RongIMClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The "me" tab, my account, gift records, transactions and system messages. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	/**
	 * The device identifier serves as the token, so the test's own requests pass as this device.
	 */
	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** The frame on its "me" tab. */
	private static Tab_card_three meTab(PageframeActivity frame) {
		// Tab index 2 is the "me" tab. Selecting it makes the local activity manager bring up that
		// tab's activity, which the cast relies on.
		frame.tabHost.setCurrentTab(2);
		return (Tab_card_three) frame.getLocalActivityManager().getCurrentActivity();
	}

	private static PageframeActivity frame() {
		return (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the user straight from the server, not the app's cached user. The same uid goes as
	 * both uid and find_id.
	 */
	private static JSONObject profile(String uid) throws Exception {
		return new JSONObject(AppHost.http("http://api.app.example/index.php?c=friend&m=getUserById&uid=" + uid + "&token=" + token()
				+ "&find_id=" + uid, null)).getJSONObject("data");
	}

	/**
	 * Starts a one-item order for goods gid on channel "wx" and returns the charge id from the
	 * voucher. The order stays unpaid until the webhook call in buy.
	 */
	private static String charge(String uid, int gid) throws Exception {
		return new JSONObject(AppHost.http("http://www.shop.example/goods/goodspay", "uid=" + uid + "&channel=wx&channeltype=1&gid=" + gid
				+ "&orderid=&num=1&token=" + token())).getJSONObject("data").getJSONObject("voucher").getString("id");
	}

	/** A goods order of one, paid: the test's own call stands in for the payment service's notice. Returns the order id. */
	private static String buy(String uid, int gid) throws Exception {
		String charge = charge(uid, gid);
		// Posts a charge.succeeded event carrying only the charge id, which marks the order paid.
		AppHost.http("http://www.shop.example/pay/webhooks", "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"id\":\"" + charge + "\"}}}");
		// Takes the first entry of the buyer's ordertype 2 list as the order just paid. With
		// earlier orders of the same user, this depends on the order the server lists them in.
		return new JSONObject(AppHost.http("http://www.api-host.example/cards/unticketslist&token=" + token() + "&uid=" + uid + "&ordertype=2",
				null)).getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("ticketsorder");
	}

	/** Another user makes a card (with a gift order, or "") and sends it to an app friend, as the preview screen does. */
	private static void sendCard(String from, String to, String orderid) throws Exception {
		// nanoTime makes the boundary differ on every call, so it cannot clash with a field value.
		String boundary = "----card" + System.nanoTime();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.lovecard.example/cards/makecards").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// ordertype is "2" when a gift order is attached and "0" when orderid is empty.
		String[][] fields = { { "uid", from }, { "token", token() }, { "content", "喜欢你" }, { "name", "小A" }, { "type", "1" }, { "page", "1" },
				{ "alignment", "1" }, { "anonymous", "2" }, { "wordtype", "1" }, { "orderid", orderid }, { "ordertype", orderid.isEmpty() ? "0" : "2" } };
		try (OutputStream out = connection.getOutputStream()) {
			for (String[] f : fields) {
				// Each part is the boundary line, a header, a blank line, the value and a CRLF.
				// Values go as UTF-8 so the Chinese content arrives intact.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"usercardsimg\"; filename=\"card.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n")
					.getBytes(StandardCharsets.UTF_8));
			// Only the JPEG start and end markers, with no image data between them.
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			// The leading CRLF ends the file part, and the trailing "--" closes the body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		String cardsid;
		// Reading the reply sends the request. A 4xx or 5xx status makes getInputStream throw, so
		// the call fails here.
		try (InputStream in = connection.getInputStream()) {
			cardsid = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("cardsid");
		}
		// Delivery is a second call that needs the cardsid the first reply returned.
		AppHost.http("http://www.lovecard.example/user/mysend", "uid=" + from + "&token=" + token() + "&cardsid=" + cardsid + "&juid=" + to);
	}

	/** From the "me" tab's avatar to the account screen. */
	private static User_infoActivity account(Tab_card_three me) throws Exception {
		// next waits up to 5 s for the activity the click starts.
		me.findViewById(R.id.iv_card_userphoto).performClick();
		return (User_infoActivity) AppHost.next(5000);
	}

	@Test
	public void theSummaryShowsTheServersCountAndItsLevel() throws Exception {
		String from = AppHost.loginAs("13901600101");
		String uid = AppHost.loginAs("13901600102");
		sendCard(from, uid, "");
		Tab_card_three me = meTab(frame());
		// The count arrives asynchronously from the server. Matching the exact text also proves
		// this new user received exactly one card.
		AppHost.waitFor(() -> "亲，共收到1份表白！".equals(text(me, R.id.tv_card_count)), 10000);
		assertEquals(me.getString(R.string.user_level_2), text(me, R.id.tv_card_level));
		assertEquals(R.drawable.user_level_6, shadowOf(((ImageView) me.findViewById(R.id.user_level)).getDrawable()).getCreatedFromResId());
		assertEquals(profile(uid).getString("nickname"), text(me, R.id.tv_card_username));
	}

	@Test
	public void aNewNicknameReachesTheServerAndTheHeaderAndAnEmptyOneIsRefused() throws Exception {
		String uid = AppHost.loginAs("13901600103");
		PageframeActivity frame = frame();
		account(meTab(frame)).findViewById(R.id.user_info_rl_nichen).performClick();
		Nickname_Activity nickname = (Nickname_Activity) AppHost.next(5000);
		// Read before any edit, so the refused empty name can be shown to change nothing on the
		// server.
		String before = profile(uid).getString("nickname");

		((TextView) nickname.findViewById(R.id.nickname_name)).setText("");
		nickname.findViewById(R.id.title_right).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, profile(uid).getString("nickname"));

		((TextView) nickname.findViewById(R.id.nickname_name)).setText("十六号");
		nickname.findViewById(R.id.title_right).performClick();
		// Waits for the screen to finish, as it does after saving, before reading the server's
		// copy.
		AppHost.waitFor(nickname::isFinishing, 10000);
		assertEquals("十六号", profile(uid).getString("nickname"));
		// The new name must reach the header after leaving the tab and coming back through meTab.
		frame.tabHost.setCurrentTab(0);
		assertEquals("十六号", text(meTab(frame), R.id.tv_card_username));
	}

	@Test
	public void aPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
		String uid = AppHost.loginAs("13901600104");
		User_infoActivity account = account(meTab(frame()));
		account.findViewById(R.id.user_info_rl_touxiang).performClick();
		account.popupWindow.getContentView().findViewById(R.id.select_image_photograph).performClick();

		// the camera writes its photo where it was asked to
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// EXTRA_OUTPUT is where the app asked the camera to write. No camera runs here, so the
		// test writes a 600×800 JPEG there itself.
		File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder may not exist yet.
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data; the app must find the photo at EXTRA_OUTPUT.
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);

		Screenshot_activity crop = (Screenshot_activity) AppHost.next(10000);
		assertEquals(2, crop.getIntent().getIntExtra("type", 0));
		crop.findViewById(R.id.title_right).performClick();
		AppHost.waitFor(crop::isFinishing, 10000);
		String avatar = profile(uid).getString("headimgurl");
		// The app's cached user must hold the same URL the server stored.
		assertEquals(avatar, App.currentUser.getHeadimgurl());
		assertTrue(avatar.contains("/Uploads/userheadimg/" + uid + "/"));
		// The URL must serve actual bytes, not just be recorded.
		try (InputStream in = new URL(avatar).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	public void unbindingWeiboClearsItOnTheServer() throws Exception {
		String uid = AppHost.loginAs("13901600105");
		// Binds Weibo directly on the server. In blogtime the space is URL-encoded as %20.
		AppHost.http("https://www.service.example/login/bindwb", "uid=" + uid + "&blogid=1601600105&blogname=weibo16&blogtoken=t16"
				+ "&blogtime=2030-01-01%2000:00:00&token=" + token());
		// Logging in again reloads the user, so the account screen shows the binding.
		AppHost.loginAs("13901600105");
		User_infoActivity account = account(meTab(frame()));
		assertEquals("weibo16", text(account, R.id.user_info_weiboname));

		account.findViewById(R.id.user_info_rl_weibo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Once the label is back to 绑定, both the server and the cached user must hold an empty
		// blogid.
		AppHost.waitFor(() -> "绑定".equals(text(account, R.id.user_info_weibotype)), 10000);
		assertEquals("", profile(uid).getString("blogid"));
		assertEquals("", App.currentUser.getBlogid());
	}

	@Test
	public void logoutClearsTheSessionAndTheNextGuardedActionAsksForLogin() throws Exception {
		AppHost.loginAs("13901600106");
		// The chat logins give logout sessions to end. The callbacks ignore the outcome; the wait
		// below checks that both sessions exist.
		EMChatManager.getInstance().login(App.currentUser.getImname(), App.currentUser.getPwd(), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		RongConnector.connect(false);
		AppHost.waitFor(() -> EMChatManager.getInstance().getCurrentUser() != null && RongIMClient.getInstance().getCurrentUserId() != null, 5000);
		PageframeActivity frame = frame();
		User_infoActivity account = account(meTab(frame));

		account.findViewById(R.id.user_info_tuichu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertTrue(AppHost.next(5000) instanceof User_loginActivity);
		// Logout must empty the "users" preferences entirely.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).getAll().isEmpty());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertNull(RongIMClient.getInstance().getCurrentUserId());

		// With no session, this guarded entry must lead to login instead of the transactions
		// screen.
		frame.tabHost.setCurrentTab(0);
		meTab(frame).findViewById(R.id.tv_card_jlfmy).performClick();
		assertTrue(AppHost.next(5000) instanceof User_loginActivity);
	}

	@Test
	public void aReceivedVoucherShowsItsCodeAndDeleteRemovesIt() throws Exception {
		String buyer = AppHost.loginAs("13901600107");
		String uid = AppHost.loginAs("13901600108");
		// The buyer pays for goods 401 and attaches the order to the card, so the receiver gets a
		// voucher.
		sendCard(buyer, uid, buy(buyer, 401));
		String received = "http://www.api-host.example/cards/myticketslist&token=" + token() + "&uid=" + uid + "&page=1&size=10&ordertype=2";
		// ticketschange is the code the voucher screen must show, read from the server before the
		// UI is touched.
		String code = new JSONObject(AppHost.http(received, null)).getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("ticketschange");

		meTab(frame()).findViewById(R.id.tv_biaobai_my).performClick();
		MyBiaobaijlActivity gifts = (MyBiaobaijlActivity) AppHost.next(5000);
		ListView list = (ListView) gifts.findViewById(R.id.mybiaobaijl_listview1);
		// Waits for more than two rows before position 1 is clicked.
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000);
		list.performItemClick(null, 1, 1);
		Expressed_info_Activity info = (Expressed_info_Activity) AppHost.next(5000);
		assertEquals(code, text(info, R.id.expressed_info_password));

		// The long-click listener is called directly, with position 1, to open the delete popup.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tab_two_pop_shanchutv).performClick();
		AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After the delete, the server's list reply carries status "100" in place of the data read
		// above.
		assertEquals("100", new JSONObject(AppHost.http(received, null)).getString("status"));
	}

	@Test
	public void giftRecordsOpenedOfflineLoadOnRetryOnceTheNetworkIsBackAndARowOpens() throws Exception {
		String buyer = AppHost.loginAs("13901603201");
		String uid = AppHost.loginAs("13901603202");
		sendCard(buyer, uid, buy(buyer, 401));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved for restoring. Opening the screen with none makes its first
		// load fail.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		meTab(frame()).findViewById(R.id.tv_biaobai_my).performClick();
		MyBiaobaijlActivity gifts = (MyBiaobaijlActivity) AppHost.next(5000);
		// Restored before retry, so the retry button must fetch the list.
		shadowOf(connectivity).setActiveNetworkInfo(network);

		gifts.findViewById(R.id.mybiaobaiquan_list_button1).performClick();
		ListView list = (ListView) gifts.findViewById(R.id.mybiaobaijl_listview1);
		AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000);
		list.performItemClick(null, 1, 1);
		assertTrue(AppHost.next(5000) instanceof Expressed_info_Activity);
	}

	@Test
	public void transactionsListThePaidOrders() throws Exception {
		String uid = AppHost.loginAs("13901600109");
		buy(uid, 402);
		meTab(frame()).findViewById(R.id.tv_card_jlfmy).performClick();
		MyJiaoyijlActivity records = (MyJiaoyijlActivity) AppHost.next(5000);
		AppHost.waitFor(() -> records.transactionAdapter != null, 10000);
		assertEquals(1, records.transactionAdapter.getCount());
		assertEquals("手工曲奇礼盒 ×1", records.transaction.getData().getInfo().get(0).getName());
		assertEquals("35.00", records.transaction.getData().getInfo().get(0).getZprice());
	}

	/** A load-more whose request fails, or whose reply can't be read, ends that load: the next pull-up loads the page. */
	@Test
	public void aFailedOrUnreadablePageLeavesPagingOn() throws Exception {
		String uid = AppHost.loginAs("13901600113");
		// Eleven orders, so the full list needs more than the first page.
		for (int i = 0; i < 11; i++) {
			buy(uid, 402);
		}
		meTab(frame()).findViewById(R.id.tv_card_jlfmy).performClick();
		MyJiaoyijlActivity records = (MyJiaoyijlActivity) AppHost.next(5000);
		AppHost.waitFor(() -> records.transactionAdapter != null, 10000);
		records.loaded = false; // as the paging listener leaves it while its request is out
		// First a page-2 reply with an empty body, which cannot be parsed, then a timeout. Neither
		// may leave paging stuck.
		new TransactionLoadCallback(records, 2).onSuccess(new ResponseInfo<String>(""));
		records.loaded = false;
		new TransactionLoadCallback(records, 2).onFailure(new HttpException("connect timed out"), "connect timed out");
		// One pull-up after both failures must still load the rest, giving 11 rows.
		InboxTest.pullUp(records.listView);
		AppHost.waitFor(() -> records.transactionAdapter.getCount() == 11, 10000);
	}

	@Test
	public void systemMessagesAreListedAndTheChosenOnesDeletedOnTheServer() throws Exception {
		String x = AppHost.loginAs("13901600110");
		String y = AppHost.loginAs("13901600111");
		String uid = AppHost.loginAs("13901600112");
		// uid sends a request that each friend accepts, which gives uid a system message per
		// friend.
		for (String friend : new String[] { x, y }) {
			AppHost.http("http://api.invite-app.example/index.php?c=friend&m=request&from=" + uid + "&to=" + friend + "&token=" + token(), null);
			AppHost.http("http://api.app.example/index.php?c=friend&m=agree&from=" + friend + "&to=" + uid + "&op=2&token=" + token(), null);
		}
		meTab(frame()).findViewById(R.id.tv_system).performClick();
		System_activity messages = (System_activity) AppHost.next(5000);
		AppHost.waitFor(() -> messages.messageAdapter != null, 10000);
		// The two acceptances plus the one message a new user already has, which the empty-list
		// test deletes.
		assertEquals(3, messages.messageAdapter.getCount());
		// The middle row is the one kept, since rows 0 and 2 get ticked.
		String kept = messages.messageBean.getData().getInfo().get(1).getContent();

		messages.findViewById(R.id.system_delete).performClick();
		ListView list = messages.listView;
		// These views are built fresh and never shown, so the ticks must be held outside them.
		messages.messageAdapter.getView(0, null, list).findViewById(R.id.system_list_item_ck).performClick();
		messages.messageAdapter.getView(2, null, list).findViewById(R.id.system_list_item_ck).performClick();
		messages.findViewById(R.id.system_delete2).performClick();
		AppHost.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(1, messages.messageAdapter.getCount());
		JSONArray left = new JSONObject(AppHost.http("http://www.cards.example/user/systemlist&token=" + token() + "&uid=" + uid + "&page=1&size=10",
				null)).getJSONObject("data").getJSONArray("info");
		assertEquals(1, left.length());
		assertEquals(kept, left.getJSONObject(0).getString("content"));
	}

	/** With no messages left the screen offers a reload; after a pause and resume its edit button does nothing. */
	@Test
	public void editWithNoMessagesLoadedDoesNothing() throws Exception {
		String uid = AppHost.loginAs("13901600114");
		String list = "http://www.cards.example/user/systemlist&token=" + token() + "&uid=" + uid + "&page=1&size=10";
		// A new user's list holds one message. Deleting it on the server leaves the screen nothing
		// to show.
		String welcome = new JSONObject(AppHost.http(list, null)).getJSONObject("data").getJSONArray("info").getJSONObject(0).getString("id");
		AppHost.http("http://www.app-site.example/user/systemdelete&uid=" + uid + "&token=" + token() + "&id=" + welcome, null);
		meTab(frame()).findViewById(R.id.tv_system).performClick();
		System_activity messages = (System_activity) AppHost.next(5000);
		AppHost.waitFor(() -> messages.retryButton.getVisibility() == View.VISIBLE, 10000);
		// Pause and resume must not bring an edit mode onto the empty list, so the retry button
		// stays shown.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(messages);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(messages);
		messages.findViewById(R.id.system_delete).performClick();
		assertEquals(View.VISIBLE, messages.retryButton.getVisibility());
	}

	@Test
	public void theOfficialAccountsGiftRowsShowTheNoticeAndOpenNothing() throws Exception {
		AppHost.loginAs("13901603401");
		meTab(frame()).findViewById(R.id.tv_biaobai_my).performClick();
		MyBiaobaijlActivity gifts = (MyBiaobaijlActivity) AppHost.next(5000);
		// Rows built straight from JSON with the official account's imname and friend_id.
		String official = "{\"imname\":\"biaobai001\",\"anonymous\":\"2\",\"friend_id\":\"1\"}";
		// received (kind 1) and sent (kind 2) rows of movie tickets (mode 2) and of goods
		for (int kind = 1; kind <= 2; kind++) {
			BiaobaiListAdapter[] adapters = { new BiaobaiListAdapter(gifts, Collections.singletonList(new Gson().fromJson(official, Expressed_info_f.Data.class)), 2, kind),
					new BiaobaiListAdapter(gifts, Collections.singletonList(new Gson().fromJson(official, Expressed_info_c.Data.class)), 1, kind, true) };
			for (BiaobaiListAdapter adapter : adapters) {
				// A null parent is enough for getView here. The click must show the notice and
				// start nothing.
				adapter.getView(0, null, null).findViewById(R.id.mybiaobai_name_ll).performClick();
				assertEquals(gifts.getString(R.string.guanfankapianzaibuzhichi), ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
		}
	}
}
