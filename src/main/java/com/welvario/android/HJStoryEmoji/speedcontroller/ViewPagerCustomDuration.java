/*
 * Both constructors swap ViewPager's private mScroller for a ScrollerCustomDuration built with
 * ViewPager's own sInterpolator, so the easing stays the same and only the duration changes. If
 * the reflection throws, the error is printed and the default scroller remains.
 */
package com.welvario.android.HJStoryEmoji.speedcontroller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page change scrolls last setScrollDurationFactor times as long. It replaces ViewPager's
 * private scroller by reflection.
 */
public class ViewPagerCustomDuration extends ViewPager {

	private ScrollerCustomDuration mScroller;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	private void postInitViewPager() {
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			// sInterpolator is static, so it is read with a null receiver.
			mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setScrollDurationFactor(double scrollFactor) {
		mScroller.scrollFactor = scrollFactor;
	}

	/**
	 * Scroller that multiplies the duration of every scroll by scrollFactor.
	 */
	private static class ScrollerCustomDuration extends Scroller {

		/**
		 * The default of 1 leaves durations unchanged.
		 */
		double scrollFactor = 1;

		ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// For example, a 250 ms scroll with a factor of 2.0 lasts 500 ms; the product is cast
			// to int, dropping any fraction.
			super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
		}
	}
}
