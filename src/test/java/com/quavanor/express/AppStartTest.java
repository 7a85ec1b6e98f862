package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The application starts, restores the saved user; the splash copies and converts the fonts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Every test reads and writes the same "users" preferences file that the app restores its user
	 * from.
	 */
	private SharedPreferences users() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("users", Context.MODE_PRIVATE);
	}

	@Test
	public void startRestoresTheSavedUserAndWipesOneWithoutChatId() {
		App app = (App) RuntimeEnvironment.getApplication();
		users().edit().putString("id", "7").putString("nickname", "小明").putString("ry_id", "r7").commit();
		app.onCreate();
		assertEquals("7", App.currentUser.getId());
		assertEquals("小明", App.currentUser.getNickname());
		assertEquals("r7", users().getString("ry_id", null));

		// An empty ry_id counts as no chat id: the next start clears the whole file, not only that
		// key.
		users().edit().putString("ry_id", "").commit();
		app.onCreate();
		assertTrue(users().getAll().isEmpty());
	}

	@Test
	public void splashCopiesAndConvertsTheFourFonts() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppHost.launch(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		File dir = new File(Environment.getExternalStorageDirectory(), "express/fonts");
		String[] fonts = { "HYChenMZJF", "HYLeMTJF", "HYXueJTJF", "HYHanSTFJ" };
		// A font counts as done only when its .ttf and its 1.ttf both have the same nonzero
		// length; a missing file also reads as length 0.
		AppHost.waitFor(() -> {
			for (String font : fonts) {
				long copied = new File(dir, font + ".ttf").length();
				if (copied == 0 || copied != new File(dir, font + "1.ttf").length()) {
					return false;
				}
			}
			return true;
		}, 10000);
	}
}
