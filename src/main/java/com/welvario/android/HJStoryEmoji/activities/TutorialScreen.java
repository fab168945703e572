/*
 * Shows a swipeable tutorial of image pages and then leads to HomeScreen, with two pages on API 21
 * and later and one page below that. onCreate starts an analytics runnable on its own thread,
 * sends a Parse event, then wires the pager, the next and start labels, and a page listener that
 * swaps next for start on the last page. The start label stores two first-time flags before
 * opening HomeScreen, while back opens HomeScreen without storing them. A one-page tutorial shows
 * start at once and never attaches the circle indicator.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.HashMap;
import java.util.Map;

public class TutorialScreen extends FragmentActivity {
	/**
	 * Two pages, used on API 21 and later.
	 */
	protected static final int[] ICONS_afterLollypop = new int[] {
			R.drawable.chathead,
			R.drawable.welcome
	};

	/**
	 * Single page, used below API 21.
	 */
	protected static final int[] ICONS_beforeLollypop = new int[] {
		R.drawable.welcome
	};

	TestFragmentAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	TextView textViewNext, textViewStart;
	Typeface avenirfont;
	/**
	 * Label for the start button, taken from the "openText" intent extra; it is null when the
	 * extra is absent.
	 */
	String openText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.simple_circles);

		// The runnable runs on a new thread, and onCreate does not wait for it.
		Runnable r1 = new AnalyticsThread(this.getApplicationContext(), "interaction",
				null, AnalyticsThread.StoreDB, null, "APP",null, null);
		Thread t1 = new Thread(r1);
		t1.start();
		
		// PARSE HITS
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("source", "APP");
		ParseAnalytics.trackEvent("viewInstructions", dimensions);

		openText = getIntent().getStringExtra("openText");

		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");

		// load images based on device version - if less than lollypop then load this
		if (Build.VERSION.SDK_INT >= 21) {  // 21 is lollypop Code name
			mAdapter = new TestFragmentAdapter(getSupportFragmentManager(), ICONS_afterLollypop);
		} else {
			mAdapter = new TestFragmentAdapter(getSupportFragmentManager(), ICONS_beforeLollypop);
		}

		mPager = (ViewPager)findViewById(R.id.pager);

		textViewNext = (TextView)findViewById(R.id.nextTextView);
		textViewStart = (TextView)findViewById(R.id.textViewStart);
		textViewNext.setTypeface(avenirfont);
		textViewStart.setTypeface(avenirfont);
		textViewNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tab = mPager.getCurrentItem();
				// Next is hidden on the last page by the page listener, so clicks come from
				// earlier pages; with two pages, a click on tab 0 animates to page 1.
				if (tab <= mPager.getAdapter().getCount() - 1) {
					mPager.setCurrentItem(tab + 1, true);
				}
			}
		});

		textViewStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each first-time key is stored with its own name as the value; only this path
				// sets them, since back skips it.
				Prefrences.set(getApplicationContext(), "KEY_HOMEPAGE_APP_FIRSTTIME", "KEY_HOMEPAGE_APP_FIRSTTIME");
				Prefrences.set(getApplicationContext(), "KEY_HOMEPAGE_KB_FIRSTTIME", "KEY_HOMEPAGE_KB_FIRSTTIME");
				Intent in = new Intent(getApplicationContext(), HomeScreen.class);
				startActivity(in);
				// Finishing removes the tutorial, so back from HomeScreen does not return here.
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});


		// The listener is added before the adapter, but onPageSelected fires only on page changes,
		// so page 0 keeps its layout state until a swipe or next click.
		mPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
					// Last page swaps next for start and shows openText on it.
					if (arg0 == mPager.getAdapter().getCount() - 1) {
						textViewStart.setVisibility(View.VISIBLE);
						textViewStart.setText(openText);
						textViewNext.setVisibility(View.INVISIBLE);
					} else {
						textViewStart.setVisibility(View.INVISIBLE);
						textViewNext.setVisibility(View.VISIBLE);
					}
			}
		});
		mPager.setAdapter(mAdapter);

		// A single page never triggers onPageSelected for the last page, so start is shown here
		// directly and the indicator is left unattached.
		if(mPager.getAdapter().getCount()==1) {
			textViewStart.setVisibility(View.VISIBLE);
			textViewStart.setText(openText);
			textViewNext.setVisibility(View.INVISIBLE);
		} else {
			mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
			mIndicator.setViewPager(mPager);
		}

	}

	@Override
	public void onBackPressed() {
		// Back always goes to HomeScreen instead of the previous activity.
		Intent intent= new Intent(getApplicationContext(), HomeScreen.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, R.anim.slide_in_down);
	}

}
