package com.quavanor.express;

import android.widget.TabHost;

/**
 * 标签切换：各标签页在自己的onResume里刷新，切换时不用另做处理
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
	final PageframeActivity activity;

	TabChangeListener(PageframeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing on a tab change, so no tab is refreshed from here.
	 */
	@Override
	public void onTabChanged(String tabId) {
	}
}
