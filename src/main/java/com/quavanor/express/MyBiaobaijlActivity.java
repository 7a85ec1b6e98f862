/*
 * Shows two record pages in a ViewPager, with two tab labels and an image cursor under them. Both
 * fragments get the "type" extra from the starting intent, default 1. A tab tap or a swipe changes
 * the page. Page selection recolors the labels, and scrolling moves the cursor by half the tab
 * row's width, which is measured once the window gains focus.
 */
package com.quavanor.express;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavanor.express.fragment.MyBiaobaijlFragment1;
import com.quavanor.express.fragment.MyBiaobaijlFragment2;
import com.quavanor.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyBiaobaijlActivity extends FragmentActivity {

	private ImageView cursorView;
	private TextView tabLeft;
	private TextView tabRight;
	private ViewPager viewPager;
	private int currentPage = 0;
	private int halfWidth;
	private int type;

	/**
	 * Pages come from a fixed list; a null or empty list yields zero pages, and no titles are
	 * supplied.
	 */
	class TabFragmentAdapter extends FragmentPagerAdapter {

		private List<Fragment> fragments;

		public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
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

	private class TabClickListener implements View.OnClickListener {

		private int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Recolors the labels directly, the same way onPageSelected does for the chosen
			// position, then switches the page.
			switch (position) {
			case 0:
				tabLeft.setTextColor(getResources()
						.getColor(R.color.text_w));
				tabRight.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 1:
				tabLeft.setTextColor(getResources().getColor(
						R.color.title_color));
				tabRight.setTextColor(getResources()
						.getColor(R.color.text_w));
				break;
			}
			viewPager.setCurrentItem(position);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// The cast requires the cursor's parent to be a FrameLayout.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursorView
					.getLayoutParams();
			// During a drag from page 0 the margin follows the offset: halfWidth 360 and offset
			// 0.5 give 180. From any other position the cursor stays at currentPage times
			// halfWidth, which is 360 for page 1.
			if (arg0 == 0) {
				lp.leftMargin = (int) (halfWidth * arg1);
			} else {
				lp.leftMargin = currentPage * halfWidth;
			}
			cursorView.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int arg0) {
			// Stored for onPageScrolled, which uses it for positions past 0.
			currentPage = arg0;
			switch (arg0) {
			case 0:
				tabLeft.setTextColor(getResources()
						.getColor(R.color.text_w));
				tabRight.setTextColor(getResources().getColor(
						R.color.title_color));
				break;
			case 1:
				tabLeft.setTextColor(getResources().getColor(
						R.color.title_color));
				tabRight.setTextColor(getResources()
						.getColor(R.color.text_w));
				break;
			}
		}
	}

	private void initViews() {
		ActivityStack.getInstance().addActivity(this);
		type = getIntent().getIntExtra("type", 1);
		cursorView = (ImageView) findViewById(R.id.mybiaobaijilu_iv);
		tabLeft = (TextView) findViewById(R.id.mybiaobaijilu_tv1);

		tabRight = (TextView) findViewById(R.id.mybiaobaijilu_tv2);
		tabLeft.setOnClickListener(new TabClickListener(0));
		tabRight.setOnClickListener(new TabClickListener(1));
		viewPager = (ViewPager) findViewById(R.id.mybiaobaijilu_viewpager);
		List<Fragment> fragments = new ArrayList<Fragment>();
		MyBiaobaijlFragment1 m1 = new MyBiaobaijlFragment1();
		MyBiaobaijlFragment2 m2 = new MyBiaobaijlFragment2();
		// One Bundle instance is shared as the arguments of both fragments.
		Bundle cbundle = new Bundle();
		cbundle.putInt("type", type);
		m1.setArguments(cbundle);
		m2.setArguments(cbundle);
		fragments.add(m1);
		fragments.add(m2);
		TabFragmentAdapter tfAdapter = new TabFragmentAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tfAdapter);
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive while either is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybiaobaijl);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Width is measured here because the tab row has no size before layout. Until then
		// halfWidth is 0, so scrolling leaves the cursor at margin 0.
		if (hasFocus)
			adjustCursorWidth();
	}

	private void adjustCursorWidth() {
		View tabs = findViewById(R.id.mybiaobaijilu_ll);
		// The cursor spans half the tab row and its full height; for example, a 720-pixel row
		// gives a 360-pixel cursor.
		halfWidth = tabs.getWidth() / 2;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursorView
				.getLayoutParams();
		lp.width = halfWidth;
		lp.height = tabs.getHeight();
		cursorView.setLayoutParams(lp);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			ActivityStack.getInstance().removeActivity(this);
			break;
		}
	}

}
