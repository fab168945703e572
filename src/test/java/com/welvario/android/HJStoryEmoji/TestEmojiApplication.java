package com.welvario.android.HJStoryEmoji;

/**
 * The application that Robolectric runs in place of EmojiApplication (its Test-prefixed twin). The
 * host has no native library folder, which Fresco's SoLoader looks for: this gives it an empty one.
 */
public class TestEmojiApplication extends EmojiApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
