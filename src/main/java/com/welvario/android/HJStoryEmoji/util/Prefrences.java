/*
 * Stores and reads string settings in the app's default SharedPreferences through two static
 * methods, with constants naming the keys callers pass.
 */
package com.welvario.android.HJStoryEmoji.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefrences {
    SharedPreferences preferences;

    public static final String KEY_HOMEPAGE_KB_FIRSTTIME = "KEY_HOMEPAGE_KB_FIRSTTIME";
    public static final String KEY_HOMEPAGE_APP_FIRSTTIME = "KEY_HOMEPAGE_APP_FIRSTTIME";
    public static final String KEY_PACK_VERSION = "KEY_PACK_VERSION";
    public static final String KEY_SHARE_CLICKED = "KEY_SHARE_CLICKED";
    public static final String KEY_DATASET_CHANGED = "KEY_DATASET_CHANGED";
    public static final String KEY_NEEDS_UPDATION = "KEY_NEEDS_UPDATION";
    public static final String KEY_PACK_FILENAME = "KEY_PACK_FILENAME";
    public static final String KEY_CLOSEBUTTON_CLICKED = "KEY_CLOSEBUTTON_CLICKED";
    public static final String APP_VERSION = "APP_VERSION";

    /**
     * These keys lack final, so any code can reassign them and change the key every later caller
     * uses.
     */
    public static String KEY_clickedPackId="KEY_clickedPackId";
    public static String KEY_firstTime="KEY_firstTime";
    public static String KEY_download="KEY_download";

    /**
     * commit writes synchronously, so a get right after set returns the new value.
     */
    public static void set(Context context,String Key,String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putString(Key, value).commit();
    }

    public static String get(Context context,String key) {
        // the key itself is returned when nothing is stored
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Example: with nothing stored, get(ctx, KEY_PACK_VERSION) returns "KEY_PACK_VERSION", so
        // callers comparing it with a fetched value see a mismatch; a stored non-String value
        // makes getString throw ClassCastException.
        return settings.getString(key, key);
    }

}
