/*
 * Covers the pack menu and the favourites editor over the packs loaded from the bundled feed
 * before each test. row and mark pick the list's child i and its tick or lock image. In the menu,
 * the pack stored as clicked is ticked, other unlocked packs show no mark and the locked pack
 * shows a grey lock; tapping a row opens HomeScreen at that pack. In the editor, taps toggle
 * favourites, and Done refuses when only the locked pack is ticked, otherwise saves and returns to
 * the menu.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The pack menu and editing the favourite packs. */
@RunWith(RobolectricTestRunner.class)
public class PackMenuTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void loadPacks() {
        Prefrences.set(ctx, Prefrences.KEY_PACK_FILENAME, "packsjson.txt");
        Util.readJsonfromAssets(ctx);
    }

    private static View row(Activity a, int i) {
        // getChildAt indexes the rows that setup laid out, so i is the visible position, and tests
        // reach only rows already on screen.
        return ((ListView) a.findViewById(R.id.list)).getChildAt(i);
    }

    private static ImageView mark(Activity a, int i) {
        return row(a, i).findViewById(R.id.imageView);
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuMarksPacksAndOpensHomeAtTappedPack() {
        // Storing "2" as the clicked pack makes row 1, pack 2, the ticked row.
        Prefrences.set(ctx, Prefrences.KEY_clickedPackId, "2");
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals("PARTY TIME", ((TextView) row(a, 1).findViewById(R.id.packName)).getText().toString());
        assertEquals(View.INVISIBLE, mark(a, 0).getVisibility());
        assertEquals(R.drawable.tick, shadowOf(mark(a, 1).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, mark(a, 2).getVisibility());
        assertEquals(R.drawable.lock_grey, shadowOf(mark(a, 2).getDrawable()).getCreatedFromResId());

        // Tapping row 0 must pass its pack id "1" to HomeScreen and finish the menu.
        row(a, 0).performClick();
        Intent home = started();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("clickedPackId"));
        assertTrue(a.isFinishing());

        // A fresh menu checks that Close also returns to HomeScreen and finishes.
        MenuActivity b = Robolectric.buildActivity(MenuActivity.class).setup().get();
        b.findViewById(R.id.buttonClose).performClick();
        assertEquals(HomeScreen.class.getName(), started().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void editSavesFavouritesButRefusesWithoutAnUnlockedPack() {
        EditMenuActivity a = Robolectric.buildActivity(EditMenuActivity.class).setup().get();
        // Row 0 starts ticked; tapping rows 0 and 1 unticks the two unlocked packs.
        assertEquals(View.VISIBLE, mark(a, 0).getVisibility());
        row(a, 0).performClick();
        row(a, 1).performClick();
        assertEquals(View.INVISIBLE, mark(a, 0).getVisibility());
        View done = a.findViewById(R.id.buttonEdit);
        done.performClick(); // only the locked pack 3 is still ticked
        assertEquals("Please select at least one pack", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Ticking pack 2 again leaves packs 2 and 3 as favourites, so the saved query must count 2
        // rows.
        row(a, 1).performClick();
        done.performClick();
        assertEquals(2, SwyftDBManager.getInstance(ctx).getFavoritePacks().getCount());
        assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** With the chat head turned off, Edit favourites resumes, leaves with back and stops. */
    @Test
    public void editRunsWithTheChatHeadOff() {
        // isServiceOn is written to the default preferences before the activity is built, so it
        // reads the chat head as off from its first start.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("isServiceOn", false).commit();
        ActivityController<EditMenuActivity> edit = Robolectric.buildActivity(EditMenuActivity.class).setup();
        edit.get().onBackPressed();
        assertEquals(MenuActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(edit.get().isFinishing());
        // The rest of the lifecycle runs after finishing, so pausing, stopping and destroying with
        // the chat head off must complete without errors.
        edit.pause().stop().destroy();
    }
}
