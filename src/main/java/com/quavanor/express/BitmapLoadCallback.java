package com.quavanor.express;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quavanor.util.ActivityStack;
import com.lidroid.xutils.a.a.a_2;
import com.lidroid.xutils.a.a.b_2;
import com.lidroid.xutils.a.c_2;

class BitmapLoadCallback extends a_2<ImageView> {

    final SelectImageItemClickListener owner;

    BitmapLoadCallback(SelectImageItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void a(ImageView container, String uri, Bitmap bitmap, c_2 config, b_2 from) {
        App.defaultBitmap = bitmap;
        ActivityStack.getInstance().removeActivity(owner.activity);
    }

    @Override
    public void a(ImageView container, String uri, Drawable drawable) {
        owner.activity.handler.sendEmptyMessage(-2);
    }
}
