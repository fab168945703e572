/*
 * Tests unlocking pack 3 through the rewarded-video and offers-page paths, and provides helpers
 * that KeyboardScreensTest also uses. askForVideo walks HomeScreen to the locked pack and confirms
 * Watch Video. follow runs the offers page the app started for a result and delivers that result
 * back. assertLocked checks the lock in three places: the IsPaid column, the lock list saved
 * through Global, and the get pack button. Every test except rewardedVideoUnlocks runs with
 * RewardingSupersonic installed as false.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.supersonic.mediationsdk.sdk.RewardingSupersonic;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.LockStatus;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Unlocking the locked "Love Pack" (id 3, last page) from HomeScreen and Edit favourites. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    @After
    public void restoreAds() {
        // Resets RewardingSupersonic to false after every test, because rewardedVideoUnlocks sets
        // it to true and the other tests rely on the offers-page path.
        RewardingSupersonic.install(false);
    }

    /** Goes to the locked pack and taps get pack, then Watch Video. */
    static HomeScreen askForVideo() {
        HomeScreen h = HomeScreenTest.open(true);
        // Four taps to the right go from the first page to page 4, where the locked pack and its
        // get pack button are shown.
        for (int i = 0; i < 4; i++) h.findViewById(R.id.buttonRight).performClick();
        assertEquals(View.VISIBLE, h.findViewById(R.id.btn_getPack).getVisibility());
        h.findViewById(R.id.btn_getPack).performClick();
        watchVideo();
        return h;
    }

    public static void watchVideo() {
        // The positive button of the latest dialog is Watch Video. Idling the main looper then
        // runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void assertLocked(Activity h, boolean locked) {
        Cursor c = SwyftDBManager.getInstance(h).getReadableDatabase()
                .rawQuery("SELECT IsPaid FROM packs WHERE PackID = ?", new String[] {"3"});
        assertTrue(c.moveToFirst());
        assertEquals(locked ? "1" : "0", c.getString(0));
        c.close();
        String saved = null;
        // The last saved entry for pack 3 decides the result. A locked pack has no saved entry, so
        // the value stays null.
        for (LockStatus s : Global.getInstance().getPackLockStatusList(h)) {
            if (s.getmPackId().equals("3")) saved = s.getmLockStatus();
        }
        assertEquals(locked ? null : "0", saved);
        // Only HomeScreen has the get pack button, so the other activities are checked in the
        // database and the saved list alone.
        if (h instanceof HomeScreen)
            assertEquals(locked ? View.VISIBLE : View.GONE, h.findViewById(R.id.btn_getPack).getVisibility());
    }

    /** Opens the offers page the app asked for, follows url in it and hands the result back. */
    public static boolean follow(Activity h, ShadowActivity.IntentForResult offers, String url) {
        // Builds the page from the intent the activity passed to startActivityForResult, so the
        // page gets the same extras.
        ForNoRewardedVideoActivity page = Robolectric.buildActivity(ForNoRewardedVideoActivity.class, offers.intent)
                .setup().get();
        WebView web = page.findViewById(R.id.webview1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Passes url straight to the page's WebViewClient, as a link tap inside the page would.
        client.shouldOverrideUrlLoading(web, url);
        // Returns the page's result code and data to the caller under the original request code,
        // which is how the unlock reaches the caller.
        shadowOf(h).callOnActivityResult(offers.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Returns whether the page finished. A store link leaves the page open but still unlocks,
        // while other links close it and leave the pack locked.
        return page.isFinishing();
    }

    @Test
    public void noVideoOpensOffersPageWhoseStoreLinkUnlocks() {
        HomeScreen h = askForVideo();
        ShadowActivity.IntentForResult offers = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(ForNoRewardedVideoActivity.class.getName(), offers.intent.getComponent().getClassName());

        assertTrue(follow(h, offers, "https://portal.app-vendor.example/other")); // any other link closes
        assertLocked(h, true);
        // A store link is the only link that unlocks.
        assertFalse(follow(h, offers, "https://play.google.com/store/apps/details?id=some.app"));
        assertLocked(h, false);

        // Edit favourites: the pack locked again, tapped, Watch Video, then the offers page's store link
        SwyftDBManager.getInstance(h).getWritableDatabase().execSQL("UPDATE packs SET IsPaid = '1' WHERE PackID = '3'");
        EditMenuActivity edit = Robolectric.buildActivity(EditMenuActivity.class).setup().get();
        ((ListView) edit.findViewById(R.id.list)).getChildAt(2).performClick();
        watchVideo();
        offers = shadowOf(edit).getNextStartedActivityForResult();
        assertFalse(follow(edit, offers, "https://play.google.com/store/apps/details?id=some.app"));
        assertLocked(edit, false);
    }

    @Test
    public void rewardedVideoUnlocks() {
        // With a rewarded video available, no offers page is started.
        RewardingSupersonic.install(true);
        // A stale clicked pack id of "1" is stored, yet the asserts expect pack 3 unlocked, so the
        // reward goes to the pack on screen.
        Prefrences.set(RuntimeEnvironment.getApplication(), Prefrences.KEY_clickedPackId, "1");
        HomeScreen h = askForVideo();
        assertNull(shadowOf(h).getNextStartedActivityForResult());
        assertLocked(h, false);
        assertEquals(4, h.pageSelectionValue); // still the page the pager shows
    }

    /** The monetization choice shows the option that OK takes. */
    @Test
    public void monetizationChoiceShowsTheOptionItTakes() {
        HomeScreen h = HomeScreenTest.open(true);
        AlertDialog choice = (AlertDialog) h.chooseMonetizationDialog();
        choice.show();
        // Selects the second option. OK then takes it, and the toast shows that option is not
        // ready yet.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offerwall not initiated yet, Please try again.", ShadowToast.getTextOfLatestToast());
        choice = (AlertDialog) h.chooseMonetizationDialog();
        choice.show();
        // Opening the dialog again shows the option that OK took as checked.
        assertEquals(1, choice.getListView().getCheckedItemPosition());
    }
}
