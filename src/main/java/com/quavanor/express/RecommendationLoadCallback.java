/*
 * Loads the recommendation banner for Afternoon_tea_Activity. On a usable reply it sizes the view
 * pager to the screen width, sizes the dot bar to one circle per item and installs a
 * MyPagerAdapter. On failure or status 100 it collapses both views. The parsed reply stays in
 * activity.recommendation, except that status 100 clears it.
 */
package com.quavanor.express;

import android.view.View;
import android.view.ViewGroup;

import com.quavanor.adapter.MyPagerAdapter;
import com.quavanor.bean.Recommendation_Bean;
import com.quavanor.callbacks.HttpCallback;
import com.quavanor.util.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class RecommendationLoadCallback extends HttpCallback<String>
{
    final Afternoon_tea_Activity activity;

    RecommendationLoadCallback(
            Afternoon_tea_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        super.onFailure(error, msg);
        ViewGroup.LayoutParams params = activity.viewPager
                .getLayoutParams();
        params.width = (int) App.screenWidth;
        // The pager shrinks to height 1 at full width and the dot bar to 0 by 0, so neither takes
        // visible space.
        params.height = 1;
        activity.viewPager.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = activity.navigationBar
                .getLayoutParams();
        params2.width = 0;
        params2.height = 0;
        activity.navigationBar.setLayoutParams(params2);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        super.onSuccess(responseInfo);
        activity.recommendation = JsonUtils.fromJson(
                responseInfo.result,
                Recommendation_Bean.class);
        // All four checks must pass: a parsed reply, status 200, non-null data and at least one
        // item. Any other reply, including 200 with an empty list, changes no views but leaves the
        // parsed object in activity.recommendation.
        if (activity.recommendation != null
                && "200".equals(activity.recommendation
                        .getStatus())
                && activity.recommendation.getData() != null
                && activity.recommendation.getData()
                        .size() > 0)
        {
            ViewGroup.LayoutParams params = activity.viewPager
                    .getLayoutParams();
            // screenWidth : 720 = height : 330
            params.width = (int) App.screenWidth;
            // For example, a 1080-pixel-wide screen gives 1080 / 720 × 330 = 495 pixels of height;
            // the cast drops any fraction.
            params.height = (int) (App.screenWidth / 720.0F * 330.0F);
            activity.viewPager.setLayoutParams(params);
            activity.viewPager.setVisibility(View.VISIBLE);
            activity.navigationBar.setVisibility(View.VISIBLE);
            activity.navigationBar
                    .setContentViewPager(activity.viewPager);
            ViewGroup.LayoutParams params2 = activity.navigationBar
                    .getLayoutParams();
            // The width is the item count times the circle diameter: 5 items with radius 10 give 5
            // × 20 = 100 pixels, with height 20.
            params2.width = activity.recommendation
                    .getData().size()
                    * activity.navigationBar
                            .getCircleRadius() * 2;
            params2.height = activity.navigationBar
                    .getCircleRadius() * 2;
            activity.navigationBar.setLayoutParams(params2);
            activity.pagerAdapter = new MyPagerAdapter(
                    activity.recommendation.getData(),
                    activity);
            activity.viewPager
                    .setAdapter(activity.pagerAdapter);
            // showState(1) is called only on this path; failure and status 100 leave the state
            // unchanged.
            activity.showState(1);
        }
        else if (activity.recommendation != null
                && "100".equals(activity.recommendation
                        .getStatus()))
        {
            ViewGroup.LayoutParams params = activity.viewPager
                    .getLayoutParams();
            params.width = (int) App.screenWidth;
            params.height = 1;
            activity.viewPager.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = activity.navigationBar
                    .getLayoutParams();
            params2.width = 0;
            params2.height = 0;
            activity.navigationBar.setLayoutParams(params2);
            // Clearing the field means a status 100 reply leaves no banner data behind for other
            // code that reads it.
            activity.recommendation = null;
        }
    }
}
