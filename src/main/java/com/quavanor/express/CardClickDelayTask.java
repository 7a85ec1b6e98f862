/*
 * Runs once the first card's press animation has played, scheduled by CardClickListener. It sends
 * the user to login, to City_list_Activity with type 4, or to Afternoon_tea_Activity. It then
 * resets animationA to its first frame, re-enables the menu, and gives the label back the
 * background passed as its third argument along with the text_w color.
 */
package com.quavanor.express;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.quavanor.util.AppUtils;

class CardClickDelayTask implements Runnable {
    private final GradientDrawable pressedBackground;
    private final TextView textView;

    final CardClickListener owner;

    CardClickDelayTask(CardClickListener owner, TextView textOne, GradientDrawable gradientDrawable) {
        this.owner = owner;
        textView = textOne;
        pressedBackground = gradientDrawable;
    }

    @Override
    public void run() {
        if (owner.owner.animationA != null && owner.owner.animationA.isRunning()) {
            owner.owner.animationA.stop();
        }
        // A null or empty user id counts as logged out, and openLoginActivity is called with 1.
        if (App.currentUser == null || App.currentUser.getId() == null || "".equals(App.currentUser.getId())) {
            AppUtils.getInstance().openLoginActivity(owner.owner, 1);
        } else if (App.currentUser.getCityid() == null || "".equals(App.currentUser.getCityid())) {
            // A logged-in user with no city id is sent to pick one first; 4 is the "type" extra
            // that City_list_Activity receives.
            Intent intent = new Intent(owner.owner, City_list_Activity.class);
            intent.putExtra("type", 4);
            owner.owner.startActivity(intent);
        } else {
            Intent intent = new Intent(owner.owner, Afternoon_tea_Activity.class);
            owner.owner.startActivity(intent);
        }
        owner.owner.animationA.stop();
        // Reopens the gate that the click listeners closed, allowing the next tap on either card.
        owner.owner.menuEnabled = true;
        owner.owner.animationA.selectDrawable(0);
        textView.setBackgroundDrawable(pressedBackground);
        textView.setTextColor(owner.owner.getResources().getColor(R.color.text_w));
    }
}
