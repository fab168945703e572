package com.parse;

import android.util.Log;

/**
 * Stand-in for the Parse push installation record, which lives on the hosted backend: saving only
 * logs.
 */
public class ParseInstallation {

    private static final ParseInstallation current = new ParseInstallation();

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    public void saveInBackground() {
        Log.i("ParseInstallation", "saveInBackground");
    }
}
