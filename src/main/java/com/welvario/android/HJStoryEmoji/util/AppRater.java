package com.welvario.android.HJStoryEmoji.util;

import android.app.Activity;
import android.content.Intent;

import com.welvario.android.HJStoryEmoji.R;

/**
 * Shares the app's store link.
 */
public class AppRater {

    /** Aims the share at packageName when one is given, else offers a chooser. */
    public static void shareApp(Activity act, String packageName) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, act.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + act.getPackageName());
        if (packageName != null) {
            share.setPackage(packageName);
            act.startActivity(share);
        } else {
            act.startActivity(Intent.createChooser(share, "Share"));
        }
    }
}
