/*
 * Completes the send-card flow when the dialog's neutral button is pressed. It packs the chosen
 * user's id and nickname into an Intent with action "inline-data", sets it as a RESULT_OK result
 * and finishes the screen.
 */
package com.quavanor.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class SendCardConfirmListener implements DialogInterface.OnClickListener {
    private final AlertDialog.Builder builder;
    private final Context context;
    final FriendAdapter adapter;
    private final int position;

    SendCardConfirmListener(FriendAdapter adapter, AlertDialog.Builder builder, int position, Context context) {
        this.adapter = adapter;
        this.builder = builder;
        this.position = position;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.builder.create();
        // context must be the Activity hosting the list, because it is cast to Activity to set the
        // result and finish; any other Context throws ClassCastException.
        Bundle bundle = new Bundle();
        // data1 holds the user id and data2 the nickname.
        bundle.putString("data1", this.adapter.users.get(this.position).getId());
        bundle.putString("data2", this.adapter.users.get(this.position).getNickname());
        ((Activity) this.context).setResult(Activity.RESULT_OK, new Intent().setAction("inline-data").putExtras(bundle));
        ((Activity) this.context).finish();
    }
}
