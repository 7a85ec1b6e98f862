/*
 * Handles taps in Select_Image_Activity's grid. Position 0 opens a full-screen popup from the
 * select_image_popup layout. A position among the last seven of imageInfos sets App.defaultBitmap
 * through AppUtils.setCardImage and removes the activity from ActivityStack. Other positions load
 * that entry's image into a new ImageView with a BitmapLoadCallback.
 */
package com.quavanor.express;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;

class SelectImageItemClickListener implements AdapterView.OnItemClickListener {
    final Select_Image_Activity activity;

    SelectImageItemClickListener(Select_Image_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (position == 0) {
            // 上传现有图片
            View popupView = activity.getLayoutInflater().inflate(
                    R.layout.select_image_popup, null);
            activity.progressPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            activity.progressPopup
                    .setBackgroundDrawable(new BitmapDrawable());
            activity.progressPopup.showAtLocation(
                    (View)activity.findViewById(R.id.select_image_main),
                    Gravity.BOTTOM, 0, 0);

		} else {
            // With a null or empty list, every tap except position 0 does nothing.
            if (activity.imageInfos == null || activity.imageInfos.size() <= 0) {
                return;
            }

            // The index passed to setCardImage works out to position - size + 9, so the last seven
            // positions give 2 through 8 whatever the list length. With 10 entries, position 3
            // gives 10 - (10 - 3 + 1) = 2 and position 9 gives 8.
            if (position > activity.imageInfos.size() - 8) {

                ImageView imageView = new ImageView(activity);
                App.defaultBitmap = AppUtils.getInstance().setCardImage(
                        activity,
                        10 - (activity.imageInfos.size() - position + 1), imageView);

                ActivityStack.getInstance().removeActivity(activity);
            } else {
                ImageView imageView = new ImageView(activity);
                ImageOptions
                        .createOptions(activity)
                        .display(imageView,
                                activity.imageInfos.get(position).getImg(),
                                new BitmapLoadCallback(this));
            }
        }

    }

}
