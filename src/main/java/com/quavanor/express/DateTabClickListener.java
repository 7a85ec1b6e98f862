/*
 * Click handler for a tab view: it highlights the clicked view, then looks up the cinema list
 * stored under the tab's text in cinemasByDistrict and shows it.
 */
package com.quavanor.express;

import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 标签按钮点击事件：按标签文字切换影院列表
 */
class DateTabClickListener implements View.OnClickListener {

    private final Film_Details_Tab_Activity activity;

    DateTabClickListener(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightDistrict(view);

        // The view must be a TextView or the cast throws; its exact text is the lookup key.
        TextView text = (TextView) view;
        List cienmas = (List) activity.cinemasByDistrict.get(text.getText().toString());
        activity.showCinemas(cienmas);
    }
}
