/*
 * Opens TutorialScreen with openText "Done" and checks its two-page pager. Next moves the pager to
 * the last page, which shows the start button with that text and hides Next. Going back to page 0
 * through the indicator hides start again. On the last page, start opens HomeScreen and finishes
 * the tutorial.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvario.android.HJStoryEmoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tutorial's pages, Next, and start on the last page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void nextReachesLastPageWhoseStartOpensHome() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TutorialScreen.class).putExtra("openText", "Done");
        TutorialScreen a = Robolectric.buildActivity(TutorialScreen.class, in).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        TextView next = a.findViewById(R.id.nextTextView), start = a.findViewById(R.id.textViewStart);
        // With two pages, one tap on Next reaches the last page.
        assertEquals(2, pager.getAdapter().getCount());

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Done", start.getText().toString());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // the indicator is bound to the pager (it throws otherwise); the first page hides start again
        ((CirclePageIndicator) a.findViewById(R.id.indicator)).setCurrentItem(0);
        assertEquals(View.INVISIBLE, start.getVisibility());
        // Moves back to the last page, so start is visible again before it is tapped.
        next.performClick();

        start.performClick();
        assertEquals(HomeScreen.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Start finishes the tutorial as well as starting HomeScreen.
        assertTrue(a.isFinishing());
    }
}
