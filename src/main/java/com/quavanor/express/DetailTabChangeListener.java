/*
 * Reacts to tab switches on the details screen: only switching to tab "2" while movieIntro is
 * still null calls retryLoad, so once the intro is set, later switches do nothing.
 */
package com.quavanor.express;

import android.widget.TabHost;

/**
 * TAB变换事件
 */
class DetailTabChangeListener implements TabHost.OnTabChangeListener {

    private final Film_Details_Tab_Activity activity;

    DetailTabChangeListener(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // 切换到标签"2"且影片简介尚未加载时开始加载
        if ("2".equals(tabId)) {
            if (activity.movieIntro == null) {
                activity.retryLoad();
            }
        }
    }
}
