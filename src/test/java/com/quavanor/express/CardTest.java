package com.quavanor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

import backend.Backend;

import com.quavanor.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/** Write a card from the home tab, choose or crop its picture, upload it, send it, save its image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

	private String uid;

	@Before
	public void logIn() throws Exception {
		// Pictures and saved images go under the storage directory, so external storage is
		// reported mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		uid = AppHost.loginAs("13901300001");
	}

	private static String token() {
		// The device identifier is what the app sends as its token.
		return AppUtils.getInstance().getDeviceIdentifier(RuntimeEnvironment.getApplication());
	}

	/** The home tab's "write card" entry: its animation plays, then the card editor opens. */
	private static Express_Card_Activity openEditor() throws Exception {
		PageframeActivity frame = (PageframeActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PageframeActivity.class));
		// Empties the queue of screens started so far, so the next one taken is the editor.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tab_one_dingzhi_biaobai).performClick();
		// Three seconds of looper time lets the entry's animation end and start the editor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return (Express_Card_Activity) AppHost.next(5000);
	}

	/** Picks a picture in the picture screen: 0 is "own photo", the last seven are the built-in card1..card7. */
	private static Select_Image_Activity openPictures(Express_Card_Activity editor) throws Exception {
		editor.findViewById(R.id.card_image).performClick();
		Select_Image_Activity pictures = (Select_Image_Activity) AppHost.next(5000);
		// The grid's adapter is filled later, so the wait is for that.
		AppHost.waitFor(() -> pictures.imageAdapter != null, 10000);
		return pictures;
	}

	private static View pick(Select_Image_Activity pictures, int position) {
		AdapterView<?> grid = pictures.gridView;
		// A fresh tile, built with no view to reuse, stands in as the clicked item.
		View tile = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(tile, position, position);
		return tile;
	}

	/** "Own photo" and a choice in its popup (camera or gallery); returns the intent the app starts for it. */
	private static Intent ownPhoto(Select_Image_Activity pictures, int choice) {
		pick(pictures, 0);
		// choice is the id of a button in the "own photo" popup: camera or gallery.
		pictures.progressPopup.getContentView().findViewById(choice).performClick();
		return shadowOf(pictures).getNextStartedActivity();
	}

	/** Writes a card (text, template 3, font 2, alignment 2, built-in picture "生日"), previews it and uploads it. */
	private static Preview_Express_Activity makeCard(String text) throws Exception {
		Express_Card_Activity editor = openEditor();
		editor.findViewById(R.id.view2_f3).performClick();
		editor.findViewById(R.id.view3_f2).performClick();
		editor.findViewById(R.id.view3_tf2).performClick();
		editor.contentEdit.setText(text);
		Select_Image_Activity pictures = openPictures(editor);
		// The last seven tiles are card1..card7, so size - 7 is card1 and size - 4 is card4. With
		// 8 tiles, that is position 4.
		View tile = pick(pictures, pictures.imageInfos.size() - 4);
		assertNotNull(((ImageView) tile.findViewById(R.id.selectimage_img)).getDrawable());
		assertTrue(App.defaultBitmap.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.card4)));
		// Picking a built-in picture closes the picture screen at once.
		assertTrue(pictures.isFinishing());
		editor.findViewById(R.id.title_right).performClick();
		Preview_Express_Activity preview = (Preview_Express_Activity) AppHost.next(5000);
		// Cleared so a toast from an earlier step cannot end the wait below.
		ShadowToast.reset();
		preview.findViewById(R.id.title_right).performClick();
		// Ends on success (type 7) or on any toast, such as a refusal; callers check which one
		// happened.
		AppHost.waitFor(() -> preview.type == 7 || ShadowToast.getLatestToast() != null, 10000);
		return preview;
	}

	private static JSONObject card(String list, String uid, String cardsId) throws Exception {
		// list is a path piece ending before the query. Only the first 50 cards are searched.
		JSONArray cards = new JSONObject(AppHost.http("http://www.cardapp.example/cards/" + list + "&token=" + token() + "&uid=" + uid + "&page=1&size=50", null))
				.getJSONObject("data").getJSONArray("info");
		for (int i = 0; i < cards.length(); i++) {
			if (cards.getJSONObject(i).getString("id").equals(cardsId)) {
				return cards.getJSONObject(i);
			}
		}
		// Null when the card is not on that page; callers then fail on their first get.
		return null;
	}

	/** Waits for the next screen the app starts (after a card is sent: the frame's home tab). */
	private static Intent waitForStart() throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-slot array carries the intent out of the lambda.
		AppHost.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
		return started[0];
	}

	@Test
	public void writeCardPickBuiltInPictureAndUpload() throws Exception {
		Preview_Express_Activity preview = makeCard("今晚的月色真美");
		assertEquals(7, preview.type);
		assertTrue(preview.popupWindow.isShowing());
		JSONObject card = card("uncardslist", uid, preview.cardsId);
		assertEquals("今晚的月色真美", card.getString("content"));
		assertEquals(3, card.getInt("type"));
		assertEquals(2, card.getInt("wordtype"));
		assertEquals(2, card.getInt("alignment"));
		assertEquals(7, card.getInt("page"));
		assertTrue(AppHost.http(card.getString("usercardsimg"), null).length() > 0);
	}

	@Test
	public void sendToAFriend() throws Exception {
		String friend = AppHost.loginAs("13901300002");
		// The friend logs in first only to get an id; the sender logs in again so App.currentUser
		// is the sender.
		uid = AppHost.loginAs("13901300001");
		AppHost.http("http://api.app.example/index.php?c=friend&m=request", "from=" + uid + "&to=" + friend + "&token=" + token());
		AppHost.http("http://api.app.example/index.php?c=friend&m=agree", "from=" + friend + "&to=" + uid + "&op=2&token=" + token());
		Preview_Express_Activity preview = makeCard("送给好友");

		preview.popupWindow.getContentView().findViewById(R.id.send_express_haoyou).performClick();
		// Peeked, not taken, so AppHost.next still gets the friends screen and the request can be
		// answered later.
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		MyFriends_Activity friends = (MyFriends_Activity) AppHost.next(5000);
		AppHost.waitFor(() -> friends.friends.size() > 1, 10000);
		int position = 0;
		while (!friends.friends.get(position).getId().equals(friend)) {
			position++;
		}
		// List positions run one ahead of the friends list: row 0 holds no friend.
		friends.listView.performItemClick(null, position + 1, position + 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button confirms sending to the chosen friend.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(friends.isFinishing());
		// The friends screen's result is handed back to the preview by hand, as the screens run
		// apart here.
		shadowOf(preview).receiveResult(request, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());

		Intent home = waitForStart();
		assertEquals(PageframeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("送给好友", card("mycardslist", friend, preview.cardsId).getString("content"));
	}

	@Test
	public void sendToAPhoneNumber() throws Exception {
		// One contact, with this name and number.
		PhoneContacts.fill(new String[] { "小红", "13901309999" });
		Preview_Express_Activity preview = makeCard("送给通讯录里的人");
		preview.popupWindow.getContentView().findViewById(R.id.send_express_tongxunlu).performClick();
		Intent pick = shadowOf(preview).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked contact is row 1 of the contacts provider.
		shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		LinearLayout numbers = (LinearLayout) preview.popupWindow.getContentView().findViewById(R.id.fasong_number_ll);
		// The popup shows one button per number of the contact.
		assertEquals("13901309999", ((Button) numbers.getChildAt(0)).getText().toString());
		numbers.getChildAt(0).performClick();
		waitForStart();
		// The backend records the SMS in its log.
		assertTrue(Backend.log().contains("SMS 13901309999: "));
		// A card sent to a number is listed with the number as the receiver's nickname.
		assertEquals("13901309999", card("youcardslist", uid, preview.cardsId).getString("nickname"));
	}

	@Test
	public void aContactLookupThatFailsGetsTheEmptyNumberToast() throws Exception {
		Send_Express_Activity send = (Send_Express_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Send_Express_Activity.class));
		send.findViewById(R.id.btn_order_success_share).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_share_select_contact).performClick();
		Intent pick = shadowOf(send).getNextStartedActivity();
		// no contacts provider answers the lookup
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		assertEquals("号码为空~！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void throwIntoTheSea() throws Exception {
		Preview_Express_Activity preview = makeCard("漂向远方");
		preview.popupWindow.getContentView().findViewById(R.id.send_express_plp).performClick();
		waitForStart();
		// A card thrown into the sea is listed under the drift bottle's name.
		assertEquals("漂流瓶", card("youcardslist", uid, preview.cardsId).getString("nickname"));
	}

	@Test
	public void saveTheWatermarkedImage() throws Exception {
		Preview_Express_Activity made = makeCard("存一张");
		made.popupWindow.getContentView().findViewById(R.id.send_express_plp).performClick();
		waitForStart();
		// a sent card opened from its gift record (type 5: a card I sent)
		Preview_Express_Activity preview = (Preview_Express_Activity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), Preview_Express_Activity.class)
				.putExtra("type", 5).putExtra("cardsid", made.cardsId));
		AppHost.waitFor(() -> preview.expressBean != null, 10000);
		preview.findViewById(R.id.title_right).performClick();
		preview.popupWindow.getContentView().findViewById(R.id.fenxiang_baocun).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片保存至："), 10000);
		// The saved path is the toast text after its prefix.
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片保存至：".length()));
		assertEquals(App.getImageDir(), saved.getParentFile());
		assertTrue(saved.length() > 0);
	}

	@Test
	public void cropAPhoto() throws Exception {
		Express_Card_Activity editor = openEditor();
		Select_Image_Activity pictures = openPictures(editor);
		Intent camera = ownPhoto(pictures, R.id.select_image_photograph);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The camera is asked to write temp2.jpg under img/. The file is written here, and the
		// result carries no data, so the app reads this file.
		try (FileOutputStream out = new FileOutputStream(new File(App.getStorageDir() + "img/", "temp2.jpg"))) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, null);
		Screenshot_activity crop = (Screenshot_activity) AppHost.next(10000);
		// Cleared so the assertions see only the bitmap the crop sets.
		App.defaultBitmap = null;
		crop.findViewById(R.id.title_right).performClick();
		assertTrue(crop.isFinishing());
		// The crop is a square one side of which is the screen width minus 11; a 480-wide screen
		// gives 469 × 469.
		int side = (int) App.screenWidth - 11;
		assertEquals(side, App.defaultBitmap.getWidth());
		assertEquals(side, App.defaultBitmap.getHeight());
		int middle = App.defaultBitmap.getPixel(side / 2, side / 2);
		// The thresholds leave room for the JPEG's colour drift.
		assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50);
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		Preview_Express_Activity preview = makeCard("");
		assertEquals("表白内容不能为空", ShadowToast.getTextOfLatestToast());
		// Type stays 1: nothing was uploaded.
		assertEquals(1, preview.type);
	}

	@Test
	public void theAnonymousToggleSendsTheAnonymousName() throws Exception {
		Express_Card_Activity editor = openEditor();
		CheckBox anonymous = (CheckBox) editor.findViewById(R.id.draft_express_cb);
		// Anonymous is on by default. Turning it off puts in the user's own nickname, and turning
		// it on again puts in another name.
		assertTrue(anonymous.isChecked());
		anonymous.performClick();
		assertFalse(anonymous.isChecked());
		assertEquals(App.currentUser.getNickname(), editor.nameEdit.getText().toString());
		anonymous.performClick();
		String name = editor.nameEdit.getText().toString();
		assertNotEquals(App.currentUser.getNickname(), name);
		editor.findViewById(R.id.title_right).performClick();
		Preview_Express_Activity preview = (Preview_Express_Activity) AppHost.next(5000);
		preview.findViewById(R.id.title_right).performClick();
		AppHost.waitFor(() -> preview.type == 7, 10000);
		JSONObject card = card("uncardslist", uid, preview.cardsId);
		assertEquals(1, card.getInt("anonymous"));
		assertEquals(name, card.getString("name"));
	}

	@Test
	public void aGalleryPictureOpensTheCropAndOneNoProviderAnswersForCrashesNothing() throws Exception {
		Express_Card_Activity editor = openEditor();
		Select_Image_Activity pictures = openPictures(editor);
		// a picture no app answers for
		shadowOf(pictures).receiveResult(ownPhoto(pictures, R.id.select_image_album), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/images/404")));
		shadowOf(Looper.getMainLooper()).idle();
		// No crop screen starts, and the picture screen stays open.
		assertFalse(pictures.isFinishing());

		// the gallery app answers for this picture with its file
		File file = new File(App.getStorageDir() + "img/", "gallery.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		RoboCursor row = new RoboCursor();
		// The only column is DATA: the app reads the file path from it.
		row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { file.getPath() } });
		Uri picture = Uri.parse("content://gallery.example/images/7");
		shadowOf(pictures.getContentResolver()).setCursor(picture, row);
		shadowOf(pictures).receiveResult(ownPhoto(pictures, R.id.select_image_album), Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(AppHost.next(10000) instanceof Screenshot_activity);
		// The app must close the cursor it queried.
		assertTrue(row.getCloseWasCalled());
	}

	@Test
	public void aCardImageShorterThanTheThumbnailStillShares() throws Exception {
		SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
		IWXAPI weChat = new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent[0] = (SendMessageToWX.Req) req;
				return true;
			}
		};
		// The picture is 300 × 100, yet the thumbnail sent is 450 wide.
		assertTrue(AppUtils.getInstance().shareImageToWeChat(0, Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888), weChat));
		byte[] thumb = sent[0].message.thumbData;
		assertEquals(450, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
	}
}
