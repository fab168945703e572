package com.kochava.android.tracker;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Kochava install attribution tracker: each event is only logged under the tag
 * "Kochava", and no attribution is ever held or delivered.
 */
public class Feature {

    private static final String TAG = "Kochava";

    public Feature(Context context, String appGUID) {
        Log.i(TAG, "init " + appGUID);
    }

    public Feature(Context context, HashMap<String, Object> datamap) {
        Log.i(TAG, "init " + datamap);
    }

    public void event(String name, String value) {
        Log.i(TAG, name + " " + value);
    }

    public static void setAttributionHandler(Handler handler) {
    }

    public static String getAttributionData() {
        return null;
    }
}
