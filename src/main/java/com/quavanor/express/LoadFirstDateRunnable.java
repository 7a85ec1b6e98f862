/*
 * Background task with the same body as LoadCurrentDateRunnable: it loads cinemas for
 * planDates.getDates()[dateIndex], and any exception sends message -1.
 */
package com.quavanor.express;

/**
 * 加载当前所选日期的场次任务
 */
class LoadFirstDateRunnable implements Runnable {

    private final Film_Details_Tab_Activity activity;

    LoadFirstDateRunnable(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            activity.loadCinemasForDate(activity.planDates.getDates()[activity.dateIndex]);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
