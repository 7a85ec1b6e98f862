package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.gson.Gson;
import com.quavanor.adapter.ExpressAdapter;
import com.quavanor.bean.Express_bean;
import com.quavanor.util.AppUtils;
import com.quavanor.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The inbox (received, sent, unsent cards), opening a card, deleting one, unlocking one by its code. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

	static String token() {
		// The device identifier serves as the request token, so every request in these tests
		// carries the same token.
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** A user makes a card as the card editor uploads it (a picture and the card's fields); returns its id. */
	static String makeCard(String uid, String content, int ordertype) throws Exception {
		// A fresh boundary per call, so it cannot match text in the fields or the image.
		String boundary = "card" + System.nanoTime();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://www.lovecard.example/cards/makecards").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		String[][] fields = { { "uid", uid }, { "token", token() }, { "content", content }, { "name", "小红" },
				{ "address", "北京" }, { "time", "2024.05.20" }, { "type", "1" }, { "page", "1" }, { "alignment", "1" },
				{ "wordtype", "5" }, { "anonymous", "2" }, { "orderid", ordertype == 0 ? "" : "G" + System.nanoTime() },
				{ "ordertype", String.valueOf(ordertype) } };
		StringBuilder body = new StringBuilder();
		for (String[] field : fields) {
			// Each part is boundary, header, blank line, value, CRLF; the multipart form needs
			// this exact shape.
			body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0])
					.append("\"\r\n\r\n").append(field[1]).append("\r\n");
		}
		// The file part goes last: its header here, then the raw PNG bytes, then the closing
		// boundary with its trailing "--".
		body.append("--").append(boundary)
				.append("\r\nContent-Disposition: form-data; name=\"usercardsimg\"; filename=\"card.png\"\r\nContent-Type: image/png\r\n\r\n");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			// The path is relative, so the tests must run from the module root.
			out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/a0.png")));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		String json = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new JSONObject(json).getJSONObject("data").getString("cardsid");
	}

	/** A user sends a card to an in-app friend, as the preview's send popup does. */
	static void send(String from, String cardsid, String to) throws Exception {
		AppHost.http("http://www.lovecard.example/user/mysend", "uid=" + from + "&juid=" + to + "&cardsid=" + cardsid + "&token=" + token());
	}

	/** The server's answer to one of the user's card requests (www style, as the app asks). */
	static String status(String url) throws Exception {
		// It uses the current user's id, so it must follow the login of the user whose list it
		// asks for.
		return new JSONObject(AppHost.http(url + "&token=" + token() + "&uid=" + App.currentUser.getId(), null)).getString("status");
	}

	static PageframeActivity inbox() {
		// With type 10 the frame opens on the inbox tab as its current activity.
		return (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", 10));
	}

	static int items(ListView list) {
		// Only card rows count: pull header and footer are left out, and a list with no adapter
		// yet counts as empty, so the waits can poll before the list is filled.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Waits until the list shows this many cards. */
	static XListView list(Activity tab, int id, int count) throws InterruptedException {
		XListView list = (XListView) tab.findViewById(id);
		AppHost.waitFor(() -> list.getVisibility() == View.VISIBLE && items(list) == count, 10000);
		return list;
	}

	/** The row a person sees at this list position (the pull header is position 0). */
	static View row(ListView list, int position) {
		// Rows exist only after measure and layout, so the list is laid out at 1080×1920 first;
		// the child index is shifted by the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(ListView list, int position) {
		// The row's position also serves as its id.
		list.performItemClick(row(list, position), position, position);
	}

	static void waitForToast(String text) throws InterruptedException {
		AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	@Test
	public void loggedOutTheInboxShowsItsLoginPromptAndItsListsLoadOnceLoggedIn() throws Exception {
		Backend.start();
		App.currentUser = null;
		PageframeActivity frame = inbox();
		Tab_card_two inbox = (Tab_card_two) frame.getLocalActivityManager().getCurrentActivity();
		View login = inbox.findViewById(R.id.tab_two_login2);
		assertEquals(View.VISIBLE, login.getVisibility());
		login.performClick();
		assertEquals(User_loginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		String sender = AppHost.loginAs("13901400001");
		String card = makeCard(sender, "登录以后就能看到", 0);
		String me = AppHost.loginAs("13901400002");
		send(sender, card, me);
		// Pausing and resuming the local activities makes the inbox check the login again and load
		// its lists, as when the login screen closes.
		frame.getLocalActivityManager().dispatchPause(false);
		frame.getLocalActivityManager().dispatchResume();
		assertEquals(View.GONE, login.getVisibility());
		XListView received = list(inbox, R.id.tab_two_listview1, 1);
		assertEquals("登录以后就能看到", ((TextView) row(received, 1).findViewById(R.id.tab_two_list_item_text_tv)).getText().toString());
	}

	@Test
	public void aReceivedCardShowsAndOpeningItMarksItReadAndLowersTheBadge() throws Exception {
		String sender = AppHost.loginAs("13901400011");
		String card = makeCard(sender, "今天也很想你", 0);
		String me = AppHost.loginAs("13901400012");
		send(sender, card, me);

		PageframeActivity frame = inbox();
		Activity inbox = frame.getLocalActivityManager().getCurrentActivity();
		XListView received = list(inbox, R.id.tab_two_listview1, 1);
		// The badge counts unread received cards, here the one just sent.
		AppHost.waitFor(() -> "1".equals(frame.cardsCountView.getText().toString()), 10000);
		assertEquals(View.VISIBLE, row(received, 1).findViewById(R.id.tab_two_list_item_zhuangtai).getVisibility());

		tap(received, 1);
		Activity preview = AppHost.next(10000);
		assertTrue(preview instanceof Preview_Express_Activity);
		assertEquals("今天也很想你", ((TextView) preview.findViewById(R.id.card_text_et2)).getText().toString());
		assertEquals(View.GONE, frame.cardsCountView.getVisibility());
		assertEquals(View.GONE, row(received, 1).findViewById(R.id.tab_two_list_item_zhuangtai).getVisibility());
		// The server's unread count must also be 0, so opening the card marks it read on the
		// server as well as in the list.
		JSONObject list = new JSONObject(AppHost.http("http://www.api-host.example/cards/mycardslist&token=" + token() + "&uid=" + me + "&page=1&size=10", null));
		assertEquals("0", list.getJSONObject("data").getString("cardscount"));
	}

	@Test
	public void sentAndUnsentCardsShowInTheirTabsAndAnUnsentOneIsSentAgain() throws Exception {
		String friend = AppHost.loginAs("13901400021");
		String me = AppHost.loginAs("13901400022");
		send(me, makeCard(me, "送出去的那张", 0), friend);
		// Made but never sent, so it appears only in the unsent tab.
		makeCard(me, "还没送出的那张", 0);

		PageframeActivity frame = inbox();
		Activity inbox = frame.getLocalActivityManager().getCurrentActivity();
		XListView sent = list(inbox, R.id.tab_two_listview2, 1);
		assertEquals("送给：", ((TextView) row(sent, 1).findViewById(R.id.two_list_item_nametype)).getText().toString());
		tap(sent, 1);
		Activity preview = AppHost.next(10000);
		AppHost.waitFor(() -> "送出去的那张".equals(((TextView) preview.findViewById(R.id.card_text_et2)).getText().toString()), 10000);

		XListView unsent = list(inbox, R.id.tab_two_listview3, 1);
		tap(unsent, 1);
		Activity again = AppHost.next(10000);
		// the preview covers the inbox, which pauses as on a device
		frame.getLocalActivityManager().dispatchPause(false);
		TextView right = (TextView) again.findViewById(R.id.title_right);
		assertEquals("再送一次", right.getText().toString());
		right.performClick();
		// The send popup's button sends the card again to a friend.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_express_plp).performClick();
		waitForToast("发送成功");
		// the unsent list reloads behind the preview; the inbox of the frame the app opens lists both cards as sent
		AppHost.waitFor(() -> unsent.getVisibility() == View.GONE && inbox.findViewById(R.id.tab_two_list_button3).getVisibility() == View.VISIBLE, 10000);
		// After the send the app opens a frame; its tab at index 1 is the inbox, and idling lets
		// the tab switch run.
		PageframeActivity home = (PageframeActivity) AppHost.next(10000);
		home.getTabWidget().getChildTabViewAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		list(home.getLocalActivityManager().getCurrentActivity(), R.id.tab_two_listview2, 2);
	}

	@Test
	public void longPressDeleteRemovesACardAtOnceOrAGiftCardAfterTheConfirm() throws Exception {
		String sender = AppHost.loginAs("13901400031");
		// Ordertype 2 makes the gift card. The plain card, sent last, is row 1 and goes at once;
		// the gift card is left and asks for a confirm.
		String gift = makeCard(sender, "带礼物的", 2);
		String plain = makeCard(sender, "不带礼物的", 0);
		String me = AppHost.loginAs("13901400032");
		send(sender, gift, me);
		send(sender, plain, me);

		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		XListView received = list(inbox, R.id.tab_two_listview1, 2);
		row(received, 1).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tab_two_pop_shanchutv).performClick();
		waitForToast("删除成功~！");
		assertEquals(1, items(received));

		row(received, 1).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tab_two_pop_shanchutv).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.daiyouliwu), shadowOf(confirm).getMessage().toString());
		// The neutral button confirms the delete.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.waitFor(() -> items(received) == 0, 10000);
		// With both cards gone the list request answers status 100.
		assertEquals("100", status("http://www.api-host.example/cards/mycardslist&page=1&size=10"));
	}

	@Test
	public void theRightCodeUnlocksACardAndAWrongOrEmptyOneIsRefused() throws Exception {
		String sender = AppHost.loginAs("13901400041");
		String card = makeCard(sender, "凭暗语来领", 0);
		// Sending by SMS makes the backend log a message to the mobile with the card's code, which
		// the pattern below picks out.
		AppHost.http("http://www.lovecard.example/user/message&token=" + token() + "&uid=" + sender + "&mobile=13901400042&cardsid=" + card, null);
		Matcher sms = Pattern.compile("SMS 13901400042: .*暗语 (\\d+)").matcher(Backend.log());
		assertTrue(sms.find());
		AppHost.loginAs("13901400042");

		// Type 1 opens the frame on the tab holding the unlock entry.
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", 1));
		frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.biaobaiqiaoqiaohua).performClick();
		Anyu_Activity anyu = (Anyu_Activity) AppHost.next(5000);
		EditText code = (EditText) anyu.findViewById(R.id.yanzhengma_et);
		View ok = anyu.findViewById(R.id.yanzhengma_tv);
		ok.performClick();
		// An empty code is refused at once without a request, so no wait is needed.
		assertEquals("暗语不能为空", ShadowToast.getTextOfLatestToast());
		// A short wrong code goes to the server, which refuses it; the unlock screen stays open.
		code.setText("12");
		ok.performClick();
		waitForToast("验证码错误");
		assertFalse(anyu.isFinishing());

		code.setText(sms.group(1));
		ok.performClick();
		assertTrue(AppHost.next(10000) instanceof Tab_card_two);
		assertTrue(anyu.isFinishing());
		// Once unlocked, the card is in the user's list, which answers 200.
		assertEquals("200", status("http://www.api-host.example/cards/mycardslist&page=1&size=10"));
	}

	@Test
	public void loadMoreAsksForTheNextPageAndStopsOnTheLast() throws Exception {
		String sender = AppHost.loginAs("13901400051");
		String me = AppHost.loginAs("13901400052");
		// Eleven cards, one more than the page size of 10, so the second page holds exactly one
		// card and a third finds none.
		for (int i = 0; i < 11; i++) {
			send(sender, makeCard(sender, "第" + i + "张", 0), me);
		}

		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		XListView received = list(inbox, R.id.tab_two_listview1, 10);
		pullUp(received);
		AppHost.waitFor(() -> items(received) == 11, 10000);
		pullUp(received);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(11, items(received));
	}

	@Test
	public void listsOpenedOfflineLoadOnRetryOnceTheNetworkIsBackAndTheirRowsOpen() throws Exception {
		String friend = AppHost.loginAs("13901400071");
		String me = AppHost.loginAs("13901400072");
		send(friend, makeCard(friend, "收到的", 0), me);
		send(me, makeCard(me, "送出的", 0), friend);
		makeCard(me, "没送出的", 0);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The network is off only while the inbox opens, so all three lists fail to load; it is
		// back before the retries.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		shadowOf(connectivity).setActiveNetworkInfo(network);

		int[][] tabs = { { R.id.tab_two_list_button1, R.id.tab_two_listview1 }, { R.id.tab_two_list_button2, R.id.tab_two_listview2 },
				{ R.id.tab_two_list_button3, R.id.tab_two_listview3 } };
		for (int[] tab : tabs) {
			// After a failed load each tab shows its retry button.
			assertEquals(View.VISIBLE, inbox.findViewById(tab[0]).getVisibility());
			inbox.findViewById(tab[0]).performClick();
			tap(list(inbox, tab[1], 1), 1);
			assertTrue(AppHost.next(10000) instanceof Preview_Express_Activity);
		}
	}

	@Test
	public void aFurtherPageThatFailsLeavesTheShownCardsInPlace() throws Exception {
		String friend = AppHost.loginAs("13901400081");
		String me = AppHost.loginAs("13901400082");
		for (int i = 0; i < 11; i++) {
			send(me, makeCard(me, "第" + i + "张", 0), friend);
		}
		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		XListView sent = list(inbox, R.id.tab_two_listview2, 10);
		// The backend is down only for the pull, and finally brings it back so later tests still
		// reach it.
		Backend.unreachable(true);
		try {
			pullUp(sent);
			waitForToast("加载失败");
		} finally {
			Backend.unreachable(false);
		}
		assertEquals(View.VISIBLE, sent.getVisibility());
		// The failed page leaves the first page of 10 cards on show.
		assertEquals(10, items(sent));
	}

	@Test
	public void aCardDeletedElsewhereOpensToTheRetryButton() throws Exception {
		String friend = AppHost.loginAs("13901400091");
		String me = AppHost.loginAs("13901400092");
		String card = makeCard(me, "别处删掉的", 0);
		send(me, card, friend);
		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		XListView sent = list(inbox, R.id.tab_two_listview2, 1);
		// Deleted on the server after the list loaded, so the preview's request fails and shows
		// its retry button.
		assertEquals("200", status("http://www.cardapp.example/cards/cardsdelete&id=" + card + "&cardstype=2"));
		tap(sent, 1);
		Activity preview = AppHost.next(10000);
		AppHost.waitFor(() -> preview.findViewById(R.id.preview_button_shuaxin).getVisibility() == View.VISIBLE, 10000);
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	/** A finger pulls the list up at its end. */
	static void pullUp(ListView list) {
		// Lay out, select the last item, and lay out again so the list really sits at its end
		// before the drag.
		row(list, 1);
		list.setSelection(list.getAdapter().getCount() - 1);
		row(list, 1);
		long now = SystemClock.uptimeMillis();
		// A 600 px upward drag (y 1500 to 900) over 100 ms starts the load-more.
		list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1500, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500, 900, 0));
	}

	@Test
	public void aThreeHundredAnswerLogsOut() throws Exception {
		AppHost.loginAs("13901400061");
		// The same mobile logs in with another token, so this device's token now draws a 300
		// answer.
		AppHost.http("http://api.sample-host.example/index.php?c=tel_login&m=demo_login", "mobile=13901400061&token=elsewhere");
		AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Tab_card_two.class));
		AppHost.waitFor(() -> "".equals(App.currentUser.getId()), 10000);
		// The logout also clears the stored user id.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("users", 0).getString("id", null));
	}

	@Test
	public void theOfficialAccountsNameShowsItsNoticeAndOpensNothing() throws Exception {
		AppHost.loginAs("13901403401");
		Activity inbox = inbox().getLocalActivityManager().getCurrentActivity();
		Express_bean official = new Gson().fromJson("{\"imname\":\"biaobai001\",\"anonymous\":2,\"friend_id\":\"1\",\"page\":1,\"wordtype\":1}", Express_bean.class);
		// Drains earlier activity starts, so the null check below sees only what the tap started.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		// a received row's name
		new ExpressAdapter(inbox, Collections.singletonList(official), 1).getView(0, null, null).findViewById(R.id.two_list_item_namell).performClick();
		assertEquals(inbox.getString(R.string.guanfankapianzaibuzhichi), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void twelveOClockTimesAndSendTimesInTheirPeriodsReadRight() {
		// 12 PM stays 12, and 12 AM becomes 00.
		assertEquals("2024.05.20 12:15", AppUtils.getInstance().convertPmTime("2024.05.20 12:15 PM"));
		assertEquals("2024.05.20 00:15", AppUtils.getInstance().convertPmTime("2024.05.20 12:15 AM"));
		TimeZone zone = TimeZone.getDefault();
		try {
			// the clock shows 07:50, 19:50, 20:50; a message sent five minutes earlier is in the same period
			for (int minuteOfDay : new int[] { 7 * 60 + 50, 19 * 60 + 50, 20 * 60 + 50 }) {
				long now = System.currentTimeMillis();
				// The zone's offset is the target minute of day less the UTC minute of day; e.g.
				// UTC 03:00 (180) with target 07:50 (470) gives +290 minutes.
				TimeZone.setDefault(new SimpleTimeZone((int) (minuteOfDay - now / 60000 % 1440) * 60000, "here"));
				assertFalse(AppUtils.getInstance().isOutsideCurrentPeriod(now - 5 * 60000));
			}
		} finally {
			// The default zone is process-wide, so it is restored even if an assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
