/*
 * Runs the Splash activity under Robolectric against the app's shared SwyftDBManager in three
 * cases: a first start with no matching APP_VERSION, a later start with a downloaded pack waiting
 * in the temp tables, and a start during which the DownloadServiceNew update finishes. Results are
 * read from the packs and analytics tables through rows, from Prefrences, and from the shadow
 * application's queues of started activities and services. Splash does part of its work off the
 * main thread, so the tests wait for it with Wait.until polling, a thread join, or by advancing
 * the main looper's clock.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import com.welvario.android.HJStoryEmoji.Wait;
import com.welvario.android.HJStoryEmoji.chathead.ServiceFloating;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.util.DownloadServiceNew;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every activity and service the app starts, and each getNext call takes
     * the earliest intent not yet read.
     */
    private final ShadowApplication host = shadowOf(app);
    private SwyftDBManager db;

    @Before
    public void openDb() {
        // Fetched before each test, so every query runs against the database that getInstance
        // returns for the current application.
        db = SwyftDBManager.getInstance(app);
    }

    /**
     * Counts the rows a query returns by the cursor's row count and closes the cursor. The tests
     * use it both in plain asserts and as a polling condition for Wait.until.
     */
    private int rows(String sql) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstStartLoadsPacksAndOpensTutorial() {
        Splash splash;
        // While this monitor is held the version check below must still see the old value, which
        // shows APP_VERSION is stored only after the pack load has finished.
        synchronized (SwyftDBManager.class) { // holds the pack load at its database
            splash = Robolectric.buildActivity(Splash.class).setup().get();
            assertNotEquals(Util.getAppCurrentVersion(app), Prefrences.get(app, Prefrences.APP_VERSION));
        }
        // After Splash finishes, the current version has been stored and the tutorial is the next
        // activity started.
        Wait.until(splash::isFinishing);
        assertEquals(Util.getAppCurrentVersion(app), Prefrences.get(app, Prefrences.APP_VERSION));
        Intent tutorial = host.getNextStartedActivity();
        assertEquals(TutorialScreen.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("Start using the app", tutorial.getStringExtra("openText"));
        // A first start loads three packs into the packs table.
        assertEquals(3, rows("SELECT * FROM packs"));
        boolean chatHead = false;
        // Reads every started service, because ServiceFloating need not be the first one queued.
        for (Intent i; (i = host.getNextStartedService()) != null; )
            chatHead |= i.getComponent().getClassName().equals(ServiceFloating.class.getName());
        assertTrue(chatHead);
        // The downloadPack analytics rows are written in the background, so the test polls until
        // exactly two exist.
        Wait.until(() -> rows("SELECT * FROM analytics WHERE JSON_COLOUMN LIKE '%downloadPack%'") == 2);
    }

    @Test
    public void laterStartMovesDownloadedPacksLiveAndOpensHome() throws Exception {
        // Simulates an earlier start: packs are read from the asset file, and the stored version
        // equals the current one, so Splash skips first-start work.
        Prefrences.set(app, Prefrences.KEY_PACK_FILENAME, "packsjson.txt");
        Util.readJsonfromAssets(app);
        Prefrences.set(app, Prefrences.APP_VERSION, Util.getAppCurrentVersion(app));
        RegPack pack = new RegPack();
        pack.PackID = "2";
        pack.Packname = "Party Time 2";
        pack.is_downloaded = "true";
        // Pack 2 with sticker 209 goes into the temp tables marked downloaded, the state
        // DownloadServiceNew leaves after an update.
        db.addNewTempPack(pack);
        RegStickers sticker = new RegStickers();
        sticker.setAssetId("209");
        sticker.setPack_id("2");
        db.addNewTempSticker(sticker);

        Robolectric.buildActivity(Splash.class).setup();
        // Waits until the background move has put the temp pack's name into the live packs table.
        Wait.until(() -> rows("SELECT * FROM packs WHERE Packname = 'Party Time 2'") == 1);
        // Advances the looper clock 600 ms so that Splash's delayed start of HomeScreen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeScreen.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        // The count is still three, so the moved pack replaced the live pack 2 instead of adding a
        // row.
        assertEquals(3, rows("SELECT * FROM packs"));
        ArrayList<RegStickers> stickers = DbUtil.getObjectListFromTable(db.getAllStickers("2"), new RegStickers());
        assertEquals(1, stickers.size());
        assertEquals("209", stickers.get(0).getAssetId());
        assertEquals("Party Time 2", stickers.get(0).getPack_name());

        // The user's unlock and unticked favourite stay across a later start.
        RegPack live = DbUtil.getObjectListFromTable(db.getAllPacks(), new RegPack()).get(2);
        // Index 2 is pack 2, and the user's changes are written to the live row before the second
        // start.
        live.IsPaid = "0";
        live.is_favorite = "false";
        db.updatePack(live);
        // Joining threadUpdateDownloadDataBase makes the checks below run only after the second
        // start's merge has finished.
        Robolectric.buildActivity(Splash.class).setup().get().threadUpdateDownloadDataBase.join();
        live = DbUtil.getObjectListFromTable(db.getAllPacks(), new RegPack()).get(2);
        assertEquals("Party Time 2", live.Packname);
        assertEquals("0", live.IsPaid);
        assertEquals("false", live.is_favorite);
    }

    /** The update's broadcast while the splash shows opens home. */
    @Test
    public void updateFinishingDuringSplashOpensHome() {
        // With the current version stored, Splash starts DownloadServiceNew, and the test takes
        // that intent from the queue.
        Prefrences.set(app, Prefrences.APP_VERSION, Util.getAppCurrentVersion(app));
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent update = host.getNextStartedService();
        assertEquals(DownloadServiceNew.class.getName(), update.getComponent().getClassName());
        // Serves the files directory over HTTP on port 8765 so the service's download can succeed.
        ContentServer server = new ContentServer(new File("stubs/contentserver/files"), 8765).start();
        try {
            // Runs the service with the exact intent Splash sent. Its completion broadcast,
            // arriving while Splash is on screen, must make Splash finish.
            Robolectric.buildService(DownloadServiceNew.class, update).create().startCommand(0, 1);
            Wait.until(splash::isFinishing);
        } finally {
            // Stopping the server in finally frees port 8765 for later tests, even after a failed
            // wait.
            server.stop();
        }
        assertEquals(HomeScreen.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
        // KEY_download is set to "true" once the update has completed.
        assertEquals("true", Prefrences.get(app, Prefrences.KEY_download));
    }
}
