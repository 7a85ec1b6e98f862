package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Log in by phone and SMS code, Weibo and WeChat attempts, bind a phone, demo login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startServer() {
		// Each test starts the backend before anything sends a request.
		Backend.start();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static User_loginActivity openLogin() {
		return (User_loginActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), User_loginActivity.class).putExtra("type", 1));
	}

	/** Types the mobile, taps "get code", waits for the reply and returns the code the server sent. */
	static String requestCode(Activity screen, int phone, int button, String mobile) throws InterruptedException {
		// Only the log written after this offset is searched, and toasts are reset, so an earlier
		// code or "sent" toast from this test cannot match.
		int from = Backend.log().length();
		ShadowToast.reset();
		((EditText) screen.findViewById(phone)).setText(mobile);
		screen.findViewById(button).performClick();
		AppHost.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000);
		Matcher m = Pattern.compile("SMS " + mobile + ": 您的验证码是 (\\d+)").matcher(Backend.log().substring(from));
		assertTrue(m.find());
		return m.group(1);
	}

	private static String token() {
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	@Test
	public void phoneAndSmsCodeLogIn() throws Exception {
		String mobile = "13901200001";
		User_loginActivity login = openLogin();
		String code = requestCode(login, R.id.login_phone, R.id.login_huoqu, mobile);
		TextView button = login.findViewById(R.id.login_huoqu_text);
		// About a second after the request the countdown shows 59 and the button is disabled; the
		// timer is then cancelled so it stops ticking through the rest of the test.
		AppHost.waitFor(() -> "(59)秒后\n重新发送".contentEquals(button.getText()), 5000);
		assertFalse(login.findViewById(R.id.login_huoqu).isEnabled());
		login.countdownTimer.cancel();

		((EditText) login.findViewById(R.id.login_yanzhengma)).setText(code);
		login.findViewById(R.id.log_denglubt).performClick();
		AppHost.waitFor(login::isFinishing, 10000);

		SharedPreferences users = prefs("users");
		assertEquals(mobile, users.getString("mobile", null));
		assertEquals(App.currentUser.getId(), users.getString("id", null));
		// A successful login stores the IM token, signs the chat user in and sets the push alias
		// to "uid_token".
		assertFalse(users.getString("ry_token", "").isEmpty());
		assertEquals(users.getString("imname", null), EMChatManager.getInstance().getCurrentUser());
		assertEquals(App.currentUser.getId() + "_" + token(), prefs("jpush").getString("alias", null));
		assertEquals(login.getString(R.string.dengluchenggong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCodeShowsTheFailureAndStaysLoggedOut() throws Exception {
		User_loginActivity login = openLogin();
		String code = requestCode(login, R.id.login_phone, R.id.login_huoqu, "13901200002");
		login.countdownTimer.cancel();
		((EditText) login.findViewById(R.id.login_yanzhengma)).setText(code.equals("0000") ? "1111" : "0000");
		login.findViewById(R.id.log_denglubt).performClick();
		AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// When logged out the current user's id is the empty string, not null.
		assertEquals("", App.currentUser.getId());
		assertTrue(prefs("users").getAll().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPhoneIsRefusedBeforeAnyRequest() {
		User_loginActivity login = openLogin();
		String refused = login.getString(R.string.qingshurushoujihao);
		login.findViewById(R.id.login_huoqu).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// The button stays enabled, a sign that no code request went out.
		assertTrue(login.findViewById(R.id.login_huoqu).isEnabled());

		ShadowToast.reset();
		((EditText) login.findViewById(R.id.login_yanzhengma)).setText("1234");
		login.findViewById(R.id.log_denglubt).performClick();
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// A refused login never opens the loading dialog.
		assertFalse(login.loadingDialog.isShowing());
	}

	@Test
	public void weiboAndWeChatAttemptsEndLoggedOut() {
		User_loginActivity login = openLogin();
		login.findViewById(R.id.login_button_default).performClick();
		// In the test environment Weibo auth fails with "Auth exception" and WeChat is reported as
		// not installed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth exception"));
		login.findViewById(R.id.login_weixindenglu).performClick();
		assertEquals(login.getString(R.string.weianzhuangweixin), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs("users").getAll().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void socialAccountWithoutPhoneIsCompletedByBinding() throws Exception {
		String mobile = "13901200003";
		User_loginActivity login = openLogin();
		// The Weibo users API answers as the Weibo service would, for a Weibo user new to the server.
		login.onComplete("{\"id\":\"9012000031\",\"name\":\"微博用户\",\"profile_image_url\":\"\"}");
		Activity binding = AppHost.next(10000);
		assertTrue(binding instanceof Binding_Activity);
		assertTrue(login.isFinishing());
		// A social account without a phone is saved with an empty mobile until binding.
		assertEquals("", prefs("users").getString("mobile", null));

		String code = requestCode(binding, R.id.binding_phone, R.id.binding_huoqu, mobile);
		((Binding_Activity) binding).countdownTimer.cancel();
		((EditText) binding.findViewById(R.id.binding_yanzhengma)).setText(code);
		binding.findViewById(R.id.log_denglubt).performClick();
		AppHost.waitFor(binding::isFinishing, 10000);

		SharedPreferences users = prefs("users");
		assertEquals(mobile, users.getString("mobile", null));
		// Binding keeps the Weibo id next to the new mobile.
		assertEquals("9012000031", users.getString("blogid", null));
		assertEquals(users.getString("imname", null), EMChatManager.getInstance().getCurrentUser());
		assertEquals(binding.getString(R.string.bangdingchenggong), ShadowToast.getTextOfLatestToast());
	}

	/** An HttpCallback with its wait dialog, keeping what it was told and on which thread. */
	private static class Recorder extends HttpCallback<String> {
		String result;
		HttpException error;
		boolean onMainThread;

		Recorder(Context context) {
			// The true flag makes the callback show its wait dialog when it is built; the test
			// reads that dialog right after.
			super(true, context);
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
			// The base class runs first, so the dialog is closed before the result is recorded.
			super.onSuccess(response);
			result = response.result;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFailure(HttpException e, String msg) {
			super.onFailure(e, msg);
			error = e;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}
	}

	/** The HTTP layer the login's requests rest on: a refused or failed request ends in onFailure and closes the wait dialog. */
	@Test
	public void aRefusedOrFailedRequestGoesToOnFailure() throws Exception {
		User_loginActivity login = openLogin();
		String[] urls = {
				"http://www.lovecard.example:81/user/configuration&type=2", // 无人监听的端口：连接被拒绝
				"http://www.lovecard.example/user/no_such_action", // 服务器回 404
		};
		for (String url : urls) {
			Recorder callback = new Recorder(login);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			HttpRequestHelper.get(null, url, callback);
			// Twenty seconds allows for both a refused connection and the 404 to come back.
			AppHost.waitFor(() -> callback.result != null || callback.error != null, 20000);
			assertNotNull(url, callback.error);
			assertNull(url, callback.result);
			// Both outcomes must reach the callback on the main thread.
			assertTrue(callback.onMainThread);
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void demoLoginLogsInByMobileAlone() throws Exception {
		String mobile = "13901200004";
		Long_ceshi demo = (Long_ceshi) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Long_ceshi.class));
		((EditText) demo.findViewById(R.id.log_ceshi_et)).setText(mobile);
		demo.findViewById(R.id.log_ceshi_bt).performClick();
		AppHost.waitFor(demo::isFinishing, 10000);

		assertEquals("登陆成功~！", ShadowToast.getTextOfLatestToast());
		assertEquals(mobile, prefs("users").getString("mobile", null));
		assertEquals(prefs("users").getString("imname", null), EMChatManager.getInstance().getCurrentUser());
		assertEquals(App.currentUser.getId() + "_" + token(), prefs("jpush").getString("alias", null));
	}

	/** The three chat logins: when the setup after a login fails (no chat user signed in, so the nick update fails), only the failure is shown. */
	@Test
	public void aFailedChatSetupShowsTheFailureAlone() throws Exception {
		AppHost.loginAs("13901200005");
		// The setup fails because loginAs signs no chat user in.
		assertNull(EMChatManager.getInstance().getCurrentUser());
		Long_ceshi demo = (Long_ceshi) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Long_ceshi.class));
		new LoginCallback(demo).onSuccess();
		new LoginSyncCallback(openLogin()).onSuccess();
		Binding_Activity binding = (Binding_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Binding_Activity.class));
		new EaseMobLoginCallback(binding).onSuccess();
		// Each of the three callbacks shows one toast.
		AppHost.waitFor(() -> ShadowToast.shownToastCount() >= 3, 5000);
		String[][] shown = { { "登陆失败~！", "登陆成功~！" }, { binding.getString(R.string.denglushibai), binding.getString(R.string.dengluchenggong) },
				{ binding.getString(R.string.bangdingshibai), binding.getString(R.string.bangdingchenggong) } };
		for (String[] toast : shown) {
			assertTrue(toast[0], ShadowToast.showedToast(toast[0]));
			assertFalse(toast[1], ShadowToast.showedToast(toast[1]));
		}
	}
}
