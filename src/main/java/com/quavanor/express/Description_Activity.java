package com.quavanor.express;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quavanor.util.ActivityStack;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 积分说明界面
 */
public class Description_Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.description);
		// Registered on the stack so the title_left click can close it through removeActivity.
		ActivityStack.getInstance().addActivity(this);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);//头部
		actionBar.setTitleText(R.string.jifenshuoming);//积分说明
		actionBar.setleftText(R.string.back);//返回
		actionBar.setleftDrawable(R.drawable.back);//返回箭头
	}
	/**暂停**/
	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume so Umeng can measure time spent on this page.
		MobclickAgent.onPause(this);
	}
	/**运行**/
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 绑定点击事件
	 * @param v
	 */
	public void onclick(View v) {
		// Only the left title button is handled; clicks on other views do nothing.
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);//移除该界面
			break;
		}
	}
}
