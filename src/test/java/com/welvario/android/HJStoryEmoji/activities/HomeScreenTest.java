/*
 * Drives HomeScreen under Robolectric after loading the bundled pack feed and setting this app's
 * usage-stats app-op. open and loadPacks are public statics so other tests can start from the same
 * state. The tests page through the favourite packs with the arrow buttons and swipes, check the
 * first-use help overlay and the usage access dialog, and open and close the drawer. title and
 * logo read the pager title and the resource id of the action-bar logo. swipe sends a down/up
 * touch pair, and settle steps the drawer's animation to its end.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Browsing packs and the drawer's Home on HomeScreen. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** Loads the bundled packs and opens HomeScreen; usage access granted unless denied. */
    public static HomeScreen open(boolean usageAccess) {
        // The packs and the app-op must be in place before the activity is built, because its
        // pager and its access check read them during setup.
        loadPacks(usageAccess);
        return Robolectric.buildActivity(HomeScreen.class).setup().get();
    }

    public static void loadPacks(boolean usageAccess) {
        Context ctx = RuntimeEnvironment.getApplication();
        Prefrences.set(ctx, Prefrences.KEY_PACK_FILENAME, "packsjson.txt");
        Util.readJsonfromAssets(ctx);
        // MODE_IGNORED makes the usage-access check fail, which is what brings up the dialog in
        // helpOverlayOnFirstUseAndUsageAccessDialog.
        shadowOf(ctx.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), ctx.getPackageName(),
                usageAccess ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    static String title(HomeScreen h) {
        return ((TextView) h.findViewById(R.id.pagerTitle)).getText().toString();
    }

    static int logo(HomeScreen h) {
        // getCreatedFromResId returns the resource the drawable was made from, so logos are
        // compared as R.drawable ids.
        return shadowOf(((ImageView) h.findViewById(R.id.actionBarLogo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browsesPagesOfEachFavouritePack() {
        HomeScreen h = open(true);
        assertNull(ShadowDialog.getLatestDialog());
        // Five pages: the first pack's three (stickers, gifs, emoji) and one each for the next two
        // packs, as the titles and logos arrays below list.
        assertEquals(5, h.mPagerAdapter.getCount());
        assertEquals("STICKERS", title(h));
        assertEquals(R.drawable.logo1, logo(h));
        ImageView banner = h.findViewById(R.id.banner);
        // Only one of the two banner views is visible, and that one must hold bg1.
        if (banner.getVisibility() != View.VISIBLE) banner = h.findViewById(R.id.banner2);
        assertEquals(R.drawable.bg1, shadowOf(banner.getDrawable()).getCreatedFromResId());
        View left = h.findViewById(R.id.buttonLeft), right = h.findViewById(R.id.buttonRight);
        assertEquals(View.INVISIBLE, left.getVisibility());
        String[] titles = {"STICKERS", "GIFS", "EMOJI", "STICKERS", "STICKERS"};
        int[] logos = {R.drawable.logo1, R.drawable.logo1, R.drawable.logo1, R.drawable.logo2, R.drawable.logo3};
        // From page 0 each right click moves one page, so after click i the screen shows titles[i]
        // and logos[i]; the right arrow hides on page 4.
        for (int i = 1; i < 5; i++) {
            right.performClick();
            assertEquals(titles[i], title(h));
            assertEquals(logos[i], logo(h));
        }
        assertEquals(View.INVISIBLE, right.getVisibility());
        // Two clicks back from page 4 reach page 2, EMOJI, where both arrows are visible.
        left.performClick();
        left.performClick();
        assertEquals("EMOJI", title(h));
        assertEquals(View.VISIBLE, right.getVisibility());

        // swipes jump to the first page of the next and the previous pack
        swipe(h, -200);
        // From page 2 a swipe of -200 lands on page 3, the first page of the second pack; the
        // swipe of +200 then lands on page 0, not page 2.
        assertEquals(3, ((ViewPager) h.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.drawable.logo2, logo(h));
        swipe(h, 200);
        assertEquals(0, ((ViewPager) h.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(R.drawable.logo1, logo(h));
    }

    /**
     * Touches blankImage at (300, 50) and lifts at (300 + dx, 50); negative dx is a leftward
     * finger move. Both events carry time 0.
     */
    static void swipe(HomeScreen h, int dx) {
        View blank = h.findViewById(R.id.blankImage);
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 50, 0));
    }

    @Test
    public void helpOverlayOnFirstUseAndUsageAccessDialog() {
        // Denied usage access brings up the dialog, and the help overlay shows on first use.
        HomeScreen h = open(false);
        View help = h.findViewById(R.id.fullFrame);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());

        // The latest dialog is the usage-access one; its OK button must close it and start the
        // system usage access settings screen.
        Dialog access = ShadowDialog.getLatestDialog();
        assertTrue(access.isShowing());
        access.findViewById(R.id.textViewOK).performClick();
        assertFalse(access.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A second HomeScreen in the same test must not show the overlay, so dismissing it is
        // remembered.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.fullFrame).getVisibility());
    }

    @Test
    public void menuButtonOpensDrawerAndHomeClosesIt() {
        HomeScreen h = open(true);
        // The drawer is taken as the first child of the content view.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
        h.findViewById(R.id.menu_button).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        h.findViewById(R.id.textViewHome).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Calls computeScroll by hand and advances the looper 100 ms per round, 2 s over 20 rounds, so
     * the drawer's scroller reaches its end before isDrawerOpen is read.
     */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
