/*
 * Drives the screen for composing a card: a picture, body text, sender name, time, place, and
 * picker menus for template, style, text alignment and font. onCreate sets customMode from
 * App.cardConfiguration and then calls initViews, which finds the views, fills default text and
 * ends with initContent; initContent sizes and wires the menu tiles and selects template 1 and
 * layout 1. The choices live in four index fields that start at 0. Each select method unchecks the
 * old checkbox, stores the new index and restyles the card views. Shakes found in onSensorChanged
 * post message 1 to shakeHandler, and the next-step button packs the fields into an Express_bean
 * for Preview_Express_Activity.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.etrump.jni.ETConverter;
import com.quavanor.bean.Express_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.BitmapUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.quavanor.view.ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Express_Card_Activity extends Activity implements SensorEventListener {
	/**
	 * Receives message 1 from onSensorChanged when a shake is detected. onSensorChanged clears
	 * canShake before posting, and this class never sets it back, so further shakes are posted
	 * only after something else sets canShake to true.
	 */
	Handler shakeHandler = new ExpressCardHandler(this);
	private SensorManager mSensorManager;
	/**
	 * 1 means the card is sent anonymously. The value is read from the "type" extra with a default
	 * of 2, and refreshAnonymousState forces it to 1 when no user with an id is logged in.
	 */
	int anonymousType;
	/**
	 * Filled by loadCardTexts. Index 0 holds an empty array, so template ids 1 to 8 index their
	 * own text arrays directly.
	 */
	private List<String[]> cardTextLists = new ArrayList<String[]>();
	ImageView cardImage;
	boolean canShake = true;
	private CheckBox draftCheckBox;
	/**
	 * Texts of the current template; initViews and applyTemplate pick a random entry from this
	 * array.
	 */
	String[] currentTexts;
	private ETConverter converter;
	private LinearLayout expressLayout;
	LinearLayout menuScroll;
	/**
	 * When true, opening a menu scrolls menuScroll to -menuHeight instead of 0. This class only
	 * reads the flag.
	 */
	boolean menuScrollable = false;
	private String orderId;
	private int orderType;
	private LinearLayout contentLayout;
	float prevY;
	EditText contentEdit;
	FrameLayout menuFrame;
	private TextView timeText;
	private TextView smallImageLabel;
	private LinearLayout styleMenu;
	private LinearLayout categoryMenu;
	private LinearLayout textMenu;
	ScrollView cardScroll;
	/**
	 * All four selection indices start at 0, which matches no case in the checkbox switches. The
	 * first select call therefore always differs from the stored index, applies its change and
	 * unchecks nothing.
	 */
	private int templateIndex = 0;
	private int styleIndex = 0;
	private int layoutIndex = 0;
	private int fontIndex = 0;
	EditText nameEdit;
	private CircleImageView nameAvatar;
	EditText locationEdit;
	String fontDir;
	/**
	 * Time of the last accelerometer sample that was processed, so samples are handled at most
	 * once every 200 ms.
	 */
	private long lastUpdate;
	/**
	 * Previous reading on each axis. Because they start at 0, the first delta equals the raw
	 * reading.
	 */
	private float lastX;
	private float lastY;
	private float lastZ;
	View popupView;
	/**
	 * Set in onCreate when App.cardConfiguration exists. Template 1 then shows the configured card
	 * instead of the built-in picture.
	 */
	private boolean customMode = false;
	private ResizeLayout rootLayout;
	InputMethodManager inputManager;
	private ImageView cardTimeImg;
	private ImageView cardLocationImg;
	private View cardLine;
	PopupWindow popupWindow;
	TextView popupText;
	Random random;
	/**
	 * Menu frame height in pixels, screenWidth / 2 + 30. A 1080 pixel wide screen gives 570.
	 */
	float menuHeight;
	/** 是否自动填入文本 */
	boolean autoFillText = true;

	/**
	 * Refreshes one font preview when fontFile equals fontDir plus one of four file names; any
	 * other path changes nothing. The fourth name refreshes the previews of fonts 4 and 5 together
	 * and then calls selectFont with the current index.
	 */
	void applyFontFile(String fontFile) {
		String info = fontDir + "HYChenMZJF1.ttf";
		if (info.equals(fontFile))
			AppUtils.getInstance().setFont(this, 1, 
					(TextView) this.findViewById(R.id.view3_ft1));
		info = fontDir + "HYLeMTJF1.ttf";
		if (info.equals(fontFile))
			AppUtils.getInstance().setFont(this, 2, 
					(TextView) this.findViewById(R.id.view3_ft2));
		info = fontDir + "HYXueJTJF1.ttf";
		if (info.equals(fontFile))
			AppUtils.getInstance().setFont(this, 3, 
					(TextView) this.findViewById(R.id.view3_ft3));
		info = fontDir + "HYHanSTFJ1.ttf";
		if (info.equals(fontFile)) {
			AppUtils.getInstance().setFont(this, 4, 
					(TextView) this.findViewById(R.id.view3_ft4));
			AppUtils.getInstance().setFont(this, 5, 
					(TextView) this.findViewById(R.id.view3_ft5));
			this.selectFont(fontIndex);
		}
	}

	/**
	 * 獲取界面組件和初始化信息 
	 */
	private void initViews() {
		// Registers with ActivityStack first; the back button later removes the activity through
		// the same stack.
		ActivityStack.getInstance().addActivity(this);
		// Clears the shared card bitmap, so onResume and buildExpressBean do not use a picture
		// left from an earlier card before applyTemplate sets a new one.
		App.defaultBitmap = null;
		Intent intent = this.getIntent();
		orderId = intent.getStringExtra("orderid");
		orderType = intent.getIntExtra("ordertype", 0);
		// Only 1 counts as anonymous here; a missing extra gives 2.
		anonymousType = intent.getIntExtra("type", 2);
		setupActionBar();
		menuHeight = (App.screenWidth / 2.0f + 30.0f);
		inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		cardImage = (ImageView) this.findViewById(R.id.card_image);
		rootLayout = (ResizeLayout) this.findViewById(R.id.root_layout);
		cardScroll = (ScrollView) this.findViewById(R.id.express_card_sv);
		expressLayout = (LinearLayout) this
				.findViewById(R.id.express_layout);
		contentLayout = (LinearLayout) this
				.findViewById(R.id.express_layout_content);
		menuScroll = (LinearLayout) this.findViewById(R.id.express_caidan_ll);
		menuFrame = (FrameLayout) this.findViewById(R.id.express_caidan_view);
		styleMenu = (LinearLayout) this
				.findViewById(R.id.express_caidan_view1);
		categoryMenu = (LinearLayout) this
				.findViewById(R.id.express_caidan_view2);
		textMenu = (LinearLayout) this
				.findViewById(R.id.express_caidan_view3);
		cardTimeImg = (ImageView) this.findViewById(R.id.card_time_img);
		cardLocationImg = (ImageView) this.findViewById(R.id.card_location_img);
		cardLine = findViewById(R.id.card_line);
		locationEdit = (EditText) this.findViewById(R.id.card_location);
		timeText = (TextView) this.findViewById(R.id.card_time);
		draftCheckBox=(CheckBox)this.findViewById(R.id.draft_express_cb);
		smallImageLabel = (TextView) this.findViewById(R.id.express_card_imgsm);
		contentEdit = (EditText) this.findViewById(R.id.card_text_et);
		nameAvatar = (CircleImageView) findViewById(R.id.card_fromimage);
		nameEdit = (EditText) this.findViewById(R.id.card_name);
		// The menu frame is sized to menuHeight and hidden until one of the menu buttons in
		// onclick opens it.
		ViewGroup.LayoutParams frameParams = menuFrame.getLayoutParams();
		frameParams.height = (int) this.menuHeight;
		menuFrame.setLayoutParams(frameParams);
		menuFrame.setVisibility(View.GONE);
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		// Must run before the random text below, because it sets currentTexts.
		loadCardTexts();
		// Needs draftCheckBox, nameEdit and nameAvatar, which are all looked up above.
		refreshAnonymousState();
		draftCheckBox.setOnClickListener(new ExpressCardToggleListener(this));
		random = new Random();
		// In custom mode the text comes from the configuration through showCustomCard instead.
		// Otherwise nextInt gives an index in [0, length): a 12-entry array yields 0 to 11.
		if (!this.customMode) {
			int idx = random.nextInt(currentTexts.length);
			this.contentEdit.setText("\t  " + currentTexts[idx]);
		}
		rootLayout.setOnSoftKeyboardListener(new SoftKeyboardStateListener(this));
		expressLayout.setOnTouchListener(new HideKeyboardOnTouchListener(this));
		final View activityRootView = this.findViewById(R.id.express_card_main);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this, activityRootView));
		// Runs FontCopyTask on a new thread so its work does not block onCreate.
		startLoadingThread();
		// Comes last because resetSelection reaches applyTemplate, which uses random, currentTexts
		// and every view found above.
		initContent();
	}

	/**
	 * Syncs the anonymous checkbox with anonymousType. If no logged-in user with a non-empty id
	 * exists, the card is forced anonymous whatever the intent asked, and the name and avatar are
	 * then refreshed to match.
	 */
	final void refreshAnonymousState() {
		if (anonymousType == 1) {
			draftCheckBox.setChecked(true);
		} else {
			draftCheckBox.setChecked(false);
			if (App.currentUser == null || "".equals(App.currentUser.getId())) {
				anonymousType = 1;
				draftCheckBox.setChecked(true);
			}
		}
		refreshNameAndAvatar();
	}

	private void setupActionBar() {
		ActionBar actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.biaobaika);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		actionBar.setrightText(R.string.xiayibu);
	}

	/**
	 * Order matters: the list index must equal the template id used by selectTemplate, so the
	 * empty placeholder goes first, followed by arrays 1 to 8.
	 */
	private void loadCardTexts() {
		cardTextLists.add(new String[0]);
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_1));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_2));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_3));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_4));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_5));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_6));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_7));
		cardTextLists.add(getResources().getStringArray(
				R.array.biaobaicard_8));
		// Template 1 texts are the default until selectTemplate replaces them.
		currentTexts = cardTextLists.get(1);
	}

	private void startLoadingThread() {
		new Thread(new FontCopyTask(this)).start();
	}

	/**
	 * Loads the picture at App.cardConfiguration.getCards() into cardImage through xUtils
	 * BitmapUtils. The load caches to disk in the app image directory, decodes as RGB_565 and
	 * shows a placeholder while loading. The configured style and words are then applied.
	 */
	private void showCustomCard() {
		LogUtils.log("seturl");
		com.lidroid.xutils.BitmapUtils bitmapUtils = new com.lidroid.xutils.BitmapUtils(
				App.getContext(), App.getImageDir().getAbsolutePath());
		bitmapUtils.configDefaultLoadingImage(R.drawable.tupiankuang);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDiskCacheEnabled(true);
		LogUtils.log(App.cardConfiguration.getCards());
		bitmapUtils.display(this.cardImage, App.cardConfiguration.getCards(),
				new CardImageLoadListener(this));
		// A null or empty page falls back to style 3. applyTemplate has already chosen style 3 for
		// template 1, so in that case selectStyle changes nothing; a page of "5" switches to style
		// 5.
		this.selectStyle(App.cardConfiguration.getPage() != null
				&& !"".equals(App.cardConfiguration.getPage())
				? Integer.parseInt(App.cardConfiguration.getPage())
				: 3);
		contentEdit.setText("\t   " + App.cardConfiguration.getWords());
	}

	private void resetSelection() {
		// Called from initContent after the tiles are wired. Because templateIndex and layoutIndex
		// are still 0, both calls take effect.
		this.selectTemplate(1);
		this.selectLayout(1);
	}

	/**
	 * 风格图标
	 */
	private void setupStyleFrames() {
		FrameLayout styleFrame1 = (FrameLayout) this.findViewById(R.id.view1_f1);
		FrameLayout styleFrame2 = (FrameLayout) this.findViewById(R.id.view1_f2);
		FrameLayout styleFrame3 = (FrameLayout) this.findViewById(R.id.view1_f3);
		FrameLayout styleFrame4 = (FrameLayout) this.findViewById(R.id.view1_f4);
		FrameLayout styleFrame5 = (FrameLayout) this.findViewById(R.id.view1_f5);
		FrameLayout styleFrame6 = (FrameLayout) this.findViewById(R.id.view1_f6);
		FrameLayout styleFrame7 = (FrameLayout) this.findViewById(R.id.view1_f7);
		FrameLayout styleFrame8 = (FrameLayout) this.findViewById(R.id.view1_f8);
		// Each of the eight style tiles gets the four-per-row size and the shared
		// TileClickListener.
		styleFrame1.setLayoutParams(this.sizeStyleTile(styleFrame1
				.getLayoutParams()));
		styleFrame2.setLayoutParams(this.sizeStyleTile(styleFrame2
				.getLayoutParams()));
		styleFrame3.setLayoutParams(this.sizeStyleTile(styleFrame3
				.getLayoutParams()));
		styleFrame4.setLayoutParams(this.sizeStyleTile(styleFrame4
				.getLayoutParams()));
		styleFrame5.setLayoutParams(this.sizeStyleTile(styleFrame5
				.getLayoutParams()));
		styleFrame6.setLayoutParams(this.sizeStyleTile(styleFrame6
				.getLayoutParams()));
		styleFrame7.setLayoutParams(this.sizeStyleTile(styleFrame7
				.getLayoutParams()));
		styleFrame8.setLayoutParams(this.sizeStyleTile(styleFrame8
				.getLayoutParams()));
		this.set_onclick(styleFrame1);
		this.set_onclick(styleFrame2);
		this.set_onclick(styleFrame3);
		this.set_onclick(styleFrame4);
		this.set_onclick(styleFrame5);
		this.set_onclick(styleFrame6);
		this.set_onclick(styleFrame7);
		this.set_onclick(styleFrame8);
	}

	/**
	 * 类别图标
	 */
	private void setupTemplateFrames() {
		FrameLayout templateFrame1 = (FrameLayout) this
				.findViewById(R.id.view2_f1);
		FrameLayout templateFrame2 = (FrameLayout) this
				.findViewById(R.id.view2_f2);
		FrameLayout templateFrame3 = (FrameLayout) this
				.findViewById(R.id.view2_f3);
		FrameLayout templateFrame4 = (FrameLayout) this
				.findViewById(R.id.view2_f4);
		FrameLayout templateFrame5 = (FrameLayout) this
				.findViewById(R.id.view2_f5);
		FrameLayout templateFrame6 = (FrameLayout) this
				.findViewById(R.id.view2_f6);
		FrameLayout templateFrame7 = (FrameLayout) this
				.findViewById(R.id.view2_f7);
		FrameLayout templateFrame8 = (FrameLayout) this
				.findViewById(R.id.view2_f8);
		// Template tiles use the same four-per-row size as the style tiles.
		templateFrame1.setLayoutParams(this.sizeStyleTile(templateFrame1
				.getLayoutParams()));
		templateFrame2.setLayoutParams(this.sizeStyleTile(templateFrame2
				.getLayoutParams()));
		templateFrame3.setLayoutParams(this.sizeStyleTile(templateFrame3
				.getLayoutParams()));
		templateFrame4.setLayoutParams(this.sizeStyleTile(templateFrame4
				.getLayoutParams()));
		templateFrame5.setLayoutParams(this.sizeStyleTile(templateFrame5
				.getLayoutParams()));
		templateFrame6.setLayoutParams(this.sizeStyleTile(templateFrame6
				.getLayoutParams()));
		templateFrame7.setLayoutParams(this.sizeStyleTile(templateFrame7
				.getLayoutParams()));
		templateFrame8.setLayoutParams(this.sizeStyleTile(templateFrame8
				.getLayoutParams()));
		this.set_onclick(templateFrame1);
		this.set_onclick(templateFrame2);
		this.set_onclick(templateFrame3);
		this.set_onclick(templateFrame4);
		this.set_onclick(templateFrame5);
		this.set_onclick(templateFrame6);
		this.set_onclick(templateFrame7);
		this.set_onclick(templateFrame8);
	}

	private void applyTemplate() {
		// The old style is unchecked first, because styleIndex is overwritten below.
		this.setStyleChecked(styleIndex, false);
		// Fixed template-to-style map: 1→3, 2→2, 3→7, 4→5, 5→6, 6→4, 7→1, 8→8. Any other id keeps
		// the current style.
		if (1 == templateIndex) {
			styleIndex = 3;
		} else if (2 == templateIndex) {
			styleIndex = 2;
		} else if (3 == templateIndex) {
			styleIndex = 7;
		} else if (4 == templateIndex) {
			styleIndex = 5;
		} else if (5 == templateIndex) {
			styleIndex = 6;
		} else if (6 == templateIndex) {
			styleIndex = 4;
		} else if (7 == templateIndex) {
			styleIndex = 1;
		} else if (8 == templateIndex) {
			styleIndex = 8;
		}
		this.setStyleChecked(styleIndex, true);
		// A new random text replaces the body only while autoFillText is true. The index is still
		// drawn either way.
		if (this.currentTexts != null) {
			int idx = random.nextInt(currentTexts.length);
			if (this.autoFillText) {
				contentEdit.setText("\t   " + currentTexts[idx]);
			}
		}
		// Template 1 shows either the configured card or card1. For card1 the decoded bitmap is
		// also kept in App.defaultBitmap so buildExpressBean can save it; in custom mode it is not
		// set here.
		if (templateIndex == 1) {
			if (customMode == true) {
				this.showCustomCard();
			} else {
				cardImage.setImageResource(R.drawable.card1);
				App.defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.card1);
			}
		} else{
			//  模板类型 
			LogUtils.log("card_image2");
			// The bitmap returned by setCardImage becomes the picture that buildExpressBean will
			// save.
			App.defaultBitmap = AppUtils.getInstance().setCardImage(this, templateIndex,
				cardImage);
		}
		// styleIndex was set directly above, so selectStyle would see no change and skip this
		// restyling; the same calls are repeated here instead.
		AppUtils.getInstance().setDateIcon(styleIndex, cardTimeImg);
		AppUtils.getInstance().setLocationIcon(styleIndex, cardLocationImg);
		AppUtils.getInstance().setAltThemeTextColor(styleIndex, timeText);
		AppUtils.getInstance().setAltThemeBackground(styleIndex,locationEdit);
		AppUtils.getInstance().setAltThemeBackground(styleIndex,draftCheckBox);
		AppUtils.getInstance().setAltThemeBackground(styleIndex,cardLine);
		AppUtils.getInstance().setThemeBackground(styleIndex, contentLayout);
		AppUtils.getInstance().setThemeTextColor(styleIndex, contentEdit);
		AppUtils.getInstance().setThemeTextColor(styleIndex, smallImageLabel);
		AppUtils.getInstance().setThemeTextColor(styleIndex, nameEdit);
	}

	/**
	 * 设置layout字体样式
	 */
	private void setupFontFrames() {
		// Five font tiles (view3_f*) get the four-per-row size. The three alignment tiles
		// (view3_tf*) below get the smaller sizeFontTile size.
		FrameLayout layoutFrame1 = (FrameLayout) this.findViewById(R.id.view3_f1);
		FrameLayout layoutFrame2 = (FrameLayout) this.findViewById(R.id.view3_f2);
		FrameLayout layoutFrame3 = (FrameLayout) this.findViewById(R.id.view3_f3);
		FrameLayout layoutFrame4 = (FrameLayout) this.findViewById(R.id.view3_f4);
		FrameLayout layoutFrame5 = (FrameLayout) this.findViewById(R.id.view3_f5);
		layoutFrame2.setLayoutParams(this.sizeStyleTile(layoutFrame2
				.getLayoutParams()));
		layoutFrame3.setLayoutParams(this.sizeStyleTile(layoutFrame3
				.getLayoutParams()));
		layoutFrame4.setLayoutParams(this.sizeStyleTile(layoutFrame4
				.getLayoutParams()));
		layoutFrame5.setLayoutParams(this.sizeStyleTile(layoutFrame5
				.getLayoutParams()));
		layoutFrame1
				.setLayoutParams(this.sizeStyleTile(layoutFrame1.getLayoutParams()));
		this.set_onclick(layoutFrame1);
		this.set_onclick(layoutFrame2);
		this.set_onclick(layoutFrame3);
		this.set_onclick(layoutFrame4);
		this.set_onclick(layoutFrame5);
		// The same variables are reused for the three alignment tiles.
		layoutFrame1 = (FrameLayout) this.findViewById(R.id.view3_tf1);
		layoutFrame2 = (FrameLayout) this.findViewById(R.id.view3_tf2);
		layoutFrame3 = (FrameLayout) this.findViewById(R.id.view3_tf3);
		layoutFrame1
				.setLayoutParams(this.sizeFontTile(layoutFrame1.getLayoutParams()));
		layoutFrame2
				.setLayoutParams(this.sizeFontTile(layoutFrame2.getLayoutParams()));
		layoutFrame3
				.setLayoutParams(this.sizeFontTile(layoutFrame3.getLayoutParams()));
		this.set_onclick(layoutFrame1);
		this.set_onclick(layoutFrame2);
		this.set_onclick(layoutFrame3);
	}

	/**
	 * 设置字体预览
	 */
	final void loadFontViews() {
		// Applies fonts 1 to 5 to their preview labels and then selects font 1. selectFont only
		// acts when fontIndex is not already 1.
		TextView font1 = (TextView) this.findViewById(R.id.view3_ft1);
		TextView font2 = (TextView) this.findViewById(R.id.view3_ft2);
		TextView font3 = (TextView) this.findViewById(R.id.view3_ft3);
		TextView font4 = (TextView) this.findViewById(R.id.view3_ft4);
		TextView font5 = (TextView) this.findViewById(R.id.view3_ft5);
		AppUtils.getInstance().setFont(this, 1, font1);
		AppUtils.getInstance().setFont(this, 2, font2);
		AppUtils.getInstance().setFont(this, 3, font3);
		AppUtils.getInstance().setFont(this, 4, font4);
		AppUtils.getInstance().setFont(this, 5, font5);
		this.selectFont(1);
	}

	private Express_bean express_bean;

	private void buildExpressBean() {
		// A fresh bean is built on each call, so values from an earlier press do not carry over.
		// Empty text fields are left unset rather than stored as "".
		express_bean = new Express_bean();
		if (contentEdit != null && !"".equals(contentEdit.getText().toString())) {
			express_bean.setContent(contentEdit.getText().toString());
		}
		if (nameEdit != null && !"".equals(nameEdit.getText().toString())) {
			express_bean.setName(nameEdit.getText().toString());
		}
		if (timeText != null && !"".equals(timeText.getText().toString())) {
			express_bean.setTime(timeText.getText().toString());
		}
		if (locationEdit != null && !"".equals(locationEdit.getText().toString())) {
			express_bean.setAddress(locationEdit.getText().toString());
		}
		// orderId is null when the intent had no "orderid" extra.
		express_bean.setOrderid(this.orderId);
		express_bean.setAlignment(this.layoutIndex);
		// User id and avatar URL are copied only for a logged-in user with a non-empty id.
		if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
			express_bean.setId(App.currentUser.getId());
			express_bean.setHeadimgurl(App.currentUser.getHeadimgurl());
		}
		express_bean.setOrdertype(orderType);
		express_bean.setPage(styleIndex);
		express_bean.setType(templateIndex);
		express_bean.setWordtype(fontIndex);
		express_bean.setAnonymous(this.anonymousType);
		String cardPath;
		// Saves App.defaultBitmap as card.jpg in the image directory, overwriting the previous
		// file, and stores the returned path. On IOException the bean gets an empty path instead.
		try {
			cardPath = BitmapUtils.compressAndSave(
					App.getImageDir().getAbsolutePath() + "/" + "card.jpg",
					App.defaultBitmap);
			express_bean.setUsercardsimg(cardPath);
		} catch (IOException e) {
			e.printStackTrace();
			express_bean.setUsercardsimg("");
		}
	}

	/**
	 * 菜单图标的尺寸，每行四个
	 */
	public ViewGroup.LayoutParams sizeStyleTile(ViewGroup.LayoutParams params) {
		// Four tiles fit in the width minus 35 dp. With a 1080 px screen and dpToPx(35) of 105,
		// each side is (1080 − 105) / 4 = 243.75, truncated to 243.
		params.width = (int) ((App.screenWidth - AppUtils.getInstance().dpToPx(this,35)) / 4.0f);
		params.height = (int) ((App.screenWidth - AppUtils.getInstance().dpToPx(this,35)) / 4.0f);
		return params;
	}

	public void selectStyle(int chosenStyle) {
		// Choosing the current style does nothing. Otherwise the old checkbox is cleared, the new
		// one checked, and the icons, colors and backgrounds are restyled for the new index.
		if (styleIndex != chosenStyle) {
			this.setStyleChecked(styleIndex, false);
			styleIndex = chosenStyle;
			this.setStyleChecked(styleIndex, true);
			AppUtils.getInstance().setDateIcon(styleIndex, cardTimeImg);
			AppUtils.getInstance().setLocationIcon(styleIndex, cardLocationImg);
			AppUtils.getInstance().setAltThemeTextColor(styleIndex, timeText);
			AppUtils.getInstance().setAltThemeBackground(styleIndex,draftCheckBox);
			AppUtils.getInstance().setAltThemeBackground(styleIndex,locationEdit);
			AppUtils.getInstance().setAltThemeBackground(styleIndex,cardLine);
			AppUtils.getInstance().setThemeBackground(styleIndex, contentLayout);
			AppUtils.getInstance().setThemeTextColor(styleIndex, contentEdit);
			AppUtils.getInstance().setThemeTextColor(styleIndex, smallImageLabel);
			AppUtils.getInstance().setThemeTextColor(styleIndex, nameEdit);
		}
	}

	/**
	 * Ids outside 1 to 8, including the initial 0, touch no checkbox.
	 */
	public void setStyleChecked(int templateId, boolean checkd) {
		switch (templateId) {
		case 1:
			((CheckBox) this.findViewById(R.id.view1_c1)).setChecked(checkd);
			break;
		case 2:
			((CheckBox) this.findViewById(R.id.view1_c2)).setChecked(checkd);
			break;
		case 3:
			((CheckBox) this.findViewById(R.id.view1_c3)).setChecked(checkd);
			break;
		case 4:
			((CheckBox) this.findViewById(R.id.view1_c4)).setChecked(checkd);
			break;
		case 5:
			((CheckBox) this.findViewById(R.id.view1_c5)).setChecked(checkd);
			break;
		case 6:
			((CheckBox) this.findViewById(R.id.view1_c6)).setChecked(checkd);
			break;
		case 7:
			((CheckBox) this.findViewById(R.id.view1_c7)).setChecked(checkd);
			break;
		case 8:
			((CheckBox) this.findViewById(R.id.view1_c8)).setChecked(checkd);
			break;
		default:
			break;
		}
	}

	/**
	 * File.mkdir creates only the last directory level, so the parent must already exist. Any
	 * failure is swallowed and the method returns normally.
	 */
	public void ensureDir(String dir) {
		try {
			File targetDir = new File(dir);
			if (!targetDir.exists()) {
				targetDir.mkdir();
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * The converter is created lazily on first use. If its constructor throws, the error is
	 * printed and this call converts nothing. When it exists, native_ftf2ttf and native_check_ttf
	 * run in that order with the same arguments.
	 */
	public void convertFont(String dir, String targetDir) {
		if (converter == null) {
			try {
				converter = new ETConverter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (converter != null) {
			converter.native_ftf2ttf(dir, targetDir, null, 18);
			converter.native_check_ttf(dir, targetDir, null, 18);
		}
	}

	/**
	 * Checks four .ttf files under express/fonts on external storage. It returns false if any one
	 * of them is missing, and true only when all four exist.
	 */
	public boolean fontsExist() {
		boolean allExists = true;
		File ttf = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/express/fonts/" + "HYChenMZJF1" + ".ttf");
		if (!ttf.exists()) {
			allExists = false;
		}
		ttf = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/express/fonts/" + "HYLeMTJF1" + ".ttf");
		if (!ttf.exists()) {
			allExists = false;
		}
		ttf = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/express/fonts/" + "HYXueJTJF1" + ".ttf");
		if (!ttf.exists()) {
			allExists = false;
		}
		ttf = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/express/fonts/" + "HYHanSTFJ1" + ".ttf");
		if (!ttf.exists()) {
			allExists = false;
		}
		return allExists;
	}

	public ViewGroup.LayoutParams sizeFontTile(ViewGroup.LayoutParams params) {
		// Five tiles fit in the width minus 35 dp, each then shrunk by 15 dp. With 1080 px,
		// dpToPx(35) = 105 and dpToPx(15) = 45, the side is 975 / 5 − 45 = 150.
		params.width = (int) (((App.screenWidth - AppUtils.getInstance().dpToPx(this,35)) / 5.0f) - AppUtils.getInstance().dpToPx(this,15));
		params.height = (int) (((App.screenWidth - AppUtils.getInstance().dpToPx(this,35)) / 5.0f) - AppUtils.getInstance().dpToPx(this,15));
		return params;
	}

	public void initContent() {
		// Focus listeners for the three editable fields.
		contentEdit.setOnFocusChangeListener(new EditFieldFocusListener(this));
		nameEdit.setOnFocusChangeListener(new TextFieldFocusListener(this));
		locationEdit.setOnFocusChangeListener(new FocusShowTextListener(this));
		// The card picture is made square, with each side equal to the screen width.
		ViewGroup.LayoutParams cardImageParams = cardImage.getLayoutParams();
		cardImageParams.width = (int) App.screenWidth;
		cardImageParams.height = (int) App.screenWidth;
		cardImage.setLayoutParams(cardImageParams);
		// The place defaults to the cinema address when one is known. Otherwise a fixed fallback
		// text is used.
		if (App.cinemaLocation != null
				&& !"".equals(App.cinemaLocation.getCinemaAddress())) {
			locationEdit.setText(App.cinemaLocation.getCinemaAddress());
		} else {
			locationEdit.setText("火星");
		}
		timeText.setText(AppUtils.getInstance().getCurrentDateTimeString());
		// Tiles must be wired before resetSelection checks the initial boxes.
		setupStyleFrames();
		setupTemplateFrames();
		setupFontFrames();
		this.resetSelection();
	}

	/**
	 * chosenStyle must be 0 to 8, the valid indices of cardTextLists. currentTexts is switched
	 * before applyTemplate so the random text comes from the new template, and the new checkbox is
	 * checked last.
	 */
	public void selectTemplate(int chosenStyle) {
		if (templateIndex != chosenStyle) {
			setTemplateChecked(templateIndex, false);
			templateIndex = chosenStyle;
			if (cardTextLists != null) {
				currentTexts = cardTextLists.get(templateIndex);
			}
			this.applyTemplate();
			this.setTemplateChecked(templateIndex, true);
		}
	}

	public void setTemplateChecked(int templateId, boolean checkd) {
		switch (templateId) {
		case 1:
			((CheckBox) this.findViewById(R.id.view2_c1)).setChecked(checkd);
			break;
		case 2:
			((CheckBox) this.findViewById(R.id.view2_c2)).setChecked(checkd);
			break;
		case 3:
			((CheckBox) this.findViewById(R.id.view2_c3)).setChecked(checkd);
			break;
		case 4:
			((CheckBox) this.findViewById(R.id.view2_c4)).setChecked(checkd);
			break;
		case 5:
			((CheckBox) this.findViewById(R.id.view2_c5)).setChecked(checkd);
			break;
		case 6:
			((CheckBox) this.findViewById(R.id.view2_c6)).setChecked(checkd);
			break;
		case 7:
			((CheckBox) this.findViewById(R.id.view2_c7)).setChecked(checkd);
			break;
		case 8:
			((CheckBox) this.findViewById(R.id.view2_c8)).setChecked(checkd);
			break;
		default:
			break;
		}
	}

	/**
	 * Three cases. Anonymous cards show the stored alias (or a fixed fallback) with the default
	 * avatar. A logged-in user gets a nickname plus App.placeholderBitmap, or the avatar loaded
	 * from headimgurl when no placeholder exists. Otherwise the login screen is opened.
	 */
	public void refreshNameAndAvatar() {
		if (this.anonymousType == 1) {
			String nickName = App.getNiming();
			if (nickName != null && !"".equals(nickName)) {
				nameEdit.setText(nickName);
			} else {
				nameEdit.setText("匿名");
			}
			nameAvatar.setImageResource(R.drawable.default_avatar);
		} else if (App.currentUser != null
				&& !"".equals(App.currentUser.getId())) {
			nameEdit.setText(App.currentUser.getNickname());
			if (App.placeholderBitmap == null) {
				try {
					com.lidroid.xutils.BitmapUtils options = ImageOptions
							.createAvatarOptions(this, R.drawable.default_avatar,
									R.drawable.default_avatar);
					options.display(nameAvatar, App.currentUser.getHeadimgurl());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				nameAvatar.setImageBitmap(App.placeholderBitmap);
			}
		} else {
			// Reached only when anonymousType is not 1 and there is no user with a non-empty id.
			// refreshAnonymousState never leaves that state, so this happens only through other
			// callers.
			AppUtils.getInstance().openLoginActivity(this, 1);
		}

	}

	public void selectLayout(int selId) {
		// Choosing the current layout does nothing. Otherwise the checkboxes are swapped and the
		// text gravity of contentEdit is updated.
		if (layoutIndex != selId) {
			setLayoutChecked(layoutIndex, false);
			layoutIndex = selId;
			setLayoutChecked(layoutIndex, true);
			AppUtils.getInstance().setTextGravity(layoutIndex, contentEdit);
		}
	}

	/**
	 * Alignment has three choices; any other id touches nothing.
	 */
	public void setLayoutChecked(int templateId, boolean checkd) {
		switch (templateId) {
		case 1:
			((CheckBox) this.findViewById(R.id.view3_tc1)).setChecked(checkd);
			break;
		case 2:
			((CheckBox) this.findViewById(R.id.view3_tc2)).setChecked(checkd);
			break;
		case 3:
			((CheckBox) this.findViewById(R.id.view3_tc3)).setChecked(checkd);
			break;
		default:
			break;
		}
	}

	public void selectFont(int selId) {
		// Choosing the current font does nothing. Otherwise the checkboxes are swapped and the
		// font is applied to both the body and name fields.
		if (fontIndex != selId) {
			setFontChecked(fontIndex, false);
			fontIndex = selId;
			setFontChecked(fontIndex, true);
			AppUtils.getInstance().setFont(this, fontIndex, contentEdit);
			AppUtils.getInstance().setFont(this, fontIndex, nameEdit);
		}
	}

	public void setFontChecked(int templateId, boolean checkd) {
		switch (templateId) {
		case 1:
			((CheckBox) this.findViewById(R.id.view3_c1)).setChecked(checkd);
			break;
		case 2:
			((CheckBox) this.findViewById(R.id.view3_c2)).setChecked(checkd);
			break;
		case 3:
			((CheckBox) this.findViewById(R.id.view3_c3)).setChecked(checkd);
			break;
		case 4:
			((CheckBox) this.findViewById(R.id.view3_c4)).setChecked(checkd);
			break;
		case 5:
			((CheckBox) this.findViewById(R.id.view3_c5)).setChecked(checkd);
			break;
		default:
			break;
		}
	}

	/**
	 * Shake detection uses only the values, so accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.express_card);
		// customMode must be set before initViews, because applyTemplate reads it during the first
		// template selection.
		if (App.cardConfiguration != null) {
			this.customMode = true;
		}
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// When the menu is visible, Back only hides it, returns false and skips super.onKeyDown.
		// In every other case the key falls through to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.menuFrame.getVisibility() == View.VISIBLE) {
				this.menuFrame.setVisibility(View.GONE);
				break;
			}
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}

		return res;
	}

	@Override
	public void onPause() {
		// Stops sensor events while paused. The popup is dismissed so its window does not outlive
		// the visible activity.
		mSensorManager.unregisterListener(this);
		super.onPause();
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// App.defaultBitmap is static, so whatever it holds when the activity returns to the front
		// replaces the card picture.
		if (App.defaultBitmap != null) {
			cardImage.setImageBitmap(App.defaultBitmap);
		}
		// Registered here and unregistered in onPause and onStop, so sampling runs only while the
		// screen is in front.
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		MobclickAgent.onResume(this);
	}

	/**
	 * Minimum length of the change in acceleration between two processed samples that counts as a
	 * shake.
	 */
	private final static float ACCELERATION_MONITOR = 25;

	/**
	 * Time of the last posted shake; a new one is posted only after more than 500 ms have passed.
	 */
	private long lastShakeMillis = 0;

	@Override
	public void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		// 每200毫秒检测一次
		if ((curTime - lastUpdate) >= 200) {
			// Samples arriving within 200 ms of the last processed one are dropped entirely,
			// without updating the stored readings.
			lastUpdate = curTime;
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			float deltaX = x - lastX;
			float deltaY = y - lastY;
			float deltaZ = z - lastZ;
			lastX = x;
			lastY = y;
			lastZ = z;
			// Length of the change vector. Deltas of (20, 15, 0) give sqrt(400 + 225) = 25, which
			// just reaches the threshold.
			double shakeStrenth = Math.sqrt(deltaX * deltaX + deltaY
					* deltaY + deltaZ * deltaZ);
			// 达到阀值，通知处理
			if (shakeStrenth >= ACCELERATION_MONITOR) {
				if (canShake) {
					// Posts only while canShake is true and more than 500 ms after the previous
					// post, and clears canShake so later shakes wait for it to be reset.
					if (lastShakeMillis + 500 < System.currentTimeMillis()) {
						lastShakeMillis = System.currentTimeMillis();
						canShake = false;
						shakeHandler.sendEmptyMessage(1);
					}
				}
			}
		}
	}

	@Override
	protected void onStop() {
		// The listener is removed again on stop, so no sensor registration survives once the
		// activity is hidden.
		mSensorManager.unregisterListener(this);
		super.onStop();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent parm1) {
		
		// A press that reaches the activity hides the soft keyboard when a focused view has a
		// window token.
		if (parm1.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				 inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Every touch event that reaches the activity also closes the menu.
		menuFrame.setVisibility(View.GONE);
		return super.onTouchEvent(parm1);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Shows the hint dialog only the first time the window gains focus, tracked by the
			// "tishi" key in the "card_tishi" preferences.
			SharedPreferences preferences = getSharedPreferences("card_tishi",
					Context.MODE_PRIVATE);
			String showString = preferences.getString("tishi", null);
			if (showString == null) {
				// The key is committed before the dialog is shown, so later focus changes skip the
				// hint.
				preferences.edit().putString("tishi", "tishi").commit();
				AppUtils.getInstance().showDialogWithButton(
						this,
						getResources().getText(R.string.shumingkexiugai)
								.toString(),
						getResources().getText(R.string.zhidaole).toString());
			}
		}

	}

	/**
	 * 点击事件
	 */
	public void onclick(View view) {
		Intent intent;
		// Each menu button hides the keyboard, shows the menu frame and makes exactly one of the
		// three panels visible.
		switch (view.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.title_right:
			// The bean must be built first, because its name is compared below and then passed to
			// the preview.
			buildExpressBean();
			// A name edited away from the user's nickname is kept as the alias through
			// App.setNiming, which refreshNameAndAvatar reads for anonymous cards.
			if (express_bean.getName() != null && App.currentUser != null
					&& App.currentUser.getNickname() != null
					&& !express_bean.getName().equals(
							App.currentUser.getNickname())) {
				App.setNiming(express_bean.getName());
			}
			// The bean travels as a Serializable extra, together with type 1.
			intent = new Intent(this, Preview_Express_Activity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("express_bean", express_bean);
			intent.putExtra("type", 1);
			intent.putExtras(bundle);
			this.startActivity(intent);
			break;
		case R.id.card_image:
			intent = new Intent(this, Select_Image_Activity.class);
			startActivity(intent);
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.card_text_et:
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.card_name:
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.card_location:
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.express_caidan_back:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				 inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.express_caidan_leibie:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				 inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.menuFrame.setVisibility(View.VISIBLE);
			if (menuScrollable) {

				// A negative scroll offset of menuHeight is used when menuScrollable is set;
				// otherwise the menu scrolls back to the top.
				this.menuScroll.scrollTo(0, (int) -menuHeight);
			} else {
				this.menuScroll.scrollTo(0, 0);
			}
			this.styleMenu.setVisibility(View.GONE);
			this.categoryMenu.setVisibility(View.VISIBLE);
			this.textMenu.setVisibility(View.GONE);
			break;
		case R.id.express_caidan_xinzhi:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				 inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.menuFrame.setVisibility(View.VISIBLE);
			if (menuScrollable) {
				this.menuScroll.scrollTo(0, (int) -menuHeight);
			} else {
				this.menuScroll.scrollTo(0, 0);
			}
			this.styleMenu.setVisibility(View.VISIBLE);
			this.categoryMenu.setVisibility(View.GONE);
			this.textMenu.setVisibility(View.GONE);
			break;
		case R.id.express_caidan_wenzi:
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				 inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			this.menuFrame.setVisibility(View.VISIBLE);
			if (menuScrollable) {
				this.menuScroll.scrollTo(0, (int) -menuHeight);
			} else {
				this.menuScroll.scrollTo(0, 0);
			}
			this.styleMenu.setVisibility(View.GONE);
			this.categoryMenu.setVisibility(View.GONE);
			this.textMenu.setVisibility(View.VISIBLE);
			break;
		case R.id.express_caidan_zhaopian:
			intent = new Intent(this, Select_Image_Activity.class);
			startActivity(intent);
			this.menuFrame.setVisibility(View.GONE);
			break;
		case R.id.express_popup_exit:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.express_popup_yes:
			// Copies the popup text into the body. The popup is then closed if it is showing.
			contentEdit.setText(popupText.getText().toString());
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Makes the view clickable and gives it its own TileClickListener instance.
	 */
	public void set_onclick(View view) {
		view.setClickable(true);
		view.setOnClickListener(new TileClickListener());
	}

	/**
	 * Routes tile clicks by view id: view1 tiles select styles, view2 tiles select templates,
	 * view3_tf tiles select alignment and view3_f tiles select fonts. Unknown ids are ignored.
	 */
	class TileClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.view1_f1:
				selectStyle(1);
				break;
			case R.id.view1_f2:
				selectStyle(2);
				break;
			case R.id.view1_f3:
				selectStyle(3);
				break;
			case R.id.view1_f4:
				selectStyle(4);
				break;
			case R.id.view1_f5:
				selectStyle(5);
				break;
			case R.id.view1_f6:
				selectStyle(6);
				break;
			case R.id.view1_f7:
				selectStyle(7);
				break;
			case R.id.view1_f8:
				selectStyle(8);
				break;
			case R.id.view2_f1:
				selectTemplate(1);
				break;
			case R.id.view2_f2:
				selectTemplate(2);
				break;
			case R.id.view2_f3:
				selectTemplate(3);
				break;
			case R.id.view2_f4:
				selectTemplate(4);
				break;
			case R.id.view2_f5:
				selectTemplate(5);
				break;
			case R.id.view2_f6:
				selectTemplate(6);
				break;
			case R.id.view2_f7:
				selectTemplate(7);
				break;
			case R.id.view2_f8:
				selectTemplate(8);
				break;
			case R.id.view3_tf1:
				selectLayout(1);
				break;
			case R.id.view3_tf2:
				selectLayout(2);
				break;
			case R.id.view3_tf3:
				selectLayout(3);
				break;
			case R.id.view3_f1:
				selectFont(1);
				break;
			case R.id.view3_f2:
				selectFont(2);
				break;
			case R.id.view3_f3:
				selectFont(3);
				break;
			case R.id.view3_f4:
				selectFont(4);
				break;
			case R.id.view3_f5:
				selectFont(5);
				break;
			default:
				break;
			}
		}
	}
}
