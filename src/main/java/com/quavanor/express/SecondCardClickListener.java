/*
 * Handles taps on the second card's label the same way CardClickListener handles the first, but
 * with animationB and CityCheckJumpTask. A tap while owner.menuEnabled is true closes that shared
 * gate, swaps in normalBackground with the text_w3 color, starts the animation, and schedules the
 * task after the animation's full length.
 */
package com.quavanor.express;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

class SecondCardClickListener implements View.OnClickListener {
    final Tab_card_one owner;

    private final GradientDrawable pressedBackground;
    private final TextView textView;

    private final GradientDrawable normalBackground;

    SecondCardClickListener(Tab_card_one owner, TextView textTwo, GradientDrawable gradientDrawable, GradientDrawable gradientDrawable2) {
        this.owner = owner;
        textView = textTwo;
        normalBackground = gradientDrawable;
        pressedBackground = gradientDrawable2;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuEnabled) {
            // The gate is closed before any other work, so a second tap during the animation does
            // nothing.
            owner.menuEnabled = false;
            textView.setBackgroundDrawable(normalBackground);
            textView.setTextColor(owner.getResources().getColor(R.color.text_w3));
            // The delay is the sum of the frame durations; for example, 4 frames of 80 ms make 320
            // ms.
            int time = 0;
            for (int i = 0; i < owner.animationB.getNumberOfFrames(); i++) {
                time += owner.animationB.getDuration(i);
            }
            if (owner.animationB != null && !owner.animationB.isRunning()) {
                owner.animationB.start();
            }
            new Handler().postDelayed(new CityCheckJumpTask(this, textView, pressedBackground), time);
        }
    }
}
