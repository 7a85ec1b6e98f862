/*
 * Shows two ticket orders handed over by the previous screen and lets the user cancel them or pay
 * for them through a chosen channel. initData reads the orders and the order id from intent
 * extras, and fillOrderViews renders both orders and their summed price. Paying is a chain: the
 * bottom channel popup sets payChannel, then startPay shows a popup and runs PayTask. PayTask
 * posts the order id and channel to the movpay endpoint off the main thread and, on status 200,
 * opens the payment screen with the returned charge. The result comes back through
 * onActivityResult with request code 1, and outcomes are also posted to messageHandler as message
 * codes.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavanor.bean.Film_Order_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.view.ActionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own click listener for both order buttons and for the four items of the payment
 * popup, so every one of those ids is dispatched in onClick.
 */
public class Film_Order_Activity extends Activity implements View.OnClickListener {

    /**
     * Holds whichever popup is current: either the channel chooser built in onClick or the window
     * returned by showPopup in startPay. onClick, onActivityResult and onDestroy dismiss it if it
     * is showing.
     */
    PopupWindow popupWindow;
    // 两次订单的信息
    private Film_Order_bean order1;
    private Film_Order_bean order2;
    private TextView totalPriceText;
    private TextView payButton1;
    private TextView payButton2;
    private View popupView;
    /**
     * Set to "alipay", "wx" or "upmp" by the channel rows in onClick just before startPay, and
     * sent as the channel parameter.
     */
    private String payChannel;
    /**
     * Receives result codes from this screen: 0 after a successful payment, -300 when movpay
     * answers status 300, and -1 for any other status or a failed request.
     */
    private Handler messageHandler = new OrderResultHandler(this);
    /**
     * The cancel request and the pay request both identify the orders by this id from the intent
     * extras.
     */
    String orderId;

    private ActionBar actionBar;

    /**
     * Must run after setContentView, because it looks up the action bar and the pay buttons; it
     * also registers this activity with ActivityStack.
     */
    private void initData() {

        ActivityStack.getInstance().addActivity(Film_Order_Activity.this);
        Intent intent = getIntent();
        initActionBar();
        order1 = (Film_Order_bean) intent.getSerializableExtra("order1");
        order2 = (Film_Order_bean) intent.getSerializableExtra("order2");
        orderId = intent.getStringExtra("orderId");
        payButton1 = (TextView) findViewById(R.id.film_order_bt1);
        payButton2 = (TextView) findViewById(R.id.film_order_bt2);

    }

    private void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        actionBar.setTitleText(R.string.tijiaodingdan);
        actionBar.setleftText(R.string.back);
        actionBar.setleftDrawable(R.drawable.back);
    }

    private void fillOrderViews() {

        TextView movieNameText1 = (TextView) findViewById(R.id.order_dianying1);
        movieNameText1.setText(order1.getMovieName());
        TextView pictureText1 = (TextView) findViewById(R.id.order_banben1);
        pictureText1.setText(order1.getScreenType());
        TextView cinemaName1 = (TextView) findViewById(R.id.order_yingyuan1);
        cinemaName1.setText(order1.getHallName());
        TextView time1 = (TextView) findViewById(R.id.order_shijian1);
        time1.setText(order1.getFeatureTime());
        TextView seatNoText1 = (TextView) findViewById(R.id.order_zuowei1);
        // Seat numbers are split on underscores and the last two parts are shown as row and seat,
        // so a value ending in "_5_12" displays as "5排12座". A value with fewer than two parts
        // throws ArrayIndexOutOfBoundsException.
        String[] seatNos1 = order1.getSeatNo().split("_");
        seatNoText1.setText(seatNos1[seatNos1.length - 2] + "排"
                + seatNos1[seatNos1.length - 1] + "座");
        TextView phoneText1 = (TextView) findViewById(R.id.order_dianhua1);
        phoneText1.setText(order1.getMobile());
        TextView unitPriceText1 = (TextView) findViewById(R.id.order_danjia1);
        unitPriceText1.setText(order1.getUnitPrice());

        TextView movieNameText2 = (TextView) findViewById(R.id.order_dianying2);
        movieNameText2.setText(order2.getMovieName());
        TextView pictureText2 = (TextView) findViewById(R.id.order_banben2);
        pictureText2.setText(order2.getScreenType());
        TextView cinemaName2 = (TextView) findViewById(R.id.order_yingyuan2);
        cinemaName2.setText(order2.getHallName());
        TextView time2 = (TextView) findViewById(R.id.order_shijian2);
        time2.setText(order2.getFeatureTime());
        TextView seatNoText2 = (TextView) findViewById(R.id.order_zuowei2);
        String[] seatNos2 = order2.getSeatNo().split("_");
        seatNoText2.setText(seatNos2[seatNos2.length - 2] + "排"
                + seatNos2[seatNos2.length - 1] + "座");
        TextView phoneText2 = (TextView) findViewById(R.id.order_dianhua2);

        TextView unitPriceText2 = (TextView) findViewById(R.id.order_danjia2);
        unitPriceText2.setText(order2.getUnitPrice());

        // Prices are strings parsed as doubles, scaled by 100, summed and scaled back. For "35.5"
        // and "40" this gives (3550 + 4000) / 100 = 75.5, shown as "75.5". A non-numeric price
        // throws NumberFormatException.
        totalPriceText = (TextView) findViewById(R.id.order_zongjia);
        totalPriceText.setText((Double.parseDouble(order1.getUnitPrice()) * 100 + Double
                .parseDouble(order2.getUnitPrice()) * 100) / 100 + "");
        payButton1.setOnClickListener(this);
        payButton2.setOnClickListener(this);
    }

    /**
     * Sends the cancel request as a GET, with the user id, the device identifier as token and the
     * order id in the query string. The response is handled by CancelOrderCallback, not here.
     */
    private void cancelOrder() {

        // 提交取消订单请求
        String url = "https://www.movie-service.example/movie/qxmovorder&uid="
                + App.currentUser.getId() + "&token="
                + AppUtils.getInstance().getDeviceIdentifier(this) + "&orderId="
                + orderId;

        HttpRequestHelper.get(null, url, new CancelOrderCallback(this, true,
                this));

    }

    /**
     * When the network is unavailable this only shows a toast. Otherwise it shows a popup from
     * showPopup anchored on the main layout and starts PayTask with the current order id and
     * channel.
     */
    private void startPay() {
        if (AppUtils.getInstance().isNetworkUnavailable(Film_Order_Activity.this)) {
            // 网络不可用的时候
            AppUtils.getInstance().showToastResource(Film_Order_Activity.this,
                    R.string.wangluo);
            return;
        } else {
            // The field is cleared so showPopup receives null rather than the channel chooser that
            // onClick has already dismissed; the returned window becomes the current popup.
            popupWindow = null;
            popupWindow = AppUtils.getInstance().showPopup(
                    Film_Order_Activity.this, popupWindow,
                    findViewById(R.id.film_order_main));

            new PayTask().execute(new PayRequest(orderId, payChannel));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == 1) {
            // Request code 1 is the one launchPayment uses, so the popup from startPay is
            // dismissed once the payment screen returns.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (resultCode == Activity.RESULT_OK) {
                // pay_result is read from the returned intent's extras. "success" also posts
                // message 0 to messageHandler, and "invalid" additionally opens a cancel dialog;
                // any other value leaves errorMsg empty.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 未安装第三方支付控件
                 */
                String errorMsg = "";
                if (result.equalsIgnoreCase("success")) {
                    errorMsg = "支付成功！";
                    messageHandler.sendEmptyMessage(0);
                    Toast.makeText(Film_Order_Activity.this, errorMsg,
                            Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("fail")) {
                    errorMsg = "支付失败！";
                    Toast.makeText(Film_Order_Activity.this, errorMsg,
                            Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("cancel")) {
                    errorMsg = "用户取消了支付";
                    Toast.makeText(Film_Order_Activity.this, errorMsg,
                            Toast.LENGTH_SHORT).show();
                } else if (result.equalsIgnoreCase("invalid")) {
                    errorMsg = "未安装第三方支付控件";
                    Toast.makeText(Film_Order_Activity.this, errorMsg,
                            Toast.LENGTH_SHORT).show();
                    AppUtils.getInstance().showCancelDialog(
                            Film_Order_Activity.this, errorMsg);
                }
                Toast.makeText(Film_Order_Activity.this, errorMsg,
                        Toast.LENGTH_SHORT).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // RESULT_CANCELED is handled apart from a pay_result of "cancel" and shows its own
                // toast.
                Toast.makeText(Film_Order_Activity.this, "用户取消~！",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Any showing popup is closed first, so picking a payment channel closes the chooser
        // before startPay opens the next popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        switch (v.getId()) {
        case R.id.film_order_bt1:
            // 取消订单
            cancelOrder();
            break;
        // Inflates a fresh chooser on every tap and wires its three channel rows and its dismiss
        // button back to this method. The dismiss button has no case of its own, so the dismissal
        // at the top of the method is what closes the chooser.
        case R.id.film_order_bt2:
            // 几种支付方式
            popupView = this.getLayoutInflater().inflate(
                    R.layout.zhifu_popup, null);

            LinearLayout LinearLayout_zfb = (LinearLayout) popupView
                    .findViewById(R.id.zhifu_zfb);
            LinearLayout LinearLayout_wx = (LinearLayout) popupView
                    .findViewById(R.id.zhifu_wx);
            LinearLayout LinearLayout_yl = (LinearLayout) popupView
                    .findViewById(R.id.zhifu_yl);
            ImageButton dismissBt = (ImageButton) popupView
                    .findViewById(R.id.zhifu_popup_dismiss);

            LinearLayout_zfb.setOnClickListener(this);
            LinearLayout_wx.setOnClickListener(this);
            LinearLayout_yl.setOnClickListener(this);
            dismissBt.setOnClickListener(this);
            // The popup is focusable, spans the full width and sits at the bottom of
            // film_order_main.
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, true);

            popupWindow.showAtLocation(
                    (View)findViewById(R.id.film_order_main), Gravity.BOTTOM, 0, 0);

            break;
        case R.id.zhifu_zfb:
            payChannel = "alipay";
            startPay();
            break;
        case R.id.zhifu_wx:
            payChannel = "wx";
            startPay();

            break;
        case R.id.zhifu_yl:
            payChannel = "upmp";
            startPay();
            break;
        default:
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.film_order);

        initData();
        fillOrderViews();

    }

    @Override
    protected void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to the Umeng analytics agent in matching pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * This is separate from onClick and handles only title_left, removing this activity from
     * ActivityStack.
     */
    public void onclick(View v) {

        switch (v.getId()) {
        case R.id.title_left:
            ActivityStack.getInstance().removeActivity(Film_Order_Activity.this);
            break;

        default:
            break;
        }
    }

    /**
     * Fetches the charge on a background thread and launches payment on the main thread. Only the
     * first PayRequest passed to execute is used.
     */
    class PayTask extends AsyncTask<PayRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(PayRequest... pay) {
            return fetchCharge(pay);
        }

        @Override
        protected void onPostExecute(String charge) {
            launchPayment(charge);
        }

        /**
         * Posts uid, orderId, channel and the device identifier as token to movpay, and returns
         * the data field as the charge when status is "200". Status "300" posts -300, and any
         * other status or any exception posts -1; in those cases null is returned.
         */
        private String fetchCharge(PayRequest... pay) {
            String charge = null;
            PayRequest temp = pay[0];
            // 封装数据
            List<NameValuePair> parameter = new ArrayList<NameValuePair>();
            parameter.add(new BasicNameValuePair("uid", App.currentUser.getId()));
            parameter.add(new BasicNameValuePair("orderId", temp.orderId));
            parameter.add(new BasicNameValuePair("channel", temp.channel));
            parameter.add(new BasicNameValuePair("token", AppUtils.getInstance()
                    .getDeviceIdentifier(Film_Order_Activity.this)));
            try {
                String url = "https://www.movie-service.example/movie/movpay";
                String resultResponse = AppUtils.getInstance().httpPost(url,
                        parameter);

                JSONObject resultJson = new JSONObject(resultResponse);
                if ("200".equals(resultJson.getString("status"))) {
                    charge = resultJson.getString("data");
                } else if ("300".equals(resultJson.getString("status"))) {
                    messageHandler.sendEmptyMessage(-300);
                } else {
                    messageHandler.sendEmptyMessage(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.sendEmptyMessage(-1);
            }
            return charge;
        }

        /**
         * A null charge means fetchCharge has already reported the failure, so no payment screen
         * is started.
         */
        private void launchPayment(String charge) {
            if (charge != null) {
                // 进入支付页面
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The payment screen is addressed by class name under this app's package, so a
                // package p resolves to p.wxapi.WXPayEntryActivity. The charge is passed under the
                // PaymentActivity CHARGE extra key.
                ComponentName componentName = new ComponentName(packageName,
                        packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                Film_Order_Activity.this.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Carries the order id and channel into PayTask; the constructor takes orderId first, while
     * the fields are declared in the other order.
     */
    class PayRequest {

        String channel;
        String orderId;

        public PayRequest(String orderId, String channel) {
            this.channel = channel;
            this.orderId = orderId;
        }
    }
}
