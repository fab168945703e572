/*
 * Feeds a pager one page per drawable id: getCount reports the array length, and getItem builds an
 * ImageFragment whose "drawableId" argument carries that page's id, which the fragment reads back
 * when it creates its view.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager adapter of the tutorial: one page showing each image.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

	private int[] mDrawableIds;

	public TestFragmentAdapter(FragmentManager fm, int[] drawableIds) {
		super(fm);
		mDrawableIds = drawableIds;
	}

	@Override
	public Fragment getItem(int position) {
		ImageFragment fragment = new ImageFragment();
		Bundle args = new Bundle();
		// The id goes into arguments rather than a field so a fragment the framework recreates
		// still knows its drawable.
		args.putInt("drawableId", mDrawableIds[position]);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// An empty array gives a pager with no pages.
		return mDrawableIds.length;
	}

	/**
	 * A page showing the drawable given in the "drawableId" argument.
	 */
	public static class ImageFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			image.setImageResource(getArguments().getInt("drawableId"));
			return image;
		}
	}
}
