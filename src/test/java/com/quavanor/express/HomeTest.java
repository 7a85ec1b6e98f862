package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavanor.bean.Configuration_Bean;
import com.quavanor.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The home tab's entries, its notices from the getTick polling, points and level, and its requests on start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The home tab as the frame shows it first. */
	private static Tab_card_one home() {
		// The frame opens on the home tab, so its current local activity is the home tab.
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		return (Tab_card_one) frame.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps an entry, lets its animation play, and starts the screen it opens. */
	private static Activity tap(Tab_card_one home, int id) throws Exception {
		home.findViewById(id).performClick();
		// Advancing the main looper by a second lets the entry's animation finish and the screen
		// it opens start; AppHost.next then waits up to five seconds for that screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return AppHost.next(5000);
	}

	@Test
	public void entriesOpenTheLoginScreenWhileLoggedOutAndTheirScreensWhileLoggedIn() throws Exception {
		// A null user means logged out, so every entry in this list must lead to the login screen
		// instead of its own screen.
		App.currentUser = null;
		Tab_card_one home = home();
		int[] needLogin = { R.id.card_one, R.id.tab_card_one_huihua, R.id.biaobaiqiaoqiaohua, R.id.tab_card_one_card };
		for (int id : needLogin) {
			assertTrue(tap(home, id) instanceof User_loginActivity);
		}

		AppHost.loginAs("13901100030");
		// A fresh frame, so the home tab is built with the logged-in user.
		home = home();
		Object[][] entries = { { R.id.card_one, City_list_Activity.class }, { R.id.tab_one_film, City_list_Activity.class },
				{ R.id.tab_one_dingzhi_biaobai, Express_Card_Activity.class }, { R.id.biaobaiqiaoqiaohua, Anyu_Activity.class },
				{ R.id.tab_card_one_card, Tab_card_two.class } };
		for (Object[] entry : entries) {
			assertEquals(entry[1], tap(home, (Integer) entry[0]).getClass());
		}
	}

	@Test
	public void tickPollingShowsTheFriendRequestNoticeAndTheUnreadBadge() throws Exception {
		String to = AppHost.loginAs("13901100031");
		// Logging in as the sender last makes the friend request go out under this login; the
		// recipient logs back in before the frame opens.
		String from = AppHost.loginAs("13901100032");
		AppHost.http("http://api.app.example/index.php?c=friend&m=request", "from=" + from + "&to=" + to + "&token="
				+ AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication()));
		FrameTest.sendCards("13901100032", "13901100031", 1);
		AppHost.loginAs("13901100031");
		// A fresh bean starts with no friend-request count, so the wait below can only pass on a
		// count that this frame's polling set.
		App.configuration = new Configuration_Bean();
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		View notice = frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab_card_one_iv);
		assertEquals(View.GONE, notice.getVisibility());
		// Both values come from the polling: the badge from the one card sent, the count from the
		// one friend request.
		AppHost.waitFor(() -> "1".equals(FrameTest.badge(frame)) && "1".equals(App.configuration.getFriendRequestCount()), 15000);
		// 轮询发现新请求时，正在轮询的首页显示提示；回到首页时按已知的请求数显示
		frame.tabHost.setCurrentTab(1);
		frame.tabHost.setCurrentTab(0);
		assertEquals(View.VISIBLE, notice.getVisibility());
	}

	@Test
	public void theLevelFollowsTheReceivedCountFromThePointsRequest() throws Exception {
		AppHost.loginAs("13901100034");
		FrameTest.sendCards("13901100033", "13901100034", 3);
		AppHost.loginAs("13901100034");
		Tab_card_one home = home();
		// The received count arrives with the points request after the tab starts, so the level is
		// read only once it is in.
		AppHost.waitFor(() -> home.receivedCount == 3, 10000);
		assertEquals("怦然心动", ((TextView) home.findViewById(R.id.tab_three_nametype)).getText().toString());
		assertEquals("0", home.jifenView.getText().toString());
	}

	@Test
	public void levelsGoOneEachForNoneOneAndTwoCardsThenThreeToFourThenEveryFiveUpTo24() throws Exception {
		Tab_card_one home = home();
		// Each pair is {received cards, level}: 2 gives 3, 3 gives 4, 5 gives 5, and 500 shows
		// that level 24 is the ceiling.
		int[][] cases = { { 2, 3 }, { 3, 4 }, { 5, 5 }, { 500, 24 } };
		for (int[] c : cases) {
			home.receivedCount = c[0];
			home.updateLevel();
			// The expected name is the string resource user_level_N, so one must exist for every
			// level up to 24.
			assertEquals(c[0] + " cards", home.getString(home.getResources().getIdentifier("user_level_" + c[1], "string", home.getPackageName())),
					((TextView) home.findViewById(R.id.tab_three_nametype)).getText().toString());
		}
	}

	@Test
	public void theCardOfTheDayAndTheDefaultAnonymousNameFromTheServerFillTheCardEditor() throws Exception {
		String uid = AppHost.loginAs("13901100035");
		String query = "&uid=" + uid + "&token=" + AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
		JSONObject day = new JSONObject(AppHost.http(App.baseUrl + "/cards/cardsconfig" + query, null)).getJSONObject("data");
		String anonymous = new JSONObject(AppHost.http(App.baseUrl + "/user/anonymous" + query, null)).getJSONObject("data").getString("anonymous");
		// Cleared so the wait below passes only on the card configuration this home tab fetches on
		// start.
		App.cardConfiguration = null;
		Tab_card_one home = home();
		AppHost.waitFor(() -> App.cardConfiguration != null && anonymous.equals(App.getNiming()), 10000);
		Activity editor = tap(home, R.id.tab_one_dingzhi_biaobai);
		// The editor's text holds the day's words from cardsconfig, not necessarily only those
		// words.
		assertTrue(((EditText) editor.findViewById(R.id.card_text_et)).getText().toString().contains(day.getString("words")));
		assertEquals(anonymous, ((EditText) editor.findViewById(R.id.card_name)).getText().toString());
	}
}
