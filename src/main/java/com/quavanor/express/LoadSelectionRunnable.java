/*
 * Background task that fetches the seat JSON for one planId, parses it with Gson into seatMap,
 * lets the activity compute its seat grid, then sends message 0; any exception sends -1.
 */
package com.quavanor.express;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 座位信息加载任务
 */
class LoadSelectionRunnable implements Runnable {

    private final Film_Selection_Activity activity;
    private final int planId;

    LoadSelectionRunnable(Film_Selection_Activity activity, int planId) {
        this.activity = activity;
        this.planId = planId;
    }

    @Override
    public void run() {
        try {
            String json = App.utils.getSeats(planId);
            Gson gson = new Gson();
            Type type = new SelectionBeanTypeToken(this).getType();
            activity.seatMap = gson.fromJson(json, type);
            // The grid is computed before message 0 is sent, so it is ready when the handler acts
            // on that message.
            activity.computeSeatGrid();
            activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
