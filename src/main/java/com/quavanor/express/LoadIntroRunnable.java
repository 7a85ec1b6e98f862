/*
 * Background task that fetches the movie detail JSON and stores its movie.intro string in
 * movieIntro.
 */
package com.quavanor.express;

import org.json.JSONObject;

/**
 * 影片简介加载任务
 */
class LoadIntroRunnable implements Runnable {

    private final Film_Details_Tab_Activity activity;

    LoadIntroRunnable(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String result = App.utils.getMovieDetail(activity.movie.getMovieId());
            JSONObject info = new JSONObject(result);
            activity.movieIntro = info.getJSONObject("movie")
                    .getString("intro");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Message 4 is sent from finally, so the handler hears back on both paths; on failure
            // movieIntro keeps its old value, which DetailTabChangeListener checks against null.
            activity.handler.sendEmptyMessage(4);
        }
    }
}
