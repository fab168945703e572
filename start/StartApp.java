/*
 * Launches the app from its manifest launcher intent and keeps it running the way the system
 * would. runUntilQuiet starts every service and activity the app queues, tears down activities
 * that are finishing, and stops after three quiet seconds. The services map and activities list
 * carry that state between steps. Every launched screen is printed with its visible texts. Then
 * Next is tapped on the top screen for as long as it is shown.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import contentserver.ContentServer;

/**
 * Starts the app as a new user would, with Robolectric as its host: the content server stand-in runs,
 * the manifest's launcher activity is launched, and every activity and service that the app asks the
 * system to start is started in turn. Each screen that shows is printed with its visible texts; a user
 * then turns the tutorial's pages with its Next button. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Keyed by class name, so a repeated start reuses one running service and delivers another
     * onStartCommand to it.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Kept in launch order, so the last entry is the top screen.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Serves the feed files on port 8765 for the app's downloads, and stops in finally.
        ContentServer server = new ContentServer(new File("stubs/contentserver/files"), 8765).start();
        try {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
            runUntilQuiet();
            // The most recently launched activity still alive is taken as the top screen.
            Activity top = activities.get(activities.size() - 1).get();
            TextView next;
            // The id is looked up by name with getIdentifier. The loop ends when the view is
            // missing or hidden, as Next is on the tutorial's last page.
            while ((next = top.findViewById(top.getResources().getIdentifier("nextTextView", "id",
                    top.getPackageName()))) != null && next.isShown()) {
                next.performClick();
                runUntilQuiet();
                print("(Next tapped) " + top.getClass().getSimpleName(), top);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper and the app's own threads until nothing new starts for three seconds. */
    private void runUntilQuiet() throws Exception {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        long quietSince = System.currentTimeMillis();
        // Returns only after 3000 ms pass with no new start, because every start resets
        // quietSince.
        while (System.currentTimeMillis() - quietSince < 3000) {
            // Advances the looper clock by 100 ms, then sleeps 20 ms of real time so the app's
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Iterates over a copy so that finished controllers can be removed from the list
            // during the loop.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing()) {
                    // Finishing activities are driven through pause, stop and destroy, so their
                    // teardown code runs.
                    controller.pause().stop().destroy();
                    activities.remove(controller);
                }
            }
            Intent intent;
            while ((intent = host.getNextStartedService()) != null) {
                startService(intent);
                quietSince = System.currentTimeMillis();
            }
            while ((intent = host.getNextStartedActivity()) != null) {
                launch(intent);
                quietSince = System.currentTimeMillis();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        print(type.getSimpleName(), controller.get());
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            // A service is created only on its first start.
            controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, controller);
            System.out.println("[service started] " + name.substring(name.lastIndexOf('.') + 1));
        }
        // The startId is the number of distinct services. For example, the first service gets 1, a
        // second gets 2, and a later restart of the first also gets 2.
        controller.withIntent(intent).startCommand(0, services.size());
    }

    private static void print(String title, Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[screen] " + title + " " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Collects the non-empty texts of TextViews that are shown, depth first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
