package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.quavanor.bean.Phone_info_bran;
import com.quavanor.bean.Users;
import com.quavanor.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friends and their profiles, friend requests, search by 表白号, invitations. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

	/**
	 * The token is the device identifier, not anything taken from the logged-in user, so every uid
	 * in these calls is sent with the same token.
	 */
	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/**
	 * Both uids go into the form body as they are, with no encoding, so they must be plain
	 * URL-safe values.
	 */
	private static void request(String from, String to) throws Exception {
		AppHost.http("http://api.app.example/index.php?c=friend&m=request", "from=" + from + "&token=" + token() + "&to=" + to);
	}

	/**
	 * The agree goes from b back to a, so it is sent only after a's request exists; `op=2` is the
	 * value this agree call is given.
	 */
	static void befriend(String a, String b) throws Exception {
		request(a, b);
		AppHost.http("http://api.app.example/index.php?c=friend&m=agree", "from=" + b + "&token=" + token() + "&to=" + a + "&op=2");
	}

	private static String friendsOf(String uid) throws Exception {
		return AppHost.http("http://api.sample-host.example/index.php?c=friend&m=getVerifiedFriendList&token=" + token() + "&uid=" + uid, null);
	}

	private static String requestsTo(String uid) throws Exception {
		return AppHost.http("http://api.app.example/index.php?c=friend&m=getToBeVerifiedFriendList&token=" + token() + "&uid=" + uid, null);
	}

	/** The frame's "me" tab → my friends. */
	static MyFriends_Activity openFriends() throws Exception {
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", 11));
		// Waits for `App.configuration` before reading the current tab, so the tab is not used
		// during startup.
		AppHost.waitFor(() -> App.configuration != null, 5000);
		Tab_card_three me = (Tab_card_three) frame.getLocalActivityManager().getCurrentActivity();
		me.onclick(me.findViewById(R.id.tv_card_frendsmy));
		MyFriends_Activity friends = (MyFriends_Activity) AppHost.next(5000);
		// A set adapter marks the end of the first load; rows are not counted before then.
		AppHost.waitFor(() -> friends.listView.getAdapter() != null, 5000);
		return friends;
	}

	@Test
	public void friendListShowsTheServersFriendsAndOpensAProfile() throws Exception {
		// Nickname and number are read before the next login, because `loginAs` replaces
		// `App.currentUser`.
		String b = AppHost.loginAs("13901700002");
		String bName = App.currentUser.getNickname();
		String bNumber = App.currentUser.getBiaobaiId();
		String a = AppHost.loginAs("13901700001");
		befriend(a, b);

		MyFriends_Activity friends = openFriends();
		// row 0 is the list's header, row 1 "new friends"
		assertEquals(3, friends.listView.getAdapter().getCount() - friends.listView.getFooterViewsCount());
		// Three rows are the header, "new friends" and b, so b is at position 2.
		assertEquals(bName, ((Users) friends.listView.getAdapter().getItem(2)).getNickname());
		friends.listView.performItemClick(null, 2, 2);
		Friends_Info_Activity profile = (Friends_Info_Activity) AppHost.next(5000);
		assertEquals(bName, ((TextView) profile.findViewById(R.id.friends_info_name)).getText().toString());
		assertTrue(((TextView) profile.findViewById(R.id.friends_info_id)).getText().toString().endsWith(bNumber));
		// For someone who is already a friend, the add button is hidden; for a stranger it shows.
		assertEquals(View.GONE, profile.findViewById(R.id.friends_info_haoyou).getVisibility());
		profile.findViewById(R.id.friends_info_card).performClick();
		assertTrue(AppHost.next(5000) instanceof Express_Card_Activity);
	}

	/** A reload shows its new rows at once: a tap before the reply opens the row it shows; an unreadable reply is a failed load. */
	@Test
	public void aTapDuringAReloadOpensTheRowShownAndAnUnreadableReplyFails() throws Exception {
		String b = AppHost.loginAs("13901700013");
		String a = AppHost.loginAs("13901700012");
		befriend(a, b);
		MyFriends_Activity friends = openFriends();
		friends.loadFriends(); // a pull to refresh
		// This is the last real row: the footers are left out, and one is taken off because
		// positions start at zero.
		int last = friends.listView.getAdapter().getCount() - friends.listView.getFooterViewsCount() - 1;
		InboxTest.tap(friends.listView, last);
		Friends_new_Activity requests = (Friends_new_Activity) AppHost.next(5000);
		// The real reload must be over first, so the toast checked below can only come from the
		// reply fed in here.
		AppHost.waitFor(() -> requests.progressBar.getVisibility() == View.GONE, 5000);
		// An empty body stands for an unreadable reply.
		new FriendsListCallback(requests).onSuccess(new ResponseInfo<String>(""));
		assertEquals(requests.getString(R.string.wangluo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRequestShowsUnderNewFriendsAndAgreeingMakesBothFriends() throws Exception {
		String a = AppHost.loginAs("13901700003");
		String c = AppHost.loginAs("13901700004");
		String cName = App.currentUser.getNickname();
		request(c, a);
		String g = AppHost.loginAs("13901700011");
		request(g, a);
		// Logging in with a's number again makes a the current user; a's uid is still the one from
		// the first login.
		AppHost.loginAs("13901700003");

		MyFriends_Activity friends = openFriends();
		friends.listView.performItemClick(null, 1, 1);
		Friends_new_Activity requests = (Friends_new_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> requests.adapter != null, 5000);
		// c asked before g, and c's request is the first row.
		assertEquals(cName, ((Users) requests.adapter.getItem(0)).getNickname());
		// Each click goes through a fresh view from the adapter, because rows change after every
		// answer.
		requests.adapter.getView(0, null, requests.listView).findViewById(R.id.haoyou_list_item_img1).performClick();
		AppHost.waitFor(() -> requests.adapter.getCount() == 1, 5000);
		// the other one is ignored: gone from the requests, not a friend
		requests.adapter.getView(0, null, requests.listView).findViewById(R.id.haoyou_list_item_img2).performClick();
		AppHost.waitFor(() -> requests.adapter.getCount() == 0, 5000);

		// The closing quote stops a shorter uid from matching a longer one, so "12" does not match
		// "123".
		assertTrue(friendsOf(a).contains("\"id\":\"" + c + "\""));
		assertTrue(friendsOf(c).contains("\"id\":\"" + a + "\""));
		assertFalse(friendsOf(a).contains("\"id\":\"" + g + "\""));
		assertFalse(requestsTo(a).contains("\"id\":\"" + g + "\""));
		// Agreeing leaves `needLoad` set for the friends list.
		assertTrue(MyFriends_Activity.needLoad);
	}

	@Test
	public void searchByNumberOpensTheProfileAndAddSendsARequest() throws Exception {
		String d = AppHost.loginAs("13901700006");
		String dNumber = App.currentUser.getBiaobaiId();
		String a = AppHost.loginAs("13901700005");
		Invite_friends_Activity invite = (Invite_friends_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Invite_friends_Activity.class));
		invite.onclick(invite.findViewById(R.id.title_right));
		Nickname_Activity search = (Nickname_Activity) AppHost.next(5000);
		EditText number = (EditText) search.findViewById(R.id.nickname_name);

		// Eleven nines is taken to be a number that no one has registered.
		number.setText("99999999999");
		search.onclick(search.findViewById(R.id.title_right));
		AppHost.waitFor(() -> ShadowToast.showedToast("用户不存在"), 5000);

		number.setText(dNumber);
		search.onclick(search.findViewById(R.id.title_right));
		Friends_Info_Activity profile = (Friends_Info_Activity) AppHost.next(5000);
		assertEquals(View.VISIBLE, profile.findViewById(R.id.friends_info_haoyou).getVisibility());
		profile.onclick(profile.findViewById(R.id.friends_info_haoyou));
		AppHost.waitFor(() -> ShadowToast.showedToast(profile.getString(R.string.fasongchenggongdengdai)), 5000);
		assertTrue(requestsTo(d).contains("\"id\":\"" + a + "\""));
	}

	@Test
	public void contactsAreMatchedToUsersAndInvitedByRequestOrSms() throws Exception {
		String e = AppHost.loginAs("13901700008");
		String f = AppHost.loginAs("13901700009");
		String a = AppHost.loginAs("13901700007");
		befriend(a, f);
		// The numbers are written with a country code, spaces and dashes, and each must still
		// match a registered mobile.
		PhoneContacts.fill(new String[] { "小F", "+86 139 0170 0009" }, new String[] { "小G", "13901799999" }, new String[] { "小E", "139-0170-0008" });

		Invite_friends_Activity invite = (Invite_friends_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Invite_friends_Activity.class));
		Invite_Lianxiren contacts = (Invite_Lianxiren) invite.getLocalActivityManager().getCurrentActivity();
		AppHost.waitFor(() -> Invite_Lianxiren.adapter != null, 5000);
		// 3 registered, not a friend ("添加"); 2 not registered ("邀请"); 1 a friend already
		String[] types = { "3", "2", "1" };
		// Rows come back ordered by type, highest first, not in the order they were filled;
		// mobiles keep their original formatting.
		String[] numbers = { "139-0170-0008", "13901799999", "+86 139 0170 0009" };
		for (int i = 0; i < 3; i++) {
			Phone_info_bran contact = (Phone_info_bran) contacts.listView.getAdapter().getItem(i);
			assertEquals(numbers[i], contact.getMobile());
			assertEquals(types[i], contact.getType());
		}

		// Row 0 is E, type 3, and tapping it sends a request; E then leaves the list and two rows
		// are left.
		contacts.listView.performItemClick(null, 0, 0);
		AppHost.waitFor(() -> Invite_Lianxiren.contacts.size() == 2, 5000);
		assertTrue(requestsTo(e).contains("\"id\":\"" + a + "\""));

		// Row 0 is now G, who is not registered, so the tap opens the invite popup instead of
		// sending a request.
		contacts.listView.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, invite.findViewById(R.id.invite_popmain).getVisibility());
		invite.onclick(invite.findViewById(R.id.invite_popmain));
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("smsto:13901799999", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains(App.currentUser.getBiaobaiId()));
	}

	@Test
	public void weiboAndWechatInvitationsEndInTheirServicesAnswers() throws Exception {
		AppHost.loginAs("13901700010");
		Invite_friends_Activity invite = (Invite_friends_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Invite_friends_Activity.class));

		// Tab 1 is Weibo and tab 2 is WeChat; binding fails and WeChat counts as not installed in
		// this environment.
		invite.getTabHost().setCurrentTab(1);
		Invite_xinlang weibo = (Invite_xinlang) invite.getLocalActivityManager().getCurrentActivity();
		weibo.findViewById(R.id.invite_xinlang_bt).performClick();
		assertTrue(ShadowToast.showedToast(weibo.getString(R.string.bangdingshibai)));

		invite.getTabHost().setCurrentTab(2);
		Invite_weixin wechat = (Invite_weixin) invite.getLocalActivityManager().getCurrentActivity();
		wechat.findViewById(R.id.invite_weixin_bt).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fenxiang_pyq).performClick();
		assertTrue(ShadowToast.showedToast(wechat.getString(R.string.weianzhuangweixin)));
	}
}
