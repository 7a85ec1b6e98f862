/*
 * Shows one film's details and, for a chosen screening date, the cinemas showing it grouped by
 * district, with each cinema's screenings. onCreate builds two tabs and binds the film passed in
 * the Intent, then loadCinemas starts a worker thread, and later loads also run on new threads
 * that report back by sending message codes to handler. planDates, dateLabels and dateIndex hold
 * the date selection, cinemasByDistrict feeds the district tabs, and cinemaViews lists the cinema
 * rows that selectCinema and showPlans walk. dateLabels must be built from planDates before dates
 * are shifted or labels are looked up.
 */
package com.quavanor.express;

import android.app.TabActivity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavanor.bean.Film_Cinema_Bean;
import com.quavanor.bean.Film_Cinema_changci;
import com.quavanor.bean.Film_bean;
import com.quavanor.bean.Film_details_plan_date_bean;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.ImageOptions;
import com.quavanor.util.JsonUtils;
import com.quavanor.util.LogUtils;
import com.quavanor.view.ActionBar;
import com.quavanor.view.PingfenView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Film_Details_Tab_Activity extends TabActivity {
	private ActionBar actionBar;
	private TabHost tabHost;
	private ImageView posterView;
	private TextView typeText;
	private TextView regionText;
	private TextView directorText;
	private TextView actorText;
	private TextView lengthText;
	private PingfenView scoreView;
	private View loadingView;
	TextView tabButton;
	Film_bean.Movies movie;
	int cityId;
	Film_details_plan_date_bean planDates;
	private TextView dateLeftButton;
	private TextView dateRightButton;
	TextView dateText;
	private LinearLayout districtContainer;
	private LinearLayout cinemaContainer;
	LinearLayout cinemaLoadingLayout;
	/**
	 * Filled by groupByDistrict: the key "全市" maps to the whole filtered list, and every other key
	 * is a district name mapping to that district's cinemas.
	 */
	Map<String, List<Film_Cinema_Bean.Cinemas>> cinemasByDistrict;
	private List<TextView> districtViews;
	/**
	 * Cinema rows in display order, rebuilt on every showCinemas call.
	 */
	private List<LinearLayout> cinemaViews;
	Film_Cinema_changci cinemaSchedule;
	TextView introText;
	TextView errorText;
	String movieIntro = null;
	String selectedDistrict;
	/**
	 * Parallel to planDates.getDates(), so dateIndex points into both arrays at once.
	 */
	String[] dateLabels;
	int dateIndex;
	/**
	 * Receives the results of the worker threads as message codes such as 3, 5, -1 and -111.
	 */
	Handler handler = new FilmDetailsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById call there
		// needs it.
		setContentView(R.layout.film_details_tab);
		initViews();
	}

	private void initViews(){
		// Registered here so that the title_left click in onclick can later remove it from the
		// same stack.
		ActivityStack.getInstance().addActivity(this);
		Intent intent = getIntent();
		initActionBar();
		tabHost = getTabHost();
		// setup() has to run before addTab; each tab's content is a view id inside this layout.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator(createTabIndicator(1,"场次购票")).setContent(R.id.film_details_tab_l1));
		tabHost.addTab(tabHost.newTabSpec("2").setIndicator(createTabIndicator(2, "影片详情")).setContent(R.id.film_details_tab_l2));

		// bindMovieInfo dereferences movie, so the launching Intent must carry "movies"; cityId
		// falls back to 0 when absent.
		movie = (Film_bean.Movies) intent.getSerializableExtra("movies");
		cityId = intent.getIntExtra("city_id", 0);
		typeText = (TextView) this.findViewById(R.id.film_details_type);
		regionText = (TextView) this.findViewById(R.id.film_details_diqu);
		directorText = (TextView) this.findViewById(R.id.film_details_daoyan);
		actorText = (TextView) this.findViewById(R.id.film_details_yanyuan);
		lengthText = (TextView) this.findViewById(R.id.film_details_time);
		posterView = (ImageView) this.findViewById(R.id.film_details_img);
		scoreView = (PingfenView) this.findViewById(R.id.film_details_pingfen);
		loadingView = this.findViewById(R.id.list_pb);
		tabButton = (TextView) this.findViewById(R.id.film_details_tab_button);
		dateLeftButton = (TextView) this.findViewById(R.id.film_details_date_laft_bt);
		dateRightButton = (TextView) this.findViewById(R.id.film_details_date_right_bt);
		dateText = (TextView) this.findViewById(R.id.film_details_date_text);
		districtContainer = (LinearLayout) this.findViewById(R.id.film_details_chengqu_ll);
		cinemaContainer = (LinearLayout) this.findViewById(R.id.film_details_chengqu_ll_g);
		cinemaLoadingLayout = (LinearLayout) this.findViewById(R.id.film_details_chengqu_ll_g_pb);
		errorText = (TextView) this.findViewById(R.id.film_details_erorr);
		introText = (TextView) this.findViewById(R.id.film_details_jianjie);

		// Binding runs before loading, and it also installs the tab change listener.
		bindMovieInfo();
		loadCinemas();
	}
	private View createTabIndicator(int num,String text){
		// The indicator is inflated with no parent because TabHost attaches it itself.
		View view = getLayoutInflater().inflate(R.layout.mybiaobaijl_tab_title1, null);
		TextView textView = (TextView) view.findViewById(R.id.tab_title1);
		textView.setText(text);
		return view;
	}
	private void initActionBar(){
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.dianying);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}
	private void bindMovieInfo() {
		ViewGroup.LayoutParams params = posterView.getLayoutParams();
		// Three posters fit across the screen with a 20 px margin, at a 5:7 ratio. For a width of
		// 1080: (1080-20)/3 = 353.3 → 353 wide, and 353.3/5*7 = 494.7 → 494 tall.
		params.width = (int) (((float) App.screenWidth - 20) / 3);
		params.height = (int) ((((float) App.screenWidth - 20) / 3 / 5) * 7);
		posterView.setLayoutParams(params);
		ImageOptions.createOptions(this).display(posterView, movie.getPathVerticalS());
		actionBar.setTitleText(movie.getMovieName());
		typeText.setText(movie.getMovieType());
		regionText.setText(movie.getCountry() != null
				&& !"".equals(movie.getCountry()) ? movie.getCountry() : "未知");
		directorText.setText(movie.getDirector());
		actorText.setText(movie.getActor());
		lengthText.setText(movie.getMovieLength()+"");
		// A film not yet rated has no score and shows none.
		scoreView.setview(TextUtils.isEmpty(movie.getScore()) ? 0 : Float.parseFloat(movie.getScore()));
		tabHost.setOnTabChangedListener(new DetailTabChangeListener(this));
	}
	/**
	 * Shows the left arrow as active only when dateIndex > 0, and the right one only when
	 * dateIndex < length-1. With 3 dates and index 0, left is inactive and right active. An empty
	 * array disables both. dateLabels must not be null.
	 */
	final void updateDateButtons() {
		if (dateLabels.length < 1) {
			dateLeftButton
					.setBackgroundResource(R.drawable.film_details_date_laft_no_select);
			dateRightButton
					.setBackgroundResource(R.drawable.film_details_date_right_no_select);
			return;
		}
		if (dateIndex <= 0) {
			dateLeftButton.setBackgroundResource(R.drawable.film_details_date_laft_no_select);
		} else {
			dateLeftButton.setBackgroundResource(R.drawable.film_details_date_laft_yes_select);
		}
		if (dateIndex >= dateLabels.length - 1) {
			dateRightButton.setBackgroundResource(R.drawable.film_details_date_right_no_select);
		} else {
			dateRightButton.setBackgroundResource(R.drawable.film_details_date_right_yes_select);
		}
	}

	// 1: content, 2: loading, 3: reload button
	public void setContentState(int state) {
		// Any value other than 1, 2 or 3 leaves every visibility unchanged.
		switch (state) {
		case 2:
			tabHost.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			tabButton.setVisibility(View.GONE);
			break;
		case 1:
			tabHost.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			tabButton.setVisibility(View.GONE);
			break;
		case 3:
			tabHost.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			tabButton.setVisibility(View.VISIBLE);
			break;
		}
	}
	public void bindCinemaItem(LinearLayout cinemaEntry, Film_Cinema_Bean.Cinemas cinema) {
		LinearLayout itemEntry = (LinearLayout) cinemaEntry
				.findViewById(R.id.film_details_item_g_onclick);
		itemEntry.setClickable(true);
		// Only the inner clickable area of the row reacts to taps, not the whole row.
		itemEntry.setOnClickListener(new FilmDetailsClickListener(this));
		TextView idText = (TextView) cinemaEntry
				.findViewById(R.id.film_details_list_id);
		TextView addressText = (TextView) cinemaEntry
				.findViewById(R.id.film_details_list_xxdizhi);
		TextView scheduleText = (TextView) cinemaEntry
				.findViewById(R.id.film_details_list_cc);
		TextView locationText = (TextView) cinemaEntry
				.findViewById(R.id.film_details_g_location);

		// The distance text is shown only when the value is positive; zero or below hides the
		// label.
		locationText.setText(formatDistance(cinema.getJuli()));
		if (0d < cinema.getJuli()) {
			locationText.setVisibility(View.VISIBLE);
		} else {
			locationText.setVisibility(View.GONE);
		}
		// The id goes into a text view so that selectCinema can match rows by comparing this text.
		idText.setText(cinema.getCinemaId() + "");
		addressText.setText(cinema.getCinemaName());
		scheduleText.setText("剩余" + cinema.getValidPlanCount() + "场");
	}

	public void bindPlanItem(LinearLayout cinemaScheduleEntry,
			Film_Cinema_changci.Plans_item cinemaScheduleData, int position) {
		// Only the first screening row of a cinema shows the top section.
		if (position == 0) {
			cinemaScheduleEntry.findViewById(R.id.film_details_item_c_top)
					.setVisibility(View.VISIBLE);
		} else {
			cinemaScheduleEntry.findViewById(R.id.film_details_item_c_top)
					.setVisibility(View.GONE);
		}
		TextView status = (TextView) cinemaScheduleEntry
				.findViewById(R.id.film_details_item_c_butt);
		TextView venue = (TextView) cinemaScheduleEntry
				.findViewById(R.id.film_details_item_c_weizhi);
		TextView endTime = (TextView) cinemaScheduleEntry
				.findViewById(R.id.film_details_item_c_stop_time);
		TextView language = (TextView) cinemaScheduleEntry
				.findViewById(R.id.film_details_item_c_type);
		TextView startTime = (TextView) cinemaScheduleEntry
				.findViewById(R.id.film_details_item_c_sta_time);

		venue.setText(cinemaScheduleData.getHallName());
		language.setText(cinemaScheduleData.getScreenType() + "  "
				+ cinemaScheduleData.getLanguage());
		setTimeLabel(startTime, cinemaScheduleData.getFeatureTime());
		setEndTime(endTime, cinemaScheduleData.getFeatureTime());
		status.setText(cinemaScheduleData.getPrice() + "元");
		// The tag carries the plan id on the view that may receive a click listener.
		status.setTag(cinemaScheduleData.getPlanId());
		// Runs after the price is set, so it can overwrite the price with a status text.
		setPlanStatus(status, cinemaScheduleData.getFeatureTime());
	}

	/**
	 * Compares each "yyyy-MM-dd" date with today's midnight, which it gets by formatting now and
	 * parsing it back. The difference divided by one day's milliseconds selects a prefix: 0 gives
	 * "今天", 1 gives "明天", 2 gives "后天", and any other value gives no prefix. For example, a date
	 * two days ahead becomes "后天 " followed by "MM月dd日 E". A date string that cannot be parsed
	 * throws.
	 */
	final void buildDateLabels() throws Exception {
		dateLabels = new String[planDates.getDates().length];
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 E");
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < planDates.getDates().length; i++) {
			Date date = s.parse(planDates.getDates()[i]);
			Date na = s.parse(s.format(new Date(System.currentTimeMillis())));
			if (date.getTime() - na.getTime() == 0) {
				dateLabels[i] = "今天" + " " + sdf.format(date);
			} else if ((date.getTime() - na.getTime()) / (24l * 3600 * 1000) == 1) {
				dateLabels[i] = "明天" + " " + sdf.format(date);
			} else if ((date.getTime() - na.getTime()) / (24l * 3600 * 1000) == 2) {
				dateLabels[i] = "后天" + " " + sdf.format(date);
			} else {
				dateLabels[i] = sdf.format(date);
			}
		}
	}

	// Returns the matching index, or -1 when not found or when it is the last date
	public int findDateIndex(String date) {
		// As a side effect, dateIndex is set to the matched position even when -1 is returned.
		// With 3 dates, matching the third returns -1 and leaves dateIndex at 2; with no match,
		// dateIndex is unchanged.
		int index = -1;
		for (int i = 0; i < planDates.getDates().length; i++) {
			if (date.equals(planDates.getDates()[i])) {
				index = (i < planDates.getDates().length - 1 ? i : -1);
				dateIndex = i;
				break;
			}
		}
		return index;
	}

	public int findLabelIndex(String label) {
		// Works like findDateIndex, but matches display labels instead of raw dates.
		int index = -1;
		for (int i = 0; i < dateLabels.length; i++) {
			if (label.equals(dateLabels[i])) {
				index = (i < dateLabels.length - 1 ? i : -1);
				dateIndex = i;
				break;
			}
		}
		return index;
	}

	@Override
	public void onPause() {
		super.onPause();
		// MobclickAgent needs onPause and onResume paired for each visible period.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Dispatches on the view id. The reload button restarts from the first date with a full load.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		case R.id.film_details_date_laft_bt:
			shiftDate(true);
			break;
		case R.id.film_details_date_right_bt:
			shiftDate(false);
			break;
		case R.id.film_details_tab_button:
			dateIndex = 0;
			loadCinemas();
			break;
		}
	}

	/**
	 * Shows the reload state when offline; otherwise it loads on a new thread with
	 * LoadIntroRunnable.
	 */
	final void retryLoad() {
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			setContentState(3);
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
		} else {
			new Thread(new LoadIntroRunnable(this)).start();
		}
	}

	void showCinemas(List<Film_Cinema_Bean.Cinemas> cinemas) {
		// A positive distance on the first cinema is taken to mean that distances were computed,
		// and only then is the list sorted. The caller's list is reordered in place.
		if (cinemas.size() > 0) {
			if (cinemas.get(0).getJuli() > 0) {
				sortByDistance(cinemas);
			}
		}
		cinemaContainer.removeAllViews();
		cinemaViews = new ArrayList<LinearLayout>();
		// An empty list still clears the container and leaves cinemaViews empty.
		if (cinemas.size() <= 0) {
			return;
		}
		for (int i = 0; i < cinemas.size(); i++) {
			LinearLayout cinema = (LinearLayout) getLayoutInflater().inflate(
					R.layout.film_details_elv_item_g, null);
			bindCinemaItem(cinema, cinemas.get(i));
			cinemaContainer.addView(cinema);
			cinemaViews.add(cinema);
		}
	}

	/**
	 * Clears every row's screening container, then takes the last checked row and fills it from
	 * cinemaSchedule. A row must be checked, and selectCinema checks one before starting the load
	 * that leads here. The loop index is passed on so that only the first screening shows its
	 * header.
	 */
	final void showPlans() {
		LinearLayout cinema = null;
		for (int j = 0; j < cinemaViews.size(); j++) {
			LinearLayout cs = (LinearLayout) cinemaViews.get(j).findViewById(
					R.id.film_details_chengqu_ll_c);
			cs.removeAllViews();

			if (((CheckBox) cinemaViews.get(j).findViewById(
					R.id.film_details_list_xz)).isChecked()) {
				cinema = cinemaViews.get(j);
			}
		}
		LinearLayout planContainer = (LinearLayout) cinema
				.findViewById(R.id.film_details_chengqu_ll_c);
		planContainer.setVisibility(View.VISIBLE);
		if (cinemaSchedule != null && cinemaSchedule.getPlans() != null
				&& cinemaSchedule.getPlans().size() > 0) {
			for (int k = 0; k < cinemaSchedule.getPlans().size(); k++) {
				LinearLayout _plan = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.film_details_elv_item_c, null);
				bindPlanItem(_plan, cinemaSchedule.getPlans().get(k), k);
				planContainer.addView(_plan);
			}
		}
	}

	/**
	 * Tapping a checked row unchecks it and hides all screening containers. Tapping another row
	 * unchecks all rows, checks this one, and shows the container of every row whose id text
	 * matches. It then loads that cinema's screenings on a new thread.
	 */
	void selectCinema(View v) {
		CheckBox checked_znema = (CheckBox) v
				.findViewById(R.id.film_details_list_xz);
		if (checked_znema.isChecked()) {
			cinemaLoadingLayout.setVisibility(View.GONE);
			checked_znema.setChecked(false);
			for (int i = 0; i < cinemaViews.size(); i++) {
				cinemaViews.get(i)
						.findViewById(R.id.film_details_chengqu_ll_c)
						.setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < cinemaViews.size(); i++) {
				((CheckBox) cinemaViews.get(i).findViewById(R.id.film_details_list_xz))
						.setChecked(false);
				cinemaViews.get(i)
						.findViewById(R.id.film_details_chengqu_ll_c)
						.setVisibility(View.GONE);
			}
			checked_znema.setChecked(true);
			final TextView cinemaidText = (TextView) v
					.findViewById(R.id.film_details_list_id);
			for (int i = 0; i < cinemaViews.size(); i++) {
				TextView cinemaid = (TextView) cinemaViews.get(i)
						.findViewById(R.id.film_details_list_id);
				if (cinemaidText.getText().toString()
						.equals(cinemaid.getText().toString())) {
					cinemaViews.get(i)
							.findViewById(R.id.film_details_chengqu_ll_c)
							.setVisibility(View.VISIBLE);
				} else {
					cinemaViews.get(i)
							.findViewById(R.id.film_details_chengqu_ll_c)
							.setVisibility(View.GONE);
				}
			}
			Thread st = new Thread(new LoadCinemaChangciRunnable(this, v));
			st.start();
		}
	}

	/**
	 * Selects the tab whose text equals the tapped text and deselects all others, so two tabs with
	 * the same text would both be selected.
	 */
	void highlightDistrict(View textView) {
		TextView text = (TextView) textView;
		for (int k = 0; k < districtViews.size(); k++) {
			if (text.getText().toString()
					.equals(districtViews.get(k).getText().toString())) {
				districtViews.get(k).setSelected(true);
				districtViews.get(k).setFocusable(true);
			} else {
				districtViews.get(k).setSelected(false);
				districtViews.get(k).setFocusable(false);
			}
		}
	}

	/**
	 * Keeps the text after the last space and drops the last three characters, so a time part of
	 * "19:30:00" shows "19:30". The input must end in seconds.
	 */
	private void setTimeLabel(TextView txt, String date) {
		txt.setText(date.substring(date.lastIndexOf(" ") + 1,
				date.length() - 3));
	}

	/**
	 * The checks run in order, and later ones overwrite earlier text. A start within the next hour
	 * gives "停止售票" plus the button background; a start already past gives "已开始"; start plus the
	 * film length in minutes already past gives "已放完" and no listener. For example, with a length
	 * of 120 and a start 30 minutes ago, the result is "已开始" and the listener is attached. A parse
	 * error is printed and leaves the price text.
	 */
	private void setPlanStatus(TextView txt, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (sdf.parse(date).getTime() < (System.currentTimeMillis() + 60 * 60 * 1000)) {
				txt.setText("停止售票");
				txt.setBackgroundResource(R.drawable.button);
			}
			if (sdf.parse(date).getTime() < (System.currentTimeMillis())) {
				txt.setText("已开始");
			}
			if (sdf.parse(date).getTime() + movie.getMovieLength() * 60 * 1000 < System
					.currentTimeMillis()) {
				txt.setText("已放完");
			} else {
				txt.setOnClickListener(new PlanItemClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the film length in minutes to the start time. A 19:30 start with a length of 120 shows
	 * "21:30  散场". A parse error leaves the text unset.
	 */
	private void setEndTime(TextView txt, String date) {
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		try {
			long newTime = sdf.parse(date).getTime() + movie.getMovieLength()*60*1000;
			txt.setText(s.format(new Date(newTime))+"  散场");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Keeps only cinemas whose platform code lies between 10000 and 20000
	private void filterCinemas(Film_Cinema_Bean result) {
		// Both bounds are exclusive, so 10000 and 20000 themselves are dropped; the bean's list is
		// replaced by a new list.
		List<Film_Cinema_Bean.Cinemas> cinemas = new ArrayList<Film_Cinema_Bean.Cinemas>();
		for (int i = 0; i < result.getCinemas().size(); i++) {
			if (result.getCinemas().get(i).getPlatform() > 10000
					&& result.getCinemas().get(i).getPlatform() < 20000) {
				cinemas.add(result.getCinemas().get(i));
			}
		}
		result.setCinemas(cinemas);
	}

	/**
	 * Below 1000 the value is truncated to whole metres, so 856.7 gives "856m". Otherwise it is
	 * shown in kilometres with two decimals, so 2340 gives "2.34km". Zero gives ".00km", but
	 * bindCinemaItem hides the label for zero.
	 */
	private String formatDistance(double jl) {
		String string = "";
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		if (jl > 0d && jl < 1000d) {
			string = (int) jl + "m";
		} else {
			string = decimalFormat.format(jl / 1000) + "km";
		}
		return string;
	}

	/**
	 * Stores in setJuli the metres from App.cinemaLocation to each cinema's parsed latitude and
	 * longitude, reusing one result array. App.cinemaLocation must be non-null, which the caller
	 * checks. A coordinate that is not a number throws out to the caller.
	 */
	public void computeDistances(Film_Cinema_Bean filmCinemas) {
		float[] distance = new float[1];
		for (int i = 0; i < filmCinemas.getCinemas().size(); i++) {
			Location.distanceBetween(
					App.cinemaLocation.getLatitude(),
					App.cinemaLocation.getLongitude(), Double
							.parseDouble(filmCinemas.getCinemas().get(i)
									.getLatitude()), Double
							.parseDouble(filmCinemas.getCinemas().get(i)
									.getLongitude()), distance);
			filmCinemas.getCinemas().get(i).setJuli(distance[0]);
		}
	}

	/**
	 * Exchange sort, ascending by getJuli, done in place; each pass moves the nearest remaining
	 * cinema to position i, in O(n²).
	 */
	public void sortByDistance(List<Film_Cinema_Bean.Cinemas> cinemas) {
		if (cinemas.size() > 0) {
			for (int i = 0; i < cinemas.size(); i++) {
				for (int j = i + 1; j < cinemas.size(); j++) {
					if (cinemas.get(i).getJuli() > cinemas.get(j).getJuli()) {
						Film_Cinema_Bean.Cinemas s = cinemas.get(i);
						cinemas.set(i, cinemas.get(j));
						cinemas.set(j, s);
					}
				}
			}
		}
	}

	private void groupByDistrict(Film_Cinema_Bean newCinemas){
		cinemasByDistrict = new HashMap<String, List<Film_Cinema_Bean.Cinemas>>();
		// The "全市" entry is the bean's own list object, not a copy.
		cinemasByDistrict.put("全市", newCinemas.getCinemas());
		for (int i = 0; i < newCinemas.getCinemas().size(); i++) {
			boolean des = true;
			// Each cinema is appended to the list of its district. The first cinema seen in a
			// district creates that district's list.
			for (String dd : cinemasByDistrict.keySet()) {
				if (newCinemas.getCinemas().get(i).getDistrictName().equals(dd)) {
					cinemasByDistrict.get(dd).add(
							newCinemas.getCinemas().get(i));
					des = false;
				}
			}
			if (des) {
				List<Film_Cinema_Bean.Cinemas> _cinemas = new ArrayList<Film_Cinema_Bean.Cinemas>();
				cinemasByDistrict.put(newCinemas.getCinemas().get(i)
						.getDistrictName(), _cinemas);
				cinemasByDistrict.get(
						newCinemas.getCinemas().get(i).getDistrictName()).add(
						newCinemas.getCinemas().get(i));
			}
		}
	}

	/**
	 * Runs on a worker thread. For a date that is not the last one, the range ends at the next
	 * date, so with 3 dates, asking for the second ends at the third. For the last date or an
	 * unknown one, null is passed as the end.
	 */
	void loadCinemasForDate(String date) throws Exception{
		int index = findDateIndex(date);
		String schPlanInfo = "";
		if(index == -1){
			schPlanInfo = App.utils
					.getCinemasJson(Integer.parseInt(movie
							.getMovieId()), date, null, cityId);
		}else{
			schPlanInfo = App.utils
					.getCinemasJson(Integer.parseInt(movie
							.getMovieId()), date, planDates.getDates()[index + 1], cityId);
		}
		LogUtils.log(schPlanInfo);
		Film_Cinema_Bean filmCinemaCs = JsonUtils.fromJson(
				schPlanInfo, Film_Cinema_Bean.class);
		// Result codes: -1 when the JSON gave no bean, 5 when it has no cinema list, and 3 after
		// grouping. -111 follows 3 when no cinemas remain after filtering.
		if (filmCinemaCs != null) {
			if (filmCinemaCs.getCinemas() != null) {
				if (App.cinemaLocation != null) {
					filterCinemas(filmCinemaCs);
					computeDistances(filmCinemaCs);
				} else {
					filterCinemas(filmCinemaCs);
				}

				groupByDistrict(filmCinemaCs);
				handler.sendEmptyMessage(3);
				if (filmCinemaCs.getCinemas().size() <= 0) {
					Message msg = new Message();
					// When index is -1, the last label is used, which matches the last-date case
					// of findDateIndex.
					msg.obj = dateLabels[index==-1?dateLabels.length-1:index];
					msg.what = -111;
					handler.sendMessage(msg);
				}
			} else {
				handler.sendEmptyMessage(5);
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	private void loadCinemas(){
		// The loading state is shown first, so the offline branch replaces it with the reload
		// state.
		setContentState(2);
		if (AppUtils.getInstance().isNetworkUnavailable(this)) {
			setContentState(3);
			AppUtils.getInstance().showToastResource(this, R.string.wangluo);
		} else {
			loadInBackground();
		}
	}
	private void loadInBackground() {
		new Thread(new LoadDatesRunnable(this)).start();
	}

	/**
	 * The "全市" tab always comes first and uses DateTabClickListener. The other districts follow in
	 * HashMap key order, which is unspecified, and use SessionTabClickListener. The tab whose text
	 * equals label starts selected.
	 */
	final void buildDistrictTabs(String label) {
		districtContainer.removeAllViews();
		districtViews = new ArrayList<TextView>();
		TextView districtView = (TextView) getLayoutInflater().inflate(
				R.layout.film_details_diqu_text, null);
		districtView.setText("全市");
		districtViews.add(districtView);
		if (label.equals("全市")) {
			districtView.setSelected(true);
			districtView.setFocusable(true);
		}
		districtView.setOnClickListener(new DateTabClickListener(this));
		districtContainer.addView(districtView);
		for (String district : cinemasByDistrict.keySet()) {
			if (!"全市".equals(district)) {
				districtView = (TextView) getLayoutInflater().inflate(
						R.layout.film_details_diqu_text, null);
				districtView.setText(district);
				districtViews.add(districtView);
				if (label.equals(district)) {
					districtView.setSelected(true);
					districtView.setFocusable(true);
				}
				districtView.setOnClickListener(new SessionTabClickListener(
						this));
				districtContainer.addView(districtView);
			}
		}
	}
	private void shiftDate(boolean back){
		
		// An empty date text with labels available means no date is shown yet, so the first date
		// is loaded instead of shifting.
		if ((dateText.getText().toString() == null
				|| "".equals(dateText.getText().toString()))
				&& dateLabels != null && dateLabels.length > 0) {
			setContentState(2);
			dateIndex = 0;
			new Thread(new LoadFirstDateRunnable(Film_Details_Tab_Activity.this)).start();
		} else if (back) {
			if (dateIndex > 0) {
				setContentState(2);
				dateIndex--;
				dateText.setText(dateLabels[dateIndex]);
				buildDistrictTabs("全市");
				Thread st = new Thread(new LoadCurrentDateRunnable(Film_Details_Tab_Activity.this));
				st.start();
			} else {
				AppUtils.getInstance().showToast(Film_Details_Tab_Activity.this, "前一天的影片以放映完毕！！！");
			}
		} else {
			if (dateIndex < (dateLabels.length - 1)) {
				setContentState(2);
				dateIndex++;
				dateText.setText(dateLabels[dateIndex]);
				buildDistrictTabs("全市");
				Thread st = new Thread(new FilmDatesLoadTask(Film_Details_Tab_Activity.this));
				st.start();
			} else {
				AppUtils.getInstance().showToast(Film_Details_Tab_Activity.this, "没有了，请明天再来看看！！！");
			}
		}
	
	}

}
