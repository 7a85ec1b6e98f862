package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start command (README): the launcher activity with the replacement server up, past the splash, a PNG of the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Backend.start();
		Activity screen = AppHost.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.quavanor.express", MainActivity.class.getName()));
		screen = AppHost.next(10000);
		AppHost.waitFor(() -> true, 0);
		File png = AppHost.snapshot(screen, new File("target/screen.png").getAbsoluteFile());
		System.out.println("Screen of " + screen.getClass().getSimpleName() + " written to " + png);
	}
}
