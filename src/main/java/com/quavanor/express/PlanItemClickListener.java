/*
 * Click handler for a showtime button. The view's tag holds a plan id, which is matched against
 * cinemaSchedule's plans. A match opens Film_Selection_Activity with that plan item and the movie
 * name.
 */
package com.quavanor.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavanor.bean.Film_Cinema_changci;

import java.io.Serializable;

/**
 * 场次的按钮点击事件
 */
class PlanItemClickListener implements View.OnClickListener {

    private final Film_Details_Tab_Activity activity;

    PlanItemClickListener(Film_Details_Tab_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            for (int i = 0; i < activity.cinemaSchedule.getPlans().size(); i++) {
                // The tag must parse as an int; a missing tag, unparsable text or a null
                // cinemaSchedule throws, and the catch sends message -1.
                int planId = Integer.parseInt(v.getTag().toString());
                if (planId == ((Film_Cinema_changci.Plans_item) activity.cinemaSchedule
                        .getPlans().get(i)).getPlanId()) {
                    Intent intent = new Intent(activity, Film_Selection_Activity.class);
                    Bundle bundle = new Bundle();
                    // The plan item travels as a Serializable extra under plans_item, so the cast
                    // requires Plans_item to implement Serializable.
                    bundle.putSerializable("plans_item", (Serializable) activity.cinemaSchedule
                            .getPlans().get(i));
                    bundle.putString("movies_name", activity.movie.getMovieName());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
