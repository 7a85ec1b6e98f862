package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.quavanor.bean.Configuration_Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** JPush notifications, handled by MyReceiver, the frame's receiver and the inbox's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String PACKAGE = "com.quavanor.express";
	private static final String GIFT = "{\"type\":\"gift\",\"cardscount\":\"5\"}";

	/** What the system reports as the top screen: one of the app's while it is in the foreground, the launcher's otherwise. */
	private static void onTop(String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The package decides foreground: a class outside PACKAGE is reported as the launcher.
		task.topActivity = new ComponentName(className.startsWith(PACKAGE) ? PACKAGE : "com.android.launcher", className);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A notification as the push service broadcasts it: the app's category and the JSON extra. */
	private static void push(String action, String json) {
		// The broadcast carries the app's package as its category.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory(PACKAGE).putExtra(JPushInterface.EXTRA_EXTRA, json));
		// Receivers run on the main looper. Idling it delivers the broadcast before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachPushOpensItsScreenOrUpdatesTheBadge() throws Exception {
		AppHost.loginAs("13901100060");
		Tab_card_two.loggedIn = false; // 前面的测试留下的收件箱不在前台
		App.configuration = new Configuration_Bean();
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		onTop(PageframeActivity.class.getName());

		// 前台、首页显示时：新卡片的通知更新角标，点开它转到收件箱，收件箱问是否马上查看下一张
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, GIFT);
		// The badge shows the push's cardscount, "5".
		assertEquals("5", FrameTest.badge(frame));
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, GIFT);
		assertEquals(1, frame.tabHost.getCurrentTab());
		// Now on the inbox tab, a further gift push asks in a dialog.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, GIFT);
		assertEquals("收到一张表白卡！！！是否马上查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// 后台时点开通知：各自的页面
		Object[][] opened = { { GIFT, PageframeActivity.class, 1 }, { "{\"type\":\"upgrade\"}", PageframeActivity.class, 2 },
				{ "{\"type\":\"system\"}", System_activity.class, 0 },
				{ "{\"type\":\"advert\",\"goodstype\":\"1\",\"id\":\"2\",\"name\":\"甜品\"}", Brand_List_Activity.class, 2 },
				{ "{\"type\":\"advert\",\"goodstype\":\"2\",\"id\":\"3\",\"name\":\"蛋糕\"}", Products_Activity.class, 3 },
				{ "{\"type\":\"logoue\"}", MainActivity.class, 0 } };
		for (Object[] c : opened) {
			// The launcher is on top for each case, so every open takes the background path.
			onTop("com.android.launcher.Launcher");
			// Drains earlier started intents so next sees only the one this push starts.
			while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			}
			push(JPushInterface.ACTION_NOTIFICATION_OPENED, (String) c[0]);
			Activity screen = AppHost.next(5000);
			assertEquals(c[1], screen.getClass());
			if (screen instanceof PageframeActivity) {
				assertEquals(c[2], ((PageframeActivity) screen).tabHost.getCurrentTab());
			} else if (c[0].toString().contains("advert")) {
				// For advert pushes, the JSON id arrives as an int extra.
				assertEquals(c[2], screen.getIntent().getIntExtra("id", 0));
			}
		}

		// 强制下线只在应用处于前台时生效
		onTop("com.android.launcher.Launcher");
		// With the launcher on top the logout is ignored, so the user is still logged in.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"logout\"}");
		assertEquals("13901100060", App.currentUser.getMobile());
		onTop(PageframeActivity.class.getName());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"logout\"}");
		// In the foreground, logout clears the user's id and the saved users.
		assertEquals("", App.currentUser.getId());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE).getAll().isEmpty());
	}
}
