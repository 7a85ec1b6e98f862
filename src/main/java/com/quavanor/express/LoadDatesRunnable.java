/*
 * Background task that fetches the plan dates for the activity's city and movie, stores them in
 * planDates and builds the date labels before checking them. With a null or empty date array it
 * sends message 5. Otherwise it loads cinemas for the first date on this same thread, and any
 * exception sends -1.
 */
package com.quavanor.express;

import com.quavanor.bean.Film_details_plan_date_bean;

/**
 * 场次日期列表加载任务
 */
class LoadDatesRunnable implements Runnable {

    private final Film_Details_Tab_Activity activity;

    LoadDatesRunnable(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String result = App.utils.getPlanDates(activity.cityId, Integer.parseInt(activity.movie.getMovieId()));
            activity.planDates = com.quavanor.util.JsonUtils.fromJson(result, Film_details_plan_date_bean.class);
            activity.buildDateLabels();
            if (activity.planDates.getDates() == null || activity.planDates.getDates().length == 0) {
                activity.handler.sendEmptyMessage(5);
            } else {
                activity.loadCinemasForDate(activity.planDates.getDates()[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
