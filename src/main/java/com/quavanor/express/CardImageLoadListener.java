/*
 * Receives the card image download result and puts a bitmap on the activity's card image, falling
 * back to a bundled drawable when loading fails. The chosen bitmap is also kept in
 * App.defaultBitmap, which is shared across the app.
 */
package com.quavanor.express;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quavanor.util.LogUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class CardImageLoadListener extends BitmapLoadCallBack<ImageView> {
	final Express_Card_Activity activity;

	CardImageLoadListener(Express_Card_Activity express_Card_Activity) {
		this.activity = express_Card_Activity;
	}

	@Override
	public void onLoadCompleted(ImageView view, String url, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom loadFrom) {
		LogUtils.log("onLoadCompleted");
		// The image goes to the activity's cardImage, not to the callback's view argument.
		App.defaultBitmap = bitmap;
		activity.cardImage.setImageBitmap(App.defaultBitmap);
	}

	@Override
	public void onLoadFailed(ImageView view, String url, Drawable drawable) {
		LogUtils.log("onLoadFailed");
		// On failure, R.drawable.card1 is decoded so the card still shows an image, and it
		// replaces whatever App.defaultBitmap held.
		App.defaultBitmap = BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.card1);
		activity.cardImage.setImageBitmap(App.defaultBitmap);
	}

	@Override
	public void onLoadStarted(ImageView view, String url, BitmapDisplayConfig config) {
		super.onLoadStarted(view, url, config);
		LogUtils.log("onLoadStarted");
	}

	@Override
	public void onLoading(ImageView view, String url, BitmapDisplayConfig config, long total, long current) {
		LogUtils.log("onLoading");
	}
}
