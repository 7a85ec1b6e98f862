/*
 * Runs after the card animation ends. It stops and rewinds the owner's animation, opens
 * Express_Card_Activity with fixed extras, and re-enables the menu that CardFlipClickListener
 * disabled.
 */
package com.quavanor.express;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

class CardFlipResetTask implements Runnable {
	
	final CardFlipClickListener owner;
    private final TextView textView;
	/**
	 * Holds the drawable passed as the third constructor argument, which CardFlipClickListener
	 * supplies as its flash drawable.
	 */
	private final GradientDrawable normalDrawable;

	CardFlipResetTask(CardFlipClickListener owner, TextView textView, GradientDrawable normalDrawable) {
		this.owner = owner;
        this.textView = textView;
		this.normalDrawable = normalDrawable;
	}

	@Override
	public void run() {
		if (null != owner.owner.animationC && owner.owner.animationC.isRunning()) {
			owner.owner.animationC.stop();
		}
		Intent intent = new Intent(owner.owner, Express_Card_Activity.class);
		intent.putExtra("orderid", "1");
		intent.putExtra("ordertype", 0);
		intent.putExtra("type", 1);
		owner.owner.startActivity(intent);
		owner.owner.animationC.stop();
		owner.owner.menuEnabled = true;
		// Returning to frame 0 makes the next click replay the animation from the start.
		owner.owner.animationC.selectDrawable(0);
		textView.setBackgroundDrawable(normalDrawable);
		textView.setTextColor(owner.owner.getResources().getColor(R.color.text_w));
	}
}
