/*
 * Handles a tap on the delete entry of Tab_two_Fragment3's long-press popup: it closes the popup,
 * then either asks for confirmation or deletes at once.
 */
package com.quavanor.express.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.quavanor.bean.Express_bean;

class Fragment3PopClickListener implements OnClickListener
{
	final Tab_two_Fragment3 fragment;
	Fragment3PopClickListener(Tab_two_Fragment3 tbf3){fragment  = tbf3;}
	@Override
	public void onClick(View v)
	{
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing())fragment.popupWindow.dismiss();
		// The tag holds the info-list index that showPopup stored.
		int position = Integer.parseInt(v.getTag().toString());
		Express_bean bean = (Express_bean) fragment. expressList.getData().getInfo().get(position);
		// Cards of order type 1 or 2 go through the confirmation dialog; cards of any other type
		// are deleted without asking.
		if (bean.getOrdertype() == 1 || bean.getOrdertype() == 2){
			fragment.showDeleteDialog(fragment.getActivity(), position);
		}else{
			fragment.deleteCard(position);
		}
	}

}
