/*
 * Background task that fetches one cinema's showtimes for the movie and the selected date on
 * Film_Details_Tab_Activity. The cinema id comes from the film_details_list_id TextView inside the
 * tapped row. Gson parses the JSON into cinemaSchedule, and message 6 tells the handler it is
 * ready; any exception sends -1 instead.
 */
package com.quavanor.express;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 影院时间表加载任务
 */
class LoadCinemaChangciRunnable implements Runnable {

    private final View rowView;
    private final Film_Details_Tab_Activity activity;

    LoadCinemaChangciRunnable(Film_Details_Tab_Activity activity, View rowView) {
        this.activity = activity;
        this.rowView = rowView;
    }

    @Override
    public void run() {
        // findLabelIndex on the date label's text picks the range: -1 sends only dates[dateIndex]
        // with a null end, and any other index also sends dates[dateIndex + 1]. For example,
        // dateIndex 2 with a found label sends dates[2] and dates[3].
        int index = activity.findLabelIndex(activity.dateText.getText().toString());
        try {
            String result;
            if (index == -1) {
                // Both ids go through Integer.parseInt, so a non-numeric movie id or row text
                // throws NumberFormatException and the catch sends -1.
                result = App.utils.getCinemaPlans(Integer.parseInt(activity.movie
                                .getMovieId()),
                        Integer.parseInt(((TextView) rowView.findViewById(R.id.film_details_list_id))
                                .getText().toString()), activity.planDates.getDates()[activity.dateIndex], null);
            } else {
                result = App.utils.getCinemaPlans(Integer.parseInt(activity.movie
                                .getMovieId()),
                        Integer.parseInt(((TextView) rowView.findViewById(R.id.film_details_list_id))
                                .getText().toString()), activity.planDates.getDates()[activity.dateIndex],
                        activity.planDates.getDates()[activity.dateIndex + 1]);
            }
            Gson gson = new Gson();
            Type type = new CinemaChangciTypeToken(this).getType();
            // cinemaSchedule is written on this worker thread, and message 6 is sent only after
            // the assignment.
            activity.cinemaSchedule = gson.fromJson(result, type);
            activity.handler.sendEmptyMessage(6);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
