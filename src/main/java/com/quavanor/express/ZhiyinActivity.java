/*
 * Shows a five-page image guide in a ViewPager and leaves for PageframeActivity through openMain.
 * The page-change and touch listeners each receive this activity, and startX and moved are
 * package-visible state kept beside them.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.quavanor.adapter.ZhiyinPagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class ZhiyinActivity extends Activity {

	private ViewPager viewPager;

	/**
	 * 引导图片资源
	 */
	private int[] guideImages;

	float startX = 0;
	boolean moved = false;

	/**
	 * Finishes after starting the main screen with type 1, so the guide is not left on the back
	 * stack.
	 */
	public void openMain() {
		Intent intent = new Intent(ZhiyinActivity.this,
				PageframeActivity.class);
		intent.putExtra("type", 1);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyin);

		// Stores true under the key "express" in the "express" preferences as soon as the guide is
		// created, before any page is shown.
		SharedPreferences.Editor editor = getSharedPreferences("express",
				MODE_PRIVATE).edit();
		editor.putBoolean("express", true);
		editor.commit();

		viewPager = (ViewPager) findViewById(R.id.zhiyin_vp);

		 guideImages = new int[5];
		 guideImages[0] = R.drawable.zhiyin1;
		 guideImages[1] = R.drawable.zhiyin2;
		 guideImages[2] = R.drawable.zhiyin3;
		 guideImages[3] = R.drawable.zhiyin4;
		 guideImages[4] = R.drawable.zhiyin5;
		 viewPager.setAdapter(new ZhiyinPagerAdapter(this, guideImages));
		
		viewPager.setOnPageChangeListener(new ZhiyinPageChangeListener(this));

		viewPager.setOnTouchListener(new ZhiyinTouchListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main screen instead of closing the guide, and returning false skips the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMain();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
