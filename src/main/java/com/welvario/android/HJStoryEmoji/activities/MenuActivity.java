/*
 * Lists the user's favorite packs, with free packs first and locked ones after, marks the selected
 * pack, and lets the user unlock a locked pack with a rewarded video or an offerwall through the
 * Supersonic mediation SDK. onCreate registers this activity as both SDK listeners, builds the
 * views, and hands the launch intent to onNewIntent, which wires the buttons and fills the list.
 * Tapping a locked row stores that pack in regPack and opens earnDialog, where a string resource
 * chooses video, offerwall or a choice between them. A reward callback, or a store-link result
 * from ForNoRewardedVideoActivity when no video is ready, leads to unpackAssets. That method marks
 * the pack free in the database and preferences and returns to HomeScreen.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuActivity extends Activity implements RewardedVideoListener,OfferwallListener{

	private ListView listView;
	private Button buttonEdit, buttonClose;
	private SwyftDBManager manager;
	private Typeface custom_font, gizmo_font;
	/**
	 * Stays null until displayListView builds it. onActivityResult reads rows from it by sorted
	 * index.
	 */
	MyCustomAdapter dataAdapter = null;
	/**
	 * Index of the last tapped row in the adapter's free-then-locked order. It is sent to
	 * ForNoRewardedVideoActivity and used as the fallback index when the result comes back.
	 */
	private int position;
	/**
	 * The pack being unlocked. It is set on a row tap, read by the reward callbacks and by
	 * gotoHome, and cleared after a successful unlock.
	 */
	private RegPack regPack;
	/**
	 * Choice in chooseMonetizationDialog: 0 means video and 1 means offerwall. It is kept between
	 * dialog openings, so the last choice is preselected.
	 */
	private int selection = 0;
	private Supersonic mMediationAgent;
	private String TAG = "NFLSupersonic";

	/**
	 * Back opens HomeScreen and finishes this screen instead of simply popping it.
	 */
	public void onBackPressed() {
		gotoHome(false);
	};

	@Override
	protected void onDestroy() {
		// release the resources allocated by supersonic
		if(mMediationAgent!=null){
			mMediationAgent.release(this);
			mMediationAgent.removeRewardedVideoListener();
			mMediationAgent.removeOfferwallListener();
			mMediationAgent.release(this);

		}

		super.onDestroy();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which is called on the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list);
		initSupersonicUiElements();
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		gizmo_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");
		manager = SwyftDBManager.getInstance(getApplicationContext());

		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonClose = (Button) findViewById(R.id.buttonClose);
		listView = (ListView) findViewById(R.id.list);
		buttonClose.setTypeface(gizmo_font);
		buttonEdit.setTypeface(custom_font);
		buttonEdit.setText("Edit");

		// Reusing onNewIntent means the first launch and a later re-delivered intent both rewire
		// the buttons and reload the list.
		onNewIntent(getIntent());

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mMediationAgent!=null){

			mMediationAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mMediationAgent!=null){

			mMediationAgent.onResume(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is stored as the string "true", and HomeScreen also receives
				// isCloseButtonPressed=true through gotoHome.
				Prefrences.set(getApplicationContext(),
						"KEY_CLOSEBUTTON_CLICKED", "true");
				gotoHome(true);

			}
		});

		buttonEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "APP");
				ParseAnalytics.trackEvent("openEdit", dimensions);
				// The analytics record is written on a separate thread so the click handler does
				// not wait for it.
				Runnable r = new AnalyticsThread(getApplicationContext(),
						"interaction", null, AnalyticsThread.StoreDB, null, "APP", null, null);
				new Thread(r).start();
				// / Start edit pack activity here
				Intent intent = new Intent(getApplicationContext(),
						EditMenuActivity.class);
				startActivity(intent, Global.getInstance()
						.slideUpAnimation(getApplicationContext()));

			}
		});

		displayListView();
		super.onNewIntent(intent);
	}

	private void displayListView() {

		Cursor cursor = manager.getFavoritePacks();
		ArrayList<RegPack> al = new ArrayList<RegPack>();
		ArrayList<RegPack> all = new ArrayList<RegPack>();
		ArrayList<RegPack> excluded = new ArrayList<RegPack>();
		try {
			al = DbUtil.getObjectListFromTable(cursor,
					new RegPack());
			boolean isPresent = false;
			// Checks whether the stored clicked pack id is still among the favorites. If not, and
			// the list is not empty, the first pack in cursor order becomes the selection, before
			// the free/locked split. For example, stored id "7" with favorites "3" and "5" resets
			// the preference to "3".
			for (RegPack object : al) {

				if (object.getPackID().equals(
						Prefrences.get(getApplicationContext(),
								Prefrences.KEY_clickedPackId))) {
					isPresent = true;
					break;
				} else
					isPresent = false;
			}
			// IsPaid "1" means locked, and every other value counts as free. Order inside each
			// group is kept, so [A paid, B free, C paid] becomes [B, A, C].
			for (RegPack object : al) {
				if (object.getIsPaid().equals("1")) {
					excluded.add(object);
				} else {
					all.add(object);

				}
			}
			if (!isPresent && !al.isEmpty()) {

				Prefrences.set(getApplicationContext(),
						Prefrences.KEY_clickedPackId, al.get(0).getPackID());
			}
			ArrayList<RegPack> sorted_all = new ArrayList<RegPack>();
			sorted_all.addAll(all);
			sorted_all.addAll(excluded);
			dataAdapter = new MyCustomAdapter(MenuActivity.this,
					R.layout.checked_listitem, sorted_all);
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

	private class MyCustomAdapter extends ArrayAdapter<RegPack> implements
	View.OnClickListener {

		/**
		 * A private copy of the rows, in the sorted order, that getItem and onClick index into.
		 */
		private List<RegPack> packs = new ArrayList<RegPack>();

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<RegPack> packs) {
			super(context, textViewResourceId, packs);
			this.packs.addAll(packs);

		}

		@Override
		public RegPack getItem(int position) {
			return packs.get(position);
		}

		private class ViewHolder {
			TextView packName;
			ImageView imageView;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// A new row inflates the layout and styles the name once. A recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.checked_listitem, null);

				holder = new ViewHolder();
				holder.packName = (TextView) convertView
						.findViewById(R.id.packName);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				holder.packName.setTypeface(custom_font);
				holder.packName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				holder.packName.setPadding(20, 0, 0, 0);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The position tag is refreshed on every bind because recycled rows move between
			// positions, and onClick reads it back.
			holder.packName.setTag(position);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
			initializeViews(getItem(position),
					(ViewHolder) convertView.getTag());
			return convertView;
		}

		private void initializeViews(RegPack object, ViewHolder holder) {
			// Free rows show a tick only for the selected pack. Any other IsPaid value is drawn as
			// locked, with the highlighted lock for the selected pack and a grey lock for the
			// rest.
			if (object.IsPaid.equals("0")) {

				if (object.getPackID().equals(
						Prefrences.get(getApplicationContext(),
								Prefrences.KEY_clickedPackId))) {
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.tick);
				} else {
					holder.imageView.setVisibility(View.INVISIBLE);
				}

				holder.packName.setTextColor(getResources().getColor(
						R.color.theme_secondary_color));

			} else {
				if (object.getPackID().equals(
						Prefrences.get(getApplicationContext(),
								Prefrences.KEY_clickedPackId))) {
					holder.imageView.setImageResource(R.drawable.lockicon);

				} else {
					holder.imageView.setImageResource(R.drawable.lock_grey);

				}

				holder.imageView.setVisibility(View.VISIBLE);

				holder.packName.setTextColor(getResources().getColor(
						R.color.theme_secondary_color_locked_packs));

			}

			// For example, "happy-face" is shown as "HAPPY FACE".
			String packName = object.getPackname().toUpperCase()
					.replace('-', ' ');
			holder.packName.setText(packName);
		}

		@Override
		public void onClick(View v) {

			// v is the row view, whose tag is its ViewHolder, and the packName tag gives the row's
			// position.
			ViewHolder holder = (ViewHolder) v.getTag();
			position = (Integer) (holder.packName.getTag());
			regPack = (RegPack) packs.get(position);

			// A locked pack needs network before the unlock dialog opens. A free pack goes
			// straight home, with its id passed as clickedPackId.
			if (regPack.getIsPaid().equals("1")) {
				if (Util.isNetworkAvailable(getApplicationContext())) {
					earnDialog().show();

				} else {
					Toast.makeText(getApplicationContext(),
							"No Internet Connection!", Toast.LENGTH_LONG)
					.show();
				}
			} else {
				gotoHome(false);
			}

		}

	}

	private void initSupersonicUiElements() {

		mMediationAgent = SupersonicFactory.getInstance();
		// The device's ANDROID_ID is used as the user id for both SDK initializations.
		String mUserId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// Be sure to set the RewardedVideoListener
		mMediationAgent.setRewardedVideoListener(this);
		mMediationAgent.setOfferwallListener(this);

		// Initialize rewarded video and offerwall with the mediation agent
		mMediationAgent.initRewardedVideo(this,
				"YOUR_SUPERSONIC_APP_KEY",mUserId);
		// The client-side callback setting is applied after the rewarded video init and before
		// initOfferwall.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		mMediationAgent.initOfferwall(this, "YOUR_SUPERSONIC_APP_KEY", mUserId);

	}

	/**
	 * The pack must be non-null, because a null pack throws at getPackname and is caught below, so
	 * nothing is unlocked. gotoHome runs before regPack is cleared, so HomeScreen still receives
	 * the unlocked pack's id.
	 */
	private void unpackAssets(RegPack object) {

		SwyftDBManager manager = SwyftDBManager
				.getInstance(this);

		try {
			Runnable r = new AnalyticsThread(getApplicationContext(),
					"downloadPack", null, AnalyticsThread.StoreDB, null, "APP",
					object.getPackname(), object.getPackID());
			new Thread(r).start();
			// The lock state is written in three places: the pack row, the Global lock status, and
			// a preference keyed by pack id. KEY_DATASET_CHANGED is then set so other screens can
			// see that the data changed.
			object.setIsPaid("0");
			manager.updatePack(object);

			Global.getInstance().savePackLockStatus(
					getApplicationContext(), object.getPackID(),
					object.getIsPaid());

			Prefrences.set(getApplicationContext(),
					object.getPackID(), object.getIsPaid());
			Prefrences.set(getApplicationContext(),
					"KEY_DATASET_CHANGED", "true");

			gotoHome(false);
			Toast.makeText(
					this,
					"Pack Unlocked Successfully.",
					Toast.LENGTH_SHORT).show();
			regPack = null;

		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {

			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRewardedVideoInitSuccess() {
		Log.d(TAG, "onRewardedVideoInitSuccess");
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoInitFail : " + supersonicError.toString());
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

	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {

		String rewardName = placement.getRewardName();
		int rewardAmount = placement.getRewardAmount();
		Log.d(TAG, "onRewardedVideoAdRewarded: rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);
		// Unlocking is posted to the UI thread because it shows a toast and starts an activity.
		// regPack is read when the runnable runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unpackAssets(regPack);

			}
		});
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError supersonicError) {
		Log.d(TAG, "onRewardedVideoShowFail" + supersonicError.toString());

	}


	public Dialog chooseMonetizationDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Item order matches selection: index 0 is video and 1 is offerwall.
		final CharSequence[] items = { "Reward Video", "Offer Wall" };

		builder.setTitle("Select Monetization").setCancelable(false)
		.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selection = which;
			}
		})
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				if(selection == 0){
					showVideo();
				}else{
					showOfferwall();
				}	


			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {


			}
		});

		return builder.create();
	}


	private Dialog earnDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage("Do you want to unlock this pack for free?");
		builder.setPositiveButton(
				"Watch Video",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (Util
								.isNetworkAvailable(getApplicationContext())) {
							// Any value other than the three handled here leaves the positive
							// button doing nothing.
							String SupersonicOption = getResources().getString(R.string.SupersonicOption);
							if(SupersonicOption.equals("video_and_offerwall")){
								chooseMonetizationDialog().show();
								// both
							}else if(SupersonicOption.equals("only_offerwall")){
								showOfferwall();
							}else if(SupersonicOption.equals("only_video")){
								showVideo();
							}
						} else {
							Toast.makeText(
									getApplicationContext(),
									"No Internet Connection!",
									Toast.LENGTH_LONG)
									.show();
						}
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		return builder.create();
	}

	
	@Override
	public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
		Log.d(TAG, "onOfferwallAdCredit failed");
	}

	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits,
			boolean totalCreditsFlag) {
		Log.d(TAG, "onOfferwallAdCredited : " + credits + " ," + totalCredits + " ," + totalCreditsFlag);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same unlock path as a rewarded video, again applied to regPack on the UI thread.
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


	private void showVideo(){
		// When no video is ready, the fallback web page is opened with request code 0 and the
		// tapped row's position, and onActivityResult matches both.
		if (mMediationAgent.isRewardedVideoAvailable())//检查视频是否成功加载
		{
			mMediationAgent.showRewardedVideo();//显示视频

		}
		else
		{

			Intent i = new Intent(this,
					ForNoRewardedVideoActivity.class);
			i.putExtra("URL", "https://rewards.example/earn/");
			i.putExtra("index", position);
			i.putExtra("TITLE", "Recommended Apps");
			startActivityForResult(i, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// -1 is RESULT_OK. Only a returned url containing the store prefix counts as an unlock,
		// and the index is looked up in the adapter's sorted rows, falling back to position.
		if(resultCode==-1&&requestCode==0){
			String url = data.getStringExtra("url");
			if (url != null && url.contains("https://play.google.com")) {

				Toast.makeText(getApplicationContext(),
						"Pack Unlocked Successfully.",
						Toast.LENGTH_SHORT).show();
				unpackAssets(dataAdapter.getItem(data.getIntExtra("index", position)));
			}
		}
	}

	private void showOfferwall(){

		// When the offerwall is not ready, only a toast is shown and the pack stays locked.
		if (mMediationAgent.isOfferwallAvailable()) {
			mMediationAgent.showOfferwall();
		}else{
			Toast.makeText(this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
		}
	}

	public void gotoHome(boolean isCLoseButtonPressed) {
		Intent intent = new Intent(getApplicationContext(),
				HomeScreen.class);
		// regPack is null after an unlock or when no row was tapped, and then no clickedPackId
		// extra is sent.
		if (regPack != null) {
			intent.putExtra("clickedPackId", regPack.getPackID());
		}
		intent.putExtra("isCloseButtonPressed", isCLoseButtonPressed);
		startActivity(intent);
		MenuActivity.this.finish();
		MenuActivity.this.overridePendingTransition(0,
				R.anim.slide_in_down);

	}



}
