/*
 * Builds xUtils BitmapUtils loaders that cache to App's image directory on disk and decode to
 * RGB_565, with different placeholder images. It also provides a load callback that scales each
 * loaded bitmap to screen width before showing it. All three factories create a fresh loader from
 * the application context, not from the Context argument.
 */
package com.quavanor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.quavanor.express.App;
import com.quavanor.express.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageOptions {

	public static com.lidroid.xutils.BitmapUtils createOptions(Context context) {
		com.lidroid.xutils.BitmapUtils options = new com.lidroid.xutils.BitmapUtils(App.getContext(), App.getImageDir()
				.getAbsolutePath());
		// The same drawable resources serve as placeholders for every image loaded through this
		// instance.
		options.configDefaultLoadingImage(R.drawable.img_delfat);
		options.configDefaultLoadFailedImage(R.drawable.img_error);
		options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		options.configDiskCacheEnabled(true);
		return options;

	}

	public static com.lidroid.xutils.BitmapUtils createAvatarOptions(Context context, int defResId, int loadingResId) {
		com.lidroid.xutils.BitmapUtils options = new com.lidroid.xutils.BitmapUtils(App.getContext(), App.getImageDir()
				.getAbsolutePath());
		// Placeholders are set only when defResId equals default_avatar; any other value leaves
		// the library defaults for both loading and failure.
		if (defResId == R.drawable.default_avatar) {
			options.configDefaultLoadingImage(R.drawable.rc_default_portrait);
			options.configDefaultLoadFailedImage(R.drawable.rc_default_portrait);
		}
		options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		options.configDiskCacheEnabled(true);
		return options;

	}

	public static com.lidroid.xutils.BitmapUtils createOptionsFromUri(Context context, Uri uri) {
		com.lidroid.xutils.BitmapUtils options = new com.lidroid.xutils.BitmapUtils(App.getContext(), App.getImageDir()
				.getAbsolutePath());
		// The image at uri is decoded twice, once for each placeholder. If either read throws, the
		// trace is printed and the loader is still returned, possibly without placeholders.
		try {
			options.configDefaultLoadingImage(MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
			options.configDefaultLoadFailedImage(MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		options.configDiskCacheEnabled(true);
		return options;

	}

	/**
	 * Ties one load to a fixed ImageView and a Context for toasts; the view passed into each
	 * callback is ignored in favour of the stored one.
	 */
	public static class ImageLoadListener extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<ImageView> {
		private final ImageView imageView;
		private Context context;

		public ImageLoadListener(Context context, ImageView imageView) {
			this.imageView = imageView;
			this.context = context;
		}

		@Override
		public void onLoadCompleted(ImageView v, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
			LogUtils.log("onLoadCompleted:" + uri);
			// Scales to App.screenWidth, so the displayed size follows the screen rather than the
			// view's own bounds.
			imageView.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, App.screenWidth));
		}

		@Override
		public void onLoadFailed(ImageView v, String uri, Drawable errorDrawable) {
			LogUtils.log("onLoadFailed:" + uri);
			// On failure a toast is shown, but nothing is set on the view.
			AppUtils.getInstance().showToastResource(context, R.string.jiazaishibai);
		}

		@Override
		public void onLoadStarted(ImageView v, String uri, BitmapDisplayConfig config) {
			super.onLoadStarted(v, uri, config);
			LogUtils.log("onLoadStarted");
		}

		@Override
		public void onLoading(ImageView v, String uri, BitmapDisplayConfig config, long total, long current) {
			LogUtils.log("total:" + total);
			LogUtils.log("current:" + current);
			super.onLoading(v, uri, config, total, current);
		}

	}

}
