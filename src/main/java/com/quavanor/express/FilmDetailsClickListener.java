/*
 * Cinema click handler; the loading layout stays visible until FilmDetailsHandler hides it on
 * message 3 or 6.
 */
package com.quavanor.express;

import android.view.View;

/**
 * Shows the loading layout before selecting the clicked cinema.
 */
class FilmDetailsClickListener implements View.OnClickListener {
	final Film_Details_Tab_Activity activity;

	FilmDetailsClickListener(Film_Details_Tab_Activity film_Details_Tab_Activity) {
		this.activity = film_Details_Tab_Activity;
	}

	@Override
	public void onClick(View v) {
		activity.cinemaLoadingLayout.setVisibility(View.VISIBLE);
		activity.selectCinema(v);
	}
}
