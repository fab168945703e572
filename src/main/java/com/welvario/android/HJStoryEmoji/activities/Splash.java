/*
 * Starts the app by logging an analytics event and, when Util.parsePushEnabled allows, registering
 * with Parse push. It then compares the stored "APP_VERSION" with the installed version to pick
 * one of two background threads. Each thread hands its UI step to a Handler created on the main
 * thread. Meanwhile DownloadServiceNew is started, and its broadcast, caught by DownloadReceiver,
 * also opens HomeScreen.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.chathead.ServiceFloating;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.DownloadServiceNew;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Splash screen. On a new app version it loads the packs from the assets and
 * opens the tutorial; otherwise it moves downloaded pack updates into place
 * and opens the home screen.
 * 
 * @see Activity
 * 
 * */
public class Splash extends Activity {
	protected static final String TAG = Splash.class.getSimpleName();
	/**
	 * Delay in milliseconds before goHome opens HomeScreen on the path without a version change.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 500;
	private Typeface custom_font;
	private TextView textView1;

	@Override
	public void onCreate(Bundle icicle) {
		overridePendingTransition(0, R.anim.slide_in_up);
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		custom_font = Typeface.createFromAsset(this.getAssets(),
				"fonts/zz_gizmo.ttf");

		Runnable r = new AnalyticsThread(getApplicationContext(),
				"interaction", null, AnalyticsThread.StoreDB);
		new Thread(r).start();

		if (Util.parsePushEnabled(getApplicationContext())) {
			ParseAnalytics.trackAppOpened(getIntent());
			PushService
					.setDefaultPushCallback(Splash.this, Splash.class);

			ParseInstallation.getCurrentInstallation().saveInBackground();

		}
		String appVersion = Prefrences
				.get(getApplicationContext(), "APP_VERSION");
		String updatedAppVersion = Util
				.getAppCurrentVersion(getApplicationContext());
		// Any difference, including a lower version, takes the reload path.
		if (!appVersion.equals(updatedAppVersion)) {
			// These two preferences are set before readJson starts, so they are already in place
			// when it runs.
			Prefrences.set(getApplicationContext(), "KEY_PACK_FILENAME",
					"packsjson.txt");
			Prefrences.set(getApplicationContext(), "KEY_PACK_VERSION", "1");
			readJson.start();

			Runnable r2 = new AnalyticsThread(getApplicationContext(),
					"downloadApp", null, AnalyticsThread.StoreDB);
			new Thread(r2).start();

		} else {
			threadUpdateDownloadDataBase.start();
		}

		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The receiver is registered
		// before the service starts so that an early broadcast is not lost, and onDestroy
		// unregisters it.
		registerReceiver(DownloadReceiver, new IntentFilter(DownloadServiceNew.BROADCAST_ACTION), RECEIVER_NOT_EXPORTED);
		startServiceToCheckUpdates();
	}

	/**
	 * Created when the activity is constructed on the main thread, so runnables that readJson
	 * posts here run on the UI thread.
	 */
	Handler handler = new Handler();
	Thread readJson = new Thread(new Runnable() {

		@Override
		public void run() {
			Util.readJsonfromAssets(getApplicationContext());
			// Stored once the packs are loaded, so a launch cut short reloads them next time.
			Prefrences.set(getApplicationContext(), "APP_VERSION",
					Util.getAppCurrentVersion(getApplicationContext()));
			Prefrences.set(getApplicationContext(), Prefrences.KEY_firstTime,
					"flase");
			SwyftDBManager.getInstance(getApplicationContext());
			handler.post(new Runnable() {

				@Override
				public void run() {
					startChatHeadService();
					SwyftDBManager dbManager = SwyftDBManager
							.getInstance(getApplicationContext());
					Cursor cursor = dbManager.getAllPacks();
					try {
						ArrayList<RegPack> allPacks = DbUtil
								.getObjectListFromTable(cursor, new RegPack());
						// Each pack whose isPaid is "0" gets its own "downloadPack" analytics
						// thread with source "APP", its name and its id. Reflection errors from
						// DbUtil are only printed, and the tutorial still opens.
						for (RegPack object : allPacks) {
							String isPaid = object.getIsPaid();
							if (isPaid.equals("0")) {
								Runnable r = new AnalyticsThread(
										getApplicationContext(),
										"downloadPack", null,
										AnalyticsThread.StoreDB, null, "APP",
										object.getPackname(),
										object.getPackID());
								new Thread(r).start();

							}
							System.out.println(isPaid);
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
					Prefrences.set(getApplicationContext(),
							Prefrences.KEY_firstTime, "flase");
					Intent intent = new Intent(getApplicationContext(),
							TutorialScreen.class);
					intent.putExtra("openText", "Start using the app");
					startActivity(intent);
					Splash.this.finish();
				}
			});

		}
	});

	Handler downloadUpdateHandler = new Handler();
	/**
	 * Moves each downloaded temporary pack into place: the old pack with the same id and its
	 * stickers are deleted, then the temporary pack and its stickers are inserted and removed from
	 * the temp tables.
	 */
	Thread threadUpdateDownloadDataBase = new Thread(new Runnable() {

		@Override
		public void run() {

			SwyftDBManager manager = SwyftDBManager
					.getInstance(getApplicationContext());

			Cursor cursor = manager.getTempDownloadedPacks();
			try {
				ArrayList<RegPack> allPacks = DbUtil.getObjectListFromTable(
						cursor, new RegPack());
				// The old pack and its stickers are removed before the temporary copy is added.
				// Each temporary sticker is stamped with the pack's id and name, and
				// deleteTempPack runs only after all of that pack's stickers have been inserted.
				for (RegPack tempPack : allPacks) {
					String packID = tempPack.getPackID();
					manager.deletePack(packID);
					manager.deleteStrickerofPack(packID);
					manager.addNewPacks(tempPack);

					Cursor stickersCursor = manager.getAllTempStickers(packID);
					ArrayList<RegStickers> tempStickers = DbUtil
							.getObjectListFromTable(stickersCursor,
									new RegStickers());
					for (RegStickers object : tempStickers) {
						object.setPack_id(tempPack.getPackID());
						object.setPack_name(tempPack.getPackname());
						manager.addNewSticker(object);
					}
					manager.deleteTempPack(packID);
				}
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			}

			// Posted whether or not the loop failed, so this path always ends by opening
			// HomeScreen.
			downloadUpdateHandler.post(new Runnable() {

				@Override
				public void run() {
					goHome();

				}
			});

		}

	});

	private void startServiceToCheckUpdates() {
		Intent intent = new Intent(getApplicationContext(),
				DownloadServiceNew.class);
		startService(intent);

	}

	/**
	 * Unregistering matches the registerReceiver call in onCreate, since the platform throws for a
	 * receiver that was never registered.
	 */
	protected void onDestroy() {
		unregisterReceiver(DownloadReceiver);
		super.onDestroy();
		overridePendingTransition(0, R.anim.slide_in_down);
	}

	BroadcastReceiver DownloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// This path opens HomeScreen at once, without the 500 ms delay, and also records the
			// download flag.
			goHome(Splash.this);
			Prefrences.set(getApplicationContext(), Prefrences.KEY_download,
					"true");
			Splash.this.finish();
		}
	};

	public void goHome(final Context context) {
		final Intent in = new Intent(context, HomeScreen.class);
		context.startActivity(in);

		startChatHeadService();

	}

	public void goHome() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				final Intent in = new Intent(getApplicationContext(),
						HomeScreen.class);
				startActivity(in);

				startChatHeadService();
				Splash.this.finish();

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	/**
	 * "isServiceOn" defaults to true, so the floating service starts unless that preference was
	 * explicitly set to false.
	 */
	public void startChatHeadService() {
		Boolean isServiceOn = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("isServiceOn", true);
		if (isServiceOn) {
			Intent intent = new Intent(getApplicationContext(),
					ServiceFloating.class);
			startService(intent);
		}
	}
}
