/*
 * Receives JPush notification broadcasts and the app's own cardscount broadcast for
 * PageframeActivity. Each intent must carry a JSON string under JPushInterface.EXTRA_EXTRA with a
 * "type" key, and only type "gift" is acted on. An opened notification switches to the second tab
 * when the activity is resumed and Tab_card_two.loggedIn is false. The two other actions store
 * "cardscount" into App.configuration and redraw the badge only while the activity is resumed.
 */
package com.quavanor.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PageframeReceiver extends BroadcastReceiver {

	final PageframeActivity activity;

	public PageframeReceiver(PageframeActivity activity) {
		this.activity   = activity;
	}

	private void showCardsCount(String cardsCountValue) {
		// Same display rules as PageframeActivity.onResume: null, empty, non-digit or "0" hides
		// the badge, and values above 99 show 99+.
		boolean digitsOnly = cardsCountValue != null && cardsCountValue.length() > 0;
		if (digitsOnly) {
			for (int i = 0; i < cardsCountValue.length(); i++) {
				if (!Character.isDigit(cardsCountValue.charAt(i))) {
					digitsOnly = false;
					break;
				}
			}
		}
		if (!digitsOnly || "0".equals(cardsCountValue)) {
			activity.cardsCountView.setVisibility(View.GONE);
			activity.cardsCountView.setText("");
		} else {
			activity.cardsCountView.setVisibility(View.VISIBLE);
			boolean overLimit;
			try {
				overLimit = 99 < Integer.parseInt(cardsCountValue);
			} catch (NumberFormatException e) {
				overLimit = true;
			}
			if (overLimit) {
				activity.cardsCountView.setText("99+");
			} else {
				activity.cardsCountView.setText(cardsCountValue);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String  json = intent.getExtras().getString(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject jsonObject = new JSONObject(json);
			String typeValue = jsonObject.getString("type");
			if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				if ("gift".equals(typeValue)) {
					if (PageframeActivity.isResumed) {
						if (!Tab_card_two.loggedIn) {
							activity.tabHost.setCurrentTab(1);
						}
					}
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				if ("gift".equals(typeValue)) {
					String cardsCountValue = jsonObject.getString("cardscount");
					if (App.configuration != null) App.configuration.setCardscount(cardsCountValue);
					if (PageframeActivity.isResumed) {
						showCardsCount(cardsCountValue);
					}
				}
			} else if ("com.quavanor.receiver.cardscount".equals(intent.getAction())) {
				if ("gift".equals(typeValue)) {
					String cardsCountValue = jsonObject.getString("cardscount");
					if (App.configuration != null) App.configuration.setCardscount(cardsCountValue);
					if (PageframeActivity.isResumed) {
						showCardsCount(cardsCountValue);
					}
				}
			}
		} catch (JSONException e) { 
			e.printStackTrace(); 
		}
	}
}
