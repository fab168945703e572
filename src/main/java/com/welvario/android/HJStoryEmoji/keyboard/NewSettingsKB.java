/*
 * Shows a grid of apps from Util.getAllInstalledApps, each with its icon and an enabled flag, and
 * lets the user turn them on one at a time or all at once. onCreate loads fonts and views, builds
 * the list with getData, wraps it in an AppGridViewAdapter, then hands the launch intent to
 * onNewIntent, which wires up the grid and the buttons. Each change goes both to Util, which holds
 * the enabled state, and to the adapter, which redraws. runThread then works out the select-all
 * label again from Util on a background thread and posts it back to the UI thread.
 */
package com.welvario.android.HJStoryEmoji.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.adapter.AppGridViewAdapter;
import com.welvario.android.HJStoryEmoji.model.AppItem;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;

public class NewSettingsKB extends Activity{

    private AppGridViewAdapter customGridAdapter;
    private GridView gridView;
    private TextView textView1;
    private Typeface custom_font;
    private Button buttonselectAll;
    /**
     * The select-all click handler compares the button text to CLEARALL, so these two strings
     * decide which way the next click goes, and they must match what runThread sets.
     */
    private String SELECTALL = "SELECT ALL";
    private String CLEARALL = "CLEAR ALL";
    Typeface avenirfont;
    String from;
    Button buttonClose;
    /**
     * This is the same list that getData returns and the adapter is built from, and the item-click
     * handler indexes it by grid position.
     */
    private ArrayList<AppItem> appItems;
    private ArrayList<AppItem> data;

    @Override
    public void onBackPressed() {
        finish();
        // 0 means no enter animation, and the closing screen leaves with slide_in_down.
        overridePendingTransition(0, R.anim.slide_in_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can no longer be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.new_settings);
        avenirfont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");
        int txtcoclor = getResources().getColor(R.color.theme_text_color_tab);

        custom_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");

        txtcoclor = getResources().getColor(R.color.theme_text_color_tab);
        RelativeLayout backbar = (RelativeLayout) findViewById(R.id.relativeLayoutBackBar);

        buttonClose = (Button) findViewById(R.id.buttonClose);
        buttonClose.setTypeface(custom_font);
        buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
        buttonselectAll.setTypeface(avenirfont);
        // A pixel size from getDimension, truncated to int, is passed as both the width and the
        // height.
        int dimen = (int) getResources().getDimension(R.dimen.size_100);
        // This runs on the main thread and queries the package manager once for each listed app.
        data = getData(getApplicationContext());
        customGridAdapter = new AppGridViewAdapter(this, data, dimen, dimen);
        gridView = (GridView) findViewById(R.id.gridView);
        textView1 = (TextView) findViewById(R.id.textView1);
        // Reuses the intent setup for the first launch, and it must follow the findViewById calls
        // because it uses buttonClose, gridView and textView1 without null checks.
        onNewIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Only the close listener reads this, and both of its branches act the same.
        from = intent.getStringExtra("from");

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if ("kb".equals(from)) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_in_down);
                } else {
                    finish();
                    overridePendingTransition(0, R.anim.slide_in_down);
                }
            }
        });
        // Sets the first label, and until the thread posts it the button keeps its layout text.
        runThread(buttonselectAll);

        textView1.setTypeface(avenirfont);
        // A transparent color removes the default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(customGridAdapter);
        gridView.setDrawingCacheEnabled(true);
        gridView.setFastScrollEnabled(true);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
        // setScrollBarSize needs API 17, hence the check against 16.
        if (Build.VERSION.SDK_INT > 16)
            gridView.setScrollBarSize(0);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item's current flag picks the direction: a selected app is disabled in Util
                // and deselected in the adapter, and any other app is enabled and selected.
                if (appItems.get(position).getselected()) {

                    customGridAdapter.changeItemSelection(position, false);
                    Util.disableapp(getApplicationContext(), appItems.get(position).getappKey());
                    customGridAdapter.notifyDataSetChanged();
                } else {
                    int active_color = getResources().getColor(R.color.background_holo_dark);
                    customGridAdapter.changeItemSelection(position, true);
                    Util.enableapp(getApplicationContext(), appItems.get(position).getappKey());
                    customGridAdapter.notifyDataSetChanged();
                }
                // A single toggle can complete or break the all-enabled state, so the label is
                // worked out again after every tap.
                Button buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
                runThread(buttonselectAll);
            }
        });

        buttonselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btn = (Button) v;
                // CLEAR ALL means Util reported every app enabled, so the click disables all of
                // them; any other text, including the layout's initial label, enables all.
                if (btn.getText().equals(CLEARALL)) {

                    Util.disableAllapps(getApplicationContext());
                    customGridAdapter.disableAll();
                } else {
                    Util.enableAllapps(getApplicationContext());
                    customGridAdapter.enableAll();
                }
                // Rebuilds the visible cells so that they show the new flags.
                gridView.invalidateViews();
                runThread(buttonselectAll);
            }
        });

        super.onNewIntent(intent);
    }

    /**
     * Sets the same label as runThread but synchronously on the calling thread, which must be the
     * UI thread since it changes a view.
     */
    protected void changeButtonMode() {
        Button buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
        boolean textmsg = Util.checkIfAllAppsEnabled(getApplicationContext());
        if (textmsg) {
            buttonselectAll.setText(CLEARALL);
        } else {
            buttonselectAll.setText(SELECTALL);
        }
    }

    // Works out the select-all button label in the background, then sets it on the UI thread.
    private void runThread(final Button buttonselectAll) {

        new Thread() {
            // The worker thread writes this before the Runnable is posted, and the Runnable then
            // reads it on the UI thread.
            String text;

            public void run() {

                try {
                    boolean textmsg = Util.checkIfAllAppsEnabled(getApplicationContext());
                    if (textmsg) {
                        text = CLEARALL;
                    } else {
                        text = SELECTALL;
                    }
                    // Views may only be changed on the UI thread, so the label is posted there
                    // rather than set here.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            buttonselectAll.setText(text);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }


    /**
     * Builds one AppItem for each name from Util.getAllInstalledApps, in that order, and also
     * stores the list in appItems. A name that fails Util.isInstalled still gets an item, with a
     * null icon and a false flag; for example, names {a, b} with only a installed and enabled give
     * (a, icon of a, true) and (b, null, false).
     */
    public ArrayList<AppItem> getData(Context mContext) {
        final ArrayList<AppItem> imageItems = new ArrayList<>();

        String[] AllPackageNames = Util.getAllInstalledApps(getApplicationContext());

        Drawable imageicon = null;
        boolean is_enabled = false;
        for (int i = 0; i < AllPackageNames.length; i++) {
            String packagename = AllPackageNames[i];

            if (Util.isInstalled(mContext, packagename)) {
                try {
                    // A NameNotFoundException leaves the icon null, and the item is still added.
                    imageicon = getBaseContext().getPackageManager().getApplicationIcon(packagename);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (Util.isappEnabled(mContext, packagename)) {
                    is_enabled = true;
                } else
                    is_enabled = false;
            }

            imageItems.add(new AppItem(packagename, imageicon, is_enabled));
            // Reset so that a failed lookup for the next package gives null rather than this app's
            // icon, and a package that is not installed does not show this app's enabled state.
            imageicon = null;
            is_enabled = false;
        }

        appItems = imageItems;
        return imageItems;
    }
}
