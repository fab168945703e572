/*
 * Checks a remote text file for a newer pack catalogue and, when one exists, refreshes the local
 * pack database and downloads each pack not yet marked downloaded. onStartCommand fetches the
 * version file and compares its version with the one kept in Prefrences, then fetches the named
 * JSON feed and hands it to Util for the database update. Only after that update succeeds are the
 * version, filename and update flag saved and DownloadTask started. DownloadTask downloads and
 * unzips each pending pack off the main thread, marks it done in the database, and then broadcasts
 * BROADCAST_ACTION.
 */
package com.welvario.android.HJStoryEmoji.util;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.pranav.network_call.Call;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadServiceNew extends Service {

    /**
     * Action of the broadcast sent when DownloadTask finishes; receivers filter on this string and
     * read the boolean extra "download".
     */
    public static final String BROADCAST_ACTION = "BROADCAST_ACTION";

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String url = Util.makeUrlforTxtFile("packsjson.txt");

        new Call(url, 0) {
            @Override
            public void mOnResponse(String response) {
                try {
                    // response is "<version>,<pack feed filename>"
                    String[] arr_=response.split(",");
                    final String version=arr_[0];
                    // A response without a comma makes this index throw; the outer catch logs it
                    // and nothing is updated.
                    final String packFilename=arr_[1];

                    // The update runs only when the stored version differs from the fetched one;
                    // on first run get returns the key name itself, so "KEY_PACK_VERSION" is
                    // compared with, say, "4" and the update proceeds.
                    if(!(Prefrences.get(getApplicationContext(),Prefrences.KEY_PACK_VERSION).equals(version))){
                        Prefrences.set(getApplicationContext(),Prefrences.KEY_PACK_FILENAME,packFilename);
                        // set commits synchronously, so this get returns the filename just stored.
                        String jsonFeedUrl=Util.makeUrl(Prefrences.get(getApplicationContext(),Prefrences.KEY_PACK_FILENAME));
                        new Call(jsonFeedUrl, 0) {

                            @Override
                            public void mOnResponse(String response) {
                                try {

                                    Util.readJsonFromWebUpdateDB(getApplicationContext(), response);

                                    // The version is saved only after the database update
                                    // succeeds, so a failed update keeps the old version and the
                                    // next start tries again.
                                    Prefrences.set(getApplicationContext(), Prefrences.KEY_PACK_VERSION, version);

                                    Prefrences.set(getApplicationContext(), Prefrences.KEY_PACK_FILENAME, packFilename);

                                    Prefrences.set(getApplicationContext(), Prefrences.KEY_NEEDS_UPDATION, "true");

                                    DownloadTask downld = new DownloadTask();
                                    downld.execute();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Exception errorMessage) {
                                Log.e("Error", errorMessage.toString());
                            }
                        };
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Exception errorMessage) {
                Log.e("Error", errorMessage.toString());
            }
        };

        // START_STICKY asks the system to restart the service after it is killed; the intent is
        // never read, so a restart with a null intent runs the same check.
        return START_STICKY;
    }

    /**
     * Processes every temporary pack row in the background; the RegPack parameters are ignored and
     * the result is the path of the last file downloaded.
     */
    class DownloadTask extends AsyncTask<RegPack, Integer, String> {

        @Override
        protected String doInBackground(RegPack... arg0) {
            SwyftDBManager database = SwyftDBManager.getInstance(getApplicationContext());
            Cursor cursor = database.getAllTempPacksToDownload();
            String unzipFile = new String();
            try {
                final ArrayList<RegPack> packsToDownload = DbUtil.getObjectListFromTable(cursor, new RegPack());
                for (RegPack regPack : packsToDownload) {
                    // A null flag counts as not downloaded; only the exact string "true" skips a
                    // pack.
                    if (regPack.getIs_downloaded() == null || !(regPack.getIs_downloaded().equals("true"))) {
                        try {
                            String[] split = regPack.getPackfile().split("/");

                            // Takes the last path segment as the file name, e.g.
                            // "packs/love/love.zip" gives "love.zip", which makeUrl turns into the
                            // download URL.
                            String zipFilename = split[split.length - 1];

                            String finalUrlToHit = Util.makeUrl(zipFilename);

                            unzipFile = DownloadUtil.DownloadFromUrl(getApplicationContext(), finalUrlToHit, regPack);

                            String unzipLocation = getFilesDir().toString() + "/" + "assets";
                            Decompress d = new Decompress(getApplicationContext(), unzipFile, unzipLocation, regPack);
                            HashMap<String, String> data = d.unzip();

                            final Iterator<Map.Entry<String, String>> assets = data.entrySet().iterator();
                            try {
                                while (assets.hasNext()) {
                                    Map.Entry<String, String> next = assets.next();
                                    final String filenameCode = next.getKey();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            // A pack is marked done only after download and unzip return; an
                            // IOException skips these lines, leaving it pending for the next run
                            // while the loop moves on.
                            regPack.setIs_downloaded("true");
                            regPack.setNeeds_updation("false");
                            database.updateTempPack(regPack);
                        } catch (IOException ioex) {
                            ioex.printStackTrace();
                        }
                    }
                }
                return unzipFile;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached after a non-IO exception, which skips any remaining packs; the last
            // downloaded path, if any, is still returned.
            return unzipFile;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and broadcasts even when packs failed, so receivers cannot
            // tell success from the extra alone.
            Intent in = new Intent(BROADCAST_ACTION);
            in.putExtra("download", true);
            sendBroadcast(in);
            super.onPostExecute(result);
        }
    }

}
