/*
 * Runs once the second card's animation has played, scheduled by SecondCardClickListener. It
 * starts City_list_Activity with type 1 when the "city" preferences hold no entries, and
 * Film_Activity otherwise. It then resets animationB to its first frame, re-enables the menu, and
 * restores the label's background and text_w color.
 */
package com.quavanor.express;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

class CityCheckJumpTask implements Runnable {
    private final GradientDrawable pressedBackground;
    private final TextView textView;

    final SecondCardClickListener owner;

    CityCheckJumpTask(SecondCardClickListener owner, TextView textTwo, GradientDrawable gradientDrawable) {
        this.owner = owner;
        textView = textTwo;
        pressedBackground = gradientDrawable;
    }

    @Override
    public void run() {
        if (owner.owner.animationB != null && owner.owner.animationB.isRunning()) {
            owner.owner.animationB.stop();
        }
        // Whether a city was chosen is judged only by the preference file holding any key at all,
        // not by any particular value.
        SharedPreferences localSharePref = owner.owner.getSharedPreferences("city", Context.MODE_PRIVATE);
        Intent intent;
        if (localSharePref == null || localSharePref.getAll() == null || localSharePref.getAll().size() <= 0) {
            // 未选择城市
            intent = new Intent(owner.owner, City_list_Activity.class);
            intent.putExtra("type", 1);
        } else {
            // 已选择城市
            intent = new Intent(owner.owner, Film_Activity.class);
        }
        owner.owner.startActivity(intent);
        owner.owner.animationB.stop();
        // Re-enables taps on both card labels, which share this flag.
        owner.owner.menuEnabled = true;
        owner.owner.animationB.selectDrawable(0);
        textView.setBackgroundDrawable(pressedBackground);
        textView.setTextColor(owner.owner.getResources().getColor(R.color.text_w));
    }
}
