/*
 * Shows every pack stored by SwyftDBManager in a list where the user ticks which packs to keep,
 * and offers to unlock paid packs through Supersonic ads. Tapping a row sets the shared fields
 * position and regPack. A free pack toggles its tick in memory, while a paid pack opens
 * earnDialog, which leads to a rewarded video, an offerwall or a fallback activity. A reward
 * callback or that activity's result ends in unpackAssets, which marks the pack free in the
 * database and preferences and reloads the list. The edit button writes all packs back, and close,
 * back or a blank tap return to MenuActivityKB after a short delay.
 */
package com.welvario.android.HJStoryEmoji.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.ForNoRewardedVideoActivity;
import com.welvario.android.HJStoryEmoji.chathead.ServiceFloating;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.JsonFileString;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;

/**
 * Implements both Supersonic listener interfaces, so this one instance receives rewarded video and
 * offerwall events, and both reward paths unlock whatever regPack holds at that moment.
 */
public class EditMenuActivityKB extends Activity implements RewardedVideoListener, OfferwallListener {

	/**
	 * Tapping this area leaves the screen the same way the close button does, but without setting
	 * the close flag.
	 */
	RelativeLayout rlBlank;
	private ListView listView;
	private ImageButton buttonTeamIcon;
	private Typeface custom_font, gizmo_font;
	/**
	 * Set by MyCustomAdapter's constructor to the list it is given, so after displayListView it is
	 * the same list object as objectListFromTable and tick changes made through rows show up in
	 * what the edit button saves.
	 */
	private ArrayList<RegPack> packs;
	MyCustomAdapter dataAdapter = null;
	/**
	 * Index of the last tapped row; showVideo sends it as the index extra, and onActivityResult
	 * falls back to it when the extra is absent.
	 */
	private int position;
	/**
	 * All packs as last loaded by displayListView; the edit button scans it for ticks and then
	 * writes every entry back.
	 */
	private ArrayList<RegPack> objectListFromTable;
	private SwyftDBManager manager;
	private Button buttonEdit, buttonClose;
	private Supersonic mMediationAgent;
	/**
	 * The pack from the last row tap; both reward callbacks unlock it, and unpackAssets sets it to
	 * null afterwards, so a second credit with no new tap reaches unpackAssets with null, which
	 * ends in its NullPointerException catch.
	 */
	private RegPack regPack;
	private String TAG = "NFLSupersonic";
	/**
	 * selection holds the monetization choice, 0 for video and 1 for offerwall; being a field, it
	 * keeps the last choice between dialog showings and preselects it.
	 */
	private int iconId, selection = 0;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it run on
	 * the UI thread.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Background loader: reads packs_v2.json through Util, parses it with Gson into
	 * JsonFileString, and inserts each RegPack through manager, which must already be set by
	 * onCreate.
	 */
	Thread t = new Thread(new Runnable() {
		public void run() {

			String filename = "packs_v2.json";
			String outputAsString = Util.readFromfile(filename, getApplicationContext());
			Gson gson = new Gson();
			JsonFileString jsonClassObject = gson.fromJson(outputAsString,
					JsonFileString.class);

			for (RegPack statsObject21 : jsonClassObject.Apps) {

				// A pack that fails to insert is printed and skipped, and the loop carries on with
				// the rest.
				try {
					manager.addNewPacks(statsObject21);
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
			}

			// The list view may only be touched on the main thread, so the reload is posted
			// through handler instead of run here.
			handler.post(new Runnable() {
				public void run() {
					displayListView();
				}
			});
		}
	});

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = EditMenuActivityKB.this.getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.edit_menu_kb);

		} else {
			setContentView(R.layout.edit_menu_kb);
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		   super.onSaveInstanceState(outState);
		   System.out.println("TAG, onSavedInstanceState" );
	  }
	
	  @Override
	  protected void onRestoreInstanceState(Bundle savedState) {
	   super.onRestoreInstanceState(savedState);
	   System.out.println("TAG, onRestoreInstanceState" );
	   // Re-applying the launching intent rebinds the click listeners and reloads the list from
	   // the database after a state restore.
	   onNewIntent(getIntent());
		
	  }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_menu_kb);
		
		// Supersonic is initialized before any row can be tapped, so the agent exists when
		// showVideo or showOfferwall reads it.
		initSupersonicUiElements();
		startChatHeadService();

		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		gizmo_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");
		manager = SwyftDBManager.getInstance(getApplicationContext());
		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonClose = (Button) findViewById(R.id.buttonClose);
		rlBlank = (RelativeLayout) findViewById(R.id.rlBlank);
		buttonTeamIcon = (ImageButton) findViewById(R.id.buttonTeamIcon);
		buttonTeamIcon.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.list);
		buttonClose.setTypeface(gizmo_font);
		buttonEdit.setTypeface(custom_font);
		// Must come after the findViewById calls above, because onNewIntent sets listeners on
		// those views and fills listView.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Falls back to R.drawable.icon when the intent has no icon extra; the value is later
		// passed back to MenuActivityKB.
		iconId = intent.getIntExtra("icon", R.drawable.icon);
		buttonTeamIcon.setImageResource(iconId);

		buttonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				Prefrences.set(getApplicationContext(), "KEY_CLOSEBUTTON_CLICKED", "true");
				gotoMenuKb();
			}
		});

		buttonEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saving needs at least one ticked pack that is free. Example: if the only ticked
				// packs both have IsPaid "1", selectedCount is 2 but isSelectedPack stays false,
				// so the toast is shown and nothing is saved.
				int selectedCount = 0;
				boolean isSelectedPack = false;

				for (RegPack favoriteItem : objectListFromTable) {

					if ("true".equals(favoriteItem.getIs_favorite())) {

						if (favoriteItem.getIsPaid().equals("0"))
							isSelectedPack = true;

						selectedCount++;
					}
				}

				if (selectedCount > 0 && isSelectedPack == true) {

					// Every pack is written, not only the ticked ones, so packs the user unticked
					// are stored as not favorite too.
					for (RegPack savePack : objectListFromTable) {
						manager.updatePack(savePack);
					}
					// Signals to other screens, through preferences, that the stored pack
					// selection has changed.
					Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "true");
					gotoMenuKb();
				} else{
					Toast.makeText(getApplicationContext(), "Please select at least one pack",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		rlBlank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				gotoMenuKb();

			}
		});

		displayListView();
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// gotoMenuKb only schedules the exit 500 ms later, so the service start below still runs
		// while this activity is alive.
		gotoMenuKb();
		
		/*** To turn on floating service */
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The floating service is started unless the isServiceOn preference has been set to false,
		// since the default is true.
		final Boolean IS_SERVICE_ON = sharedPref.getBoolean("isServiceOn", true);
		if(IS_SERVICE_ON){
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/*** To turn on floating service */
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Boolean IS_SERVICE_ON = sharedPref.getBoolean("isServiceOn", true);
		if(IS_SERVICE_ON){
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
		// The agent is created in onCreate; the null check covers the case where initialization
		// did not assign it.
		if (mMediationAgent != null){
			mMediationAgent.onResume(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediationAgent != null)
			mMediationAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		/*** To turn on floating service */
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		final Boolean IS_SERVICE_ON = sharedPref.getBoolean("isServiceOn", true);
		if(IS_SERVICE_ON){
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
		super.onStop();

	}

	/**
	 * Binds RegPack rows to views and is also the click listener of every row, so all row taps go
	 * through its onClick.
	 */
	private class MyCustomAdapter extends ArrayAdapter<RegPack> implements
			View.OnClickListener {

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<RegPack> packs) {
			super(context, textViewResourceId, packs);
			EditMenuActivityKB.this.packs = packs;

		}

		@Override
		public RegPack getItem(int position) {

			// Reads the outer packs field rather than ArrayAdapter's own storage; both refer to
			// the list passed to the constructor.
			return packs.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Reuses a recycled row when one is given and inflates a new one with its ViewHolder
			// only when convertView is null.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) EditMenuActivityKB.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.checked_listitemfor_kb, null);

				holder = new ViewHolder();
				holder.packName = (TextView) convertView
						.findViewById(R.id.packName);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.packName.setTypeface(custom_font);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			// The row position is stored on the views so onClick can find which pack a tapped row
			// shows.
			holder.packName.setTag(position);
			holder.packName.setGravity(Gravity.CENTER_VERTICAL);
			holder.imageView.setTag(position);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
			RegPack obj1 = getItem(position);

			initializeViews(obj1, (ViewHolder) convertView.getTag());

			return convertView;
		}

		private void initializeViews(RegPack object, ViewHolder holder) {

			// IsPaid "0" marks a free pack, which shows a tick only when is_favorite is "true"; a
			// null is_favorite counts as not ticked. Any other IsPaid value shows a lock, bright
			// for the pack whose id matches the KEY_clickedPackId preference and grey for the
			// rest.
			if (object.IsPaid.equals("0")) {

				if (object.is_favorite == null
						|| object.is_favorite.equals("false")) {

					holder.imageView.setVisibility(View.INVISIBLE);

				} else if (object.is_favorite.equals("true")) {
					
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView
							.setImageResource(R.drawable.tick);

				}
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color));
				
			} else {
				
				if(object.getPackID().equals(Prefrences.get(getApplicationContext(), Prefrences.KEY_clickedPackId))) {
					holder.imageView.setImageResource(R.drawable.lockicon);
				} else {
					holder.imageView.setImageResource(R.drawable.lock_grey);
				}
				
				holder.imageView.setVisibility(View.VISIBLE);
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color_locked_packs));
			}
			
		
			// Pack names are shown in capitals with hyphens turned into spaces, for example
			// "space-cats" becomes "SPACE CATS".
			String pack_name = object.getPackname().toUpperCase().replace('-', ' ');

			holder.packName.setText(pack_name);
		}

		@Override
		public void onClick(View v) {

			// Sets the outer position and regPack fields, which the unlock paths read later,
			// before deciding what to do with the tap.
			ViewHolder holder = (ViewHolder) v.getTag();
			position = (Integer) holder.packName.getTag();
			regPack = packs.get(position);

			// A paid pack opens the unlock dialog only when a network is available, since both ad
			// paths need one.
			if (regPack.getIsPaid().equals("1")) {

				if(Util.isNetworkAvailable(getApplicationContext())){
					earnDialog().show();
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
				
			} else {
				
				// The tick is only changed in memory here; it reaches the database when the edit
				// button saves objectListFromTable.
				if ("true".equals(regPack.getIs_favorite())) {
					holder.imageView.setVisibility(View.INVISIBLE);
					regPack.setIs_favorite("false");
				} else {
					
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.tick);
					regPack.setIs_favorite("true");
					notifyDataSetChanged();
				}
				holder.packName.setTextColor(getResources()
						.getColor(R.color.theme_secondary_color));
			}
		}

		private class ViewHolder {

			TextView packName;
			ImageView imageView;

		}

	}

	/**
	 * Reloads packs from the database through three cursors; only the all-packs list becomes the
	 * adapter's data. If building the lists throws, the error is printed and dataAdapter keeps its
	 * previous value, which is then set on the list.
	 */
	private void displayListView() {

		Cursor cursor;
		cursor = manager.getAllPacks();
		Cursor cursor2;
		cursor2 = manager.getUnlockedPacks();
		Cursor cursorlocked = manager.getLockedPacks();

		try {
			objectListFromTable = DbUtil.getObjectListFromTable(cursor,
					new RegPack());

			ArrayList<RegPack> arrayList_Locked_Packs = DbUtil
					.getObjectListFromTable(cursorlocked, new RegPack());
			ArrayList<RegPack> arrayList_UnLocked_Packs = DbUtil
					.getObjectListFromTable(cursor2, new RegPack());

			dataAdapter = new MyCustomAdapter(this,
					R.layout.checked_listitemfor_kb, objectListFromTable);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

		listView.setAdapter(dataAdapter);
	}

	/**
	 * Sets the tick on regPack and inserts it at position, which shifts the following rows down by
	 * one rather than replacing the row.
	 */
	private void notifyDataSetChangedAfterVideoSeen() {

		regPack.setIs_favorite("true");
		packs.add(position, regPack);

		dataAdapter.notifyDataSetChanged();

	}
	
	/**
	 * Uses the same isServiceOn check, defaulting to true, as the lifecycle methods.
	 */
	public void startChatHeadService() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		final Boolean IS_SERVICE_ON = sharedPref.getBoolean("isServiceOn",
				true);
		if (IS_SERVICE_ON) {
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
	}
	
	/**
	 * Listeners are registered before both init calls so initialization results reach this
	 * activity, and the device's ANDROID_ID serves as the Supersonic user id.
	 */
	private void initSupersonicUiElements() {

		// Supersonic
		mMediationAgent = SupersonicFactory.getInstance();

		final String USER_ID = Settings.Secure.getString(
				getContentResolver(), Settings.Secure.ANDROID_ID);

		mMediationAgent.setRewardedVideoListener(this);

		// Assign Offer wall listener
		mMediationAgent.setOfferwallListener(this);

		mMediationAgent.initRewardedVideo(this,
				"YOUR_SUPERSONIC_APP_KEY", USER_ID);

		// Use client side callbacks
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

		// initialize Offer wall
		mMediationAgent.initOfferwall(this,
				"YOUR_SUPERSONIC_APP_KEY", USER_ID);

	}
	
	/**
	 * Unlocks a pack. It logs a download through AnalyticsThread, marks the pack free in the
	 * database, Global and preferences, then reloads the list. The database write must come before
	 * displayListView, because the list is rebuilt from the database.
	 */
	private void unpackAssets(RegPack object) {

		final SwyftDBManager dbManager = SwyftDBManager
				.getInstance(EditMenuActivityKB.this);

		try {
			Runnable r2 = new AnalyticsThread(getApplicationContext(),
					"downloadPack", null, AnalyticsThread.StoreDB, null,
					"APP", object.getPackname(), object.getPackID());
			new Thread(r2).start();

			object.setIsPaid("0");
			dbManager.updatePack(object);

			Global.getInstance().savePackLockStatus(getApplicationContext(),
					object.getPackID(), object.getIsPaid());

			// The pack's lock state is also stored under its own id as a preference key, alongside
			// the dataset changed flag other screens check.
			Prefrences.set(getApplicationContext(), object.getPackID(), object.getIsPaid());
			Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "true");
			displayListView();

			Toast.makeText(EditMenuActivityKB.this,
					"Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();

			// Clearing the selection stops a later reward callback from unlocking this pack again.
			regPack = null;

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Single choice dialog the user cannot dismiss with back; Ok sends choice 0 to showVideo and
	 * any other choice to showOfferwall, and Cancel does nothing.
	 */
	public Dialog chooseMonetizationDialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final CharSequence[] items = { "Reward Video", "Offer Wall" };

		builder.setTitle("Select Monetization").setCancelable(false)
				.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {

								selection = item;
							}
						})
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						if (selection == 0) {
							showVideo();
						} else {
							showOfferwall();
						}
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});

		return builder.create();
		
	}
	
	/**
	 * Confirms the unlock, then picks the ad path from the SupersonicOption string resource;
	 * values other than the three checked ones make Watch Video do nothing.
	 */
	private Dialog earnDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to unlock this pack for free?");
		
		builder.setPositiveButton("Watch Video",new DialogInterface.OnClickListener() 
		{

			@Override
			public void onClick(DialogInterface dialog, int id) {

				if(Util.isNetworkAvailable(getApplicationContext())){
					
					final String optionToDisplay = getResources().getString(R.string.SupersonicOption);
					
					if (optionToDisplay.equals("video_and_offerwall")) {
						EditMenuActivityKB.this.chooseMonetizationDialog().show();
					} else if (optionToDisplay.equals("only_offerwall")) {
						EditMenuActivityKB.this.showOfferwall();
					} else if (optionToDisplay.equals("only_video")) {
						showVideo();
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int id) {

		    }
		});

		AlertDialog dialog = builder.create();
		// Done after create but before the dialog is shown, which is when Android accepts window
		// feature requests.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}
	
	/**
	 * Shows a toast instead when the agent reports no offerwall is ready, so no unlock happens on
	 * that path.
	 */
	private void showOfferwall() {

		if (mMediationAgent.isOfferwallAvailable()) {
			mMediationAgent.showOfferwall();
		} else {
			Toast.makeText(EditMenuActivityKB.this,
					"Offerwall not initiated yet, Please try again.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Plays a rewarded video when one is ready; otherwise opens ForNoRewardedVideoActivity with
	 * request code 0, which onActivityResult checks.
	 */
	private void showVideo() {

		if (mMediationAgent.isRewardedVideoAvailable()) {
			mMediationAgent.showRewardedVideo();
		} else {

			Intent intent = new Intent(EditMenuActivityKB.this,ForNoRewardedVideoActivity.class);
			intent.putExtra("URL", "https://portal.example/earn/");
			intent.putExtra("TITLE", "Recommended Apps");
			intent.putExtra("index", position);

			startActivityForResult(intent, 0);

		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result of RESULT_OK for request code 0 from showVideo counts, and only when the
		// returned url extra contains a Google Play address.
		if (resultCode == RESULT_OK && requestCode == 0) {

			String result = data.getStringExtra("url");

			if (result != null) {

				if (result.contains("https://play.google.com")) {
					// Install Clicked.

					Toast.makeText(getApplicationContext(),
							"Pack Unlocked Successfully.", Toast.LENGTH_SHORT)
							.show();
					
					// The index extra picks the pack, with the current position as the default
					// when the extra is missing.
					unpackAssets(dataAdapter.getItem(data.getIntExtra("index", position)));

				}
			}
		}
	}

	/******************* Supersonic Rewarded Video Integration ************************/

	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(TAG, "onRewardedVideoInitSuccess");
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoInitFail : " + supersonicError.toString());

		int errorCode = supersonicError.getErrorCode();
		String errorMessage = supersonicError.getErrorMessage();

	}

	@Override
	public void onRewardedVideoAdOpened() {

		Log.d(TAG, "onRewardedVideoAdOpened");
	}

	/*
	 * Invoked when the rewarded video closed
	 */
	@Override
	public void onRewardedVideoAdClosed() {

		Log.d(TAG, "onRewardedVideoAdClosed");
	}

	/*
	 * Invoked when there is a change in the ad availability status.
	 * 
	 * @param - available - value will change to true when rewarded videos are
	 * available, and to false when no videos are available.
	 */
	@Override
	public void onVideoAvailabilityChanged(boolean available) {
		Log.d(TAG, "onVideoAvailabilityChanged : " + available);
	}

	@Override
	public void onVideoStart() {

		Log.d(TAG, "onVideoStart");
	}

	@Override
	public void onVideoEnd() {
		Log.d(TAG, "onVideoEnd");
	}

	/*
	 * Invoked when the user completed the video and should be rewarded.
	 * Unlocks the pack that was selected.
	 * 
	 * @param - placement - the Placement the user completed a video from.
	 */

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {
		// Reward name and amount are only logged; any rewarded completion unlocks the selected
		// pack whatever the amount.
		String rewardName = placement.getRewardName();
		int rewardAmount = placement.getRewardAmount();

		Log.d(TAG, "onRewardedVideoAdRewarded: " + "rewardName="+ rewardName + ", rewardAmount=" + rewardAmount);

		// unpackAssets rebuilds the list and shows a toast, so it is sent to the main thread with
		// runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {

				unpackAssets(regPack);
			}
		});
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoShowFail" + supersonicError.toString());

	}

	/******************** Supersonic Offerall Integration ***********************/
	@Override
	public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {

		Log.d(TAG, "onOfferwallAdCredit failed");
	}

	/*
	 * Invoked each time the user completes an offer, with the credit amount,
	 * the total credits earned and the total credits flag. Unlocks the pack
	 * that was selected.
	 * 
	 * @return boolean - true, the user has been rewarded.
	 */
	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits,
			boolean totalCreditsFlag) {
		Log.d(TAG, "onOfferwallAdCredited : " + credits + " ," + totalCredits
				+ " ," + totalCreditsFlag);

		// Each credit event unlocks the current regPack, regardless of the credit counts.
		runOnUiThread(new Runnable() {
			public void run() {
				unpackAssets(regPack);
			}
		});

		return true;
	}

	/*
	 * Invoked when the Offerwall is closed.
	 */
	@Override
	public void onOfferwallClosed() {

		Log.d(TAG, "Offer closed");
	}

	/*
	 * Invoked when the initialization process has failed.
	 */
	@Override
	public void onOfferwallInitFail(SupersonicError supersonicError) {
		Log.d(TAG, "Offer wall failed initiate");
	}

	/*
	 * Invoked when the initialization process has succeeded.
	 */
	@Override
	public void onOfferwallInitSuccess() {
		Log.d(TAG, "Offer wall initiated successfully");
	}

	@Override
	public void onOfferwallOpened() {

		Log.d(TAG, "Offer wall opened");
	}

	/*
	 * Invoked when the Offerwall failed to be displayed.
	 */
	@Override
	public void onOfferwallShowFail(SupersonicError supersonicError) {
		Log.d(TAG, "Offer wall failed to be displayed");
	}

	/**
	 * Waits 500 ms, then finishes this activity and opens MenuActivityKB with the same icon extra,
	 * using a slide down exit animation.
	 */
	private void gotoMenuKb() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				EditMenuActivityKB.this.finish();
				EditMenuActivityKB.this.overridePendingTransition(0, R.anim.slide_in_down);
				Intent intent = new Intent(getApplicationContext(), MenuActivityKB.class);  
				intent.putExtra("icon", iconId);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		}, 500);

	}

	@Override
	protected void onDestroy() {
		// Removing both listeners stops later Supersonic events from reaching this activity once
		// it is destroyed.
		if (mMediationAgent != null) {
			mMediationAgent.release(this);
			mMediationAgent.removeRewardedVideoListener();
			mMediationAgent.removeOfferwallListener();

			// Calling release will clear the memory used by the current
			// activity.
			mMediationAgent.release(this);
		}
		super.onDestroy();
		overridePendingTransition(0, R.anim.slide_in_down);
	}


}
