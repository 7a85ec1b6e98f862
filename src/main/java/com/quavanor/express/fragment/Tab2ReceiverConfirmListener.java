/*
 * Dialog button handler for Tab_two_Fragment1's receiver. It calls showState(2, 2), drops the
 * adapter and the card list, and reloads page 1 with 10 rows.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Tab2ReceiverConfirmListener implements DialogInterface.OnClickListener {
    final Tab_two_Fragment1.Myreceiver receiver;
    private final AlertDialog.Builder dialogBuilder;

    Tab2ReceiverConfirmListener(Tab_two_Fragment1.Myreceiver paramMyreceiver, AlertDialog.Builder dialogBuilder) {
        this.receiver = paramMyreceiver;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.receiver.fragment.showState(2, 2);
        this.receiver.fragment.adapter = null;
        // With cardList null, Tab2LoadCallback takes the reply whole instead of appending, and
        // load-more requests nothing until that reply arrives.
        this.receiver.fragment.cardList = null;
        this.receiver.fragment.loadCards(1, 10);
        this.dialogBuilder.create();
    }
}
