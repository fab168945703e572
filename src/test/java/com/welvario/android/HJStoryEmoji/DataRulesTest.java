/*
 * Exercises the data layer under Robolectric: an analytics record stored as JSON, attribution
 * events sent once per kind, pack lock states kept through Global, and packs and stickers loaded
 * from the bundled feed and read back through the database manager's screen queries. openDb
 * fetches the singleton SwyftDBManager for the current test's application before each test. The
 * pack test must load the feed with Util.readJsonfromAssets before any query returns rows. ids
 * turns a pack cursor into one string so both the rows a query selects and their order are checked
 * in a single assertion.
 */
package com.welvario.android.HJStoryEmoji;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.LockStatus;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.KochavaUtilities;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SwyftDBManager db;

    @Before
    public void openDb() {
        db = SwyftDBManager.getInstance(app);
    }

    /**
     * Maps each cursor row onto a RegPack and joins the pack ids with no separator, so packs 1 and
     * 2 give "12". This reads unambiguously only while every id is a single character.
     */
    private String ids(Cursor c) throws Exception {
        String ids = "";
        for (RegPack p : DbUtil.getObjectListFromTable(c, new RegPack())) ids += p.getPackID();
        return ids;
    }

    @Test
    public void analyticsRecordIsStoredAsJson() throws Exception {
        // run() is called directly rather than start(), so the StoreDB write finishes on the test
        // thread before the query below reads the table.
        new AnalyticsThread(app, "share", "smile", AnalyticsThread.StoreDB, "Stickers", "KB", "Happy Faces", "1").run();
        // Exactly one row is expected, so the single run must insert one record; the column name
        // is spelled as the schema spells it.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT JSON_COLOUMN FROM analytics", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        JSONObject json = new JSONObject(c.getString(0));
        c.close();
        // The six values after the mode argument are expected under event, value, type, source,
        // packName and packId, in that order.
        assertEquals("share smile Stickers KB Happy Faces 1", json.getString("event") + " " + json.getString("value") + " "
                + json.getString("type") + " " + json.getString("source") + " " + json.getString("packName") + " "
                + json.getString("packId"));
    }

    @Test
    public void kochavaSendsEachEventOnceAndLockStatusIsListed() {
        assertNull(KochavaUtilities.getAttributionData()); // before any initialize
        KochavaUtilities.KtrackerInitialize(app, "guid");
        KochavaUtilities.SendEvent(KochavaUtilities.INSTALL_EVENT, "");
        KochavaUtilities.SendEvent(KochavaUtilities.STICKER_EVENT, "");
        KochavaUtilities.SendEvent(KochavaUtilities.INSTALL_EVENT, "");
        // Counts log entries under the attribution tag that are not initialization messages: three
        // SendEvent calls, with the install event repeated, must give 2.
        int sent = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kochava"))
            if (!item.msg.startsWith("init")) sent++;
        assertEquals(2, sent);

        // Pack 3 is saved with status "0" and pack 5 with "1"; each listed entry is the id
        // followed by its status.
        Global.getInstance().savePackLockStatus(app, "3", "0");
        Global.getInstance().savePackLockStatus(app, "5", "1");
        String listed = "";
        for (LockStatus s : Global.getInstance().getPackLockStatusList(app)) listed += s.getmPackId() + s.getmLockStatus() + ",";
        // The list's order is not fixed, so both orders are accepted.
        assertTrue(listed, listed.equals("30,51,") || listed.equals("51,30,"));
    }

    @Test
    public void rowsMapOntoModelsAndScreenQueriesSelectTheRightPacks() throws Exception {
        // Points the feed preference at the bundled asset before loading, so the packs and
        // stickers below come from that file.
        Prefrences.set(app, Prefrences.KEY_PACK_FILENAME, "packsjson.txt");
        Util.readJsonfromAssets(app);
        // The first locked pack is expected to be pack 3, Love Pack, paid and a favourite.
        RegPack love = DbUtil.getObjectListFromTable(db.getLockedPacks(), new RegPack()).get(0);
        assertEquals("3 Love Pack packs/LovePack.zip 1 true", love.getPackID() + " " + love.getPackname() + " "
                + love.getPackfile() + " " + love.getIsPaid() + " " + love.getIs_favorite());
        assertEquals("12", ids(db.getUnlockedPacks()));
        // Unfavouriting pack 3 and writing it back with updatePack leaves only packs 1 and 2 in
        // the favourites query.
        love.setIs_favorite("false");
        db.updatePack(love);
        assertEquals("12", ids(db.getFavoritePacks()));

        // Pack "1" with type "Emoji" yields three stickers; the first is expected to be Sun.
        ArrayList<RegStickers> emoji = DbUtil.getObjectListFromTable(db.getAllStickers("1", "Emoji"), new RegStickers());
        assertEquals(3, emoji.size());
        RegStickers sun = emoji.get(0);
        assertEquals("111 Sun happy_emoji_sun.png Emoji 1 Happy Faces", sun.getAssetId() + " " + sun.getAssetName() + " "
                + sun.getAssetFile() + " " + sun.getAssetType() + " " + sun.getPack_id() + " " + sun.getPack_name());

        // A pack the user unlocked stays unlocked when a new app version reloads the feed.
        Global.getInstance().savePackLockStatus(app, "3", "0");
        // The second load is the same call as the first, so the only change from the earlier "12"
        // is the lock status just saved for pack 3.
        Util.readJsonfromAssets(app);
        assertEquals("123", ids(db.getUnlockedPacks()));
    }
}
