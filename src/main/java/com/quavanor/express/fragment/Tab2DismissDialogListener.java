/*
 * Dialog button handler that only calls create() on the builder it was given and leaves the
 * fragment's card list untouched.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Tab2DismissDialogListener implements DialogInterface.OnClickListener {
    final Tab_two_Fragment1 fragment;
    private final AlertDialog.Builder dialogBuilder;

    Tab2DismissDialogListener(Tab_two_Fragment1 paramTab_two_Fragment1, AlertDialog.Builder dialogBuilder) {
        this.fragment = paramTab_two_Fragment1;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.dialogBuilder.create();
    }
}
