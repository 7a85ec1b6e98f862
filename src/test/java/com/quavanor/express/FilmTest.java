package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.bean.Film_Order_bean;
import com.quavanor.bean.Film_bean;
import com.quavanor.express.wxapi.WXPayEntryActivity;
import com.quavanor.util.AppUtils;
import com.quavanor.util.MovieApi;
import com.quavanor.view.HorizontalListView;
import com.quavanor.view.Score_View;
import com.quavanor.view.SSView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Choose a city, films and showtimes, two seats and an order, pay or cancel it, then a card with the tickets. */
@RunWith(RobolectricTestRunner.class)
public class FilmTest {

	@After
	public void unpaid() {
		// The payment answer is a static field, so it goes back to "cancel" after every test;
		// otherwise the "success" set by one test would make later tests pay.
		WXPayEntryActivity.answer = "cancel";
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Taps an entry of the home tab and opens the screen it starts once its animation has run. */
	private static Activity fromHome(int entry) throws Exception {
		// Launches the frame fresh, so each call starts from the home tab.
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		// Empties Robolectric's queue of started activities, so the screen the tap below starts is
		// the only one left in the queue.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		frame.getLocalActivityManager().getCurrentActivity().findViewById(entry).performClick();
		// Runs five seconds of main-looper time, so the entry's animation finishes and the screen
		// it starts gets queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return AppHost.next(5000);
	}

	private static void pick(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate and bind a new row for every position.
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(R.id.city_list_item_name)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// The missing entry's text becomes the failure message.
		throw new AssertionError(text);
	}

	/** The film list of the saved city (Beijing, where the location is). */
	private static Film_Activity films(String mobile) throws Exception {
		AppHost.loginAs(mobile);
		// With a saved city the film entry opens the film list directly. Compare the first test,
		// where cleared prefs lead to the city list.
		prefs("city").edit().putInt("cityId", 36).putString("cityName", "北京").commit();
		Film_Activity films = (Film_Activity) fromHome(R.id.tab_one_film);
		AppHost.waitFor(() -> films.filmListView.getChildCount() > 0, 10000);
		return films;
	}

	/** The first film's screen with the cinemas of its first day loaded. */
	private static Film_Details_Tab_Activity details(Film_Activity films) throws Exception {
		// The first row's first cell is the first film, as the name checks in the film-list test
		// show.
		films.filmListView.getChildAt(0).findViewById(R.id.film_list_ll1).performClick();
		Film_Details_Tab_Activity details = (Film_Details_Tab_Activity) AppHost.next(5000);
		LinearLayout cinemas = details.findViewById(R.id.film_details_chengqu_ll_g);
		AppHost.waitFor(() -> cinemas.getChildCount() > 0, 10000);
		return details;
	}

	/** Opens a cinema row and returns its showtime rows once loaded. */
	private static LinearLayout showtimes(View cinema) throws Exception {
		cinema.findViewById(R.id.film_details_item_g_onclick).performClick();
		LinearLayout plans = cinema.findViewById(R.id.film_details_chengqu_ll_c);
		AppHost.waitFor(() -> plans.getChildCount() > 0, 10000);
		return plans;
	}

	/** The seat map of the first film's showtime at this index, at the nearest cinema, on the first day. */
	private static Film_Selection_Activity seats(String mobile, int showtime) throws Exception {
		Film_Details_Tab_Activity details = details(films(mobile));
		// The first cinema row is the nearest one, because the film-list test shows rows sorted by
		// distance.
		LinearLayout plans = showtimes(((LinearLayout) details.findViewById(R.id.film_details_chengqu_ll_g)).getChildAt(0));
		plans.getChildAt(showtime).findViewById(R.id.film_details_item_c_butt).performClick();
		Film_Selection_Activity selection = (Film_Selection_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> selection.submitButton.isEnabled(), 10000);
		return selection;
	}

	/** Taps the seat at this place of the seat map (0-based row and column of the grid). */
	private static void tap(SSView view, int row, int col) {
		// Offsets are in dp and scaled by density, so a tap hits the same seat on any screen.
		float density = view.getResources().getDisplayMetrics().density;
		// Seats are 30 dp cells after a 24 dp left margin, and each tap lands in a cell's centre.
		// For example, row 4, column 2 at density 1 gives x = 24 + 60 + 15 = 99 and y = 120 + 15 =
		// 135.
		float x = (24 + col * 30 + 15) * density;
		float y = (row * 30 + 15) * density;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point 50 ms apart make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void submit(Film_Selection_Activity selection, String mobile) {
		((EditText) selection.findViewById(R.id.film_selection_et)).setText(mobile);
		// Calls the screen's click handler directly with the submit button.
		selection.onclick(selection.findViewById(R.id.film_selection_bt));
	}

	/** The first two seats of this row of the first showtime, ordered: the order screen. */
	private static Film_Order_Activity order(String mobile, int row) throws Exception {
		// Each test orders in its own row because taken seats stay taken on the server. For
		// example, the sold-seat test relies on row 4 staying taken by an earlier order.
		Film_Selection_Activity selection = seats(mobile, 0);
		tap(selection.seatView, row, 0);
		tap(selection.seatView, row, 1);
		submit(selection, mobile);
		return (Film_Order_Activity) AppHost.next(10000);
	}

	private static int planId(Film_Order_Activity order) {
		// The plan id travels as a string in the "order1" extra. A non-numeric value throws
		// NumberFormatException here.
		return Integer.parseInt(((Film_Order_bean) order.getIntent().getSerializableExtra("order1")).getPlanId());
	}

	private static int seatState(int planId, int row, int col) throws Exception {
		JSONArray seats = new JSONObject(AppHost.http("http://api.komovie.cn/movie/service?action=seat_Query&plan_id=" + planId, null)).getJSONArray("seats");
		for (int i = 0; i < seats.length(); i++) {
			JSONObject seat = seats.getJSONObject(i);
			// The server's graphRow and graphCol are 1-based, while the test's row and column are
			// 0-based.
			if (seat.getInt("graphRow") == row + 1 && seat.getInt("graphCol") == col + 1) {
				// Going by the assertions, 1 means taken and 0 means free.
				return seat.getInt("seatState");
			}
		}
		// A seat missing from the map fails the test, with its row and column as the message.
		throw new AssertionError(row + "," + col);
	}

	/** The server's answer to "an unpaid order of mine for this showtime?" */
	private static JSONObject pending(int planId) throws Exception {
		// Needs a logged-in user, because App.currentUser supplies the uid below.
		String token = AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
		// Going by the assertions, status "100" means an unpaid order exists and "200" means none
		// does.
		return new JSONObject(AppHost.http("http://www.movie-app.example/movie/userorder&token=" + token + "&uid=" + App.currentUser.getId() + "&planid=" + planId, null));
	}

	/** Pays by WeChat: the payment screen answers, and its answer goes back to the order screen. */
	private static void pay(Film_Order_Activity order) throws Exception {
		order.findViewById(R.id.film_order_bt2).performClick();
		// Opens the pay popup, then picks WeChat in it.
		order.popupWindow.getContentView().findViewById(R.id.zhifu_wx).performClick();
		Activity pay = AppHost.next(10000);
		assertTrue(pay instanceof WXPayEntryActivity);
		// Robolectric does not deliver activity results on its own. This hands the payment
		// screen's result to the order screen, and that result follows WXPayEntryActivity.answer.
		shadowOf(order).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
	}

	private static View popupButton(Film_Selection_Activity selection, int id) throws Exception {
		// The popup only appears after the server answers, so the test waits until it exists and
		// holds the button.
		AppHost.waitFor(() -> selection.popupWindow != null && selection.popupWindow.getContentView().findViewById(id) != null, 10000);
		return selection.popupWindow.getContentView().findViewById(id);
	}

	@Test
	public void filmEntryWithoutACityAsksForOneThenShowsTheFilms() throws Exception {
		AppHost.loginAs("13901500001");
		prefs("city").edit().clear().commit();
		City_list_Activity list = (City_list_Activity) fromHome(R.id.tab_one_film);
		ListView cities = list.findViewById(R.id.city_list);
		AppHost.waitFor(() -> cities.getAdapter() != null, 10000);
		assertEquals(6, cities.getAdapter().getCount());
		pick(cities, "上海");
		assertTrue(AppHost.next(5000) instanceof Film_Activity);
		// Picking 上海 saves its city id, 58, for later entries.
		assertEquals(58, prefs("city").getInt("cityId", 0));
	}

	@Test
	public void theFilmCityListOffersARetryWhenTheTicketServiceCannotBeReached() throws Exception {
		AppHost.loginAs("13901500013");
		prefs("city").edit().clear().commit();
		// Points the ticket service at port 81. The test relies on the city request failing there.
		App.utils = new MovieApi("http://api.komovie.cn:81/movie/service", 132, "YOUR_APP_KEY", "YOUR_APP_SECRET", false);
		City_list_Activity list = (City_list_Activity) fromHome(R.id.tab_one_film);
		AppHost.waitFor(() -> list.retryButton.getVisibility() == View.VISIBLE, 10000);
		assertEquals("网络不给力，请稍后重试~！", list.retryButton.getText().toString());
	}

	@Test
	public void giftEntryWithoutACitySetsTheUsersCityOnTheServer() throws Exception {
		AppHost.loginAs("13901500002");
		City_list_Activity list = (City_list_Activity) fromHome(R.id.card_one);
		ListView cities = list.findViewById(R.id.city_list);
		AppHost.waitFor(() -> cities.getAdapter() != null, 10000);
		// The gift entry lists city names with the 市 suffix, unlike the film entry.
		pick(cities, "上海市");
		assertTrue(AppHost.next(5000) instanceof Afternoon_tea_Activity);
		// Logging in again reloads the user from the server, so the city id shows what the server
		// saved.
		AppHost.loginAs("13901500002");
		assertEquals("2", App.currentUser.getCityid());
	}

	@Test
	public void filmListShowsTheServersFilmsAndAFilmsCinemasAndShowtimes() throws Exception {
		Film_Activity films = films("13901500003");
		assertEquals(2, films.filmListView.getAdapter().getCount());
		View column = films.filmListView.getChildAt(0);
		assertEquals("心动时刻", ((TextView) column.findViewById(R.id.film_list_name1)).getText().toString());
		assertEquals("星际旅程", ((TextView) column.findViewById(R.id.film_list_name2)).getText().toString());

		Film_Details_Tab_Activity details = details(films);
		LinearLayout cinemas = details.findViewById(R.id.film_details_chengqu_ll_g);
		assertEquals(2, cinemas.getChildCount());
		TextView near = cinemas.getChildAt(0).findViewById(R.id.film_details_g_location);
		TextView far = cinemas.getChildAt(1).findViewById(R.id.film_details_g_location);
		assertEquals(View.VISIBLE, near.getVisibility());
		// Strips the "km" unit so the two distances compare as numbers: nearest first.
		assertTrue(Double.parseDouble(near.getText().toString().replace("km", "")) < Double.parseDouble(far.getText().toString().replace("km", "")));

		LinearLayout plans = showtimes(cinemas.getChildAt(0));
		assertEquals(3, plans.getChildCount());
		assertEquals("19:30", ((TextView) plans.getChildAt(2).findViewById(R.id.film_details_item_c_sta_time)).getText().toString());
		assertEquals("21:22  散场", ((TextView) plans.getChildAt(2).findViewById(R.id.film_details_item_c_stop_time)).getText().toString());
		assertEquals("35.00元", ((TextView) plans.getChildAt(2).findViewById(R.id.film_details_item_c_butt)).getText().toString());

		LinearLayout districts = details.findViewById(R.id.film_details_chengqu_ll);
		for (int i = 0; i < districts.getChildCount(); i++) {
			if ("海淀区".equals(((TextView) districts.getChildAt(i)).getText().toString())) {
				// Choosing 海淀区 narrows the cinemas to those in that district.
				districts.getChildAt(i).performClick();
			}
		}
		assertEquals(1, cinemas.getChildCount());
		assertTrue(((TextView) cinemas.getChildAt(0).findViewById(R.id.film_details_list_xxdizhi)).getText().toString().contains("海淀区"));

		TextView date = details.findViewById(R.id.film_details_date_text);
		assertTrue(date.getText().toString().startsWith("明天"));
		// The right arrow moves from 明天 to 后天 and reloads that day's cinemas.
		details.onclick(details.findViewById(R.id.film_details_date_right_bt));
		assertTrue(date.getText().toString().startsWith("后天"));
		AppHost.waitFor(() -> cinemas.getChildCount() == 2, 10000);

		// Tab 1 holds the film's introduction.
		details.getTabHost().setCurrentTab(1);
		TextView intro = details.findViewById(R.id.film_details_jianjie);
		AppHost.waitFor(() -> intro.getText().toString().startsWith("两个在城市里"), 10000);
	}

	@Test
	public void twoSeatsOrderedAreTakenOnTheServerAndAThirdIsRefused() throws Exception {
		Film_Selection_Activity selection = seats("13901500004", 0);
		tap(selection.seatView, 0, 0);
		tap(selection.seatView, 0, 1);
		tap(selection.seatView, 0, 2);
		// A third seat is refused with a toast, and the count stays at two.
		assertEquals("最多选择两个座位~！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Film_Selection_Activity.getSelectedSeatCount());
		// Opening the map leaves the seat screen in place, so submitting afterwards still works.
		selection.onclick(selection.findViewById(R.id.film_selection_map));
		assertTrue(AppHost.next(5000) instanceof Gd_Map_Activity);
		submit(selection, "13901500004");
		Film_Order_Activity order = (Film_Order_Activity) AppHost.next(10000);
		assertEquals(1, seatState(planId(order), 0, 0));
		assertEquals(1, seatState(planId(order), 0, 1));
		assertEquals(0, seatState(planId(order), 0, 2));
		assertEquals("70.0", ((TextView) order.findViewById(R.id.order_zongjia)).getText().toString());
		JSONArray tickets = pending(planId(order)).getJSONObject("data").getJSONArray("orderinfo");
		// The second ticket entry carries the mobile typed on the seat screen.
		assertEquals("13901500004", tickets.getJSONObject(1).getString("mobile"));
	}

	@Test
	public void payingWhileThePaymentServiceAnswersUnpaidLeavesTheOrderUnpaid() throws Exception {
		Film_Order_Activity order = order("13901500005", 1);
		pay(order);
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		// An unpaid answer starts no further screen.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		JSONObject pending = pending(planId(order));
		assertEquals("100", pending.getString("status"));
		assertEquals(order.orderId, pending.getJSONObject("data").getString("orderId"));
	}

	@Test
	public void cancellingTheOrderFreesItsSeats() throws Exception {
		Film_Order_Activity order = order("13901500006", 2);
		order.findViewById(R.id.film_order_bt1).performClick();
		AppHost.waitFor(order::isFinishing, 10000);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(0, seatState(planId(order), 2, 0));
		assertEquals(0, seatState(planId(order), 2, 1));
		// After cancelling, the server reports no unpaid order for the showtime.
		assertEquals("200", pending(planId(order)).getString("status"));
	}

	@Test
	public void aPaidOrderOpensTheCardEditorWithIt() throws Exception {
		Film_Order_Activity order = order("13901500007", 3);
		// Reset to "cancel" after the test.
		WXPayEntryActivity.answer = "success";
		pay(order);
		Activity editor = AppHost.next(5000);
		assertTrue(editor instanceof Express_Card_Activity);
		assertEquals(order.orderId, editor.getIntent().getStringExtra("orderid"));
		// Film orders reach the card editor with type 1.
		assertEquals(1, editor.getIntent().getIntExtra("ordertype", 0));
	}

	@Test
	public void soldSeatsAndTheAisleCannotBePicked() throws Exception {
		// Another user first takes row 4, columns 0 and 1.
		order("13901500008", 4);
		Film_Selection_Activity selection = seats("13901500009", 0);
		tap(selection.seatView, 4, 0);
		// Column 5 of row 4 is the aisle, so both taps select nothing.
		tap(selection.seatView, 4, 5);
		assertEquals(0, Film_Selection_Activity.getSelectedSeatCount());
		assertEquals("", ((TextView) selection.findViewById(R.id.film_selection_zuowei1)).getText().toString());
		tap(selection.seatView, 4, 2);
		// The label is 1-based: grid row 4, column 2 shows as "5排3座".
		assertEquals("5排3座", ((TextView) selection.findViewById(R.id.film_selection_zuowei1)).getText().toString());
	}

	@Test
	public void anUnpaidOrderForTheShowtimeIsOfferedAgainOrCancelledForTheNewSeats() throws Exception {
		Film_Order_Activity first = order("13901500010", 5);
		Film_Selection_Activity again = seats("13901500010", 0);
		tap(again.seatView, 6, 0);
		tap(again.seatView, 6, 1);
		// The server still holds this user's unpaid row-5 order, so submitting shows a choice
		// popup.
		submit(again, "13901500010");
		// "Last time" reopens the earlier order unchanged.
		popupButton(again, R.id.exid_dingdan_shangci).performClick();
		assertEquals(first.orderId, ((Film_Order_Activity) AppHost.next(5000)).orderId);

		// Submits again to bring the popup back for the other choice.
		submit(again, "13901500010");
		// "This time" replaces the earlier order: its row-5 seats are freed and the new row-6
		// seats are taken.
		popupButton(again, R.id.exid_dingdan_benci).performClick();
		Film_Order_Activity renewed = (Film_Order_Activity) AppHost.next(10000);
		assertTrue(!first.orderId.equals(renewed.orderId));
		assertEquals(0, seatState(planId(first), 5, 0));
		assertEquals(1, seatState(planId(first), 6, 0));
	}

	@Test
	public void aRatingOutOfTenDrawsHalfAsManyStarsWithTheirSize() {
		Score_View stars = new Score_View(RuntimeEnvironment.getApplication());
		List<RectF> drawn = new ArrayList<>();
		// Records where each star bitmap would go instead of drawing it.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				drawn.add(dst);
			}
		};
		// 8 of 10 is four stars; 7 of 10 is three and a part
		for (int rating : new int[] { 8, 7 }) {
			drawn.clear();
			stars.setShezhi(rating, false);
			stars.draw(canvas);
			// Both 8 and 7 give four stars; for 7 the last one is partial.
			assertEquals(4, drawn.size());
			for (RectF star : drawn) {
				// The partial star still has a non-zero size.
				assertFalse(star.isEmpty());
			}
		}
	}

	@Test
	public void aFilmListWithoutMoviesPrints() {
		assertTrue(new Film_bean().toString().contains("movies=null"));
	}

	@Test
	public void aFilmNotYetRatedShowsInTheListAndOpens() throws Exception {
		Film_Activity films = films("13901500011");
		// the ticket service sends a film not yet rated with an empty score
		films.filmBean.getMovies().get(0).setScore("");
		// Binds the row afresh so it uses the empty score set above.
		View column = films.filmListView.getAdapter().getView(0, null, films.filmListView);
		column.findViewById(R.id.film_list_ll1).performClick();
		Film_Details_Tab_Activity details = (Film_Details_Tab_Activity) AppHost.next(5000);
		assertEquals("心动时刻", details.movie.getMovieName());
	}

	@Test
	public void aCinemaMapOpenedOfflineShowsTheCinemaOnRetry() throws Exception {
		Film_Selection_Activity selection = seats("13901500012", 0);
		// The returned state is passed back below to bring the network back before the retry.
		NetworkInfo online = GiftTest.network(null);
		selection.onclick(selection.findViewById(R.id.film_selection_map));
		Gd_Map_Activity map = (Gd_Map_Activity) AppHost.next(5000);
		assertEquals(View.VISIBLE, map.refreshButton.getVisibility());
		GiftTest.network(online);
		map.refreshButton.performClick();
		assertNotNull(map.map);
		assertEquals(View.VISIBLE, map.mapView.getVisibility());
	}
}
