/*
 * Dialog button handler that deletes the card at the index captured when the listener was built,
 * calling create() on the builder first.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Tab2ConfirmDialogListener implements DialogInterface.OnClickListener {
    final Tab_two_Fragment1 fragment;
    private final AlertDialog.Builder dialogBuilder;
    /**
     * Index into cardList's info list; it goes to deleteCard unchanged.
     */
    private final int position;

    Tab2ConfirmDialogListener(Tab_two_Fragment1 paramTab_two_Fragment1, AlertDialog.Builder dialogBuilder, int position) {
        this.fragment = paramTab_two_Fragment1;
        this.dialogBuilder = dialogBuilder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.dialogBuilder.create();
        this.fragment.deleteCard(position);
    }
}
