/*
 * Settings screen that shows the size of the cache, clears it, opens a customer-service chat,
 * checks for updates, opens the about page and shares to WeChat. calculateCache and clearCache
 * each start work on a new thread only when external storage is mounted. The cacheSize field is
 * shared with that work and is turned into text by formatCacheSize. If starting either task
 * throws, the handler gets message 1 for the size and message 0 for the clear.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.quavanor.express.huanxin.chatuidemo.activity.ChatActivity;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Tab_card_four extends Activity {

	private PopupWindow sharePopup;

	TextView cacheText;

	Handler handler = new CacheClearHandler(this);
	/**
	 * Byte count read by formatCacheSize; it is reset to 0 before each new size calculation
	 * starts.
	 */
	long cacheSize = 0;

	private void initViews() {

		ActivityStack.getInstance().addActivity(this);
		initActionBar();

		cacheText = (TextView) findViewById(R.id.tab_card_four_huancun);
	}

	private void initActionBar() {
		ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
		ab.setTitleText(R.string.shezhi);
		ab.setleftText(R.string.back);
		ab.setleftDrawable(R.drawable.back);
	}

	/**
	 * Uses integer division, so the value is rounded down to whole units: 500 gives "500B", 1536
	 * gives "1KB" and 3,221,225,472 gives "3GB".
	 */
	final String formatCacheSize() {
		return cacheSize / 1024 < 1 ? cacheSize + "B" : cacheSize / 1024 >= 1
				&& cacheSize / 1024 / 1024 < 1 ? cacheSize / 1024 + "KB"
				: cacheSize / 1024 / 1024 >= 1
						&& cacheSize / 1024 / 1024 / 1024 < 1 ? cacheSize
						/ 1024 / 1024 + "MB" : cacheSize / 1024 / 1024 / 1024 >= 1 ? cacheSize
						/ 1024 / 1024 / 1024 + "GB" : 0 + "B";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_card_four);
		initViews();
	}

	private void dismissSharePopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	public void clearCache() {

		if (AppUtils.getInstance().isExternalStorageMounted()) {
			new Thread(new ClearCacheThread(this)).start();
		}

	}

	public void calculateCache() {

		if (AppUtils.getInstance().isExternalStorageMounted()) {
			// Reset only when a calculation actually starts; with no mounted storage the previous
			// value stays.
			cacheSize = 0;
			new Thread(new CacheSizeCalculator(this)).start();
		}

	}

	@Override
	protected void onDestroy() {
		dismissSharePopup();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the share popup if it is showing, and only otherwise removes the
			// screen from the stack; either way the key is reported as not consumed.
			if (sharePopup != null && sharePopup.isShowing()) {
				dismissSharePopup();
			} else {
				ActivityStack.getInstance().removeActivity(Tab_card_four.this);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		try {

			// Runs on every resume, so the size is recalculated each time the screen comes back.
			calculateCache();

		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(1);
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onclick(View v) {
		// Any click first closes the share popup if it is showing, before the switch below runs.
		dismissSharePopup();
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(Tab_card_four.this);
			break;
		case R.id.tab_four_fl2:

			try {

				clearCache();

			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(0);
			}

			break;
		case R.id.tab_four_fl3:
			Intent intent = new Intent(this,ChatActivity.class);

			// Searches the locally known groups for the fixed id. If found, the chat opens as
			// chatType 2 with that group's id; if not, the same id is passed as both groupId and
			// userId and no chatType is set.
			List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
			EMGroup groupObj = null;
			for (EMGroup group : groups) {
				if ("biaobai001".equals(group.getGroupId())) {
					// 存在 该群
					groupObj = group;
					break;
				}
			}
			// 群聊
			if (groupObj != null && groupObj instanceof EMGroup) {
				intent.putExtra("chatType", 2);
				// 群ID
				intent.putExtra("groupId", groupObj.getGroupId());
			} else {
				// id为群聊ID
				intent.putExtra("groupId", "biaobai001");
				// id为用户名id
				intent.putExtra("userId", "biaobai001");
			}
			LogUtils.log("imname:" + "biaobai001");
			intent.putExtra("imname", "biaobai001");
			intent.putExtra("nickname", "客服");
			// 用户头像
			intent.putExtra("headimgurl", "客服");
			// 用户昵称
			intent.putExtra("niname", "客服");

			startActivity(intent);
			break;
		case R.id.tab_four_fl4:
			AppUtils.checkUpdate(this,false,true);
			break;
		case R.id.tab_four_fl5:

			startActivity(new Intent(this, About_Activity.class));

			break;

		case R.id.fenxiang_pyq:

			// Both share buttons run the same call and differ only in the integer given as the
			// second argument; wechatRequestType is set before the call.
			if (App.wxApi.isWXAppInstalled()) {
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(
						Tab_card_four.this,
						1,
						"www.app-site.example",
						"\u6b64\u5904\u6709\u8868\u767d\uff01",
						"\u5c81\u6708\u4e0d\u957f\uff0c\u7231\u8981\u6e29\u67d4\u4ee5\u5f85\u3002\u6211\u5c06\u5bf9\u4f60\u7684\u8868\u767d\u90fd\u5199\u5728\u91cc\u9762\u2026\u2026",
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}

			break;

		case R.id.fenxiang_hy:

			if (App.wxApi.isWXAppInstalled()) {
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(
						Tab_card_four.this,
						0,
						"www.app-site.example",
						"\u6b64\u5904\u6709\u8868\u767d\uff01",
						"\u5c81\u6708\u4e0d\u957f\uff0c\u7231\u8981\u6e29\u67d4\u4ee5\u5f85\u3002\u6211\u5c06\u5bf9\u4f60\u7684\u8868\u767d\u90fd\u5199\u5728\u91cc\u9762\u2026\u2026",
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}
			break;

		default:
			break;
		}
	}
}
