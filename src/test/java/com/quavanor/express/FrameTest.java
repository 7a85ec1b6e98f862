package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavanor.bean.Configuration_Bean;
import com.quavanor.util.AppUtils;
import com.quavanor.view.ActionBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Splash, guide on the first run only, and the frame with its four tabs, badge and exit. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private static Activity start() throws Exception {
		AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// MainActivity is the splash; waits for the screen it starts.
		return AppHost.next(10000);
	}

	@Test
	public void firstRunShowsTheGuideThenTheFrameAndLaterRunsSkipIt() throws Exception {
		Activity guide = start();
		assertTrue(guide instanceof ZhiyinActivity);
		assertEquals(5, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.zhiyin_vp)).getAdapter().getCount());
		// Back on the guide goes on to the frame.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PageframeActivity frame = (PageframeActivity) AppHost.next(5000);
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof Tab_card_one);

		// The guide sets this flag, and the second start below then skips straight to the frame.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("express", Context.MODE_PRIVATE).getBoolean("express", false));
		assertTrue(start() instanceof PageframeActivity);
	}

	@Test
	public void eachTabShowsItsScreenAndTheTypeExtraPicksTheTab() throws Exception {
		AppHost.loginAs("13900000001");
		Class<?>[] screens = { Tab_card_one.class, Tab_card_two.class, Tab_card_three.class, Tab_card_four.class };
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		for (int tab = 0; tab < screens.length; tab++) {
			frame.tabHost.setCurrentTab(tab);
			assertEquals(screens[tab], frame.getLocalActivityManager().getCurrentActivity().getClass());
		}
		// Type 10 opens tab 1 and type 11 opens tab 2.
		int[][] types = { { 10, 1 }, { 11, 2 } };
		for (int[] type : types) {
			frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", type[0]));
			assertEquals(type[1], frame.tabHost.getCurrentTab());
		}
	}

	/** The sender makes n cards on the server (as the preview screen uploads them) and sends each to the mobile. */
	static void sendCards(String sender, String mobile, int n) throws Exception {
		String uid = AppHost.loginAs(sender);
		String token = AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
		for (int i = 0; i < n; i++) {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://www.lovecard.example/cards/makecards").openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
			// A multipart body with boundary "b": uid, token and content fields, then an image
			// part named usercardsimg. "--b--" closes it.
			String part = "--b\r\nContent-Disposition: form-data; name=\"";
			String body = part + "uid\"\r\n\r\n" + uid + "\r\n" + part + "token\"\r\n\r\n" + token + "\r\n" + part + "content\"\r\n\r\n"
					+ "第" + i + "张\r\n" + part + "usercardsimg\"; filename=\"card.jpg\"\r\n\r\nJPEG\r\n--b--\r\n";
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// The new card's id is in data.cardsid.
			String cardsid = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("cardsid");
			// Sends that card to the given mobile.
			AppHost.http("http://www.lovecard.example/user/message&token=" + token + "&uid=" + uid + "&mobile=" + mobile + "&cardsid=" + cardsid, null);
		}
	}

	/** The badge on the inbox tab: its text, or null while hidden. */
	static String badge(PageframeActivity frame) {
		return frame.cardsCountView.getVisibility() == View.VISIBLE ? frame.cardsCountView.getText().toString() : null;
	}

	@Test
	public void theBadgeShowsTheServersUnreadCount() throws Exception {
		AppHost.loginAs("13901100021");
		sendCards("13901100020", "13901100021", 2);
		AppHost.loginAs("13901100021");
		// Cleared so the count shown has to come from the server.
		App.configuration = null;
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		AppHost.waitFor(() -> "2".equals(badge(frame)), 10000);
	}

	@Test
	public void theBadgeHidesEmptyZeroAndNonDigitCountsAndShows99PlusOver99() {
		AppHost.closeEarlierScreens();
		App.currentUser = null;
		App.configuration = new Configuration_Bean();
		App.configuration.setCardscount("5");
		ActivityController<PageframeActivity> controller = Robolectric.buildActivity(PageframeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class)).setup();
		PageframeActivity frame = controller.get();
		// Empty, zero and negative counts hide the badge, and anything above 99 shows "99+".
		// 99999999999 is beyond int range (2147483647), so the count must not overflow when
		// parsed.
		String[][] cases = { { "", null }, { "0", null }, { "-3", null }, { "99", "99" }, { "100", "99+" }, { "99999999999", "99+" } };
		for (String[] c : cases) {
			// 回到前台时按配置里的数显示
			AppUtils.getInstance().sendCardsCountBroadcast(frame, "5");
			shadowOf(Looper.getMainLooper()).idle();
			App.configuration.setCardscount(c[0]);
			// Resuming reads the count from App.configuration.
			controller.pause().resume();
			assertEquals("resume with " + c[0], c[1], badge(frame));
			// 收到卡片数广播时按广播里的数显示
			App.configuration.setCardscount("5");
			controller.pause().resume();
			AppUtils.getInstance().sendCardsCountBroadcast(frame, c[0]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("broadcast of " + c[0], c[1], badge(frame));
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		// Moves the first press two seconds back, so the next press falls outside the window and
		// only warns again. The press after that is within the window and exits.
		frame.lastBackPressTime -= 2000;
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(frame.isFinishing());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(frame.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theTitleBarsTextSizesAreDensityIndependent() {
		// on a screen of density 2, sizes in dp come out at twice as many pixels
		ActionBar bar = new ActionBar(RuntimeEnvironment.getApplication());
		// At density 2 in xhdpi, 18, 14 and 15 dp become 36, 28 and 30 px, checked to within half
		// a pixel.
		bar.setTitleTextSize(18);
		bar.setleftTextSize(14);
		bar.setrightTextSize(15);
		assertEquals(36, ((TextView) bar.findViewById(R.id.title_text)).getTextSize(), 0.5);
		assertEquals(28, ((TextView) bar.findViewById(R.id.title_left)).getTextSize(), 0.5);
		assertEquals(30, ((TextView) bar.findViewById(R.id.title_right)).getTextSize(), 0.5);
	}
}
