/*
 * Timer task for MainActivity's start screen. When it fires, it opens PageframeActivity if
 * expressEnabled is set, otherwise ZhiyinActivity, and finishes MainActivity in both cases so Back
 * does not return to it.
 */
package com.quavanor.express;

import android.content.Intent;

import java.util.TimerTask;

class SplashJumpTask extends TimerTask
{
    final MainActivity activity;

    SplashJumpTask(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.expressEnabled)
        {
            Intent intent = new Intent(activity,
                    PageframeActivity.class);
            // Extra "type" = 1 opens the frame on its first tab.
            intent.putExtra("type", 1);
            activity.startActivity(intent);
            activity.finish();
        }
        else
        {
            Intent intent = new Intent(activity,
                    ZhiyinActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
