/*
 * Shows the user's favourite emoji packs as a list for the keyboard, ticks the pack currently
 * chosen, and lets a locked pack be unlocked by watching a rewarded video or using an offer wall.
 * onCreate sets up the Supersonic mediation agent and binds the views, then hands off to
 * onNewIntent, which wires the click handlers and calls displayListView. displayListView loads the
 * favourite packs from SwyftDBManager, matches the pack id stored in Prefrences to a "logo"
 * drawable, and fills the adapter. A row tap stores the pack in the regPack and position fields.
 * The reward callbacks, or the result of the fallback activity, then call unpackAssets, which
 * marks the pack free and returns to HomeScreenforKB through gotoHomeKb.
 */
package com.welvario.android.HJStoryEmoji.keyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.welvario.android.HJStoryEmoji.activities.ForNoRewardedVideoActivity;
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

/**
 * Implements both mediation listener interfaces, so the activity itself receives the rewarded
 * video and offer wall callbacks registered in initSupersonicUiElements.
 */
public class MenuActivityKB extends Activity implements RewardedVideoListener , OfferwallListener{

	private Typeface gizmo_font;
	/**
	 * Pack from the most recently tapped row; the reward callbacks unlock this pack, and
	 * gotoHomeKb sends its id home while it is non-null.
	 */
	private RegPack regPack;
	private Button buttonEdit;
	private Button buttonClose;
	private Typeface custom_font;
	/**
	 * Set in initSupersonicUiElements; the lifecycle methods check it for null before forwarding
	 * to it.
	 */
	private Supersonic mMediationAgent;
	/**
	 * Choice in chooseMonetizationDialog: 0 means rewarded video and any other index means offer
	 * wall. It persists between dialog openings as the preselected item.
	 */
	private int selection=0;
	ImageButton buttonTeamIcon;
	/**
	 * List index of the last tapped row, passed to the fallback activity and used as the default
	 * index when its result comes back.
	 */
	private int position;
	private RelativeLayout rlBlank;
	private ListView listView;
	/**
	 * Drawable for the team icon button; it starts from the "icon" extra and is replaced in
	 * displayListView by the logo of the selected pack.
	 */
	private int iconId;
	private SwyftDBManager manager;
	private String TAG="NFLSupersonic";
	
	
	
	
	

	@Override
	protected void onStop() {
		super.onStop();
				
	}
	
	@Override
	protected void onDestroy() {
		// The listeners are removed so the SDK no longer calls back into an activity that is being
		// destroyed.
		if (mMediationAgent != null) {
			// call release for each instance
			mMediationAgent.release(this);
			// remove listeners
			mMediationAgent.removeRewardedVideoListener();
			mMediationAgent.removeOfferwallListener();
			mMediationAgent.release(this);
		}
		super.onDestroy();
		overridePendingTransition(0, R.anim.slide_in_down);
		

		

	}
	
	public void onConfigurationChanged (Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    
	    // Both orientations set the same layout.
	    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
	    	  setContentView(R.layout.listfor_kb);
	    	              

	    }else{
	    	setContentView(R.layout.listfor_kb);
	    	
	    }
	  }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
     
     System.out.println("TAG, onSavedInstanceState");
     
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded so the mediation SDK follows the activity lifecycle.
		if (mMediationAgent != null) {
			mMediationAgent.onPause(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (mMediationAgent != null) {
			mMediationAgent.onResume(this);
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		System.out.println( "TAG, onRestoreInstanceState");
        // Replays the launch intent so the click handlers and the list are set up again after a
        // restore.
        onNewIntent(getIntent());

	}
	
	@Override
	public void onBackPressed() {
		// Back behaves like tapping the blank area: go home without the close flag.
		gotoHomeKb(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listfor_kb);

		// The agent and its listeners exist before any row can be tapped, so a paid row can
		// immediately offer a video or offer wall.
		initSupersonicUiElements();
		
		custom_font = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Book.otf");
		gizmo_font = Typeface.createFromAsset(getAssets(),"fonts/zz_gizmo.ttf");
		manager = SwyftDBManager.getInstance(getApplicationContext());
		buttonEdit = (Button) findViewById(R.id.buttonEdit);
		buttonClose = (Button) findViewById(R.id.buttonClose);
		rlBlank=(RelativeLayout)findViewById(R.id.rlBlank);
		buttonTeamIcon = (ImageButton) findViewById(R.id.buttonTeamIcon);
		listView = (ListView) findViewById(R.id.list);
		buttonEdit.setText("Edit");
		buttonClose.setTypeface(gizmo_font);
		buttonEdit.setTypeface(custom_font);
		// First launch and later intents share one setup path; onNewIntent needs the views found
		// just above.
		onNewIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Defaults to R.drawable.icon when no "icon" extra is present; displayListView may
		// overwrite this value.
		iconId = intent.getIntExtra("icon", R.drawable.icon);
		buttonClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores the string "true" in preferences and also passes true to gotoHomeKb,
				// which puts the flag into the home intent.
				Prefrences.set(getApplicationContext(),
						"KEY_CLOSEBUTTON_CLICKED", "true");
				gotoHomeKb(true);
			

			}
		});

		buttonEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Opening the edit screen is logged twice: a Parse event tagged with source "KB",
				// and an AnalyticsThread run on its own thread so the click is not held up.
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "KB");
				ParseAnalytics.trackEvent("openEdit", dimensions);
				
				Runnable r = new AnalyticsThread(getApplicationContext(),"interaction",null,AnalyticsThread.StoreDB,null,"KB",null,null);
				new Thread(r).start();
				
				Intent intent = new Intent(getApplicationContext(),
						EditMenuActivityKB.class);
				// The edit screen receives the icon currently shown on this screen.
				intent.putExtra("icon", iconId);
				startActivity(intent,Global.getInstance().slideUpAnimation(getApplicationContext()));
			}
		});
		
		rlBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				gotoHomeKb(false);							
			}
		});

		// Opens the same edit screen as the Edit button, but without logging analytics.
		buttonTeamIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						EditMenuActivityKB.class);
				intent.putExtra("icon", iconId);
				startActivity(intent,Global.getInstance().slideUpAnimation(getApplicationContext()));
			}
		});
		

		// The list is rebuilt every time an intent arrives, so the tick and locks reflect the
		// current preferences and database.
		displayListView();
		super.onNewIntent(intent);
	}
	
	 /**
	  * Stays at its previous value (null on first load) if building the list throws, and that
	  * value is still given to the ListView.
	  */
	 MyCustomAdapter dataAdapter = null;
	

	private void displayListView() {

	  // The cursor rows become RegPack objects; the caught exceptions are only printed, and the
	  // method goes on to set the adapter.
	  Cursor cursor = manager.getFavoritePacks();
	  try {
		ArrayList<RegPack> countryList = DbUtil.getObjectListFromTable(cursor, new RegPack());
		    boolean isPackPresent=false;
		    // Finds the favourite whose id equals the stored clicked pack id. The icon becomes the
		    // drawable named "logo" plus that id, so id "12" gives "logo12"; break stops at the
		    // first match.
		    for (RegPack regPack : countryList) {
				if (regPack.getPackID().equals(Prefrences.get(getApplicationContext(), Prefrences.KEY_clickedPackId)) ) {
					
					isPackPresent=true;
					Resources res = getResources();
					String logoid="logo" +regPack.getPackID();
					int iconId_ = res.getIdentifier(logoid , "drawable", getPackageName());
					iconId=iconId_;
					break;
				}				
			}
		    
		    // fall back to the first favorite pack when the stored one is not in the list
		    if(!isPackPresent && !countryList.isEmpty()){
		    	// The first pack's id is also saved as the selection, so the row tick drawn later
		    	// agrees with the icon chosen here. With an empty list neither branch runs, and
		    	// iconId keeps the value it had from the intent.
		    	Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId, countryList.get(0).getPackID());
		    	Resources res = getResources();
				String logoid="logo" +countryList.get(0).getPackID();
				int iconId_ = res.getIdentifier(logoid , "drawable", getPackageName());
				iconId=iconId_;
		    }
		    
		    buttonTeamIcon.setImageResource(iconId);
		    	
		  //create an ArrayAdapter from the pack list
		   dataAdapter = new MyCustomAdapter(this,
		                R.layout.checked_listitemfor_kb, countryList);
	  
	  } catch (IllegalAccessException e) {
		e.printStackTrace();
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (Fragment.InstantiationException e) {
		e.printStackTrace();
	} catch (InstantiationException e) {
		e.printStackTrace();
	} 

	   // Assign adapter to ListView
	   listView.setAdapter(dataAdapter);

	}
	
	/**
	 * Keeps its own copy of the pack list, serves getItem from that copy, and acts as the click
	 * listener for every row.
	 */
	private class MyCustomAdapter extends ArrayAdapter<RegPack> implements OnClickListener {

		private List<RegPack> packs = new ArrayList<RegPack>();
		
		public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<RegPack> contries) {
			super(context, textViewResourceId, contries);
			this.packs.addAll(contries);
		}

		@Override
		public RegPack getItem(int position) {
			return packs.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// A new row is inflated and its font, gravity and padding are set once. A recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.checked_listitemfor_kb, null);

				holder = new ViewHolder();
				holder.packName = (TextView) convertView.findViewById(R.id.packName);
				holder.packName.setGravity(Gravity.CENTER_VERTICAL);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.packName.setTypeface(custom_font);
				holder.packName.setPadding(20, 0, 0, 0);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row index is written on every bind because a recycled row may now show a
			// different position; onClick reads it back from packName's tag.
			holder.packName.setTag(position);
			holder.imageView.setTag(position);
			
			// Attaching the holder here is what lets the else branch above find it when this row
			// is recycled.
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
			
			
			RegPack pack = getItem(position);
			initializeViews(pack, (ViewHolder) convertView.getTag());
			
			
			return convertView;
			
		}

		private void initializeViews(RegPack pack, ViewHolder holder) {
					
				// An IsPaid value of "0" means the pack is free: only the selected pack shows a
				// tick, and the others hide the image with INVISIBLE, which keeps its space. Any
				// other value shows a lock, with a different lock for the selected pack.
				if(pack.IsPaid.equals("0")){
				
				if(pack.getPackID().equals(Prefrences.get(getApplicationContext(),
						Prefrences.KEY_clickedPackId))){
					holder.imageView.setVisibility(View.VISIBLE);
					holder.imageView.setImageResource(R.drawable.tick);
					
				}else{
					holder.imageView.setVisibility(View.INVISIBLE);
				}
				
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color));
							
			}else{
				
				if(pack.getPackID().equals(Prefrences.get(getApplicationContext(),
						Prefrences.KEY_clickedPackId))){
					holder.imageView.setImageResource(R.drawable.lockicon);
					
				}else{
					holder.imageView.setImageResource(R.drawable.lock_grey);
				}
				holder.imageView.setVisibility(View.VISIBLE);
				holder.packName.setTextColor(getResources().getColor(R.color.theme_secondary_color_locked_packs));
			}
			// Upper-cases the name and turns hyphens into spaces, so "summer-fun" is shown as
			// "SUMMER FUN".
			String pack_name = pack.getPackname().toUpperCase().replace('-', ' ');
			holder.packName.setText(pack_name);
		}

		
		@Override
		public void onClick(View v) {
			 // Recovers the row from the holder's tag and records both the pack and its index in
			 // activity fields, where the reward callbacks and showVideo later read them.
			 ViewHolder holder=(ViewHolder) v.getTag();
			 
			
			 position = (Integer)holder.packName.getTag();			
				 regPack = (RegPack) packs.get(position);
				 
				 
				 // Only IsPaid "1" leads to the unlock dialog, which needs a network connection.
				 // Any other value returns home, and regPack is already set, so its id goes along
				 // as clickedPackId.
				 if(regPack.getIsPaid().equals("1")) {
					 
					 if(Util.isNetworkAvailable(getApplicationContext())) {
					     earnDialog().show();
					 } else {
						 
						 Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
						 
					 }
					 
					 
				 }else{
					 
					 gotoHomeKb(false);
				 }
			 

		}

		 private class ViewHolder {
		        TextView packName;
		        ImageView imageView;
		 }
		 
		
	}
	
	
	
	private void initSupersonicUiElements() {

		mMediationAgent = SupersonicFactory.getInstance();
		// The device's ANDROID_ID serves as the user id for both the rewarded video and offer wall
		// initialisation.
		String userId = Settings.Secure.getString(MenuActivityKB.this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// set RewardedVideo and Offerwall listeners
		mMediationAgent.setRewardedVideoListener(MenuActivityKB.this);
		mMediationAgent.setOfferwallListener(MenuActivityKB.this);
		// init RewardedVideo and Offerwall
		mMediationAgent.initRewardedVideo(MenuActivityKB.this, "YOUR_SUPERSONIC_APP_KEY", userId);
		// Client-side callbacks are turned on before initOfferwall, so the setting is in place for
		// that initialisation.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		mMediationAgent.initOfferwall(MenuActivityKB.this, "YOUR_SUPERSONIC_APP_KEY", userId);


	}
	
	/**
	 * Logs the download, sets IsPaid to "0", and saves that to the database, to Global's lock
	 * status, and to a preference keyed by the pack id. It then flags KEY_DATASET_CHANGED and
	 * leaves for the home screen.
	 */
	private void unpackAssets(RegPack regPack) {
		
		SwyftDBManager manager = SwyftDBManager.getInstance(MenuActivityKB.this);
		try {
			Runnable r = new AnalyticsThread(getApplicationContext(),"downloadPack",null,AnalyticsThread.StoreDB,null,"APP",regPack.getPackname(),regPack.getPackID());
			new Thread(r).start();
			regPack.setIsPaid("0");
			manager.updatePack(regPack);
			Global.getInstance().savePackLockStatus(getApplicationContext(),regPack.getPackID(),regPack.getIsPaid());
			Prefrences.set(getApplicationContext(), regPack.getPackID(), regPack.getIsPaid());
			Prefrences.set(getApplicationContext(),"KEY_DATASET_CHANGED","true");
			// gotoHomeKb reads the field regPack, not the parameter, so the field is cleared only
			// after the home intent has been built.
			gotoHomeKb(false);
			Toast.makeText(MenuActivityKB.this,
					"Pack Unlocked Successfully.",
					Toast.LENGTH_SHORT).show();
			this.regPack = null;
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The dialog cannot be dismissed by tapping outside it. Radio taps only update selection, and
	 * Ok acts on the last choice.
	 */
	public Dialog chooseMonetizationDialog() {		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MenuActivityKB.this);
		
		CharSequence packs[] = new CharSequence[] {"Reward Video", "Offer Wall"};
		
		// Chain together various setter methods to set the dialog characteristics
		builder.setTitle("Select Monetization").setCancelable(false)
			.setSingleChoiceItems(packs, selection,
					new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selection = which;
			}
		}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   if(selection == 0) {

			        		   showVideo();

			        	   } else {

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
	
	private void showVideo() {
		
		if(mMediationAgent.isRewardedVideoAvailable()) {
			
			mMediationAgent.showRewardedVideo();
			
		} else {
			
			// With no video ready, the fallback activity is opened for result with request code 0
			// and the tapped row's index; onActivityResult handles its reply.
			Intent i = new Intent(MenuActivityKB.this, ForNoRewardedVideoActivity.class);
			i.putExtra("URL","https://portal.example/earn/");
			i.putExtra("index", position);
			i.putExtra("TITLE", "Recommended Apps");
			startActivityForResult(i, 0);
			
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful reply to request code 0 is handled. The pack is unlocked only if the
		// returned "url" contains the Play Store address, and the index defaults to the last
		// tapped position.
		if(resultCode == RESULT_OK && requestCode == 0 ) {
			
			
				String image_url = data.getStringExtra("url");
				
				if(null != image_url && image_url.contains("https://play.google.com")) {
					
					Toast.makeText(getApplicationContext(), "Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();
					
					unpackAssets(dataAdapter.getItem(data.getIntExtra("index", position)));
					
				}
			
			
			
		}
	}
	
	private void showOfferwall() {
		
		if(mMediationAgent.isOfferwallAvailable()) {
			
			mMediationAgent.showOfferwall();
			
		} else {
			
			Toast.makeText(this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Network access is checked again at click time, since the connection may drop while the
	 * dialog is open.
	 */
	private Dialog earnDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivityKB.this);
		builder.setMessage("Do you want to unlock this pack for free?");
		builder.setPositiveButton("Watch Video",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(Util.isNetworkAvailable(getApplicationContext())) {
							
							String option = getResources().getString(R.string.SupersonicOption);
							
							// The SupersonicOption string resource picks the flow: a chooser, the
							// offer wall only, or video only. Any other value does nothing.
							if(option.equals("video_and_offerwall")) {
								
								
								chooseMonetizationDialog().show();

								
							} else if(option.equals("only_offerwall")) {
								showOfferwall();
							} else if(option.equals("only_video")) {
								showVideo();
							}
							
						} else {
							
							Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
						}
						
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		
		AlertDialog dialog = builder.create();
		// Drops the dialog's title bar and centres it before it is shown.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		
		return dialog;
		
	}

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

	@Override
	public void onRewardedVideoAdClosed() {
		Log.d(TAG, "onRewardedVideoAdClosed");
		
	}

	@Override
	public void onVideoAvailabilityChanged(boolean checkAvailability) {
		Log.d(TAG, "onVideoAvailabilityChanged : " + checkAvailability);
		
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
		String reward_name = placement.getRewardName();
		int reward_Amount = placement.getRewardAmount();
		Log.d(TAG, "onRewardedVideoAdRewarded: rewardName=" + reward_name + ", rewardAmount=" + reward_Amount);
		// unpackAssets shows a toast and starts an activity, so the unlock is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				unpackAssets(regPack);
				
			}
		});
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError supersonicError) {
		Log.d(TAG,"onRewardedVideoShowFail" + supersonicError.toString());
		
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
		Log.d(TAG,"onOfferwallAdCredit failed");
	}

	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		Log.d(TAG, "onOfferwallAdCredited : " + credits + " ," + totalCredits + " ," + totalCreditsFlag);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				unpackAssets(regPack);
				
			}
		});
		// Returns true at once, before the posted unlock has run.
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
	 * Opens HomeScreenforKB, passing the tapped pack's id (only when one exists), the close flag
	 * and the current icon. It then finishes so this menu is not left on the back stack.
	 */
	public void gotoHomeKb(boolean isCloseButtonPressed) {
		Intent intent = new Intent(getApplicationContext(),HomeScreenforKB.class);
		if(regPack != null)
			intent.putExtra("clickedPackId", regPack.getPackID());
		intent.putExtra("isCloseButtonPressed", isCloseButtonPressed);
		intent.putExtra("icon", iconId);
		startActivity(intent);
		finish();
		
		// The exit animation is set after finish so it applies to this activity's departure.
		overridePendingTransition(0, R.anim.slide_in_down);
		
	}

}
