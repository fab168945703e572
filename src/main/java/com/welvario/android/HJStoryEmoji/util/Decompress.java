package com.welvario.android.HJStoryEmoji.util;

import android.content.Context;

import com.welvario.android.HJStoryEmoji.model.RegPack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a downloaded pack and records where each of its files went, so the grids show the
 * downloaded copy instead of the bundled asset.
 */
public class Decompress {
    private Context context;
    private String zipFile;
    private String location;

    public Decompress(Context context, String zipFile, String location, RegPack pack) {
        this.context = context;
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Returns the written files' paths by key: the file name without extension and quotes, the
     * preference key under which each path is also stored.
     */
    public HashMap<String, String> unzip() throws IOException {
        HashMap<String, String> files = new HashMap<String, String>();
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                Util.copy(zin, file);
                String key = file.getName().replaceAll(Util.EXTENSION, "").replace("'", "");
                Prefrences.set(context, key, file.getAbsolutePath());
                files.put(key, file.getAbsolutePath());
            }
        } finally {
            zin.close();
        }
        return files;
    }
}
