package com.quavanor.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import backend.Backend;

import com.google.gson.Gson;
import com.quavanor.bean.User_Bean;
import com.quavanor.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host's part under Robolectric: starts the activities the app asks for, runs its main loop, draws a screen. */
public final class AppHost {
	/**
	 * Kept across tests; a change of Application instance tells closeEarlierScreens a new test has
	 * begun.
	 */
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	private AppHost() {
	}

	/** Runs the main looper until the condition holds, or fails after the timeout. */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling runs posted main-thread work; the sleep below lets background threads
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			// A condition met on the last round still passes.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMs + " ms");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Starts an activity as the system would for this intent: it becomes the top of the app's task. The
	 * screens a previous test left running are closed first, so their timers and receivers stop.
	 */
	public static Activity launch(Intent intent) {
		closeEarlierScreens();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			// Throws NullPointerException when no activity matches the intent.
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = component;
		// The app sees this activity as the top of its task.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		try {
			Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			started.add(controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Closes the screens an earlier test left running, so their timers and receivers stop. */
	public static void closeEarlierScreens() {
		// A different Application means these controllers belong to an earlier test; within one
		// test the stack stays.
		if (started.isEmpty() || started.get(0).get().getApplication() != RuntimeEnvironment.getApplication()) {
			for (ActivityController<? extends Activity> old : started) {
				try {
					old.pause().stop().destroy();
				} catch (RuntimeException alreadyClosed) {
					// the app finished it itself
				}
			}
			started.clear();
		}
	}

	/** Waits for the app to start its next activity and starts it. */
	public static Activity next(long timeoutMs) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The array lets the lambda store the intent; getNextStartedActivity consumes it.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
		return launch(next[0]);
	}

	/**
	 * Logs a user in by phone number as the login screen does (SMS code from the server's log, then
	 * {@code App.saveUser}); the server creates the user on the first login. Returns the user's id.
	 */
	public static String loginAs(String mobile) throws Exception {
		Backend.start();
		String token = AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
		http("https://api.service.example/index.php?c=tel_login&m=get_code&mobile=" + mobile, null);
		Matcher code = Pattern.compile("SMS " + mobile + ": 您的验证码是 (\\d+)").matcher(Backend.log());
		String last = null;
		// The last match is used, since the log can hold earlier codes for the same number; with
		// none, the string "null" is sent.
		while (code.find()) {
			last = code.group(1);
		}
		// Form values are not encoded here.
		String json = http("https://api.service.example/index.php?c=tel_login&m=login", "mobile=" + mobile + "&code=" + last + "&token=" + token);
		App.saveUser(new Gson().fromJson(json, User_Bean.class));
		return App.currentUser.getId();
	}

	/** A request to the server under one of the app's URLs; a form body makes it a POST. */
	public static String http(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A status of 400 or above makes getInputStream throw IOException.
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static File snapshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// file must have a parent path.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless; the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
