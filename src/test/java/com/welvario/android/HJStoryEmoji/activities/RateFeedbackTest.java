/*
 * RateMeNew routes by star rating, and Feedback checks and sends the user's text. rate builds a
 * rating screen, fires its listener as a user change, asserts it finishes and returns the activity
 * it started. A rating of 3 opens Feedback and 3.5 opens this app's store page. Cancel finishes
 * the screen, and Feedback refuses empty text, then logs the text, thanks the user and finishes.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welvario.android.HJStoryEmoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Rating and feedback. */
@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {

    private static Intent rate(float stars) {
        RateMeNew a = Robolectric.buildActivity(RateMeNew.class).setup().get();
        RatingBar bar = a.findViewById(R.id.ratingBar1);
        // fromUser is passed as true, as a real tap on the bar would report.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
        assertTrue(a.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lowRatingOpensFeedbackHighOpensStoreCancelCloses() {
        assertEquals(Feedback.class.getName(), rate(3f).getComponent().getClassName());
        Intent store = rate(3.5f);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent must be a VIEW of the market details URI built from this app's package
        // name.
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                store.getDataString());

        RateMeNew a = Robolectric.buildActivity(RateMeNew.class).setup().get();
        a.findViewById(R.id.relativeLayoutAppCancel).performClick();
        // Finishing is checked only after 200 ms of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextAndTracksText() {
        Feedback a = Robolectric.buildActivity(Feedback.class).setup().get();
        a.findViewById(R.id.button1).performClick();
        assertEquals("Please enter your valuable feedback.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.editText1)).setText("great stickers");
        a.findViewById(R.id.button1).performClick();
        // The text must reach the analytics log tag in a message starting with "feedback ".
        assertTrue(ShadowLog.getLogsForTag("ParseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("feedback ") && l.msg.contains("great stickers")));
        assertEquals("Thanks for your valuable feedback.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
