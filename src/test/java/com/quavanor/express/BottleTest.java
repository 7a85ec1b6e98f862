package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drift bottles, fished from the inbox's title button; accepted, thrown back or reported. */
@RunWith(RobolectricTestRunner.class)
public class BottleTest {

	/** The caught bottle bobs for ever; frames come only as the test's clock moves, as on a screen, not as fast as it can draw. */
	@Before
	public void screenDrawsInRealTime() {
		ShadowChoreographer.setPaused(true);
	}

	static String bottles(String method, String uid) throws Exception {
		// GET with the caller's uid and the token InboxTest keeps; returns the raw JSON answer.
		return AppHost.http("http://api.service.example/index.php?c=bottle&m=" + method + "&uid=" + uid + "&token=" + InboxTest.token(), null);
	}

	/** A third user fishes up every bottle thrown before, so the sea is empty. */
	static void drainTheSea() throws Exception {
		String drainer = AppHost.loginAs("13901499999");
		// Each call takes one bottle out of the sea, and the loop runs while the answer's type is
		// 1. It stops at the first other type and never ends if the answer stays 1.
		while (new JSONObject(bottles("getRandBottle", drainer)).getJSONObject("data").getInt("type") == 1) {
		}
	}

	/** Someone throws a card into a sea that then holds only it; the fisher logs in last. */
	static void throwOneBottle(String mobile, String content, String fisher) throws Exception {
		// Draining first makes this card the only bottle, so the fisher's catch is known.
		drainTheSea();
		String sender = AppHost.loginAs(mobile);
		String card = InboxTest.makeCard(sender, content, 0);
		AppHost.http("http://api.lovecard.example/index.php?c=bottle&m=sendBottle", "uid=" + sender + "&token=" + InboxTest.token() + "&card_id=" + card);
		// Logged in last, so App.currentUser is the fisher when the sea opens.
		AppHost.loginAs(fisher);
	}

	/** The inbox's title button opens the sea. */
	static PlpActivity sea(PageframeActivity frame) throws Exception {
		frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.title_right).performClick();
		return (PlpActivity) AppHost.next(5000);
	}

	/** Waits with the screen's clock running (frames, the drops and the bottle's bobbing move with it). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		AppHost.waitFor(() -> {
			// Each poll moves the paused clock by 50 ms; without this, nothing would draw or
			// animate while the test waits.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		}, 10000);
	}

	static void toast(String text) throws InterruptedException {
		// Only the latest toast is compared, so a later toast with other text hides this one.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the old man and waits for his catch, as the drops and the answer both take their time. */
	static void fish(PlpActivity sea) throws Exception {
		sea.findViewById(R.id.plp_lao).performClick();
		until(() -> sea.findViewById(R.id.plp_fl1).getVisibility() == View.VISIBLE);
	}

	/** Opens the caught bottle: its card shows in a popup. */
	static View open(PlpActivity sea) {
		sea.findViewById(R.id.plp_fl1).performClick();
		// The popup is the most recent one the application showed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	static String text(View card) {
		return ((TextView) card.findViewById(R.id.card_text_plp)).getText().toString();
	}

	@Test
	public void aBottleAnotherUserThrewIsFishedAndAcceptedIntoTheReceivedCards() throws Exception {
		throwOneBottle("13901400101", "海上漂来的一句话", "13901400102");
		PageframeActivity frame = InboxTest.inbox();
		PlpActivity sea = sea(frame);
		fish(sea);
		View card = open(sea);
		assertEquals("海上漂来的一句话", text(card));
		card.findViewById(R.id.bottle_pop_ok).performClick();
		toast("接收成功");

		// Pausing and resuming the tabs makes the inbox read its list again, which should now hold
		// the one accepted card.
		frame.getLocalActivityManager().dispatchPause(false);
		frame.getLocalActivityManager().dispatchResume();
		ListView received = (ListView) frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab_two_listview1);
		until(() -> received.getVisibility() == View.VISIBLE && InboxTest.items(received) == 1);
	}

	@Test
	public void aBottleThrownBackCanBeFishedAgain() throws Exception {
		throwOneBottle("13901400111", "扔回去再捞", "13901400112");
		PlpActivity sea = sea(InboxTest.inbox());
		fish(sea);
		open(sea).findViewById(R.id.bottle_pop_clse).performClick();
		// Read once here so the poll keeps asking for the fisher even if the current user changes.
		String uid = App.currentUser.getId();
		until(() -> {
			try {
				// The fisher's picked list empties once the throw-back is done; this is polled
				// because that happens in the background.
				return new JSONObject(bottles("getBottleList", uid)).getJSONArray("data").length() == 0;
			} catch (Exception e) {
				// BooleanSupplier cannot throw, so failures surface as assertion errors.
				throw new AssertionError(e);
			}
		});

		fish(sea);
		assertEquals("扔回去再捞", text(open(sea)));
	}

	@Test
	public void aReportedBottleLeavesThePickedListAndTheSeaOfItsReporter() throws Exception {
		throwOneBottle("13901400121", "不太友好的话", "13901400122");
		PlpActivity sea = sea(InboxTest.inbox());
		fish(sea);
		sea.findViewById(R.id.title_right).performClick();
		Activity picked = AppHost.next(5000);
		ListView list = (ListView) picked.findViewById(R.id.plp_lv);
		// Two rows: the text row at the top and the one bottle.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// the text row at the top is no bottle: a tap on it does nothing
		list.performItemClick(InboxTest.row(list, 0), 0, 0);

		list.performItemClick(InboxTest.row(list, 1), 1, 1);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("不太友好的话", text(popup.getContentView()));
		popup.getContentView().findViewById(R.id.bottle_pop_jubao).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button is the one that confirms the report.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		toast("举报成功");
		// Only the text row is left.
		assertEquals(1, list.getAdapter().getCount());
		// Type 3, not 1: the reported bottle is not handed back to its reporter.
		assertEquals(3, new JSONObject(bottles("getRandBottle", App.currentUser.getId())).getJSONObject("data").getInt("type"));
	}

	@Test
	public void fishingAnEmptySeaCatchesACrabAndSaysSo() throws Exception {
		drainTheSea();
		AppHost.loginAs("13901400132");
		PlpActivity sea = sea(InboxTest.inbox());
		fish(sea);
		// An empty catch opens a dialog instead of a card popup.
		sea.findViewById(R.id.plp_fl1).performClick();
		assertEquals("啥也木有，空欢喜一场，再捞~！！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, sea.findViewById(R.id.plp_lao).getVisibility());
	}

	@Test
	public void fishingWithASessionEndedElsewhereEndsTheDropEmpty() throws Exception {
		AppHost.loginAs("13901400141");
		PlpActivity sea = sea(InboxTest.inbox());
		// The same mobile logs in with another token, which ends this session before the fishing
		// starts.
		AppHost.http("http://api.sample-host.example/index.php?c=tel_login&m=demo_login", "mobile=13901400141&token=elsewhere");
		fish(sea);
		assertNull(sea.bottle);
	}
}
