/*
 * Lists every sticker pack from the database, letting the user tick unlocked packs as favorites
 * and unlock locked packs for free through a Supersonic rewarded video or offerwall. onCreate sets
 * up the ad SDK, fonts and views, then calls onNewIntent, which wires the two buttons and loads
 * the list through displayListView. A tap on a row stores that pack in regPack and position. The
 * reward callbacks and onActivityResult later hand a pack to unpackAssets, which marks it unlocked
 * in storage and reloads the list.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.chathead.ServiceFloating;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;

public class EditMenuActivity extends Activity implements RewardedVideoListener,OfferwallListener{

	/**
	 * Adapter's own list, refilled in the MyCustomAdapter constructor; getItem and the row click
	 * read from here, while objectListFromTable is what the edit button saves, and both hold the
	 * same RegPack objects.
	 */
	private ArrayList<RegPack> packs;
	MyCustomAdapter dataAdapter = null;
	private Button button,buttonClose;
	private Typeface custom_font;
	/**
	 * Pack last tapped in the list; the reward callbacks unlock this one, and unpackAssets clears
	 * it to null after a successful unlock.
	 */
	private RegPack regPack;
	private int position;
	private Typeface gizmo_font;
	private ListView listView;
	/**
	 * Rows loaded in displayListView; the edit button counts favorites in it and writes every
	 * entry back to the database.
	 */
	private ArrayList<RegPack> objectListFromTable;
	private SwyftDBManager manager;
	private Supersonic mMediationAgent;
	private String TAG = "DemoSupersonic";
	/**
	 * Checked item of chooseMonetizationDialog (0 = reward video, 1 = offer wall); as a field it
	 * keeps the last choice between dialog shows.
	 */
	private int selection=0;
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mMediationAgent != null) {
			mMediationAgent.release(this);
			mMediationAgent.removeRewardedVideoListener();
			mMediationAgent.removeOfferwallListener();
			mMediationAgent.release(this);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);

		initSupersonicUiElements();

		custom_font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");
		gizmo_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");

		manager = SwyftDBManager.getInstance(getApplicationContext());
		button = (Button) findViewById(R.id.buttonEdit);
		buttonClose = (Button) findViewById(R.id.buttonClose);
		listView = (ListView) findViewById(R.id.list);

		buttonClose.setTypeface(gizmo_font);
		button.setTypeface(custom_font);

		// Calls onNewIntent directly so the first launch and later intents share one path for
		// button wiring and list loading.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {

		buttonClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saving, so ticks changed since the last load are dropped.
				Prefrences.set(getApplicationContext(), "KEY_CLOSEBUTTON_CLICKED", "true");
				gotoMenu();
			}
		});

		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts ticked packs and sets isLocked when any ticked pack has IsPaid "0".
				// Example: ticked packs with IsPaid "0" and "1" give cnt 2 and isLocked true, so
				// all packs are saved; with no ticked pack cnt stays 0 and only the toast appears.
				int cnt = 0;
				boolean isLocked = false;
				for (RegPack object : objectListFromTable) {
					if ("true".equals(object.getIs_favorite())) {
						if(object.getIsPaid().equals("0"))
							isLocked = true;
						cnt++;
					}
				}
				if (cnt > 0 && isLocked) {
					for (RegPack object : objectListFromTable) {
						// Saves every pack, not only ticked ones, so un-ticked packs are written
						// back as well.
						manager.updatePack(object);
					}
					gotoMenu();
					Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "true");

				} else {
					Toast.makeText(getApplicationContext(), "Please select at least one pack", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Reloads from the database and replaces the adapter on each intent, discarding any
		// unsaved ticks.
		displayListView();
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// isServiceOn defaults to true when never set, so the floating service starts unless the
		// preference is explicitly false; onResume and onStop use the same rule.
		Boolean value = prefs.getBoolean("isServiceOn", true);
		if (value) {
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
		gotoMenu();
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean value = prefs.getBoolean("isServiceOn", true);
		if (value) {
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}

		if (mMediationAgent != null) {
			// Forwards the activity lifecycle to the ad SDK, paired with onPause below.
			mMediationAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (mMediationAgent != null) {
			mMediationAgent.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Boolean value = prefs.getBoolean("isServiceOn", true);
		if (value) {
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
		super.onStop();
	}

	private void displayListView() {
		Cursor cursor = manager.getAllPacks();
		manager.getUnlockedPacks();
		manager.getLockedPacks();
		try {
			// DbUtil maps each cursor row into a RegPack by reflection. If that throws, the
			// exception is only printed, dataAdapter keeps its previous value (null on first
			// load), and that value is given to the ListView.
			objectListFromTable = DbUtil.getObjectListFromTable(cursor, new RegPack());

			dataAdapter = new MyCustomAdapter(this,
					R.layout.checked_listitem, objectListFromTable);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);
	}

	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(TAG, "onRewardedVideoInitSuccess");
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoInitFail : "+supersonicError.toString());
		supersonicError.getErrorCode();

		supersonicError.getErrorMessage();
	}

	@Override
	public void onRewardedVideoAdOpened() {
		Log.d(TAG, "onRewardedVideoAdOpened");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		Log.d(TAG, "onRewardedVideoAdClosed");
	}

	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		Log.d(TAG, "onVideoAvailabilityChanged : "+available);
	}

	@Override
	public void onVideoStart() {
		Log.d(TAG, "onVideoStart");
	}

	@Override
	public void onVideoEnd() {
		Log.d(TAG, "onVideoEnd");

	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		String rewardName = placement.getRewardName();
		int rewardAmount = placement.getRewardAmount();

		Log.d(TAG, "onRewardedVideoAdRewarded: rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);



		// Posted to the UI thread because unpackAssets rebuilds the list and shows a Toast. The
		// reward name and amount are only logged, and the pack unlocked is whichever regPack was
		// tapped last.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unpackAssets(regPack);
			}
		});

	}

	@Override
	public void onRewardedVideoShowFail(final SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoShowFail"+supersonicError.toString());

	}

	/**
	 * Uses the device ANDROID_ID as the SDK user id. Both listeners are set before the init calls
	 * so init callbacks reach this activity. Client-side callbacks are switched on before the
	 * offerwall is initialised.
	 */
	private void initSupersonicUiElements() {

		mMediationAgent = SupersonicFactory.getInstance();

		String mUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		String mAppKey = "YOUR_SUPERSONIC_VIDEO_APP_KEY";

		mMediationAgent.setRewardedVideoListener(this);
		mMediationAgent.setOfferwallListener(this);

		mMediationAgent.initRewardedVideo(this, mAppKey, mUserId);

		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

		mMediationAgent.initOfferwall(this,"YOUR_SUPERSONIC_OFFERWALL_APP_KEY",mUserId);
	}

	/**
	 * Sets IsPaid to "0", which initializeViews treats as unlocked, then writes that status to the
	 * database, to Global and to preferences keyed by pack ID. It raises KEY_DATASET_CHANGED and
	 * reloads the list. If regPack is null, getPackname throws inside the try, the exception is
	 * printed and nothing is changed.
	 */
	private void unpackAssets(RegPack regPack) {

		SwyftDBManager db = SwyftDBManager.getInstance(this);
		try {
			// Unlocking pack
			Runnable analytics = new AnalyticsThread(getApplicationContext(), "downloadPack", null, AnalyticsThread.StoreDB, null, "APP", regPack.getPackname(), regPack.getPackID());
			new Thread(analytics).start();
			regPack.setIsPaid("0");
			db.updatePack(regPack);
			Global.getInstance().savePackLockStatus(getApplicationContext(), regPack.getPackID(), regPack.getIsPaid());
			Prefrences.set(getApplicationContext(), regPack.getPackID(), regPack.getIsPaid());
			Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "true");
			displayListView();
			Toast.makeText(this, "Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();
			this.regPack = null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Single-choice dialog whose Ok button reads selection. An unavailable video or offerwall only
	 * shows a toast here; it does not open the fallback activity that showVideo uses.
	 */
	public Dialog chooseMonetizationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		CharSequence[] items = {"Reward Video", "Offer Wall"};

		
		builder.setTitle("Select Monetization")
		.setCancelable(false)
		.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selection = which;
			}
		}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if(selection==0){
					if (mMediationAgent.isRewardedVideoAvailable()) {
						mMediationAgent.showRewardedVideo();
					} else {
						Toast.makeText(EditMenuActivity.this, "Rewarded Video Yet Not Available, Please try again.", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					if (mMediationAgent.isOfferwallAvailable()) {
						mMediationAgent.showOfferwall();
					} else {
						Toast.makeText(EditMenuActivity.this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		return  builder.create();
	}
	
	private Dialog earnDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Do you want to unlock this pack for free?");
		alertDialogBuilder.setPositiveButton("Watch Video",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						if (Util.isNetworkAvailable(getApplicationContext())) {
							// The string resource decides the path; any value other than the three
							// checked here makes the button do nothing.
							String supersonicOptionInUse = getResources().getString(R.string.SupersonicOption);
							if(supersonicOptionInUse.equals("video_and_offerwall")){
								chooseMonetizationDialog().show();
							}
							else if(supersonicOptionInUse.equals("only_offerwall")){
								showOfferwall();
							}
							else if(supersonicOptionInUse.equals("only_video")){
								showVideo();
							}
						}else {
							Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
						}
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		return  alertDialogBuilder.create();
	}

	private void showOfferwall() {
		if (mMediationAgent.isOfferwallAvailable()) {
			mMediationAgent.showOfferwall();
		} else {
			Toast.makeText(EditMenuActivity.this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Without a ready video, opens ForNoRewardedVideoActivity with request code 0 and passes the
	 * tapped position as "index", so onActivityResult can find the pack again.
	 */
	private void showVideo() {
		if (mMediationAgent.isRewardedVideoAvailable()) {
			mMediationAgent.showRewardedVideo();
		} else {
			Intent i = new Intent(this, ForNoRewardedVideoActivity.class);
			i.putExtra("URL", "https://rewards.example/earn/");
			i.putExtra("index", position);
			i.putExtra("TITLE", "Recommended Apps");
			startActivityForResult(i, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlocks only on RESULT_OK for request 0 with a "url" extra that contains the store
		// prefix checked below. The returned "index" picks the pack from the adapter, falling back
		// to the current position.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				String returnValue = data.getStringExtra("url");
				if (returnValue != null) {
					if (returnValue.contains("https://play.google.com")) {
						Toast.makeText(getApplicationContext(),"Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();
						unpackAssets(dataAdapter.getItem(data.getIntExtra("index", position)));
					}
				}
			}
		}
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
		Log.d(TAG, "onOfferwallAdCredit failed");
	}

	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		Log.d(TAG, "onOfferwallAdCredited : "+credits+" ," + totalCredits + " ," + totalCreditsFlag);



		// Any credit callback unlocks the last tapped pack; the credit counts are only logged.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unpackAssets(regPack);
			}
		});

		return true;
	}

	@Override
	public void onOfferwallClosed() {
		Log.d(TAG, "Offer closed");
	}

	@Override
	public void onOfferwallInitFail(SupersonicError supersonicError) {
		Log.d(TAG, "Offer wall failed initiate");
	}

	@Override
	public void onOfferwallInitSuccess() {
		Log.d(TAG, "Offer wall initiated successfully");
	}

	@Override
	public void onOfferwallOpened() {
		Log.d(TAG, "Offer wall opened");
	}

	@Override
	public void onOfferwallShowFail(SupersonicError supersonicError) {
		Log.d(TAG, "Offer wall failed to be displayed");
	}

	/**
	 * One adapter instance is the click listener for every row. Each row keeps its ViewHolder as
	 * the row's tag and its list position as the packName tag, so onClick can map a tapped row
	 * back to a pack.
	 */
	private class MyCustomAdapter extends ArrayAdapter<RegPack> implements OnClickListener {

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<RegPack> packList) {
			super(context, textViewResourceId, packList);
			// Replaces the activity's packs field with a fresh copy of packList on every adapter
			// creation.
			packs = new ArrayList<RegPack>();
			packs.addAll(packList);
		}

		@Override
		public RegPack getItem(int position) {
			return packs.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Inflates and sets the font only for new rows; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.checked_listitem, null);

				holder = new ViewHolder();
				holder.packName = (TextView) convertView.findViewById(R.id.packName);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);

				holder.packName.setTypeface(custom_font);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Resets the position tag on every bind, because a recycled row may now show a
			// different position.
			holder.packName.setTag(position);
			holder.packName.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			holder.packName.setPadding(20,0,0,0);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);

			initializeViews((RegPack) getItem(position), (ViewHolder) convertView.getTag());

			return convertView;
		}

		/**
		 * IsPaid "0" means unlocked: the tick shows only when is_favorite is "true" and is hidden
		 * for null or "false". Any other IsPaid shows a lock icon, highlighted for the pack ID
		 * stored under KEY_clickedPackId and grey otherwise, with the locked text colour.
		 */
		private void initializeViews(RegPack object, ViewHolder holder) {
			if (object.IsPaid.equals("0")) {
				if (object.is_favorite == null || object.is_favorite.equals("false")) {
					holder.imageView.setVisibility(View.INVISIBLE);
				} else if (object.is_favorite.equals("true")) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.tick);
				}
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color));
			} else {
				if (object.getPackID().equals(Prefrences.get(getApplicationContext(), Prefrences.KEY_clickedPackId))) {
					holder.imageView.setImageResource(R.drawable.lockicon);
				} else {
					holder.imageView.setImageResource(R.drawable.lock_grey);
				}
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color_locked_packs));
				holder.imageView.setVisibility(View.VISIBLE);
			}



			// Upper-cases the name and turns hyphens into spaces, e.g. "party-time" becomes "PARTY
			// TIME".
			String packname = object.getPackname().toUpperCase();

			char hyphen = '-';
			char space = ' ';
			if(packname.indexOf(hyphen)!= -1)
				packname = packname.replace(hyphen, space);



			holder.packName.setText(packname);

		}

		@Override
		public void onClick(View v) {
			// Locked packs (IsPaid "1") open the unlock offer when the network is up. Any other
			// value toggles is_favorite in memory only; the edit button persists the change.
			ViewHolder holder = (ViewHolder) v.getTag();
			position = (Integer) holder.packName.getTag();
			regPack = packs.get(position);

			if (regPack.getIsPaid().equals("1")) {
				if (Util.isNetworkAvailable(getApplicationContext())) {
					earnDialog().show();
				}
				else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
					}
				}
			else {
				if ("true".equals(regPack.getIs_favorite())) {
					holder.imageView.setVisibility(View.INVISIBLE);
					regPack.setIs_favorite("false");
				} else {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.tick);
					regPack.setIs_favorite("true");
					// Only the tick-on branch refreshes the whole list; the tick-off branch
					// updates just this row's views.
					this.notifyDataSetChanged();
				}
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color));
			}
		}

		private class ViewHolder {
			TextView packName;
			ImageView imageView;
		}
	}

	/**
	 * Marks regPack as a favorite and inserts it into packs at position, which moves the later
	 * entries down by one.
	 */
	private void notifyDataSetChangedAfterVideoSeen() {
		regPack.setIs_favorite("true");
		packs.add(position, regPack);
		dataAdapter.notifyDataSetChanged();
	}
	/**
	 * Opens MenuActivity, finishes this activity and applies the slide-down exit animation.
	 */
	private void gotoMenu() 
	{
		Intent myIntent = new Intent(getApplicationContext(), MenuActivity.class);
		startActivity(myIntent);
		finish();
		EditMenuActivity.this.overridePendingTransition(0, R.anim.slide_in_down);
	}

}
