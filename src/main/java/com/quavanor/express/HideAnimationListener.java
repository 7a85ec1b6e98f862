/*
 * When the animation it listens to ends, it starts firstAnimation on bottleImage, but only while
 * pickLayout is visible; hiding that layout stops the chain. Repeat and start events are ignored.
 */
package com.quavanor.express;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements
        Animation.AnimationListener
{
    final PlpActivity activity;

    HideAnimationListener(PlpActivity activity0)
    {
        activity = activity0;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (activity.pickLayout.getVisibility() == View.VISIBLE)
        {
            activity.bottleImage
                    .startAnimation(activity.firstAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
