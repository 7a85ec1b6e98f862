package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.quavanor.express.huanxin.chatuidemo.activity.ChatActivity;
import com.quavanor.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings tab (cache, update, about and agreement, share, customer service) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** The settings tab, as the frame's fourth tab shows it. */
	private static Tab_card_four settings() {
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		// Tab index 3 is the settings tab.
		frame.tabHost.setCurrentTab(3);
		return (Tab_card_four) frame.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void clearCacheEmptiesTheCacheFoldersAndShowsWhatItFreed() throws Exception {
		// Mounted external storage, so the image folder is counted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File[] cached = { new File(App.getImageDir(), "card.jpg"), new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp") };
		for (File file : cached) {
			// One MiB each: 2 × 1,048,576 bytes shows as "2MB".
			Files.write(file.toPath(), new byte[1024 * 1024]);
		}
		Tab_card_four settings = settings();
		TextView size = (TextView) settings.findViewById(R.id.tab_card_four_huancun);
		// Waits for the size to move off "0B" before reading it.
		AppHost.waitFor(() -> !"0B".equals(size.getText().toString()), 5000);
		assertEquals("2MB", size.getText().toString());

		settings.findViewById(R.id.tab_four_fl2).performClick();
		AppHost.waitFor(() -> "0B".equals(size.getText().toString()), 5000);
		// The toast reports the amount measured before clearing.
		assertEquals("共清除2MB缓存~！", ShadowToast.getTextOfLatestToast());
		for (File file : cached) {
			assertFalse(file.exists());
		}
	}

	/** Before the app has an image folder (a first start) the size still shows, counted from the other folders. */
	@Test
	public void cacheSizeShowsWithoutAnImageFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Empties and then removes the image folder, so it is missing when the size is counted.
		AppUtils.getInstance().deleteDirectoryContents(App.getImageDir());
		App.getImageDir().delete();
		Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp").toPath(), new byte[1024 * 1024]);
		TextView size = (TextView) settings().findViewById(R.id.tab_card_four_huancun);
		// Only the 1 MiB in the cache dir counts, shown as "1MB".
		AppHost.waitFor(() -> "1MB".equals(size.getText().toString()), 5000);
	}

	@Test
	public void aboutOpensTheUserAgreementPageServedByTheServer() throws Exception {
		// The agreement page comes from the replacement server, so it must be running.
		Backend.start();
		settings().findViewById(R.id.tab_four_fl5).performClick();
		Activity about = AppHost.next(5000);
		about.findViewById(R.id.user_agr).performClick();
		Activity agreement = AppHost.next(5000);
		// The web view's last URL is fetched again directly to check its content.
		String url = shadowOf((WebView) agreement.findViewById(R.id.user_agr_wv)).getLastLoadedUrl();
		assertTrue(AppHost.http(url, null).contains("表白卡用户协议"));
	}

	@Test
	public void updateSaysThereIsNoneShareSaysWeChatIsMissingAndServiceOpensTheChat() throws Exception {
		Tab_card_four settings = settings();
		settings.findViewById(R.id.tab_four_fl4).performClick();
		AppHost.waitFor(() -> "已经是最新版本了~！".equals(ShadowToast.getTextOfLatestToast()), 5000);
		int[] shares = { R.id.fenxiang_pyq, R.id.fenxiang_hy };
		for (int share : shares) {
			// Reset so each share click is checked on its own toast, not the previous one.
			ShadowToast.reset();
			settings.findViewById(share).performClick();
			assertEquals(settings.getString(R.string.weianzhuangweixin), ShadowToast.getTextOfLatestToast());
		}
		settings.findViewById(R.id.tab_four_fl3).performClick();
		Activity chat = AppHost.next(5000);
		assertTrue(chat instanceof ChatActivity);
		// Customer service must open a chat with biaobai001.
		assertEquals("biaobai001", chat.getIntent().getStringExtra("imname"));
	}

	@Test
	public void feedbackTextIsStoredByTheServer() throws Exception {
		String uid = AppHost.loginAs("13901100050");
		FeedbackActivity feedback = (FeedbackActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		feedback.findViewById(R.id.btn_fankui_tijiao).performClick();
		assertEquals("写点啥吧！", ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.feedback_input)).setText("希望能定时送出表白卡");
		// 希望能定时送出表白卡 is 10 characters, each Chinese character counting one, of the 200 allowed.
		assertEquals("10/200", ((TextView) feedback.findViewById(R.id.feedback_access_tip)).getText().toString());
		feedback.findViewById(R.id.btn_fankui_tijiao).performClick();
		AppHost.waitFor(feedback::isFinishing, 10000);
		assertEquals("提交成功，谢谢您的反馈~！", ShadowToast.getTextOfLatestToast());
		// The server log pairs the uid with the text.
		assertTrue(Backend.log().contains("feedback from " + uid + ": 希望能定时送出表白卡"));

		// 未登录时不带 uid，反馈照样收下
		App.currentUser = null;
		FeedbackActivity guest = (FeedbackActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
		((EditText) guest.findViewById(R.id.feedback_input)).setText("游客的建议 11");
		guest.findViewById(R.id.btn_fankui_tijiao).performClick();
		AppHost.waitFor(guest::isFinishing, 10000);
		assertTrue(Backend.log().contains("feedback from guest: 游客的建议 11"));
	}
}
