/*
 * Background task that loads cinemas for planDates.getDates()[dateIndex] through
 * loadCinemasForDate. If planDates is null or the index is out of range, it throws, and message -1
 * is sent.
 */
package com.quavanor.express;

/**
 * 加载被选中日期的场次任务
 */
class LoadCurrentDateRunnable implements Runnable {

    private final Film_Details_Tab_Activity activity;

    LoadCurrentDateRunnable(Film_Details_Tab_Activity activity) {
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
