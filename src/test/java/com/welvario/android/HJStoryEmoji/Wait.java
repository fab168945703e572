/*
 * Polls a condition for tests whose results arrive through posted main-looper work. Each round
 * runs all queued main-looper tasks, checks the condition and otherwise sleeps 20 ms, failing
 * after about 10 s of wall-clock time.
 */
package com.welvario.android.HJStoryEmoji;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.junit.Assert;

/** Idles the main looper until the condition holds; fails after 10 s. */
public final class Wait {
    private Wait() {}

    public static void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after a failed check, so a condition that holds on the
            // last round still passes.
            if (System.currentTimeMillis() > deadline) Assert.fail("condition not met within 10 s");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }
}
