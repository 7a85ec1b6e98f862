/*
 * Click handler for a button on PlpActivity's bottle dialog. It closes the bottle popup when one
 * is on screen, then calls the activity's reportBottle step.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ConfirmDismissListener implements
        DialogInterface.OnClickListener
{
    final PlpActivity activity;

    private final AlertDialog.Builder builder;

    ConfirmDismissListener(PlpActivity activity0,
            AlertDialog.Builder builder0)
    {
        activity = activity0;
        builder = builder0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        builder.create();
        // The null check covers a popup that was never created, and isShowing avoids dismissing
        // one that is already gone.
        if (activity.bottlePopup != null
                && activity.bottlePopup.isShowing())
        {
            activity.bottlePopup.dismiss();
        }
        activity.reportBottle();
    }
}
