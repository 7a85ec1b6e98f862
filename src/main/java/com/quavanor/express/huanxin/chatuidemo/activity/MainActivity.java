package com.quavanor.express.huanxin.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;

import com.quavanor.express.R;
import com.quavanor.view.ActionBar;

/**
 * 会话列表页面
 */
public class MainActivity extends BaseActivity {
	// 账号在别处登录了；为 true 时会话列表不再刷新
	public boolean conflict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.huihua);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
		// 重建时 fragment 由系统恢复
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new ChatAllHistoryFragment()).commit();
		}
	}

	/**
	 * Only the left button of the title bar does anything, and it closes the screen.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}
}
