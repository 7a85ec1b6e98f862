/*
 * Dialog button handler for Tab_two_Fragment1's receiver that only calls create() on the builder
 * it holds, leaving the card list and its loading untouched.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Tab2ReceiverDismissListener implements DialogInterface.OnClickListener {
    final Tab_two_Fragment1.Myreceiver receiver;
    private final AlertDialog.Builder dialogBuilder;

    Tab2ReceiverDismissListener(Tab_two_Fragment1.Myreceiver paramMyreceiver, AlertDialog.Builder dialogBuilder) {
        this.receiver = paramMyreceiver;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.dialogBuilder.create();
    }
}
