/*
 * When the animation it listens to ends and pickLayout is still visible, it starts secondAnimation
 * on bottleImage. Once pickLayout is hidden, no further animation is started.
 */
package com.quavanor.express;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements
        Animation.AnimationListener
{
    final PlpActivity activity;

    ShowAnimationListener(PlpActivity activity0)
    {
        activity = activity0;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (activity.pickLayout.getVisibility() == View.VISIBLE)
        {
            activity.bottleImage
                    .startAnimation(activity.secondAnimation);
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
