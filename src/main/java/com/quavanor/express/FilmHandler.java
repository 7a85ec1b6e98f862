/*
 * Main-thread handler for the film list: message 1 turns the parsed movies into rows and binds
 * them, -1 shows a retry message, and 2 starts a new load.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavanor.adapter.FilmAdapter;
import com.quavanor.bean.Film_bean.Movies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class FilmHandler extends Handler {
	final Film_Activity activity;

	FilmHandler(Film_Activity film_Activity) {
		this.activity = film_Activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.filmListView.setVisibility(View.VISIBLE);
			activity.progressView.setVisibility(View.GONE);
			activity.retryText.setVisibility(View.GONE);
			// Each row holds up to two movies under keys 1 and 2, and i advances twice per pass,
			// so five movies give rows {m0,m1}, {m2,m3} and {m4}, with no key 2 in the last row.
			activity.movieList = new ArrayList<Map<Integer, Movies>>();
			// two movies per row
			for (int i = 0; i < activity.filmBean.getMovies().size(); i++) {
				Map<Integer, Movies> map = new HashMap<Integer, Movies>();
				map.put(1, activity.filmBean.getMovies().get(i));
				i++;
				if (activity.filmBean.getMovies().size() != i) {
					map.put(2, activity.filmBean.getMovies().get(i));
				}
				activity.movieList.add(map);
			}

			// The adapter is created once; later loads pass the new rows and city id to the
			// existing adapter.
			if (activity.filmAdapter == null) {
				activity.filmAdapter = new FilmAdapter(activity,
						activity.movieList, activity.selectedCity.getCityId(), activity.filmListView);
				activity.filmListView.setAdapter(activity.filmAdapter);
			} else {
				activity.filmAdapter.setData(activity.movieList, activity.selectedCity
						.getCityId());
			}
			break;
		case -1:
			activity.progressView.setVisibility(View.GONE);
			activity.retryText.setVisibility(View.VISIBLE);
			activity.retryText.setText("网络不给力，请稍后重试~！");
			break;
		case 2:
			activity.loadFilms();
			break;
		default:
			break;
		}
	}
}
