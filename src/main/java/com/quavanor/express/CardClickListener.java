/*
 * Handles taps on the first card's label. While owner.menuEnabled is true, a tap swaps the label
 * to normalBackground with the text_w3 color, closes that flag, starts animationA, and schedules
 * CardClickDelayTask to run after the animation's total length. The flag is shared with
 * SecondCardClickListener, so a tap on either card blocks both until the delayed task resets it.
 */
package com.quavanor.express;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

class CardClickListener implements View.OnClickListener {
    final Tab_card_one owner;

    private final GradientDrawable pressedBackground;
    private final TextView textView;

    private final GradientDrawable normalBackground;

    CardClickListener(Tab_card_one owner, TextView textOne, GradientDrawable gradientDrawable, GradientDrawable gradientDrawable2) {
        this.owner = owner;
        textView = textOne;
        normalBackground = gradientDrawable;
        pressedBackground = gradientDrawable2;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuEnabled) {
            textView.setBackgroundDrawable(normalBackground);
            textView.setTextColor(owner.getResources().getColor(R.color.text_w3));
            owner.menuEnabled = false;
            // The delay is the sum of all frame durations; for example, 5 frames of 100 ms give a
            // 500 ms delay.
            int time = 0;
            for (int i = 0; i < owner.animationA.getNumberOfFrames(); i++) {
                time += owner.animationA.getDuration(i);
            }
            if (owner.animationA != null && !owner.animationA.isRunning()) {
                owner.animationA.start();
            }
            // A Handler created here binds to the current thread's looper, which is the main
            // thread for click callbacks, so the delayed task touches views on that thread.
            new Handler().postDelayed(new CardClickDelayTask(this, textView, pressedBackground), time);
        }
    }
}
