/*
 * Shares stickers and gifs from the pack grids and checks what leaves the app. Before each test a
 * share target activity is registered for image sends. tap advances the looper, clicks the first
 * cell of the first fragment of the given type, unwraps the chooser and checks the shared file,
 * whose name must end with the MIME subtype and whose length must be non-zero. logged scans the
 * stored analytics JSON for an event and type pair. From HomeScreen the share names no package;
 * from HomeScreenforKB it names the expected foreground app and the screen finishes.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.Wait;
import com.welvario.android.HJStoryEmoji.chathead.ChatHeadTest;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.fragments.GifFragment;
import com.welvario.android.HJStoryEmoji.fragments.StickerFragment;
import com.welvario.android.HJStoryEmoji.keyboard.HomeScreenforKB;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tapping a sticker or a gif saves a copy and shares it; from the chat head to the foreground app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void installShareTarget() throws Exception {
        ComponentName target = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(target, filter);
    }

    /** Taps the first cell of the first fragment of the type; returns the shared intent. */
    static Intent tap(FragmentActivity a, Class<? extends Fragment> type, String mime) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the 1 s double-tap guard
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                GridView grid = f.getView().findViewById(R.id.gridView);
                // The grid background must be opaque white.
                assertEquals(0xffffffff, ((ColorDrawable) grid.getBackground()).getColor());
                grid.performItemClick(grid.getChildAt(0), 0, 0);
                break;
            }
        }
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mime, share.getType());
        File copy = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // substring(6) drops "image/", so the file must end with "png" or "gif".
        assertTrue(copy.getName().endsWith(mime.substring(6)) && copy.length() > 0);
        return share;
    }

    static boolean logged(String event, String type) {
        Cursor c = SwyftDBManager.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT JSON_COLOUMN FROM analytics", null);
        boolean found = false;
        while (c.moveToNext()) {
            String json = c.getString(0);
            // Plain substring matching means key order does not matter, but the JSON must be
            // written without spaces around the colons.
            found |= json.contains("\"event\":\"" + event + "\"") && json.contains("\"type\":\"" + type + "\"");
        }
        c.close();
        return found;
    }

    @Test
    public void stickerAndGifAreSavedSharedAndLogged() {
        HomeScreen h = HomeScreenTest.open(true);
        // A null package leaves the chooser open to any target.
        assertNull(tap(h, StickerFragment.class, "image/png").getPackage());
        Wait.until(() -> logged("sendAsset", "Stickers"));
        tap(h, GifFragment.class, "image/gif");
        Wait.until(() -> logged("sendAsset", "Gifs"));
    }

    @Test
    public void fromChatHeadSharesToForegroundAppAndCloses() {
        HomeScreenTest.loadPacks(true);
        // used is called with 3000, 2000 and 1000 for this app, the share target and another
        // package. The assertion below expects the share target, the package with the highest
        // value other than this app.
        ChatHeadTest.used(ctx.getPackageName(), 3000);
        ChatHeadTest.used("com.whatsapp", 2000);
        ChatHeadTest.used("com.viber.voip", 1000);
        HomeScreenforKB kb = Robolectric.buildActivity(HomeScreenforKB.class).setup().get();
        // Clears activities started while building the screen, so tap reads the chooser from the
        // sticker tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals("com.whatsapp", tap(kb, StickerFragment.class, "image/png").getPackage());
        assertTrue(kb.isFinishing());
    }
}
