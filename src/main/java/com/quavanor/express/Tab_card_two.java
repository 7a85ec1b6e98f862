/*
 * Three-tab screen whose ViewPager is attached to its fragments only once a user is logged in;
 * otherwise a login prompt is shown. initViews builds the three fragments once and keeps them in
 * pages, and onResume attaches the adapter later if login happened while the screen was away. A
 * sliding indicator one tab wide follows the pager. onPageScrolled moves it using currentPage and
 * tabWidth, and onPageSelected and the tab listeners set the tab text colours.
 */
package com.quavanor.express;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.express.fragment.Tab_two_Fragment1;
import com.quavanor.express.fragment.Tab_two_Fragment2;
import com.quavanor.express.fragment.Tab_two_Fragment3;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Tab_card_two extends FragmentActivity {

	/**
	 * Static and shared by all instances: set true by onResume when a user is logged in and false
	 * by every onPause.
	 */
	public static boolean loggedIn = false;

	private ImageView indicatorView;

	private TextView tabOneText;

	private TextView tabTwoText;

	private TextView tabThreeText;

	private ViewPager viewPager;

	/**
	 * Zero until the window first gains focus, so until then onPageScrolled computes a left margin
	 * of 0.
	 */
	private int tabWidth;

	/**
	 * Last selected page, set in onPageSelected; onPageScrolled uses it to tell the drag
	 * direction.
	 */
	private int currentPage = 0;

	// 未登录时先不加载列表，登录后回到这里再装上
	private List<Fragment> pages;

	private void initViews() {

		ActivityStack.getInstance().addActivity(this);

		indicatorView = (ImageView) findViewById(R.id.tab_two_iv);
		tabOneText = (TextView) findViewById(R.id.tab_two_tv1);
		tabTwoText = (TextView) findViewById(R.id.tab_two_tv2);
		tabThreeText = (TextView) findViewById(R.id.tab_two_tv3);
		// Each listener is bound to a fixed page index, 0 to 2, matching the fragment order below.
		tabOneText.setOnClickListener(new TabClickListener(0));
		tabTwoText.setOnClickListener(new TabClickListener(1));
		tabThreeText.setOnClickListener(new TabClickListener(2));
		viewPager = (ViewPager) findViewById(R.id.tab_two_viewpager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new Tab_two_Fragment1());
		fragments.add(new Tab_two_Fragment2());
		fragments.add(new Tab_two_Fragment3());
		pages = fragments;

		// With no logged-in user the pager gets no adapter here; onResume attaches one later from
		// pages.
		if (App.currentUser != null && !"".equals(App.currentUser.getId())) {
		viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
				fragments));
		}
		viewPager.setCurrentItem(0);
		// A limit of 3 keeps all three fragments alive while the user swipes between pages.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void updateIndicatorWidth() {
		View tabsView = findViewById(R.id.tab_two_ll);
		// The indicator spans one of three equal tabs and the full row height; for example, a
		// 1080-pixel row gives a width of 360.
		tabWidth = tabsView.getWidth() / 3;
		FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) indicatorView
				.getLayoutParams();
		params.width = tabWidth;
		params.height = tabsView.getHeight();
		indicatorView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK is handled; this matches the code passed to
		// openLoginActivity in onclick, and it sends a broadcast with the fixed action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:

				Intent intent = new Intent();
				intent.setAction("com.quavanor.express.shouka");
				sendBroadcast(intent);

				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_card_two);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ActivityStack.getInstance().removeActivity(Tab_card_two.this);
			// Returning true consumes the back key, so the stack removal is the only thing back
			// does here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		loggedIn = false;
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		if (App.currentUser == null || "".equals(App.currentUser.getId())) {
			findViewById(R.id.tab_two_login2)
					.setVisibility(View.VISIBLE);
		} else {
			loggedIn = true;
			findViewById(R.id.tab_two_login2)
					.setVisibility(View.GONE);
			// The null check stops a new adapter from replacing the one already attached on later
			// resumes.
			if (viewPager.getAdapter() == null) {
				viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages));
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measured on focus because the tab row has no width until it has been laid out.
		if (hasFocus) {
			updateIndicatorWidth();
		}
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:

			ActivityStack.getInstance().removeActivity(Tab_card_two.this);

			break;
		case R.id.tab_two_login2:

			AppUtils.getInstance().openLoginActivity(this, 1);

			break;
		case R.id.title_right:

			startActivity(new Intent(this, PlpActivity.class));

			break;
		default:
			break;
		}
	}

	private class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Colours the chosen tab and then switches pages; onPageSelected sets the same colours
			// again when the page actually changes.
			switch (index) {
			case 0:
				tabOneText.setTextColor(getResources().getColor(
						R.color.text_w));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 1:
				tabOneText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.text_w));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 2:
				tabOneText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.text_w));
				break;
			}
			viewPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) indicatorView
					.getLayoutParams();
			// Only moves between neighbouring pages are handled. With tabWidth 360, currentPage 0,
			// position 0 and offset 0.5, the margin is 180. With currentPage 1, position 0 and
			// offset 0.25, the margin is 360 − 360 × 0.75 = 90. Other pairs keep the current
			// margin.
			if (currentPage == 0 && position == 0) {// 0->1
				params.leftMargin = (int) (currentPage * tabWidth + tabWidth
						* positionOffset);
			} else if (currentPage == 1 && position == 1) {// 1->2
				params.leftMargin = (int) (currentPage * tabWidth + tabWidth
						* positionOffset);
			} else if (currentPage == 1 && position == 0) {// 1->0
				params.leftMargin = (int) (currentPage * tabWidth - tabWidth
						* (1 - positionOffset));
			} else if (currentPage == 2 && position == 1) {// 2->1
				params.leftMargin = (int) (currentPage * tabWidth - tabWidth
						* (1 - positionOffset));
			}
			indicatorView.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stored before the colours change so the next drag measures from the newly selected
			// page.
			currentPage = arg0;
			switch (arg0) {
			case 0:
				tabOneText.setTextColor(getResources().getColor(
						R.color.text_w));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 1:
				tabOneText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.text_w));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 2:
				tabOneText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabTwoText.setTextColor(getResources().getColor(
						R.color.title_color));
				tabThreeText.setTextColor(getResources().getColor(
						R.color.text_w));
				break;
			}
		}
	}

	class TabPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {

			// A null list gives zero pages, and getItem returns null for an empty list instead of
			// indexing into it.
			return fragments == null ? 0 : fragments.size();

		}

		@Override
		public Fragment getItem(int position) {

			return fragments == null || fragments.size() == 0 ? null : fragments
					.get(position);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

	}

}
