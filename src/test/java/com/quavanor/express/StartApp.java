package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The start command (README): the launcher activity with the replacement server up, past the splash, a PNG of the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Backend.start();
		// Mounted storage, so folders the app uses on start are available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = AppHost.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.quavanor.express", MainActivity.class.getName()));
		// The launcher activity is left for whatever screen it starts next, waited up to 10 s.
		screen = AppHost.next(10000);
		if (screen instanceof ZhiyinActivity) {
			// 第一次运行显示引导页：像用户一样按返回键跳过
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen = AppHost.next(5000);
		}
		AppHost.waitFor(() -> true, 0);
		// The path is relative to the working directory, under target/.
		File png = AppHost.snapshot(screen, new File("target/screen.png").getAbsoluteFile());
		System.out.println("Screen of " + screen.getClass().getSimpleName() + " written to " + png);
	}
}
