package com.parse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Parse push service (the served SDK no longer has setDefaultPushCallback): no
 * push arrives, the callback activity is only logged.
 */
public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        Log.i("PushService", "setDefaultPushCallback " + cls.getName());
    }
}
