/*
 * Wraps the Kochava tracker in static state so events can be sent from anywhere once
 * KtrackerInitialize has stored the context and tracker. SendEvent uses a SharedPreferences flag
 * named after each event to send it only once, while a separate attribution setup registers a
 * handler and enables getAttributionData.
 */
package com.welvario.android.HJStoryEmoji.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kochava.android.tracker.Feature;

import java.util.HashMap;

/**
 * Kochava tracking
 */

public class KochavaUtilities {

    public static final String INSTALL_EVENT = "App_installed";
    public static final String INTRO_COMPLETE_EVENT = "Intro_completed";
    public static final String STICKER_EVENT = "sticker_sent";

    private static Feature kTracker;
    private static Boolean isAttribute;
    private static Context context;

    public static void KtrackerInitialize(Context appContext, String appGUID) {
        context = appContext;
        kTracker = new Feature(context, appGUID);
        isAttribute = false;
    }

    public static void SendEvent(String event, String info) {
        // Needs KtrackerInitialize first, since context and kTracker start null; the flag is saved
        // before tracking, so a repeat call with the same event name is skipped.
        if (!eventAlreadySent(event)) {
            Util.saveBooleanValueInSharedPref(context, event, true);
            kTracker.event(event, info);
        }
    }

    private static boolean eventAlreadySent(String event) {
        return Util.getBoolean(context, event);
    }

    public static void KtrackerInitializeAttribution(Context appContext, String appGUID) {
        isAttribute = true;
        Feature.setAttributionHandler(callback);
        HashMap<String, Object> datamap = new HashMap<String, Object>();
        datamap.put("kochava_app_id", appGUID);
        datamap.put("request_attribution", true);
        new Feature(appContext, datamap);
    }

    public static String getAttributionData() {
        String atributedata = null;
        // Boolean.TRUE.equals also covers isAttribute still being null before any initializer ran;
        // the result stays null unless attribution was set up.
        if (Boolean.TRUE.equals(isAttribute)) {
            atributedata = Feature.getAttributionData();
        }
        return atributedata;
    }

    /**
     * Created when the class is initialized, so it uses that thread's Looper; it only logs the
     * "attributionData" string.
     */
    static Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String attribution_response = msg.getData().getString("attributionData");
            Log.d(KochavaUtilities.class.getSimpleName(),attribution_response);
        }
    };


}
