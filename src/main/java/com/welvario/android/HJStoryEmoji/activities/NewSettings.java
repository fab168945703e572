/*
 * Shows a grid of the apps returned by Util.getAllInstalledApps, each with its icon and an enabled
 * flag, and lets the user toggle them one at a time or all at once through Util. getData builds
 * the AppItem list once in onCreate and keeps it in appItems, the same list handed to the adapter,
 * and the grid's click handler reads it by position. onNewIntent configures the grid and wires the
 * listeners, so onCreate must find the views before calling it. After every change runThread
 * rechecks whether all apps are enabled and sets the select-all button to CLEAR ALL or SELECT ALL.
 */
package com.welvario.android.HJStoryEmoji.activities;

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

public class NewSettings extends Activity {

	private ArrayList<AppItem> data;
	private AppGridViewAdapter customGridAdapter;

	private GridView gridView;
	private ArrayList<AppItem> appItems;
	Typeface avenirfont;
	private Button buttonselectAll;
	private Typeface custom_font;
	Button buttonClose;
	private TextView textView1;
	String from;
	/**
	 * The button's label doubles as its state: the click handler compares it against CLEARALL to
	 * pick a direction, so both strings must match what runThread and changeButtonMode write.
	 */
	private String SELECTALL = "SELECT ALL";
	private String CLEARALL = "CLEAR ALL";

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_settings);
		avenirfont = Typeface.createFromAsset(this.getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		this.getResources().getColor(R.color.theme_text_color_tab);
		custom_font = Typeface.createFromAsset(this.getAssets(),
				"fonts/zz_gizmo.ttf");
		getResources().getColor(R.color.theme_text_color_tab);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeLayoutBackBar);
		this.buttonClose = (Button) findViewById(R.id.buttonClose);
		this.buttonClose.setTypeface(custom_font);
		this.buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
		this.buttonselectAll.setTypeface(avenirfont);
		int columnWidth = (int) getResources().getDimension(R.dimen.size_100);
		data = getData(getApplicationContext());
		customGridAdapter = new AppGridViewAdapter(this, data, columnWidth,
				columnWidth);
		gridView = (GridView) findViewById(R.id.gridView);
		textView1 = (TextView) findViewById(R.id.textView1);
		// Setup goes through onNewIntent with the launching intent, so it relies on gridView,
		// textView1 and both buttons having been found above.
		onNewIntent(getIntent());

	}

	protected void onNewIntent(Intent intent) {
		from = intent.getStringExtra("from");

		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (from.equals("kb")) {
					finish();
					overridePendingTransition(0, R.anim.slide_in_down);
				} else {
					finish();
					overridePendingTransition(0, R.anim.slide_in_down);
				}

			}
		});
		// Sets the select-all label for the current state before the user touches anything.
		runThread(buttonselectAll);

		textView1.setTypeface(avenirfont);

		// A drawable of color 0 is transparent, which hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(0));

		gridView.setAdapter(customGridAdapter);
		gridView.setDrawingCacheEnabled(true);

		gridView.setFastScrollEnabled(true);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setPersistentDrawingCache(GridView.PERSISTENT_ANIMATION_CACHE);
		if (Build.VERSION.SDK_INT > 16) {
			gridView.setScrollBarSize(0);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				// The current flag is read from appItems at the tapped position, then flipped both
				// in the adapter and in Util's stored setting for that app key. Example: tapping
				// position 2 while its item is selected calls changeItemSelection(2, false) and
				// Util.disableapp with that item's key.
				if (appItems.get(position).getselected()) {
					customGridAdapter.changeItemSelection(position, false);
					Util.disableapp(getApplicationContext(), appItems.get(
							position).getappKey());
					customGridAdapter.notifyDataSetChanged();

				} else {
					getResources().getColor(R.color.background_holo_dark);
					customGridAdapter.changeItemSelection(position, true);
					Util.enableapp(getApplicationContext(), appItems.get(
							position).getappKey());
					customGridAdapter.notifyDataSetChanged();

				}

				// One toggle can make every app enabled or break that state, so the label is
				// recomputed.
				Button buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
				runThread(buttonselectAll);

			}
		});

		buttonselectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				// CLEAR ALL is shown only when every app is enabled, so pressing it disables all
				// of them; any other label enables all, and invalidateViews redraws the visible
				// cells.
				if (btn.getText().equals(CLEARALL)) {
					Util.disableAllapps(getApplicationContext());
					customGridAdapter.disableAll();
				} else {
					Util.enableAllapps(getApplicationContext());
					customGridAdapter.enableAll();
				}
				gridView.invalidateViews();

				runThread(buttonselectAll);
			}
		});

		super.onNewIntent(intent);
	}

	/**
	 * Runs the same all-enabled check as runThread, but on the calling thread.
	 */
	protected void changeButtonMode() {
		Button buttonselectAll = (Button) findViewById(R.id.buttonselectAll);
		if (Util.checkIfAllAppsEnabled(getApplicationContext())) {
			buttonselectAll.setText(CLEARALL);
		} else {
			buttonselectAll.setText(SELECTALL);
		}
	}

	/**
	 * Each call starts a new thread for the Util.checkIfAllAppsEnabled check and posts the label
	 * back with runOnUiThread, since views may only be changed on the UI thread. If the check
	 * throws, the trace is printed and the label stays as it was.
	 */
	private void runThread(final Button buttonselectAll) {
		new Thread() {
			public void run() {
				try {

					final String text;

					if (Util.checkIfAllAppsEnabled(getApplicationContext())) {
						text = CLEARALL;
					} else {
						text = SELECTALL;
					}
					runOnUiThread(new Runnable() {

						@Override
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

	@Override
	public void onBackPressed() {

		finish();
		overridePendingTransition(0, R.anim.slide_in_down);
	}

	/**
	 * Every key from Util.getAllInstalledApps gets an AppItem, even when Util.isInstalled is
	 * false, in which case it has a null icon and selected false. Installed apps take their icon
	 * from the package manager, or null if the lookup throws NameNotFoundException, and their flag
	 * from Util.isappEnabled.
	 */
	public ArrayList<AppItem> getData(Context context) {
		final ArrayList<AppItem> appItems = new ArrayList<AppItem>();
		Drawable appIcon = null;
		boolean selected = false;
		String[] apps = Util.getAllInstalledApps(getApplicationContext());
		for (int i = 0; i < apps.length; i++) {
			String key = apps[i];
			if (Util.isInstalled(context, key)) {
				try {
					appIcon = getBaseContext().getPackageManager()
							.getApplicationIcon(key);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				if (Util.isappEnabled(context, key)) {
					selected = true;
				} else {
					selected = false;
				}
			}

			appItems.add(new AppItem(key, appIcon, selected));
			// Cleared so that a later key whose icon lookup fails or that is not installed does
			// not reuse this icon or enabled state.
			appIcon = null;
			selected = false;
		}
		// Stored for the grid click handler, which looks items up by position.
		this.appItems = appItems;
		return appItems;
	}

}
