/*
 * Main-thread handler that updates the film details screen from message codes: 4 shows the intro,
 * 3 the cinema list, 5 a no-cinemas notice, 6 the showing plans, -111 a toast and -1 a generic
 * error.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavanor.util.AppUtils;

class FilmDetailsHandler extends Handler {
	final Film_Details_Tab_Activity activity;

	FilmDetailsHandler(Film_Details_Tab_Activity film_Details_Tab_Activity) {
		this.activity = film_Details_Tab_Activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// A null or empty intro shows a placeholder text instead.
			if (activity.movieIntro == null || "".equals(activity.movieIntro)) {
				activity.introText.setText("暂无简介！");
			} else {
				activity.introText.setText(activity.movieIntro);
			}
			break;
		case 3:
			activity.setContentState(1);
			activity.cinemaLoadingLayout.setVisibility(View.GONE);
			// An empty date label marks the first load: the first date is selected and the
			// district resets to the whole-city key "全市"; later loads keep the chosen date and
			// district.
			if (activity.dateText.getText().toString() == null
					|| "".equals(activity.dateText.getText().toString())) {
				if (activity.dateLabels != null && activity.dateLabels.length > 0) {
					activity.dateText.setText(activity.dateLabels[0]);
					activity.dateIndex = 0;
				}
				activity.selectedDistrict = "全市";
			}

			activity.buildDistrictTabs(activity.selectedDistrict);

			// The list comes from the map entry for the selected district, so the tabs and the
			// list stay in step.
			activity.showCinemas(activity.cinemasByDistrict
					.get(activity.selectedDistrict));
			activity.updateDateButtons();
			break;
		case 5:
			activity.setContentState(3);
			activity.tabButton.setVisibility(View.GONE);
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText("该片暂无放映影院~！");
			break;
		case 6:
			activity.cinemaLoadingLayout.setVisibility(View.GONE);
			activity.showPlans();
			break;
		case -111:
			// msg.obj must be non-null; its text starts the toast.
			AppUtils.getInstance().showToast(activity,
					msg.obj.toString() + "的电影放映完毕~！");
			break;
		case -1:
			activity.setContentState(3);
			AppUtils.getInstance().showToastResource(activity,
					R.string.error);
			break;
		default:
			break;
		}

	}
}
