package com.welvario.android.HJStoryEmoji;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvario.android.HJStoryEmoji.fragments.SlidingDrawerFragment;

/**
 * Activity whose content sits beside a sliding drawer holding SlidingDrawerFragment. The int given to the
 * constructor is the title.
 */
public class BaseActivity extends FragmentActivity {

	private static final int DRAWER_ID = View.generateViewId();
	private int mTitleRes;
	private DrawerLayout mDrawerLayout;

	public BaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);
	}

	/**
	 * Inflates the layout as the content of a DrawerLayout whose start drawer holds SlidingDrawerFragment.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mDrawerLayout = new DrawerLayout(this);
		getLayoutInflater().inflate(layoutResID, mDrawerLayout, true);

		FrameLayout drawer = new FrameLayout(this);
		drawer.setId(DRAWER_ID);
		drawer.setClickable(true);
		int width = (int) (280 * getResources().getDisplayMetrics().density);
		mDrawerLayout.addView(drawer, new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
				GravityCompat.START));
		super.setContentView(mDrawerLayout);

		if (getSupportFragmentManager().findFragmentById(DRAWER_ID) == null) {
			getSupportFragmentManager().beginTransaction().replace(DRAWER_ID, new SlidingDrawerFragment()).commit();
		}
	}

	/**
	 * Opens the drawer when it is closed and closes it when it is open.
	 */
	public void toggle() {
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			mDrawerLayout.openDrawer(GravityCompat.START);
		}
	}
}
