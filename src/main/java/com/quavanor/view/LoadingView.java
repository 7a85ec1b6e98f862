/*
 * An ImageView that starts a frame animation as soon as it is constructed, over a fixed background
 * colour, with no way to stop it from this class.
 */
package com.quavanor.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavanor.express.R;

/**
 * 自定义加载的动画
 * 
 */
public class LoadingView extends ImageView {
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // The cast requires R.anim.loadingview to inflate to an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.anim.loadingview);
        setBackgroundColor(context.getResources().getColor(R.color.text_w));
        setImageDrawable(anim);
        if (!anim.isRunning()) {
            anim.start();
        }
    }
}
