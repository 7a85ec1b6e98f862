/*
 * Implements a drift-bottle screen. Tapping the fishing button shows the throwing layout, loops a
 * water-drop animation, clears the current bottle, requests a random one with
 * PlpBottleStatusCallback, and posts DelayedLoadTask after 500 ms. showBottle stops the drop loop,
 * shows a bottle or a crab, swaps to the pick layout and starts the first animation. Tapping the
 * pick layout opens a full-screen popup card for the loaded bottle, or a dialog if none was
 * loaded. The popup's buttons send a receive or throw request, and its report button opens a
 * confirmation dialog. The bottle and isBusy fields hold this state across the asynchronous calls.
 */
package com.quavanor.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavanor.bean.Bottle_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.BitmapUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class PlpActivity extends Activity {

    private ActionBar actionBar;
    ImageView fishButton;
    FrameLayout pickLayout;
    FrameLayout throwLayout;
    /**
     * Holds the bottle most recently loaded. It is set to null at the start of each fetch, and
     * requestBottle and reportBottle read its card ID.
     */
    Bottle_bean bottle;
    ImageView bottleImage;
    private ImageView waterImage;
    Animation firstAnimation;
    Animation secondAnimation;
    /**
     * Set back to false both when a fetch starts and when showBottle runs.
     */
    boolean isBusy = false;
    PopupWindow bottlePopup;

    /**
     * Looping three-frame animation drawn in waterImage while a fetch is pending.
     */
    private AnimationDrawable dropAnimation;

    /**
     * Animation listeners are attached before any animation can start. waterImage must be looked
     * up before initDropAnimation, which sets its drawable.
     */
    private void initViews() {
        initActionBar();
        ActivityStack.getInstance().addActivity(this);
        pickLayout = (FrameLayout) findViewById(R.id.plp_fl1);
        throwLayout = (FrameLayout) findViewById(R.id.plp_fl2);
        fishButton = (ImageView) findViewById(R.id.plp_lao);
        waterImage = (ImageView) findViewById(R.id.plp_shuihua);
        bottleImage = (ImageView) findViewById(R.id.plp_pingzi);
        firstAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_plp1);
        secondAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_plp2);
        setAnimationListeners();
        initDropAnimation();
    }

    private void showBottlePopup() {
        View bottlePop = View.inflate(this, R.layout.bottle_pop, null);
        bindBottleCard(bottlePop);
        // The popup fills the screen and is focusable. Setting a background drawable is the usual
        // way to let PopupWindow close on the back key or an outside touch on older platform
        // versions.
        bottlePopup = new PopupWindow(bottlePop,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        bottlePopup.setBackgroundDrawable(new BitmapDrawable());
        bottlePopup.showAtLocation((View)findViewById(R.id.plp_main),
                Gravity.CENTER, 0, 0);
    }

    private void bindBottleCard(View card) {
        LinearLayout plpll = (LinearLayout) card
                .findViewById(R.id.express_plpll);
        ImageView usercardImage = (ImageView) card
                .findViewById(R.id.card_image_plp);
        TextView cardLocation = (TextView) card
                .findViewById(R.id.card_locationplp);
        TextView cardTime = (TextView) card.findViewById(R.id.card_time2plp);
        TextView cardContent = (TextView) card
                .findViewById(R.id.card_text_plp);
        CircleImageView userIcon = (CircleImageView) card
                .findViewById(R.id.card_fromimageplp);
        TextView userName = (TextView) card.findViewById(R.id.card_nameplp);
        ImageView card_time2_img = (ImageView) card
                .findViewById(R.id.card_time2_imgplp);
        ImageView card_location_img = (ImageView) card
                .findViewById(R.id.card_location2_imgplp);
        View card_lineplp = card.findViewById(R.id.card_lineplp);
        // Width and height are set to the same value, so the card image is square. For example, a
        // screenWidth of 1080 with dpToPx returning 180 gives 900 by 900.
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) usercardImage
                .getLayoutParams();
        params.width = (int) App.screenWidth
                - AppUtils.getInstance().dpToPx(this, 60);
        params.height = (int) App.screenWidth
                - AppUtils.getInstance().dpToPx(this, 60);
        usercardImage.setLayoutParams(params);
        ImageOptions.createOptions(this).display(usercardImage,
                bottle.getUsercardsimg());
        ImageOptions
                .createAvatarOptions(this, R.drawable.default_avatar,
                        R.drawable.default_avatar).display(userIcon,
                        bottle.getHeadimgurl());
        // Null fields keep whatever text the layout already defines.
        if (bottle.getContent() != null) {
            cardContent.setText(bottle.getContent());
        }
        if (bottle.getTime() != null) {
            cardTime.setText(bottle.getTime());
        }
        if (bottle.getAddress() != null) {
            cardLocation.setText(bottle.getAddress());
        }
        if (bottle.getName() != null) {
            userName.setText(bottle.getName());
        }
        // The page, alignment and wordtype fields must hold decimal integer strings, because each
        // is passed to Integer.parseInt. The page value drives the icons, colours and background
        // of the whole card.
        AppUtils.getInstance().setDateIcon(Integer.parseInt(bottle.getPage()),
                card_time2_img);
        AppUtils.getInstance().setLocationIcon(
                Integer.parseInt(bottle.getPage()), card_location_img);
        AppUtils.getInstance().setAltThemeTextColor(
                Integer.parseInt(bottle.getPage()), cardTime);
        AppUtils.getInstance().setAltThemeTextColor(
                Integer.parseInt(bottle.getPage()), cardLocation);
        AppUtils.getInstance().setAltThemeBackground(
                Integer.parseInt(bottle.getPage()), card_lineplp);
        AppUtils.getInstance().setTextGravity(
                Integer.parseInt(bottle.getAlignment()), cardContent);
        AppUtils.getInstance().setFont(this,
                Integer.parseInt(bottle.getWordtype()), cardContent);
        AppUtils.getInstance().setFont(this,
                Integer.parseInt(bottle.getWordtype()), userName);

        AppUtils.getInstance().setThemeBackground(
                Integer.parseInt(bottle.getPage()), plpll);
        AppUtils.getInstance().setThemeTextColor(
                Integer.parseInt(bottle.getPage()), cardContent);
        AppUtils.getInstance().setThemeTextColor(
                Integer.parseInt(bottle.getPage()), userName);

    }

    /**
     * Three frames of 166 ms each repeat for about a 498 ms cycle. The drawable is attached now
     * but stopped until the fishing button starts it. A failure while loading a frame is only
     * printed.
     */
    private void initDropAnimation() {
        try {
            dropAnimation = new AnimationDrawable();
            dropAnimation.addFrame(
                    BitmapUtils
                            .loadDrawable(this, R.drawable.drop_1), 166);
            dropAnimation.addFrame(
                    BitmapUtils
                            .loadDrawable(this, R.drawable.drop_2), 166);
            dropAnimation.addFrame(
                    BitmapUtils
                            .loadDrawable(this, R.drawable.drop_3), 166);
            dropAnimation.setOneShot(false);
            waterImage.setImageDrawable(dropAnimation);
            dropAnimation.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitleText(R.string.piaoliuping);
        actionBar.setleftText(R.string.back);
        actionBar.setleftDrawable(R.drawable.back);
        actionBar.setrightDrawable(R.drawable.mubottles);
    }

    /**
     * isOpen selects the picture: true shows the bottle image and false shows the crab. The drop
     * loop is stopped first, so it does not keep running behind the result. Starting
     * firstAnimation hands control to ShowAnimationListener.
     */
    final void showBottle(boolean isOpen) {
        isBusy = false;
        if (dropAnimation != null && dropAnimation.isRunning()) {
            dropAnimation.stop();
        }
        if (isOpen) {
            bottleImage.setImageResource(R.drawable.bottle);
        } else {
            bottleImage.setImageResource(R.drawable.crab);
        }
        throwLayout.setVisibility(View.GONE);
        pickLayout.setVisibility(View.VISIBLE);
        bottleImage.startAnimation(firstAnimation);
    }

    public void showReportDialog(Context paramContext) {
        try {
            // The dialog is built on the given Context. Its neutral "确定" button uses
            // ConfirmDismissListener and its positive "取消" button uses DialogCancelListener. Any
            // exception thrown while showing it is printed and swallowed.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                    paramContext);
            localBuilder.setTitle("提示");
            localBuilder.setNeutralButton("确定", new ConfirmDismissListener(this, localBuilder)).setPositiveButton("取消",
                    new DialogCancelListener(this, localBuilder));
            localBuilder.setMessage(R.string.jubaogaikapian);
            localBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onclick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            ActivityStack.getInstance().removeActivity(this);
            break;
        case R.id.title_right:
            startActivity(new Intent(this, PlpListActivity.class));
            break;
        case R.id.bottle_pop_jubao:
            showReportDialog(this);
            break;
        // The close button sends the card to the throwBottle endpoint, and the OK button sends it
        // to receiveBottle. Both dismiss the popup first, and both read bottle's card ID.
        case R.id.bottle_pop_clse:
            if (bottlePopup != null && bottlePopup.isShowing()) {
                bottlePopup.dismiss();
            }
            requestBottle(false);
            break;
        case R.id.bottle_pop_ok:
            if (bottlePopup != null && bottlePopup.isShowing()) {
                bottlePopup.dismiss();
            }
            requestBottle(true);
            break;
        case R.id.plp_fl1:
            // The pick layout hides and the fishing button returns before the null check, so an
            // empty catch also resets the screen to its start state.
            throwLayout.setVisibility(View.GONE);
            pickLayout.setVisibility(View.GONE);
            fishButton.setVisibility(View.VISIBLE);
            if (bottle == null) {
                AppUtils.getInstance().showOkDialog(this,
                        "啥也木有，空欢喜一场，再捞~！！");
                return;
            }
            showBottlePopup();
            break;
        case R.id.plp_lao:
            // The drop loop starts before the request is sent. The Handler is created in a click
            // callback, so DelayedLoadTask runs on the main thread 500 ms later.
            fishButton.setVisibility(View.GONE);
            throwLayout.setVisibility(View.VISIBLE);
            dropAnimation.start();
            fetchRandomBottle();
            Handler handler = new Handler();
            handler.postDelayed(new DelayedLoadTask(this), 500);
            break;
        default:
            break;
        }
    }

    public void setAnimationListeners() {
        firstAnimation.setAnimationListener(new ShowAnimationListener(this));
        secondAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    /**
     * The receive and throw requests differ only in endpoint. Both send uid, the device identifier
     * as token, and card_id to PlpAcceptCallback, which also gets the receive flag.
     */
    private void requestBottle(boolean receive) {
        String url = "";
        if (receive) {
            url = "https://api.service.example" + "/index.php?c=bottle&m=receiveBottle";
        } else {
            url = "https://api.service.example" + "/index.php?c=bottle&m=throwBottle";
        }
        RequestParams requestParams = new RequestParams();
        requestParams.a("uid", App.currentUser.getId());
        requestParams.a("token",
                AppUtils.getInstance().getDeviceIdentifier(this));
        requestParams.a("card_id", bottle.getCard_id());
        HttpRequestHelper.post(requestParams, url,
                new PlpAcceptCallback(this, true, this, receive));
    }

    private void fetchRandomBottle() {
        String url = "https://api.service.example"
                + "/index.php?c=bottle&m=getRandBottle";
        RequestParams requestParams = new RequestParams();
        requestParams.a("uid", App.currentUser.getId());
        requestParams.a("token",
                AppUtils.getInstance().getDeviceIdentifier(this));
        // Clearing bottle here means that tapping the pick layout before the new response arrives
        // shows the empty-catch dialog.
        bottle = null;
        isBusy = false;
        LogUtils.log(url);
        HttpRequestHelper.post(requestParams, url, new PlpBottleStatusCallback(this));
    }

    /**
     * Posts a report for the current bottle with an empty reason, logging each parameter first.
     * The result goes to ReportCallback.
     */
    final void reportBottle() {
        String url = "https://api.service.example/index.php?c=bottle&m=reportBottle";
        RequestParams requestParams = new RequestParams();
        requestParams.a("uid", App.currentUser.getId());
        requestParams.a("token",
                AppUtils.getInstance().getDeviceIdentifier(this));
        requestParams.a("card_id", bottle.getCard_id());
        requestParams.a("reason", "");
        LogUtils.log("url:" + url);
        LogUtils.log("uid:" + App.currentUser.getId());
        LogUtils.log("token:"
                + AppUtils.getInstance().getDeviceIdentifier(this));
        LogUtils.log("card_id:" + bottle.getCard_id());
        HttpRequestHelper.post(requestParams, url, new ReportCallback(this,
                true, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plpactivity);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is destroyed, so its window is not left
        // attached to a finished activity.
        if (bottlePopup != null && bottlePopup.isShowing()) {
            bottlePopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking needs matching onPause and onResume calls.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
