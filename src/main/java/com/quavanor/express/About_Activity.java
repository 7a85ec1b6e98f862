/*
 * Shows the about screen: it registers itself with the shared ActivityStack, gives the action bar
 * a title, back text and back arrow, shows the app's version name, and handles two clicks, one to
 * leave through the stack and one to open the user-agreement screen.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 */
public class About_Activity extends Activity {
	private ActionBar actionBar;//头部
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initViews();
	}
	/**
	 * 初始值
	 */
	private void initViews() {
		// Registering with the stack here is what lets the title_left branch of onclick remove
		// this screen through the same ActivityStack instance.
		ActivityStack.getInstance().addActivity(About_Activity.this);
		TextView aboutVersion=(TextView)findViewById(R.id.about_version);//版本号文本
		actionBar = (ActionBar) findViewById(R.id.actionbar);//查找控件ID
		initActionBar();//初始化头部
		aboutVersion.setText(AppUtils.getInstance().getVersionName(this));//设置版本号
	}
	/**初始化关于标签页头部**/
	private void initActionBar() {
		actionBar.setTitleText(R.string.guanyuwm);//关于我们
		actionBar.setleftText(R.string.back);//返回
		actionBar.setleftDrawable(R.drawable.back);//返回箭头
	}
	/**暂停**/
	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and resume calls come as a pair; leaving one out breaks the
		// page-time figures for this screen.
		MobclickAgent.onPause(this);//结束的时间
	}
	/**运行**/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//显示统计
	}
	/**
	 * 绑定点击事件
	 * @param v
	 */
	public void onclick(View v) {
		Intent toAty;
		// Only the back title and the user-agreement link are handled; clicks on any other view id
		// fall through and do nothing.
		switch (v.getId()) {//找到id值
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);//移除该界面
			break;
		case R.id.user_agr:
			toAty = new Intent(About_Activity.this,User_agreement_Activity.class);//跳转用户协议界面
			startActivity(toAty);//开始
			break;
		}
	}
}
