package com.welvario.android.HJStoryEmoji;

import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;

import java.lang.reflect.Field;

/**
 * The application that Robolectric runs in place of EmojiApplication (its Test-prefixed twin). The
 * host has no native library folder, which Fresco's SoLoader looks for: this gives it an empty one.
 * Each test gets a new app with empty data, so the database instance of an earlier one is dropped.
 */
public class TestEmojiApplication extends EmojiApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = SwyftDBManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
