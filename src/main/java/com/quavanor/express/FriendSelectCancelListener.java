/*
 * Cancel-button handler for the friend-choice dialog in MyFriends_Activity. On click it only calls
 * create on the builder, so the screen stays open and no result is set.
 */
package com.quavanor.express;

import android.app.AlertDialog;
import android.content.DialogInterface;

class FriendSelectCancelListener implements
        DialogInterface.OnClickListener
{
    final MyFriends_Activity activity;

    private final AlertDialog.Builder builder;

    FriendSelectCancelListener(
            MyFriends_Activity activity0,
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
