/*
 * Confirm-button handler for choosing a friend. It reads the friend at the stored position,
 * returns that friend's id and nickname to the calling screen as the activity result, then closes
 * MyFriends_Activity.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class FriendSelectClickListener implements
        DialogInterface.OnClickListener
{
    final MyFriends_Activity activity;

    /**
     * Index into activity.friends, captured when the dialog was built; it must still point at a
     * valid entry when the button is pressed.
     */
    private final int position;

    private final AlertDialog.Builder builder;

    FriendSelectClickListener(
            MyFriends_Activity activity0,
            AlertDialog.Builder builder0, int position0)
    {
        activity = activity0;
        builder = builder0;
        position = position0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        builder.create();
        Bundle bundle = new Bundle();
        bundle.putString("data1",
                activity.friends.get(position).getId());
        bundle.putString("data2", activity.friends
                .get(position).getNickname());
        // The result intent carries data1 (friend id) and data2 (nickname) under the action
        // inline-data.
        activity.setResult(
                Activity.RESULT_OK,
                new Intent().setAction("inline-data")
                        .putExtras(bundle));

        // finish comes after setResult so the closing screen returns that result.
        activity.finish();

    }
}
