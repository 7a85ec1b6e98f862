/*
 * Keeps the order quantity within stock and the per-order limit as the user types, and recomputes
 * the total price shown in both price views.
 */
package com.quavanor.express;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavanor.util.AppUtils;

class QuantityTextWatcher implements TextWatcher {
	final Confirmation_order_Activity activity;

	QuantityTextWatcher(Confirmation_order_Activity confirmation_order_Activity) {
		this.activity = confirmation_order_Activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (activity.quantityEdit.getText().toString() != null
				&& !"".equals(activity.quantityEdit.getText().toString())) {
			activity.quantity = Integer.parseInt(activity.quantityEdit
					.getText().toString());
			// Stock is checked before the limit of 99: with stock 50, typing 120 gives 50; with
			// stock 150, it gives 99.
			if (activity.stock < activity.quantity) {
				activity.quantity = activity.stock;
				// setText triggers this watcher again; the clamped value passes both checks, so
				// the second call only recomputes the price.
				activity.quantityEdit.setText(String
						.valueOf(activity.quantity));
				AppUtils.getInstance().showToastResource(activity,
						R.string.kucunbuzu);
			} else if (activity.quantity > 99) {
				activity.quantity = 99;
				activity.quantityEdit.setText(String
						.valueOf(activity.quantity));
				AppUtils.getInstance().showToastResource(activity,
						R.string.yicizuiduogoumai);
			}
			// For example, a unit price of 12.5 and a quantity of 3 give 37.5, formatted by
			// priceFormat.
			activity.totalPrice = activity.unitPrice * activity.quantity;
			activity.totalPriceView.setText(activity.priceFormat.format(activity.totalPrice));
			activity.totalPriceAltView.setText(activity.priceFormat.format(activity.totalPrice));
		} else {
			// An empty field counts as one item for the total, without writing 1 back into the
			// field.
			activity.quantity = 1;
			activity.totalPrice = activity.unitPrice * activity.quantity;
			activity.totalPriceView.setText(activity.priceFormat.format(activity.totalPrice));
			activity.totalPriceAltView.setText(activity.priceFormat.format(activity.totalPrice));
		}
	}
}
