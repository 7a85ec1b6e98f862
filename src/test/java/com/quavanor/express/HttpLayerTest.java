package com.quavanor.express;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.Backend;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

/** Issue 3: requests through HttpRequestHelper reach the replacement server; callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

	/** An HttpCallback with its wait dialog, keeping what it was told and on which thread. */
	private static class Recorder extends HttpCallback<String> {
		String result;
		HttpException error;
		boolean onMainThread;

		Recorder(Context context) {
			super(true, context);
		}

		@Override
		public void onSuccess(ResponseInfo<String> response) {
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

	private Activity screen;

	@Before
	public void setUp() {
		Backend.start();
		screen = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), About_Activity.class));
	}

	/** Sends through the helper with a fresh callback and waits for its answer; the dialog shows until then. */
	private Recorder send(boolean post, RequestParams params, String url) throws Exception {
		Recorder callback = new Recorder(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		if (post) {
			HttpRequestHelper.post(params, url, callback);
		} else {
			HttpRequestHelper.get(params, url, callback);
		}
		AppHost.waitFor(() -> callback.result != null || callback.error != null, 20000);
		assertTrue(callback.onMainThread);
		assertFalse(dialog.isShowing());
		return callback;
	}

	@Test
	public void aFormRequestReachesTheServerAndTheCallbackGetsItsJson() throws Exception {
		RequestParams params = new RequestParams();
		params.a("mobile", "13901100010");
		Recorder callback = send(true, params, "https://api.service.example/index.php?c=tel_login&m=get_code");
		assertNull(callback.error);
		assertEquals("200", new JSONObject(callback.result).getString("status"));
		assertTrue(Backend.log().contains("SMS 13901100010: "));
	}

	@Test
	public void aRefusedOrFailedRequestGoesToOnFailure() throws Exception {
		String[] urls = {
				"http://www.lovecard.example:81/user/configuration&type=2", // 无人监听的端口：连接被拒绝
				"http://www.lovecard.example/user/no_such_action", // 服务器回 404
		};
		for (String url : urls) {
			Recorder callback = send(false, null, url);
			assertNotNull(url, callback.error);
			assertNull(url, callback.result);
		}
	}

	@Test
	public void aFilePostedAsMultipartArrivesWhole() throws Exception {
		String uid = AppHost.loginAs("13901100011");
		byte[] bytes = new byte[300 * 1024];
		new Random(11).nextBytes(bytes);
		File file = new File(screen.getCacheDir(), "touxiang.jpg");
		Files.write(file.toPath(), bytes);
		RequestParams params = new RequestParams();
		params.a("uid", uid);
		params.a("userheadimg", file);
		params.a("token", AppUtils.getInstance().getDeviceIdentifier(screen));
		Recorder callback = send(true, params, "http://www.app-server.example/user/xgheadimg");
		String url = new JSONObject(callback.result).getJSONObject("data").getString("headimgurl");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(bytes, in.readAllBytes());
		}
	}
}
