/*
 * Handles the positive button that FriendAdapter.showSendCardDialog attaches to its confirmation
 * dialog; the click only calls create on the held builder.
 */
package com.quavanor.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    private final AlertDialog.Builder builder;
    final FriendAdapter adapter;

    DialogCancelListener(FriendAdapter adapter, AlertDialog.Builder builder) {
        this.adapter = adapter;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.builder.create();
    }
}
