/*
 * Click handler for a cancel button on a PlpActivity dialog. It keeps the activity and builder,
 * and on click only calls create on the builder, changing no activity state.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements
        DialogInterface.OnClickListener
{
    final PlpActivity activity;

    private final AlertDialog.Builder builder;

    DialogCancelListener(PlpActivity activity0,
            AlertDialog.Builder builder0)
    {
        activity = activity0;
        builder = builder0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        builder.create();
    }
}
