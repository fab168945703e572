/*
 * Runs DownloadServiceNew against a ContentServer on port 8765 and checks the temp_packs and temp
 * stickers tables, the unzipped files, and the stored pack version. The feed starts with a version
 * file of the form "version,json file". When nothing completes, the test waits a fixed 1500 ms.
 * When the service finishes, it waits for the service's BROADCAST_ACTION.
 */
package com.welvario.android.HJStoryEmoji.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.welvario.android.HJStoryEmoji.Wait;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceNewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SwyftDBManager db;

    @Before
    public void openDb() {
        db = SwyftDBManager.getInstance(app);
    }

    /**
     * True once the first recorded broadcast is the service's BROADCAST_ACTION, the signal that a
     * run has finished.
     */
    private boolean broadcast() {
        return !shadowOf(app).getBroadcastIntents().isEmpty()
                && DownloadServiceNew.BROADCAST_ACTION.equals(shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    private ArrayList<RegPack> temp() throws Exception {
        // Ordered by rowid, so the list follows insertion order and get(0) is the first pack
        // inserted.
        return DbUtil.getObjectListFromTable(db.getReadableDatabase().query("temp_packs", null, null, null, null, null, "rowid"), new RegPack());
    }

    /**
     * Waits a fixed span of wall-clock time, for runs that end without any broadcast.
     */
    private void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void newVersionFillsTempTablesAndUnzipsPacks() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/contentserver/files"), 8765).start();
        try {
            Robolectric.buildService(DownloadServiceNew.class).create().startCommand(0, 1);
            Wait.until(this::broadcast);
        } finally {
            server.stop();
        }
        ArrayList<RegPack> packs = temp();
        // The feed gives two packs, all marked downloaded, and pack 4 has three stickers in the
        // temp table.
        assertEquals(2, packs.size());
        for (RegPack p : packs) assertEquals("true", p.getIs_downloaded());
        assertEquals(3, DbUtil.getObjectListFromTable(db.getAllTempStickers("4"), new RegStickers()).size());
        // The preference named after a sticker asset holds the path of its unzipped PNG under the
        // files assets directory.
        String path = Prefrences.get(app, "catz_tabby");
        assertTrue(path.endsWith("/assets/catz_tabby.png") && new File(path).isFile());
        assertEquals("2", Prefrences.get(app, Prefrences.KEY_PACK_VERSION));
    }

    @Test
    public void brokenFeedAndSameVersionChangeNothingUnlockedPackStaysUnlocked() throws Exception {
        File dir = Files.createTempDirectory("feed").toFile();
        File version = new File(dir, "packsjson.txt");
        // Version 3 points at a truncated JSON file, so the first run must fail to parse it.
        Files.write(version.toPath(), "3,bad.json".getBytes());
        Files.write(new File(dir, "bad.json").toPath(), "{\"Apps\":[{".getBytes());
        Files.write(new File(dir, "feed.json").toPath(), ("{\"Apps\":[{\"PackID\":\"4\",\"Packname\":\"Cool Cats\","
                + "\"Packfile\":\"packs/CoolCats.zip\",\"IsPaid\":\"1\"}]}").getBytes());
        // The stored pack version is 2, and pack 4 has a saved unlocked status.
        Prefrences.set(app, Prefrences.KEY_PACK_VERSION, "2");
        Global.getInstance().savePackLockStatus(app, "4", "0");
        ContentServer server = new ContentServer(dir, 8765).start();
        try {
            ServiceController<DownloadServiceNew> service = Robolectric.buildService(DownloadServiceNew.class).create();
            service.startCommand(0, 1);
            idleFor(1500);
            // The failed parse leaves the stored version at 2.
            assertEquals("2", Prefrences.get(app, Prefrences.KEY_PACK_VERSION));
            // The same version as stored (2) loads nothing, so temp_packs stays empty.
            Files.write(version.toPath(), "2,feed.json".getBytes());
            service.startCommand(0, 2);
            idleFor(1500);
            assertTrue(temp().isEmpty());
            // Version 3 with a valid feed loads pack 4. The feed says IsPaid "1", but the saved
            // unlock makes the row hold "0".
            Files.write(version.toPath(), "3,feed.json".getBytes());
            service.startCommand(0, 3);
            Wait.until(this::broadcast);
        } finally {
            server.stop();
        }
        assertEquals("0", temp().get(0).getIsPaid());
        assertEquals("3", Prefrences.get(app, Prefrences.KEY_PACK_VERSION));
    }
}
