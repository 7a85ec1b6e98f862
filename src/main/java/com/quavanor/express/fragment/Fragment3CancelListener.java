/*
 * Click handler for the cancel button of the delete confirmation dialog built by
 * Tab_two_Fragment3.showDeleteDialog; clicking it sends no delete request.
 */
package com.quavanor.express.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Fragment3CancelListener implements DialogInterface.OnClickListener	{
	final Tab_two_Fragment3 fragment;
	private final AlertDialog.Builder builder;
	Fragment3CancelListener(Tab_two_Fragment3 fg, AlertDialog.Builder b){
		fragment  = fg;
		builder = b;
	}
	@Override
	public void onClick(DialogInterface v, int which)
	{
		builder.create();
	}
}
