/*
 * Click handler for the confirm button of Tab_two_Fragment3's delete dialog; it asks the fragment
 * to delete the card at the index captured when the dialog was built.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Fragment3ConfirmListener implements DialogInterface.OnClickListener	{
	final Tab_two_Fragment3 fragment;
	private final AlertDialog.Builder builder;
	private final int position;
	Fragment3ConfirmListener(Tab_two_Fragment3 fg, AlertDialog.Builder b, int pos){
		fragment  = fg;
		builder = b;
		position = pos;
	}
	@Override
	public void onClick(DialogInterface v, int which)
	{
		builder.create();
		fragment.deleteCard(position);
	}
}
