/*
 * Receives the outcome of an image load started by SelectImageItemClickListener: a loaded bitmap
 * becomes App.defaultBitmap and the owner's activity is removed from ActivityStack, while a
 * failure posts message -2 to that activity's handler.
 */
package com.quavanor.express;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quavanor.util.ActivityStack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

class BitmapLoadCallback extends BitmapLoadCallBack<ImageView> {

    final SelectImageItemClickListener owner;

    BitmapLoadCallback(SelectImageItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
        // Stored in a static field on App, so it stays reachable after the activity is removed on
        // the next line.
        App.defaultBitmap = bitmap;
        ActivityStack.getInstance().removeActivity(owner.activity);
    }

    @Override
    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
        owner.activity.handler.sendEmptyMessage(-2);
    }
}
