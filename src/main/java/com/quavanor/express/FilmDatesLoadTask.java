/*
 * Loads cinemas for the currently selected plan date; any exception, including an out-of-range
 * dateIndex, sends message -1, which FilmDetailsHandler shows as the error state.
 */
package com.quavanor.express;

class FilmDatesLoadTask implements Runnable {
	final Film_Details_Tab_Activity activity;

	FilmDatesLoadTask(Film_Details_Tab_Activity film_Details_Tab_Activity) {
		this.activity = film_Details_Tab_Activity;
	}

	@Override
	public void run() {
		try {
			activity.loadCinemasForDate(activity.planDates.getDates()[activity.dateIndex]);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
