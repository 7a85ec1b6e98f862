/*
 * Lets the user pick exactly two seats for one showing and books them as a pair. The showing
 * arrives as an intent extra. initViews fills the header views, restores the saved phone number
 * and starts a background load of the seat map with the submit button disabled. The loaded map is
 * turned into a grid by computeSeatGrid and then buildSeatInfos; both read seatMap, and the second
 * needs the sizes found by the first. Submitting checks the seat count and the phone number, saves
 * the phone and runs QueryOrderRunnable on a new thread. placeOrder creates two single-seat
 * orders, combines them on the server and reports to handler with code 1 or -2.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavanor.bean.Film_Cinema_changci;
import com.quavanor.bean.Film_Order;
import com.quavanor.bean.Film_Order_bean;
import com.quavanor.bean.Film_Selection_Bean;
import com.quavanor.bean.Film_Selection_Bean.Seats;
import com.quavanor.bean.Seat;
import com.quavanor.bean.SeatInfo;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.JsonUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.SSView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Film_Selection_Activity extends Activity {
    /**
     * These hold the largest graph row and column found by computeSeatGrid. Both stay 0 until it
     * runs, and buildSeatInfos loops up to them.
     */
    int maxRow = 0; // 最大排
    int maxCol = 0; // 最大列

    ArrayList<SeatInfo> seatInfos = new ArrayList<SeatInfo>();
    /**
     * Holds one list of cell states per row, parallel to seatInfos: 0 for no seat, 1 for available
     * and 2 for sold.
     */
    ArrayList<ArrayList<Integer>> seatStates = new ArrayList<ArrayList<Integer>>();

    PopupWindow popupWindow; // 下单提示窗口
    /**
     * Filled by placeOrder with one bean per created order, in the same order as selectedSeats.
     */
    List<Film_Order_bean> orderBeans; // 影票订单
    private String movieName;
    View loadingView;
    /**
     * Combined order id returned by the movorder endpoint in placeOrder.
     */
    String orderId;
    Film_Cinema_changci.Plans_item plan;
    Film_Selection_Bean seatMap;
    TextView seatText1, seatText2;
    private EditText phoneEdit;

    /**
     * The field is static, so every instance shares the selection and getSelectedSeatCount can
     * read it. It must be assigned before that method or the submit check runs, because size() is
     * called on it directly.
     */
    static List<Seats> selectedSeats;

    public static int getSelectedSeatCount() {
        return selectedSeats.size();
    }

    SSView seatView;
    /**
     * Receives results from the worker threads: 1 after the combined order is accepted, and -2
     * when any order step fails.
     */
    Handler handler = new SelectionHandler(Film_Selection_Activity.this);
    TextView submitButton;
    private ActionBar actionBar;

    private void initViews() {
        ActivityStack.getInstance().addActivity(
                Film_Selection_Activity.this);

        Intent intent = getIntent();

        initActionBar();
        plan = (Film_Cinema_changci.Plans_item) intent
                .getSerializableExtra("plans_item");
        movieName = intent.getStringExtra("movies_name");

        submitButton = (TextView) findViewById(R.id.film_selection_bt);
        TextView cinemaName = (TextView) findViewById(R.id.film_selection_cinemaName);
        TextView time = (TextView) findViewById(R.id.film_selection_time);
        TextView weizhi = (TextView) findViewById(R.id.film_selection_weizhi);
        phoneEdit = (EditText) findViewById(R.id.film_selection_et);
        seatText1 = (TextView) findViewById(R.id.film_selection_zuowei1);
        seatText2 = (TextView) findViewById(R.id.film_selection_zuowei2);
        cinemaName.setText(plan.getCinema().getCinemaName());
        actionBar.setTitleText(movieName);
        weizhi.setText(plan.getHallName());
        // Shows the feature time up to its last colon, so "19:30:00" becomes "19:30". A time with
        // no colon makes substring throw.
        time.setText(plan.getFeatureTime().substring(0,
                plan.getFeatureTime().lastIndexOf(":")));

        seatView = (SSView) findViewById(R.id.mSSView);

        loadingView = findViewById(R.id.list_pb);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.mSSView_fl);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The seat area is as wide as the screen and 20 shorter than that, so a width of 720 gives
        // a 720 by 700 frame.
        layoutParams.width = (int) App.screenWidth;
        layoutParams.height = (int) (App.screenWidth - 20);
        frameLayout.setLayoutParams(layoutParams);

        // phoneEdit has been looked up above, so the saved number can be restored before the seat
        // load starts.
        restorePhone();
        disableAndLoadSeats(plan.getPlanId());
    }

    private void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionbar);

        actionBar.setTitleText(R.string.dianying);
        actionBar.setleftText(R.string.back);
        actionBar.setleftDrawable(R.drawable.back);
    }

    /**
     * 保存手机号码
     */
    private void savePhone() {
        // Stores the current phone text under the shoujihao key, and commit writes it
        // synchronously before ordering starts.
        SharedPreferences preferences = getSharedPreferences("shoujihao", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("shoujihao", phoneEdit.getText().toString());
        editor.commit();
    }

    /**
     * 获取保存的手机号码
     */
    private void restorePhone() {
        SharedPreferences preferences = getSharedPreferences("shoujihao", Activity.MODE_PRIVATE);
        String phone = preferences.getString("shoujihao", "");

        // An empty saved value leaves the field as the layout defines it.
        if (phone != null && !"".equals(phone)) {
            phoneEdit.setText(phone);
        }
    }

    private void disableAndLoadSeats(final int planId) {
        // Submit is disabled here, and this method does not re-enable it whatever loadSeats does.
        submitButton.setEnabled(false);
        loadSeats(planId);
    }

    /**
     * 点击购票后，进入此方法
     */
    private void startPlaceOrder() {
        // When offline this only shows a toast. Otherwise it shows a popup over the main layout
        // and runs the order query on a plain thread, whose results come back through handler.
        if (AppUtils.getInstance().isNetworkUnavailable(
                Film_Selection_Activity.this)) {
            AppUtils.getInstance().showToastResource(
                    Film_Selection_Activity.this, R.string.wangluo);
            return;
        } else {
            popupWindow = null;
            popupWindow = AppUtils.getInstance().showPopup(
                    Film_Selection_Activity.this, popupWindow,
                    findViewById(R.id.film_selection_main));
            new Thread(new QueryOrderRunnable(Film_Selection_Activity.this))
                    .start();
        }
    }

    private void loadSeats(final int planId) {
        if (AppUtils.getInstance().isNetworkUnavailable(
                Film_Selection_Activity.this)) {
            // When offline, the loading indicator is hidden and no thread is started.
            loadingView.setVisibility(View.GONE);
            AppUtils.getInstance().showToastResource(
                    Film_Selection_Activity.this, R.string.wangluo);
            return;
        }
        new Thread(new LoadSelectionRunnable(Film_Selection_Activity.this,
                planId)).start();
    }

    /**
     * 计算最大排数和最大列数
     */
    final void computeSeatGrid() {
        // Takes the maximum graph row and column over all seats, so seats at (1,1) and (3,5) give
        // maxRow 3 and maxCol 5. An empty list leaves both at 0, and seatMap must already be
        // loaded.
        int maxRowTemp = 0;
        int maxColTemp = 0;

        for (int i = 0; i < seatMap.getSeats().size(); i++) {

            int col = seatMap.getSeats().get(i).getGraphCol();

            if (maxColTemp < col) {
                maxColTemp = col;
            }

            int row = seatMap.getSeats().get(i).getGraphRow();
            if (maxRowTemp < row) {

                maxRowTemp = row;
            }
        }

        maxRow = maxRowTemp;
        maxCol = maxColTemp;

    }

    /**
     * 创建座位对象，座位状态列表，用于关联已售座位不可点
     */
    final void buildSeatInfos() {

        // Walks the grid row by row. Both lists are appended to without being cleared, so each
        // call adds maxRow more rows.
        for (int i = 0; i < maxRow; i++) {
            SeatInfo info = new SeatInfo();
            ArrayList<Seat> seatList = new ArrayList<Seat>();
            ArrayList<Integer> states = new ArrayList<Integer>();
            for (int j = 0; j < maxCol; j++) {
                Seat seat = new Seat();
                // setN receives the column index minus two, so j = 0 gives "-2".
                seat.setN(String.valueOf(j - 2));

                // The 0-based i and j map to the 1-based coordinates findSeat expects, so cell
                // i=0, j=2 looks up row 1, column 3. A missing seat is state 0, seatState 0 is
                // state 1, and any other seatState is state 2.
                Seats tempSeat = findSeat(i + 1, j + 1);

                // 座位的三种状态：可点，已售，无
                if (tempSeat == null) {
                    states.add(0);
                } else if (tempSeat.getSeatState() == 0) {
                    states.add(1); // 可点
                } else {
                    states.add(2); // 已售

                }

                // Every generated seat gets an empty damaged flag and a love indicator of "0",
                // whatever the source seat holds.
                seat.setDamagedFlg("");
                seat.setLoveInd("0");
                seatList.add(seat);
            }
            info.setDesc(String.valueOf(i + 1));
            info.setRow(String.valueOf(i + 1));
            info.setSeatList(seatList);
            seatInfos.add(info);
            seatStates.add(states);
        }
    }

    /**
     * Shows a full-screen, focusable popup centred on the main layout. Each of its three listeners
     * receives this activity.
     */
    final void showSeatPopup() {
        // 重选、确定、返回按钮
        View popupView = getLayoutInflater().inflate(
                R.layout.exid_dingdan_popup, null);
        bindPopupButtons(popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.showAtLocation((View)findViewById(R.id.film_selection_main),
                Gravity.CENTER, 0, 0);
    }

    private void bindPopupButtons(View parent) {
        Button benciButton = (Button) parent
                .findViewById(R.id.exid_dingdan_benci);
        Button shangciButton = (Button) parent
                .findViewById(R.id.exid_dingdan_shangci);
        Button backButton = (Button) parent.findViewById(R.id.exid_dingdan_back);

        benciButton.setOnClickListener(new RefreshClickListener(
                Film_Selection_Activity.this));
        shangciButton.setOnClickListener(new ConfirmClickListener(
                Film_Selection_Activity.this));
        backButton.setOnClickListener(new DismissClickListener(
                Film_Selection_Activity.this));
    }

    /**
     * Copies one server order response into a bean: the money becomes the unit price, the hall
     * name is the cinema name plus two spaces plus the hall name, and planId is turned into a
     * string.
     */
    public Film_Order_bean toOrderBean(Film_Order order) {
        Film_Order_bean bean = new Film_Order_bean();
        bean.setUid(App.currentUser.getId());
        bean.setOrderId(order.getOrder().getOrderId());
        bean.setMovieName(order.getOrder().getPlan().getMovie().getMovieName());
        bean.setMobile(order.getOrder().getMobile());
        bean.setUnitPrice(order.getOrder().getMoney());
        bean.setOrderStatus(order.getOrder().getOrderStatus());
        bean.setSeatNo(order.getOrder().getSeatInfo());
        bean.setScreenType(order.getOrder().getPlan().getScreenType());
        bean.setHallName(order.getOrder().getPlan().getCinema().getCinemaName()
                + "  " + order.getOrder().getPlan().getHallName());
        bean.setFeatureTime(order.getOrder().getPlan().getFeatureTime());
        bean.setPlanId(order.getOrder().getPlan().getPlanId() + "");
        bean.setMovieimg(order.getOrder().getPlan().getMovie()
                .getPathVerticalS());
        return bean;
    }

    /**
     * 根据排、列坐标，从原始数据中找到对应的座位
     *
     * @param row
     *            1, 2, 3...
     * @param col
     *            1, 2, 3...
     */
    public Seats findSeat(int row, int col) {
        // Scans the list and returns the first seat whose graph row and column both match, or null
        // when none does; buildSeatInfos treats null as an empty cell.
        Seats seatTemp = null;
        for (int i = 0; i < seatMap.getSeats().size(); i++) {
            if (row == seatMap.getSeats().get(i).getGraphRow()
                    && col == seatMap.getSeats().get(i).getGraphCol()) {
                seatTemp = seatMap.getSeats().get(i);
                break;
            }
        }
        return seatTemp;
    }

    /**
     * Creates two single-seat orders with the same plan and phone, one for each of the first two
     * entries of selectedSeats. A create status other than "0" posts -2 and stops.
     */
    public void placeOrder() throws Exception {

        // 两个订单
        orderBeans = new ArrayList<Film_Order_bean>();

        // 先订第一个订单
        String str = App.utils.createOrder(plan.getPlanId() + "",
                selectedSeats.get(0).getSeatNo(),
                phoneEdit.getText().toString(), 0);
        Film_Order order = JsonUtils.fromJson(str, Film_Order.class);
        if (!"0".equals(order.getStatus())) {
            handler.sendEmptyMessage(-2);
            return;
        } else {
            orderBeans.add(toOrderBean(order));
        }

        // 第二个订单
        str = App.utils.createOrder(plan.getPlanId() + "", selectedSeats.get(1).getSeatNo(),
                phoneEdit.getText().toString(), 0);
        order = JsonUtils.fromJson(str, Film_Order.class);
        if (!"0".equals(order.getStatus())) {
            // If the second order fails and the first exists, the first is cancelled before -2 is
            // posted.
            if (orderBeans != null && orderBeans.size() > 0) {
                App.utils.cancelOrder(orderBeans.get(0).getOrderId());
            }
            handler.sendEmptyMessage(-2);
            return;
        } else {
            orderBeans.add(toOrderBean(order));
        }

        // 封装数据
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        // Both beans are serialized together by Gson as one JSON array under the order parameter.
        parameter.add(new BasicNameValuePair("order", new Gson()
                .toJson(orderBeans)));

        String url = "https://www.movie-service.example/movie/movorder";
        String resultResponse = AppUtils.getInstance().httpPost(url, parameter);
        JSONObject resultJson = new JSONObject(resultResponse);
        String status = resultJson.getString("status");
        // orderId is read before status is checked. A response with no data object makes
        // getJSONObject throw, and placeOrder passes that exception to its caller.
        orderId = resultJson.getJSONObject("data").getString("orderId");

        // Only status "200" counts as success and posts 1.
        if (status != null && "200".equals(status)) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(-2);
        }

    }

    /**
     * Dispatches by view id. title_left removes this activity from ActivityStack, and the map id
     * opens Gd_Map_Activity with type 1 and this showing's cinema.
     */
    public void onclick(View v) {

        switch (v.getId()) {
        case R.id.title_left:
            ActivityStack.getInstance()
                    .removeActivity(
                            Film_Selection_Activity.this);
            break;
        case R.id.film_selection_map:
            // 调转到地图页面
            Intent intent = new Intent(Film_Selection_Activity.this,
                    Gd_Map_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("cinema", plan.getCinema());
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.film_selection_bt:
            // Ordering starts only with exactly two seats and a non-empty phone number, and the
            // phone is saved just before it starts.
            if (selectedSeats.size() != 2) {
                // 两个座位
                AppUtils.getInstance().showToast(
                        Film_Selection_Activity.this, "座位必须为两个~!");
            } else if (phoneEdit == null
                    || "".equals(phoneEdit.getText().toString())) {
                // 验证手机号码
                AppUtils.getInstance().showToast(
                        Film_Selection_Activity.this, "手机号码不能为空~!");
            } else {
                savePhone();
                startPlaceOrder();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.film_selection);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // dismissPopup receives the field even when no popup was ever created, so it may be null
        // here.
        AppUtils.getInstance().dismissPopup(popupWindow);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume calls follow the activity lifecycle in matching pairs.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
