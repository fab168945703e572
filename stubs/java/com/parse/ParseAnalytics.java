package com.parse;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Parse analytics backend, which is hosted and not rebuilt: each event is only
 * logged with its dimensions under the tag "ParseAnalytics".
 */
public class ParseAnalytics {

    private static final String TAG = "ParseAnalytics";

    public static void trackEvent(String name, Map<String, String> dimensions) {
        Log.i(TAG, name + " " + dimensions);
    }

    public static void trackAppOpened(Intent intent) {
        Log.i(TAG, "appOpened " + intent);
    }
}
