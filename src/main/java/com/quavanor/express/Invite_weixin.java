/*
 * Shows the WeChat invite tab. Its button opens a full-screen share popup with the save and Weibo
 * entries hidden. The popup's buttons route back through onclick, which first closes the popup and
 * then shares the invite text, or shows a toast when WeChat isn't installed. The popup is kept in
 * a field so both onclick and onDestroy can dismiss it.
 */
package com.quavanor.express;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;

// 邀请微信类
public class Invite_weixin extends Activity {
	private PopupWindow sharePopup;

	// 初始化数据
	private void initialize() {
		ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_weixin);
		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed only while it is still showing.
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back returns false without calling super, so this activity neither handles the key nor
		// finishes on it.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	// 事件点击监听器
	public void onclick(View paramView) {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}

		switch (paramView.getId()) {
		case R.id.fenxiang_pyq:
			if (App.wxApi.isWXAppInstalled()) {
				// Both share cases store request type 2 in App; they differ only in the mode
				// argument (1 or 0) and the title text.
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(this, 1,
						"www.invite-app.example", String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}
			break;
		case R.id.fenxiang_hy:
			if (App.wxApi.isWXAppInstalled()) {
				App.wechatRequestType = 2;
				AppUtils.getInstance().shareWebpageToWeChat(this, 0,
						"www.invite-app.example", "此处有表白！",
						 String.format(getResources().getString(R.string.yaoqingwenzi_wx), App.currentUser.getBiaobaiId()),
						App.wxApi);
			} else {
				AppUtils.getInstance().showToastResource(this, R.string.weianzhuangweixin);
			}
			break;
			
			
			
		case R.id.invite_weixin_bt: // 微信邀请
			// Each tap builds a new popup into the field; any earlier one was already dismissed at
			// the top of onclick.
			final View invite_popup = View.inflate(Invite_weixin.this, R.layout.fenxiang_popup, null);
			invite_popup.findViewById(R.id.fenxiang_baocun).setVisibility(View.GONE);
			invite_popup.findViewById(R.id.fenxiang_xl).setVisibility(View.GONE);
	         sharePopup = new PopupWindow(invite_popup,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			 sharePopup.setFocusable(true);
				sharePopup.setBackgroundDrawable(new BitmapDrawable()); 
				sharePopup.showAtLocation((View)findViewById(R.id.invite_weixin),
						Gravity.CENTER, 0, 0);
			
			break;
		}

	}
}
