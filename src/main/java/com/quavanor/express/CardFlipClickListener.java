/*
 * Click handler for a card view on Tab_card_one that plays the owner's frame animation once and
 * hands off to CardFlipResetTask when the animation's total length has passed. The owner's
 * menuEnabled flag is cleared here and is set again only by that task, so clicks made in between
 * do nothing.
 */
package com.quavanor.express;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

class CardFlipClickListener implements View.OnClickListener {
	
	final Tab_card_one owner;
    private final TextView textView;
	private final GradientDrawable normalDrawable;
	private final GradientDrawable flashDrawable;

	CardFlipClickListener(Tab_card_one owner, TextView textView, GradientDrawable normalDrawable,
                          GradientDrawable flashDrawable) {
		this.owner = owner;
        this.textView = textView;
		this.normalDrawable = normalDrawable;
		this.flashDrawable = flashDrawable;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuEnabled) {
			owner.menuEnabled = false;
			textView.setBackgroundDrawable(normalDrawable);
			textView.setTextColor(owner.getResources()
					.getColor(R.color.text_w3));
			// Adds up every frame's duration. For example, four 50 ms frames give a 200 ms delay
			// before the reset task runs.
			int duration = 0;
			for (int i = 0; i < owner.animationC.getNumberOfFrames(); i++)
				duration += owner.animationC.getDuration(i);
			if (null != owner.animationC && !owner.animationC.isRunning()) {
				owner.animationC.start();
			}
			new Handler().postDelayed(new CardFlipResetTask(this, textView,
					flashDrawable), duration);
		}
	}
}
