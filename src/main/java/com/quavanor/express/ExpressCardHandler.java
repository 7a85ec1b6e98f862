/*
 * Main-thread message handler for the card screen: message 1 shows a random text in a popup, 12
 * loads the font views once FontCopyTask finishes, and 13 applies the font file whose path is in
 * msg.obj.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

class ExpressCardHandler extends Handler {
	final Express_Card_Activity activity;

	ExpressCardHandler(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// nextInt requires currentTexts to be non-empty.
			int index = activity.random.nextInt(activity.currentTexts.length);
			// The popup view and window are built once and reused; later messages only replace the
			// text, and re-show the window if it was dismissed.
			if (activity.popupWindow == null) {
				activity.popupView = activity.getLayoutInflater().inflate(
						R.layout.express_card_popup, null);
				activity.popupText = (TextView) activity.popupView
						.findViewById(R.id.express_popup_text);
				activity.popupText.setText("\t   "
						+ activity.currentTexts[index]);
				activity.popupWindow = new PopupWindow(activity.popupView,
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						true);
				activity.popupWindow.showAtLocation(
						(View)activity.findViewById(R.id.express_card_main),
						Gravity.CENTER, 0, 0);
			} else if (activity.popupWindow.isShowing()) {
				activity.popupText.setText("\t   "
						+ activity.currentTexts[index]);
			} else {
				activity.popupText.setText("\t   "
						+ activity.currentTexts[index]);
				activity.popupWindow.showAtLocation(
						(View)activity.findViewById(R.id.express_card_main),
						Gravity.CENTER, 0, 0);
			}
			// canShake becomes true again only after the popup text has been updated.
			activity.canShake = true;
			break;
		case 12:
			activity.loadFontViews();
			break;
		case 13:
			activity.applyFontFile(msg.obj.toString());
		default:
			break;
		}

	}
}
