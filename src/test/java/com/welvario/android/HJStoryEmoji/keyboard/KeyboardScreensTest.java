/*
 * Tests the keyboard-side screens HomeScreenforKB, MenuActivityKB and EditMenuActivityKB with
 * packs loaded and a foreground package recorded through ChatHeadTest. Each screen is built from
 * the intent the previous one started, which next reads and checks. The unlock flow reuses
 * UnlockTest's helpers and survives recreation of the menu.
 */
package com.welvario.android.HJStoryEmoji.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.HomeScreenTest;
import com.welvario.android.HJStoryEmoji.activities.UnlockTest;
import com.welvario.android.HJStoryEmoji.chathead.ChatHeadTest;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The keyboard screens over the foreground app. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {

    @Before
    public void packsAndForegroundApp() {
        // Before each test, packs are loaded and a package is recorded as last used at 2000, which
        // the share test expects as the target.
        HomeScreenTest.loadPacks(true);
        ChatHeadTest.used("com.whatsapp", 2000);
    }

    /**
     * Takes the earliest started activity, asserts its class, and returns the intent, so the
     * caller can build that screen with the same extras.
     */
    static Intent next(Class<? extends Activity> expected) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeShowsPagesAndOpensMenuAndEditMenu() {
        HomeScreenforKB kb = Robolectric.buildActivity(HomeScreenforKB.class).setup().get();
        // The keyboard home pager has five pages, and the first title is STICKERS.
        assertEquals(5, ((ViewPager) kb.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("STICKERS", ((TextView) kb.findViewById(R.id.pagerTitle)).getText().toString());

        kb.findViewById(R.id.buttonTeamIcon).performClick();
        MenuActivityKB menu = Robolectric.buildActivity(MenuActivityKB.class, next(MenuActivityKB.class)).setup().get();
        // Menu and edit menu each list three packs.
        assertEquals(3, ((ListView) menu.findViewById(R.id.list)).getAdapter().getCount());
        menu.findViewById(R.id.buttonEdit).performClick();
        EditMenuActivityKB edit = Robolectric.buildActivity(EditMenuActivityKB.class, next(EditMenuActivityKB.class))
                .setup().get();
        assertEquals(3, ((ListView) edit.findViewById(R.id.list)).getAdapter().getCount());

        // Close returns to HomeScreenforKB and finishes the menu.
        menu.findViewById(R.id.buttonClose).performClick();
        next(HomeScreenforKB.class);
        assertTrue(menu.isFinishing());
    }

    /** The menu unlocks the tapped pack from the offers page after it was recreated, takes a later
     *  ad credit without crashing, and opens with no favourite packs. */
    @Test
    public void menuUnlocksAfterRecreationAndOpensWithoutFavourites() {
        // The controller is kept so the activity can be recreated below.
        ActivityController<MenuActivityKB> menu = Robolectric.buildActivity(MenuActivityKB.class).setup();
        ((ListView) menu.get().findViewById(R.id.list)).getChildAt(2).performClick();
        UnlockTest.watchVideo();
        // The offers request is captured before recreation, so its result is delivered to the
        // rebuilt instance.
        ShadowActivity.IntentForResult offers = shadowOf(menu.get()).getNextStartedActivityForResult();
        // Recreation destroys and rebuilds the menu. The unlock below must still apply to the pack
        // tapped before it.
        menu.recreate();
        UnlockTest.follow(menu.get(), offers, "https://play.google.com/store/apps/details?id=some.app");
        UnlockTest.assertLocked(menu.get(), false);
        // A late ad-credit callback must run without an exception.
        menu.get().onOfferwallAdCredited(1, 1, false);

        // With no pack marked favourite, a fresh menu lists nothing.
        SwyftDBManager.getInstance(menu.get()).getWritableDatabase().execSQL("UPDATE packs SET is_favorite = 'false'");
        MenuActivityKB empty = Robolectric.buildActivity(MenuActivityKB.class).setup().get();
        assertEquals(0, ((ListView) empty.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void shareAppGoesToForegroundAppAndSettingsOpenKbSettings() {
        HomeScreenforKB kb = Robolectric.buildActivity(HomeScreenforKB.class).setup().get();
        kb.findViewById(R.id.ImageButtonShare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share targets the package recorded at 2000 in setup, carries a store link, and
        // finishes the keyboard home.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        assertTrue(kb.isFinishing());

        kb = Robolectric.buildActivity(HomeScreenforKB.class).setup().get();
        kb.findViewById(R.id.ImageButonSettings).performClick();
        // Settings opened from the keyboard receive from "kb", and the keyboard home finishes.
        assertEquals("kb", next(NewSettingsKB.class).getStringExtra("from"));
        assertTrue(kb.isFinishing());
    }
}
