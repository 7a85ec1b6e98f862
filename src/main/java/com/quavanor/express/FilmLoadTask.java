/*
 * Fetches the movie list for the selected city, parses it into filmBean, and reports back through
 * the activity handler with message 1, or -1 on any exception.
 */
package com.quavanor.express;

import com.google.gson.Gson;

import java.lang.reflect.Type;

class FilmLoadTask implements Runnable {
	final Film_Activity activity;

	FilmLoadTask(Film_Activity film_Activity) {
		this.activity = film_Activity;
	}

	@Override
	public void run() {
		try {
			String json = App.utils.getMovies(1, activity.selectedCity.getCityId());
			Gson gson = new Gson();
			// Gson needs the type token to build a Film_bean from the JSON.
			Type type = new FilmTypeToken(this).getType();
			activity.filmBean = gson.fromJson(json, type);
			activity.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-1);
		}
	}
}
