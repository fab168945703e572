/*
 * Checks the grid of supported apps in NewSettings and in its keyboard twin NewSettingsKB, run in
 * turn by one test. The test installs the first eight supported apps with one red icon and
 * disables the ninth, which is not installed. check opens a screen and confirms the grid shows
 * eight cells with that icon. It then checks that a tap toggles an app and that the select-all
 * button, whose label changes asynchronously and is polled with Wait, turns every app off or on.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.Wait;
import com.welvario.android.HJStoryEmoji.keyboard.NewSettingsKB;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings grid of supported apps, in the app and over the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ColorDrawable icon = new ColorDrawable(Color.RED);

    private void check(Class<? extends Activity> screen) {
        // Both screens are opened with "from" set to "app".
        Activity a = Robolectric.buildActivity(screen, new Intent().putExtra("from", "app")).setup().get();
        GridView grid = a.findViewById(R.id.gridView);
        Button all = a.findViewById(R.id.buttonselectAll);
        assertEquals(8, grid.getAdapter().getCount());
        Wait.until(() -> all.getText().toString().equals("CLEAR ALL"));
        View first = grid.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageViewCheckBox).getVisibility());
        // assertSame proves the cell shows the drawable registered with the package manager, not a
        // copy or a default.
        assertSame(icon, ((ImageView) first.findViewById(R.id.image)).getDrawable());

        // The first cell is expected to be com.whatsapp: one tap disables it, a second tap on the
        // redrawn cell enables it.
        grid.performItemClick(first, 0, 0);
        assertFalse(Util.isappEnabled(ctx, "com.whatsapp"));
        Wait.until(() -> all.getText().toString().equals("SELECT ALL")
                && grid.getChildAt(0).findViewById(R.id.imageViewCheckBox).getVisibility() == View.INVISIBLE);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(Util.isappEnabled(ctx, "com.whatsapp"));

        Wait.until(() -> all.getText().toString().equals("CLEAR ALL"));
        // With every app enabled the button reads CLEAR ALL, and a press disables each installed
        // app; the next press enables all again.
        all.performClick();
        for (String app : Util.getAllInstalledApps(ctx)) assertFalse(Util.isappEnabled(ctx, app));
        Wait.until(() -> all.getText().toString().equals("SELECT ALL"));
        all.performClick();
        assertTrue(Util.checkIfAllAppsEnabled(ctx));
        a.findViewById(R.id.buttonClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapTogglesAnAppAndSelectAllClearAllTurnAll() {
        String[] supported = ctx.getResources().getStringArray(R.array.supported_apps);
        Util.disableapp(ctx, supported[8]); // not installed: no cell, and the label ignores it
        // Only the first eight supported apps are installed, which is why the grid has eight
        // cells.
        for (String app : Arrays.copyOf(supported, 8)) {
            PackageInfo p = new PackageInfo();
            p.packageName = app;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = app;
            shadowOf(ctx.getPackageManager()).installPackage(p);
            shadowOf(ctx.getPackageManager()).setApplicationIcon(app, icon);
        }
        check(NewSettings.class);
        // The second screen starts with every app enabled, because the first check ends with
        // select all.
        check(NewSettingsKB.class);
    }
}
