/*
 * Places usage stats for three packages and creates ServiceFloating, which adds one chat-head view
 * through the WindowManager. The head is visible while the foreground app found in those stats is
 * enabled, and is gone after that app is disabled through Util. Clicking the head starts
 * HomeScreenforKB as a new task. Other tests reuse used to set the foreground app.
 */
package com.welvario.android.HJStoryEmoji.chathead;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.welvario.android.HJStoryEmoji.keyboard.HomeScreenforKB;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The chat head over the foreground app. */
@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {

    /** Records that pkg was last used at lastUsed (usage stats the app reads for the foreground app). */
    public static void used(String pkg, long lastUsed) {
        // Each call adds a daily entry whose time window runs from 0 to Long.MAX_VALUE / 2, so any
        // query range includes it. Only lastUsed differs between packages, and it sets their
        // order.
        UsageStatsManager usm = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2)
                .setLastTimeUsed(lastUsed).build());
    }

    @Test
    public void iconShowsOverEnabledAppOnlyAndOpensKeyboardHome() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The app's own package is the most recent at 3000, yet visibility follows the package
        // used at 2000, so the app itself is passed over.
        used(ctx.getPackageName(), 3000);
        used("com.whatsapp", 2000);
        used("com.viber.voip", 1000);
        ServiceFloating service = Robolectric.buildService(ServiceFloating.class).create().get();
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(WindowManager.class));
        // The service adds exactly one view to the window.
        assertEquals(1, wm.getViews().size());
        View head = wm.getViews().get(0);
        // Idling runs the check the service posted, which shows the head for the enabled app.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, head.getVisibility());

        Util.disableapp(ctx, "com.whatsapp");
        // Advancing the clock one second lets the next check see that the app is disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, head.getVisibility());

        head.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeScreenforKB.class.getName(), started.getComponent().getClassName());
        // A start from a service needs FLAG_ACTIVITY_NEW_TASK, and the head's click sets it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
