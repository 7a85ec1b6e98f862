/*
 * Fills Select_Image_Activity's grid on the handler's thread. Code -2 shows the tupianxuanzecuowu
 * toast. Code 0 appends seven fixed entries to imageInfos, creates the adapter on first use or
 * hands it the list, then hides the loading view.
 */
package com.quavanor.express;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavanor.adapter.CardImageAdapter;
import com.quavanor.bean.Cards_img_bean;
import com.quavanor.util.AppUtils;

class SelectImageHandler extends Handler {
    final Select_Image_Activity activity;

    SelectImageHandler(Select_Image_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -2:
                AppUtils.getInstance().showToastResource(activity, R.string.tupianxuanzecuowu);
                break;
            case 0:
                // The fixed entries carry ids "-1" to "-7" and sit at the end of imageInfos, where
                // SelectImageItemClickListener treats the last seven positions specially. Each
                // code 0 appends them again; earlier copies are not removed.
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-1", "2130837706", "告白"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-2", "2130837707", "邀约"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-3", "2130837708", "思念"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-4", "2130837709", "生日"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-5", "2130837710", "致歉"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-6", "2130837711", "亲情"));
                activity.imageInfos.add(new Cards_img_bean.Data.Info("-7", "2130837712", "友情"));
                // The adapter is built only once, and later messages pass the updated list to that
                // same adapter.
                if (activity.imageAdapter == null) {
                    activity.imageAdapter = new CardImageAdapter(activity, activity.imageInfos);
                    activity.gridView.setAdapter(activity.imageAdapter);
                } else {
                    activity.imageAdapter.setCards(activity.imageInfos);
                }

                activity.loadingView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
