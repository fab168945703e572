/*
 * Loads packs from the asset file, opens HomeScreen, and taps each drawer entry in turn. It checks
 * the share chooser and then a table of entry ids with their target activities and required
 * extras. Each click's intent is read from the shadow application's queue right after the tap.
 */
package com.welvario.android.HJStoryEmoji.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.HomeScreen;
import com.welvario.android.HJStoryEmoji.activities.NFLLegal;
import com.welvario.android.HJStoryEmoji.activities.NewSettings;
import com.welvario.android.HJStoryEmoji.activities.RateMeNew;
import com.welvario.android.HJStoryEmoji.activities.TutorialScreen;
import com.welvario.android.HJStoryEmoji.activities.WebViewCommon;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Each entry of the drawer menu on HomeScreen starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    @Test
    public void entriesStartTheirScreens() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Packs must be loaded from packsjson.txt before HomeScreen is set up.
        Prefrences.set(ctx, Prefrences.KEY_PACK_FILENAME, "packsjson.txt");
        Util.readJsonfromAssets(ctx);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empties the queue of activities started during setup, so that each intent read
        // afterwards belongs to the tap just made.
        while (app.getNextStartedActivity() != null) { }

        home.findViewById(R.id.textViewShare).performClick();
        Intent share = app.getNextStartedActivity();
        // Share wraps an ACTION_SEND in a chooser, and its text carries a store link with id= and
        // the app's package name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + ctx.getPackageName()));

        // Each row pairs a drawer view id with the activity its tap must start. Both powered-by
        // entries open WebViewCommon.
        Object[][] entries = {{R.id.textViewRateUs, RateMeNew.class}, {R.id.textViewLegal, NFLLegal.class},
                {R.id.textTutorial, TutorialScreen.class}, {R.id.textViewSettings, NewSettings.class},
                {R.id.textViewPoweredby, WebViewCommon.class}, {R.id.textViewPoweredLogo, WebViewCommon.class}};
        for (Object[] e : entries) {
            home.findViewById((Integer) e[0]).performClick();
            Intent in = app.getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), in.getComponent().getClassName());
            // The tutorial opened from the drawer labels its start button "Done". Settings
            // receives from "app", and WebViewCommon needs a URL.
            if (e[1] == TutorialScreen.class) assertEquals("Done", in.getStringExtra("openText"));
            if (e[1] == NewSettings.class) assertEquals("app", in.getStringExtra("from"));
            if (e[1] == WebViewCommon.class) assertNotNull(in.getStringExtra("URL"));
        }
    }
}
