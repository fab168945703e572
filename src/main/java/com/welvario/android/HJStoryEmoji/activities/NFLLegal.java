/*
 * Hosts a single FragmentProfilePage in a full-screen frame that is built in code, with no title
 * bar, and plays a downward slide when the user backs out.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.fragments.FragmentProfilePage;

public class NFLLegal extends FragmentActivity {

    Typeface custom_font;
    /**
     * The frame is given this fixed id so that the fragment transaction below can name it as its
     * container.
     */
    private static final int CONTENT_VIEW_ID = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The fragment is added only on a fresh start, because after a recreation the fragment
        // manager restores it by itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment newFragment = new FragmentProfilePage();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(CONTENT_VIEW_ID, newFragment).commit();

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // A 0 enter animation with slide_in_down as the exit makes this screen slide away without
        // animating the one beneath it.
        overridePendingTransition(0, R.anim.slide_in_down);

    }
}
