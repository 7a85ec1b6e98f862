/*
 * An ImageView that holds a frame animation without starting it. The caller drives it with
 * startAnimation and stopAnimation, which share the drawable loaded in init.
 */
package com.quavanor.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavanor.express.R;

public class LoadingXlistView extends ImageView {
    private Context context;
    private AnimationDrawable animationDrawable;


    public LoadingXlistView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadingXlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadingXlistView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // Kept in a field so both control methods act on the same drawable instance that the view
        // displays.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.anim.loadingxlistview);
        setImageDrawable(animationDrawable);
    }

    /**
     * This no-argument method overloads, rather than overrides, View.startAnimation(Animation).
     * The isRunning check makes repeated calls do nothing.
     */
    public void startAnimation() {
    	if (!animationDrawable.isRunning()) {
    		animationDrawable.start();
    	}
    }

    /**
     * Stopping an animation that is not running does nothing, so calling this before
     * startAnimation is harmless.
     */
    public void stopAnimation() {
    	if (animationDrawable.isRunning()) {
    		animationDrawable.stop();
    	}
    }

}
