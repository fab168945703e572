package com.welvario.android.HJStoryEmoji.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.JsonFileString;
import com.welvario.android.HJStoryEmoji.model.LockStatus;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers: pack feed parsing, content server URLs, device checks, file copies and the
 * enabled state of the apps the chat head serves.
 */
public class Util {

    /** Strips every trailing extension: "smile.v2.png" gives "smile". */
    static final String EXTENSION = "([.][^.]+)*$";
    private static final String APP_ENABLED = "app_enabled_";

    /**
     * Loads the bundled feed named by KEY_PACK_FILENAME into the packs and stickers tables, keeping
     * packs the user unlocked unlocked.
     */
    public static void readJsonfromAssets(Context c) {
        String json = readFromfile(Prefrences.get(c, Prefrences.KEY_PACK_FILENAME), c);
        SwyftDBManager db = SwyftDBManager.getInstance(c);
        List<LockStatus> unlocked = Global.getInstance().getPackLockStatusList(c);
        for (RegPack pack : new Gson().fromJson(json, JsonFileString.class).Apps) {
            if (pack.is_favorite == null) pack.is_favorite = "true";
            applyLockStatus(pack, unlocked);
            // an app update reloads the feed: the pack row is replaced, its old assets go
            db.deleteStrickerofPack(pack.PackID);
            try {
                db.addNewPacks(pack);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            for (RegStickers asset : assetsOf(pack)) db.addNewSticker(asset);
        }
    }

    /** Loads a downloaded feed into the temp tables, keeping packs the user unlocked unlocked. */
    public static void readJsonFromWebUpdateDB(Context c, String feed) {
        SwyftDBManager db = SwyftDBManager.getInstance(c);
        List<LockStatus> unlocked = Global.getInstance().getPackLockStatusList(c);
        for (RegPack pack : new Gson().fromJson(feed, JsonFileString.class).Apps) {
            if (pack.is_favorite == null) pack.is_favorite = "true";
            pack.is_downloaded = "false";
            applyLockStatus(pack, unlocked);
            db.deleteTempPack(pack.PackID);
            db.addNewTempPack(pack);
            for (RegStickers asset : assetsOf(pack)) db.addNewTempSticker(asset);
        }
    }

    /** Gives the pack the lock status that the user's unlock saved for it, if any. */
    private static void applyLockStatus(RegPack pack, List<LockStatus> unlocked) {
        for (LockStatus status : unlocked) {
            if (status.getmPackId().equals(pack.PackID)) pack.IsPaid = status.getmLockStatus();
        }
    }

    /** The pack's stickers, gifs and emoji, each tagged with the pack and its AssetType. */
    private static ArrayList<RegStickers> assetsOf(RegPack pack) {
        ArrayList<RegStickers> all = new ArrayList<RegStickers>();
        if (pack.Assets != null) {
            tag(all, pack, pack.Assets.Stickers, "Stickers");
            tag(all, pack, pack.Assets.Gifs, "Gifs");
            tag(all, pack, pack.Assets.Emoji, "Emoji");
        }
        return all;
    }

    private static void tag(ArrayList<RegStickers> all, RegPack pack, ArrayList<RegStickers> list, String type) {
        if (list == null) return;
        for (RegStickers asset : list) {
            asset.setPack_id(pack.PackID);
            asset.setPack_name(pack.Packname);
            asset.setAssetType(type);
            all.add(asset);
        }
    }

    /** The text of an asset file, or null when it cannot be read. */
    public static String readFromfile(String name, Context c) {
        try {
            InputStream in = c.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String makeUrl(String fileName) {
        return appContext().getString(R.string.content_server_url) + fileName;
    }

    public static String makeUrlforTxtFile(String fileName) {
        return makeUrl(fileName);
    }

    /**
     * makeUrl has no Context parameter, so it reads the setting through the running application,
     * which ActivityThread holds on both the device and the test host.
     */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppCurrentVersion(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean parsePushEnabled(Context c) {
        return c.getResources().getBoolean(R.bool.parse_push_enabled);
    }

    /** Adds logo<packId> and bg<packId>, or the app icon and bg_default when the pack has none. */
    public static void prepareBgMaps(String packId, ArrayList<Integer> logos, ArrayList<Integer> backgrounds) {
        logos.add(drawable("logo" + packId, R.drawable.icon));
        backgrounds.add(drawable("bg" + packId, R.drawable.bg_default));
    }

    private static int drawable(String name, int fallback) {
        try {
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLandscape(Context c) {
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** True while the app has no usage access, which getBackground needs. */
    public static boolean needPermissionForBlocking(Context c) {
        AppOpsManager ops = (AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE);
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                c.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The package last in the foreground other than this app (which is on top while it asks), or
     * null when unknown. Uses usage stats when usm is given, else the running tasks.
     */
    public static String getBackground(ActivityManager am, UsageStatsManager usm) {
        if (usm == null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
        }
        long now = System.currentTimeMillis();
        String own = R.class.getPackage().getName();
        UsageStats last = null;
        for (UsageStats stats : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 3600 * 1000, now)) {
            if (!stats.getPackageName().equals(own)
                    && (last == null || stats.getLastTimeUsed() > last.getLastTimeUsed())) last = stats;
        }
        return last == null ? null : last.getPackageName();
    }

    /** Copies the stream to external storage as name without its extension plus ext. */
    public static String saveGif(InputStream in, String name, String ext) {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        File file = new File(dir, name.replaceAll(EXTENSION, "") + ext);
        try {
            copy(in, file);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /** Writes the stream into the file, leaving the stream open. */
    static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            copy(in, out);
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }

    /** The packages the chat head serves that are installed. */
    public static String[] getAllInstalledApps(Context c) {
        List<String> installed = new ArrayList<String>();
        for (String app : c.getResources().getStringArray(R.array.supported_apps)) {
            if (isInstalled(c, app)) installed.add(app);
        }
        return installed.toArray(new String[0]);
    }

    public static boolean isInstalled(Context c, String packageName) {
        try {
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A supported app is enabled until the user disables it; any other package never is. */
    public static boolean isappEnabled(Context c, String packageName) {
        boolean supported = Arrays.asList(c.getResources().getStringArray(R.array.supported_apps)).contains(packageName);
        return supported && PreferenceManager.getDefaultSharedPreferences(c).getBoolean(APP_ENABLED + packageName, true);
    }

    public static void enableapp(Context c, String packageName) {
        saveBooleanValueInSharedPref(c, APP_ENABLED + packageName, true);
    }

    public static void disableapp(Context c, String packageName) {
        saveBooleanValueInSharedPref(c, APP_ENABLED + packageName, false);
    }

    public static void enableAllapps(Context c) {
        for (String app : getAllInstalledApps(c)) enableapp(c, app);
    }

    public static void disableAllapps(Context c) {
        for (String app : getAllInstalledApps(c)) disableapp(c, app);
    }

    public static boolean checkIfAllAppsEnabled(Context c) {
        for (String app : getAllInstalledApps(c)) {
            if (!isappEnabled(c, app)) return false;
        }
        return true;
    }

    public static void saveBooleanValueInSharedPref(Context c, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context c, String key) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(key, false);
    }
}
