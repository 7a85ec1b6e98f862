/*
 * Acts as the splash screen. On creation it reads the boolean "express" preference, starts a
 * background StartupFontCopyTask when external storage is mounted, and schedules a SplashJumpTask
 * on a Timer 3000 ms later. Key presses are swallowed while it shows. fontsExist and convertFont
 * are public helpers for the font files under the external express/fonts folder.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.etrump.jni.ETConverter;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;

public class MainActivity extends Activity {
	boolean expressEnabled;
	private ETConverter converter;
	String savedPath;

	/**
	 * 启动3秒后跳转
	 */
	private void scheduleSplash() {
		Timer timer = new Timer();
		SplashJumpTask jTask =new SplashJumpTask(MainActivity.this);
		timer.schedule(jTask, 3000);
	}
	



	/**
	 * 读取express配置
	 */
	private boolean readExpressFlag() {
		SharedPreferences settings = getSharedPreferences("express", Context.MODE_PRIVATE);
		// Returns false when the preference file has never stored the key.
		return settings.getBoolean("express", false);
	}

	/**
	 * 复制字体
	 */
	private void copyFontsAsync() {
		new Thread(new StartupFontCopyTask(MainActivity.this)).start();
	}

	/**
	 * 将字体从ftf转成ttf
	 * 
	 * @param ftfFont
	 *            原字体
	 * @param ttfFont
	 *            转后字体
	 */
	public void convertFont(String ftfFont, String ttfFont) {
		// The converter is built on first use. If construction throws, it stays null, conversion
		// is skipped, and the next call tries again.
		if (converter == null) {
			try {
				converter = new ETConverter();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtils.log("convert");
		if (converter != null) {
			converter.native_ftf2ttf(ftfFont, ttfFont, null, 18);
			String result = converter.native_check_ttf(ftfFont, ttfFont, null,
					18);
			LogUtils.log(result);
		}
	}

	/**
	 * 判断字体是否都已存在
	 */
	public boolean fontsExist() {
		String[] fonts = new String[] { "HYChenMZJF1.ttf", "HYLeMTJF1.ttf",
				"HYXueJTJF1.ttf", "HYHanSTFJ1.ttf" };
		int count = 0;
		boolean flag = true;
		String parent = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/express";
		// Stops at the first missing file: if the second of the four is absent, the loop ends with
		// count 1 and returns false.
		while (count < fonts.length) {
			String name = fonts[count];
			File font = new File(parent + "/fonts/" + name);
			if (!font.exists()) {
				flag = false;
				break;
			}
			count++;
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		expressEnabled = readExpressFlag();

		// Fonts are copied only when storage is mounted, but the splash timer is scheduled either
		// way.
		if (AppUtils.getInstance().isExternalStorageMounted()) {
			copyFontsAsync();
		}
		scheduleSplash();
	}
	
	
	// 不交给父类处理，按键（含返回键）无效
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	
	@Override
	protected void onPause() {
		JPushInterface.onPause(MainActivity.this);
		MobclickAgent.onPause(this);
		super.onPause();
	}


	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		JPushInterface.onResume(MainActivity.this);
		super.onResume();
	}

	
}
