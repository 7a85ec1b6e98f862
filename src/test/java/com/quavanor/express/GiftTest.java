package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavanor.adapter.MyPagerAdapter;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.quavanor.bean.Expressed_info_c;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.bean.User_info_bean;
import com.quavanor.express.wxapi.WXPayEntryActivity;
import com.quavanor.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Gifts from the home tab's entry: brands, goods, shop map, detail, order and pay. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	/**
	 * `answer` is static and survives from one test to the next; a paid test sets it to "success",
	 * so each test starts again from "cancel".
	 */
	@After
	public void unpaid() {
		WXPayEntryActivity.answer = "cancel";
	}

	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** Logs in, chooses Beijing as the city on the server as the city list does, and opens the gifts from the home tab. */
	private static Afternoon_tea_Activity gifts(String mobile) throws Exception {
		return gifts(mobile, "1", "北京市");
	}

	private static Afternoon_tea_Activity gifts(String mobile, String cityId, String cityName) throws Exception {
		String uid = AppHost.loginAs(mobile);
		// The city is stored on the server and also on the local user, the same as choosing it
		// from the city list.
		AppHost.http("http://www.goods-api.example/goods/add_city&uid=" + uid + "&cityid=" + cityId, null);
		App.currentUser.setCityid(cityId);
		App.currentUser.setCityname(cityName);
		Activity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Tab_card_one.class));
		home.findViewById(R.id.card_one).performClick();
		// Moves the clock on 3 s so that whatever the tap posted with a delay runs before the wait
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Afternoon_tea_Activity tea = (Afternoon_tea_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> tea.adapter != null, 10000);
		return tea;
	}

	/** Taps a brand of the gifts and waits for its first page of goods. */
	private static Brand_List_Activity brand(Afternoon_tea_Activity tea, int row) throws Exception {
		tea.listView.performItemClick(null, row, row);
		Brand_List_Activity brand = (Brand_List_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> brand.adapter != null, 10000);
		return brand;
	}

	/** A finger takes the list down to its last row. */
	private static void toEnd(ListView list) {
		InboxTest.row(list, 0);
		// The count includes the footer, so the last position is the loading row.
		list.setSelection(list.getAdapter().getCount() - 1);
		InboxTest.row(list, 0);
	}

	/** The device's network goes away (null) or comes back (the info it had); returns the info it had. */
	static NetworkInfo network(NetworkInfo info) {
		// Returns the earlier info so the caller can bring the same network back later.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo before = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return before;
	}

	/** From the brand list to a product's detail page. */
	private static Products_Activity product(Brand_List_Activity brand, int row) throws Exception {
		brand.listView.performItemClick(null, row, row);
		Products_Activity product = (Products_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> product.goodsInfo != null, 10000);
		return product;
	}

	/** Taps "点给TA" and waits for the order page. */
	private static Confirmation_order_Activity order(Products_Activity product) throws Exception {
		product.findViewById(R.id.products_button).performClick();
		return (Confirmation_order_Activity) AppHost.next(5000);
	}

	/** Submits the order with WeChat as the channel and returns the intent that starts the payment screen. */
	private static Intent submit(Confirmation_order_Activity order) throws Exception {
		order.findViewById(R.id.con_submit).performClick();
		order.popupWindow.getContentView().findViewById(R.id.zhifu_wx).performClick();
		// The lambda cannot assign a local variable, so a one-slot array holds the result. Polling
		// also uses up the started intent, so later checks only see newer ones.
		Intent[] started = new Intent[1];
		AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
		return started[0];
	}

	/** Runs the billing stand-in and hands its answer back to the order page. */
	private static void pay(Confirmation_order_Activity order, Intent payment) throws Exception {
		Activity screen = AppHost.launch(payment);
		// The payment screen runs on its own, so its result code and intent are passed to the
		// order page by hand.
		shadowOf(order).receiveResult(payment, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static JSONArray unsentGifts() throws Exception {
		JSONObject list = new JSONObject(AppHost.http("http://www.api-host.example/cards/unticketslist&token=" + token() + "&uid="
				+ App.currentUser.getId() + "&ordertype=2", null));
		// A status other than "200" counts as no gifts, so an empty list and a refused query both
		// give 0.
		return "200".equals(list.getString("status")) ? list.getJSONObject("data").getJSONArray("info") : new JSONArray();
	}

	@Test
	public void brandsGoodsShopMapAndDetailComeFromTheServer() throws Exception {
		Afternoon_tea_Activity tea = gifts("13901600001");
		assertEquals(3, tea.adapter.getCount());
		assertEquals("甜蜜时光咖啡", tea.brand.getData().getInfo().get(0).getName());
		AppHost.waitFor(() -> tea.pagerAdapter != null, 10000);
		assertEquals(4, tea.pagerAdapter.getCount());

		tea.listView.performItemClick(null, 1, 1);
		Brand_List_Activity brand = (Brand_List_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> brand.adapter != null, 10000);
		assertEquals(2, brand.adapter.getCount());
		assertEquals("双人拿铁套餐", brand.goodsListBean.getData().getInfo().get(0).getName());

		brand.findViewById(R.id.title_right).performClick();
		Gd_Map_Activity map = (Gd_Map_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> map.points != null, 10000);
		assertEquals(2, map.points.size());

		Products_Activity product = product(brand, 0);
		// The price is shown alone, while the old price gets "原价" before it and "元" after it.
		assertEquals("39.90", ((TextView) product.findViewById(R.id.products_info_price)).getText().toString());
		assertEquals("原价58.00元", ((TextView) product.findViewById(R.id.products_info_oldprice)).getText().toString());
		assertEquals("点给TA", ((TextView) product.findViewById(R.id.products_button)).getText().toString());
	}

	@Test
	public void anUnpaidOrderAttachesNothing() throws Exception {
		Afternoon_tea_Activity tea = gifts("13901600002");
		tea.listView.performItemClick(null, 1, 1);
		Brand_List_Activity brand = (Brand_List_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> brand.adapter != null, 10000);
		Confirmation_order_Activity order = order(product(brand, 1));
		Intent payment = submit(order);
		// Choosing WeChat starts `WXPayEntryActivity`.
		assertEquals(WXPayEntryActivity.class.getName(), payment.getComponent().getClassName());

		pay(order, payment);
		AppHost.waitFor(() -> "用户取消了支付".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// A cancel starts no screen, adds no voucher and keeps the order id stored under
		// "orderid".
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(0, unsentGifts().length());
		assertEquals(order.orderId, order.prefs.getString("orderid", null));
	}

	@Test
	public void anOrderOverTheStockLeftIsRefused() throws Exception {
		Afternoon_tea_Activity tea = gifts("13901600003");
		tea.listView.performItemClick(null, 1, 1);
		Brand_List_Activity brand = (Brand_List_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> brand.adapter != null, 10000);
		Confirmation_order_Activity order = order(product(brand, 1));
		// The quantity is set to the stock read when the page opened. After the sale below, the
		// server has one less; for example, with a stock of 5, 5 is asked for and 4 are left.
		order.quantityEdit.setText(String.valueOf(order.stock));

		// someone else buys one meanwhile: the payment service tells the server it is paid
		String other = new JSONObject(AppHost.http("http://www.shop.example/goods/goodspay", "uid=" + App.currentUser.getId()
				+ "&channel=wx&channeltype=1&gid=102&orderid=&num=1&token=" + token())).getJSONObject("data").getJSONObject("voucher").getString("id");
		// Posting `charge.succeeded` with the voucher id marks that other order as paid, the same
		// way the paid-order test does it.
		AppHost.http("http://www.shop.example/pay/webhooks", "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"id\":\"" + other + "\"}}}");

		order.findViewById(R.id.con_submit).performClick();
		order.popupWindow.getContentView().findViewById(R.id.zhifu_wx).performClick();
		// The server turns the order down, so no payment screen is started.
		AppHost.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aPaidOrderOpensTheCardEditorWithTheVoucher() throws Exception {
		Afternoon_tea_Activity tea = gifts("13901600004");
		tea.listView.performItemClick(null, 2, 2);
		Brand_List_Activity brand = (Brand_List_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> brand.adapter != null, 10000);
		Confirmation_order_Activity order = order(product(brand, 0));
		// The plus button raises the quantity to 2, which gives two vouchers.
		order.findViewById(R.id.submit_jia).performClick();
		Intent payment = submit(order);

		String charge = new JSONObject(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE")).getString("id");
		// The server hears about the charge before the app gets its answer.
		AppHost.http("http://www.shop.example/pay/webhooks", "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"id\":\"" + charge + "\"}}}");
		WXPayEntryActivity.answer = "success";
		pay(order, payment);

		Activity editor = AppHost.next(5000);
		assertTrue(editor instanceof Express_Card_Activity);
		assertEquals(order.orderId, editor.getIntent().getStringExtra("orderid"));
		// Order type 2 matches the `ordertype=2` query that `unsentGifts` runs.
		assertEquals(2, editor.getIntent().getIntExtra("ordertype", 0));
		JSONArray vouchers = unsentGifts();
		assertEquals(2, vouchers.length());
		assertEquals(order.orderId, vouchers.getJSONObject(0).getString("ticketsorder"));
		assertFalse(vouchers.getJSONObject(0).getString("ticketschange").isEmpty());
	}

	@Test
	public void quantityStaysWithinTheStockAndNinetyNine() throws Exception {
		AppHost.loginAs("13901600005");
		User_info_bean goods = new User_info_bean();
		goods.setId("101");
		goods.setName("双人拿铁套餐");
		goods.setPrice("10.00");
		goods.setOldprice("20.00");
		goods.setChannel("1");
		goods.setNum("120");
		Confirmation_order_Activity order = (Confirmation_order_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
				Confirmation_order_Activity.class).putExtra("user_info", goods));
		TextView total = (TextView) order.findViewById(R.id.confirmaction_zongjia);

		// The rule under test: the quantity is the smallest of the number typed, 99 and the stock.
		// Empty counts as 1, and 0 stays 0.
		order.quantityEdit.setText("");
		assertEquals(1, order.quantity);
		assertEquals("10.00", total.getText().toString());

		order.quantityEdit.setText("0");
		assertEquals(0, order.quantity);
		assertEquals("0.00", total.getText().toString());

		// With a stock of 120, the cap is 99. The field is rewritten and the total is 99 × 10.00 =
		// 990.00.
		order.quantityEdit.setText("100");
		assertEquals(99, order.quantity);
		assertEquals("99", order.quantityEdit.getText().toString());
		assertEquals("990.00", total.getText().toString());
		assertEquals("一次最多购买99份", ShadowToast.getTextOfLatestToast());

		// With a stock of 5, typing 8 gives 5, and the stock toast shows instead of the 99 one.
		goods.setNum("5");
		order = (Confirmation_order_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Confirmation_order_Activity.class)
				.putExtra("user_info", goods));
		order.quantityEdit.setText("8");
		assertEquals(5, order.quantity);
		assertEquals("5", order.quantityEdit.getText().toString());
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBannerDotsMarkItsPageAndAnEmptyBannerDrawsNone() throws Exception {
		Afternoon_tea_Activity tea = gifts("13901603401");
		AppHost.waitFor(() -> tea.pagerAdapter != null, 10000);
		List<Integer> dots = new ArrayList<>();
		// Records the color of each circle drawn, one for each banner page.
		Canvas canvas = new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				dots.add(paint.getColor());
			}
		};
		// the pager's scroll to its third page; the bar's checked color is a grey, its default one white
		tea.navigationBar.scrollToPosition(2, 0);
		tea.navigationBar.draw(canvas);
		// Four pages give four dots, and only the third one, at index 2, is in the checked color.
		assertEquals(Arrays.asList(Color.WHITE, Color.WHITE, 0x66999999, Color.WHITE), dots);

		dots.clear();
		// With no pages, nothing is drawn.
		tea.viewPager.setAdapter(new MyPagerAdapter(new ArrayList<>(), tea));
		tea.navigationBar.draw(canvas);
		assertTrue(dots.isEmpty());
	}

	@Test
	public void aBrandsFurtherPagesLoadUnderOneLoadingRowThatOpensNothing() throws Exception {
		Brand_List_Activity brand = brand(gifts("13901600006", "5", "成都市"), 3);
		// The first page holds 10 goods, so 21 needs more than one further page. That is why the
		// scroll is repeated inside the wait.
		assertEquals(10, brand.goodsListBean.getData().getInfo().size());
		toEnd(brand.listView);
		int footer = brand.listView.getAdapter().getCount() - 1;
		// Tapping the loading row loads more but opens nothing.
		brand.listView.performItemClick(brand.footerView, footer, footer);
		AppHost.waitFor(() -> {
			toEnd(brand.listView);
			return brand.goodsListBean.getData().getInfo().size() == 21;
		}, 10000);
		assertEquals(1, brand.listView.getFooterViewsCount());
		// The 21 goods and the one loading row make 22 rows.
		assertEquals(22, brand.listView.getAdapter().getCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aShopMapOpenedOfflineShowsTheBrandsShopsOnRetry() throws Exception {
		Brand_List_Activity brand = brand(gifts("13901600007"), 1);
		// The network is off before the map opens, so the first load fails and the retry button
		// shows.
		NetworkInfo online = network(null);
		brand.findViewById(R.id.title_right).performClick();
		Gd_Map_Activity map = (Gd_Map_Activity) AppHost.next(5000);
		assertEquals(View.VISIBLE, map.refreshButton.getVisibility());
		network(online);
		map.refreshButton.performClick();
		AppHost.waitFor(() -> map.points != null, 10000);
		assertEquals(2, map.points.size());
	}

	@Test
	public void giftsReopenedWithNoUserLoggedInAskForALogin() throws Exception {
		AppHost.loginAs("13901600008");
		// After a login, the user is cleared; opening the gifts then starts the login page.
		App.currentUser = null;
		AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Afternoon_tea_Activity.class));
		assertEquals(User_loginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnreadableGiftDetailShowsTheRetry() throws Exception {
		AppHost.loginAs("13901600009");
		for (int kind = 2; kind >= 1; kind--) {
			Expressed_info_Activity info = (Expressed_info_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(),
					Expressed_info_Activity.class).putExtra("type", 1).putExtra("orderid", "1").putExtra("orderidtype", kind));
			// Each kind first has to fail its real load so the retry button is already showing.
			AppHost.waitFor(() -> info.refreshButton.getVisibility() == View.VISIBLE, 10000);
			// An HTML error page counts as unreadable, and the retry button stays with its network
			// text.
			new ExpressInfoCallback(info).onSuccess(new ResponseInfo<String>("<html><body>502 Bad Gateway</body></html>"));
			assertEquals(View.VISIBLE, info.refreshButton.getVisibility());
			assertEquals("网络不给力，请稍后重试~！", info.refreshButton.getText().toString());
		}
	}

	@Test
	public void anExpiredGiftWithNoCardMadeOpensTheCardEditor() throws Exception {
		AppHost.loginAs("13901600010");
		String expired = "{\"ticketstatus\":\"1\",\"cardsid\":\"0\",\"ticketsorder\":\"9001\"}";
		// `details[kind - 1]`: kind 1 uses the `Expressed_info_f` data and kind 2 the
		// `Expressed_info_c` data. Both have `ticketstatus` "1" and `cardsid` "0".
		Serializable[] details = { new Gson().fromJson(expired, Expressed_info_f.Data.class), new Gson().fromJson(expired, Expressed_info_c.Data.class) };
		for (int kind = 2; kind >= 1; kind--) {
			Activity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Expressed_info_Activity.class).putExtra("type", 6)
					.putExtra("orderidtype", kind).putExtra("expressed", details[kind - 1]));
			TextView button = (TextView) info.findViewById(R.id.expressed_card_so);
			assertEquals("制作表白卡", button.getText().toString());
			button.performClick();
			Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Express_Card_Activity.class.getName(), editor.getComponent().getClassName());
			assertEquals("9001", editor.getStringExtra("orderid"));
			// The editor gets the order id from `ticketsorder` and the kind as `ordertype`.
			assertEquals(kind, editor.getIntExtra("ordertype", 0));
		}
	}
}
