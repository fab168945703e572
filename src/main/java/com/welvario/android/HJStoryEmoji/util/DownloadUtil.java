package com.welvario.android.HJStoryEmoji.util;

import android.content.Context;

import com.welvario.android.HJStoryEmoji.model.RegPack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a pack file from the content server into the app's files folder.
 */
public class DownloadUtil {

    /** Saves the file under the last segment of url and returns its path. */
    public static String DownloadFromUrl(Context c, String url, RegPack pack) throws IOException {
        File file = new File(c.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
        InputStream in = new URL(url).openStream();
        try {
            Util.copy(in, file);
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }
}
