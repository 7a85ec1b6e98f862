package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2 and 3: splash, guide on the first run only, and the frame with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private static Activity start() throws Exception {
		AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		return AppHost.next(10000);
	}

	@Test
	public void firstRunShowsTheGuideThenTheFrameAndLaterRunsSkipIt() throws Exception {
		Activity guide = start();
		assertTrue(guide instanceof ZhiyinActivity);
		assertEquals(5, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.zhiyin_vp)).getAdapter().getCount());
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PageframeActivity frame = (PageframeActivity) AppHost.next(5000);
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof Tab_card_one);

		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("express", Context.MODE_PRIVATE).getBoolean("express", false));
		assertTrue(start() instanceof PageframeActivity);
	}

	@Test
	public void eachTabShowsItsScreenAndTheTypeExtraPicksTheTab() throws Exception {
		AppHost.loginAs("13900000001");
		Class<?>[] screens = { Tab_card_one.class, Tab_card_two.class, Tab_card_three.class, Tab_card_four.class };
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		for (int tab = 0; tab < screens.length; tab++) {
			frame.tabHost.setCurrentTab(tab);
			assertEquals(screens[tab], frame.getLocalActivityManager().getCurrentActivity().getClass());
		}
		int[][] types = { { 10, 1 }, { 11, 2 } };
		for (int[] type : types) {
			frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class).putExtra("type", type[0]));
			assertEquals(type[1], frame.tabHost.getCurrentTab());
		}
	}
}
