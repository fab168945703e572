/*
 * Runs the keyboard's pack browser: each pack in the database becomes one pager page per distinct
 * asset type, and locked pages can be unlocked through a rewarded video or an offer wall. onCreate
 * binds the views and the Supersonic agent and then hands off to onNewIntent. onNewIntent rebuilds
 * the per-page lists through doAllCalculation, installs a fresh adapter and wires the arrows and
 * swipes. The parallel lists and pageSelectionValue are shared by every navigation path, the
 * overlay logic and the reward callbacks. A reward calls unpackAssets, which sets the pack's paid
 * flag to "0" and rebuilds the pages.
 */
package com.welvario.android.HJStoryEmoji.keyboard;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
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
import com.welvario.android.HJStoryEmoji.fragments.GifFragment;
import com.welvario.android.HJStoryEmoji.fragments.StickerFragment;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.AppRater;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Pager activity that also receives Supersonic rewarded-video and offer-wall callbacks. The map*
 * lists are parallel and indexed by page position, so each rebuild must append to all of them
 * together.
 */
public class HomeScreenforKB extends FragmentActivity implements OnClickListener,RewardedVideoListener,OfferwallListener { ViewPager Tab;
private ImageButton buttonTeamIcon;
private TextView buttonLeft;
private TextView buttonRight;
private ViewPager mPager;
private PagerAdapter mPagerAdapter;
Typeface custom_font;
Typeface avenirfont;
private TextView textViewPagerTitle;
/**
 * Fragment instances for each page, in the same order as mapTitle. The adapter hands out these
 * exact instances rather than creating new ones.
 */
private ArrayList<Fragment> mapFragments;
PagerAdapter TabAdapter;
/**
 * Number of pages reported by the adapter's getCount. It is summed per pack from that pack's
 * distinct asset types.
 */
private int totalPageCount;
/**
 * Index of the page currently shown. It is read by the arrows, the overlay swipes, the adapter
 * callers and the reward handlers.
 */
int pageSelectionValue;
private TextView textViewNoInternet;
private ArrayList<String> mapTitle;
private ArrayList<Integer> mapBackgroundImage;
private Button ImageButtonShare;
private Button btn_getPack;
private ArrayList<Integer> mapLogoImage;
private ArrayList<String> mapPackId;
private ArrayList<String> mapTeamId;
private ArrayList<String> mapTeamName;
private ArrayList<String> mapSku;
/**
 * Paid flag for each page; "0" means the pack is unlocked, and the get-pack overlay is hidden only
 * for that value.
 */
private ArrayList<String> mapIsPaid;

private RelativeLayout mTransparentOverlay;
private SwyftDBManager manager;
private FrameLayout fullFrame;
private RelativeLayout rlBlank;
/**
 * Set from the intent. When true, the lists are rebuilt only if KEY_DATASET_CHANGED is "true".
 */
private boolean isCloseButtonPressed;
private TextView mShareStatus;
private View mShareAndSettingLayout;
/**
 * These are static, so the duplicate-view suppression in handleMultipleCalls carries over between
 * instances of the activity.
 */
static int previousPage;
static long logTime;
/**
 * Pack the pager should open on. It comes from the intent extra, or falls back to the last value
 * saved in preferences.
 */
String clickedPackId;
/**
 * Last choice in the monetization dialog (0 = video, 1 = offer wall). Because it is a field, the
 * dialog reopens with the previous choice checked.
 */
private int selection= 0;
private Supersonic mMediationAgent;
private String TAG = "BkbEarnFlowSupersonic";
/**
* shows or hides the share and settings option
* @param status TextView indicating open or close state.
*/
private void toggleShareAndSettingOption(TextView status){
	// The button's own label holds the state. If it reads "open", the settings row is shown and
	// the label flips to "close", and the reverse.
	if(status.getText().equals(getString(R.string.open))){
		mShareStatus.setText(getString(R.string.close));
		mShareAndSettingLayout.setVisibility(View.VISIBLE);
	}else{
		mShareStatus.setText(getString(R.string.open));
		mShareAndSettingLayout.setVisibility(View.GONE);
	}
}
/**
 * Only the open/close label is routed here; any other view id is ignored.
 */
private OnClickListener mOncliclListener = new OnClickListener() {
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.openCloseButton:
			toggleShareAndSettingOption((TextView)view);
			break;

		default:
			break;
		}
	}
};
ActivityManager am;
UsageStatsManager usm;
/**
 * Runs onNewIntent again with the launching intent, so the page lists and listeners are rebuilt
 * after a restore.
 */
protected void onRestoreInstanceState(Bundle savedState) {
	super.onRestoreInstanceState(savedState);
	System.out.println("TAG, "+"onRestoreInstanceState");
	onNewIntent(getIntent());
}


protected void onResume() {
	super.onResume();
	if (mMediationAgent != null)
		mMediationAgent.onResume(this);
	// Refreshes the overlay for the current page on every return to the foreground. While
	// mapIsPaid is still null, updateGetPackUI shows the overlay.
	updateGetPackUI(pageSelectionValue);
}

@Override
     public void onCreate(Bundle savedInstanceState) {
	// The exit animation is set before super.onCreate, and the window feature is requested below
	// before setContentView, which Android requires.
	overridePendingTransition(0, R.anim.slide_in_up);
	 super.onCreate(savedInstanceState);

	 getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

	 am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	 // UsageStatsManager is only looked up on Lollipop and later. On older versions usm stays null
	 // when it is passed to Util.getBackground.
	 if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
		 usm = (UsageStatsManager) getSystemService("usagestats");
	 }
	custom_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");
	avenirfont = Typeface.createFromAsset(getAssets(),"fonts/AvenirLTStd-Book.otf");
	setContentView(R.layout.home_screenfor_kb);
	// Must come after setContentView because it looks up views, and after custom_font is loaded
	// because it applies that font to the get-pack button.
	initSupersonicUiElements();
	buttonLeft = (TextView) findViewById(R.id.buttonLeft);
	buttonRight = (TextView) findViewById(R.id.buttonRight);
	rlBlank = (RelativeLayout) findViewById(R.id.rlBlank);

	buttonTeamIcon = (ImageButton) findViewById(R.id.buttonTeamIcon);
	ImageButtonShare = (Button) findViewById(R.id.ImageButtonShare);
	fullFrame = (FrameLayout) findViewById(R.id.fullFrame);
	mShareStatus = (TextView)findViewById(R.id.openCloseButton);
	mShareAndSettingLayout = findViewById(R.id.rl3);
	// In landscape, the share and settings row starts collapsed behind the open/close label.
	if(Util.isLandscape(getApplicationContext())){
		mShareStatus.setVisibility(View.VISIBLE);
		mShareStatus.setText(getString(R.string.open));
		mShareAndSettingLayout.setVisibility(View.GONE);
	}
	mShareStatus.setOnClickListener(mOncliclListener);
	ImageButtonShare.setTypeface(custom_font);
	Button imgSettings = (Button) findViewById(R.id.ImageButonSettings);
	imgSettings.setTypeface(custom_font);
	buttonLeft.setTypeface(custom_font);
	buttonRight.setTypeface(custom_font);
	textViewPagerTitle = (TextView) findViewById(R.id.pagerTitle);

	textViewPagerTitle.setTypeface(avenirfont);
	// Fresco is initialized here, before onNewIntent creates the page fragments.
	Fresco.initialize(getApplicationContext());
	// A tap on the blank area outside the panel closes the screen with the slide-down animation.
	rlBlank.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			overridePendingTransition(0, R.anim.slide_in_down);
			finish();
		}
	});
	// Opens the pack menu and passes the logo of the current page, so mapLogoImage must already be
	// filled for pageSelectionValue.
	buttonTeamIcon.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			Map<String, String> dimensions = new HashMap<String, String>();
			dimensions.put("source", "KB");
			ParseAnalytics.trackEvent("openPackMenu",dimensions);
			// Analytics are written on a separate thread so the click handler does not wait on the
			// store.
			Runnable r = new AnalyticsThread(getApplicationContext(),"interaction",null,AnalyticsThread.StoreDB,null, "KB", null, null);
			Thread analyticsThread = new Thread(r);
			analyticsThread.start();

			overridePendingTransition(0, R.anim.slide_in_down);
			Intent intent = new Intent(getApplicationContext(),MenuActivityKB.class);
			intent.putExtra("icon",mapLogoImage.get(pageSelectionValue));
			startActivity(intent, Global.getInstance().slideUpAnimation(getApplicationContext()));
		}
	});

	ImageButtonShare.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			// Finds the app currently in the foreground and passes it to the share helper, then
			// closes this screen.
			String packageName = Util.getBackground(am, usm);
			Map<String, String> dimensions = new HashMap<String, String>();
			dimensions.put("source", "KB");
			ParseAnalytics.trackEvent("clickShare",dimensions);
			Runnable r = new AnalyticsThread(getApplicationContext(),"interaction",null,AnalyticsThread.StoreDB,null, "KB", null, null);
			Thread analyticsThread = new Thread(r);
			analyticsThread.start();
			AppRater.shareApp(HomeScreenforKB.this, packageName);
			finish();

		}
	});

	imgSettings.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {

			// Opens settings with the keyboard-help flag, keeps that screen out of recents, and
			// finishes this activity.
			Intent intent = new Intent(getBaseContext(),NewSettingsKB.class);
			intent.putExtra("from","kb");
			intent.putExtra("keyboardHelp", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			Runnable r = new AnalyticsThread(getApplicationContext(),"settingsOpen",null,AnalyticsThread.StoreDB,null, "KB", null, null);
			Thread analyticsThread = new Thread(r);
			analyticsThread.start();
			startActivity(intent, Global.getInstance().slideUpAnimation(getApplicationContext()));
			finish();
		}
	});

	textViewNoInternet=(TextView)findViewById(R.id.textViewNoInternet);
	textViewNoInternet.setVisibility(View.GONE);
	mPager = (ViewPager) findViewById(R.id.pager);
	
	// All content setup (lists, adapter, listeners) is done in onNewIntent, so a first launch and
	// a re-delivered intent follow the same path.
	onNewIntent(getIntent());
}

int startX,endX;
@Override
protected void onNewIntent(Intent intent)  {
	// The first-use overlay shows while the stored value equals the key name itself. A tap stores
	// "true", which no longer matches, so it stays hidden afterwards.
	if(Prefrences.get(getApplicationContext(), "KEY_HOMEPAGE_KB_FIRSTTIME").equals("KEY_HOMEPAGE_KB_FIRSTTIME")){
		fullFrame.setVisibility(View.VISIBLE);
	}else{
		fullFrame.setVisibility(View.GONE);
	}
	fullFrame.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			fullFrame.setVisibility(View.GONE);
			Prefrences.set(getApplicationContext(), "KEY_HOMEPAGE_KB_FIRSTTIME", "true");
			
		}
	});
	// An explicit clickedPackId extra is saved for later launches; without it, the last saved pack
	// id is used.
	isCloseButtonPressed=intent.getBooleanExtra("isCloseButtonPressed", false);
	clickedPackId=intent.getStringExtra("clickedPackId");
	if(clickedPackId==null){
		clickedPackId=Prefrences.get(getApplicationContext(), Prefrences.KEY_clickedPackId);
	}else{
		Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,clickedPackId);
	}
	// Coming back through the close button with no data change returns early, so the current
	// adapter, lists and listeners stay as they are.
	if(isCloseButtonPressed){
		if(!Prefrences.get(getApplicationContext(), "KEY_DATASET_CHANGED").equals("true")){
			return;
		}else{
			doAllCalculation();
			Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED","false");
		}

	}
	else{
		doAllCalculation();
		Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED","false");
	}
	// A new adapter is created each time so the pager asks again for the count and fragments of
	// the rebuilt lists.
	mPagerAdapter=new ScreenSlidePagerAdapter(getSupportFragmentManager());
	mPager.setAdapter(mPagerAdapter);
	mPager.setCurrentItem(pageSelectionValue);
	updateGetPackUI(pageSelectionValue);
	// The page-change listener is attached further down, so the setCurrentItem above does not
	// trigger it. The view event for the opening page is logged here only when that page is 0.
	if(pageSelectionValue==0 ){
		Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("source", "KB");
        dimensions.put("tabType", mapTitle.get(pageSelectionValue));
        ParseAnalytics.trackEvent("viewTab",dimensions);
        Runnable r = new AnalyticsThread(getApplicationContext(),"interaction",null,AnalyticsThread.StoreDB,mapTitle.get(pageSelectionValue), "APP", mapTeamName.get(pageSelectionValue), mapTeamId.get(pageSelectionValue));
        Thread analyticsThread = new Thread(r);
        analyticsThread.start();
	}

	// Title and icon are set directly for the same reason: no listener is attached yet to do it.
	textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());// set title from the fragment
	buttonTeamIcon.setImageResource(mapLogoImage.get(pageSelectionValue));// set image resource of the current viewed fragment
	checkArrowVisibility();
	// Removes the listeners from earlier onNewIntent calls so they do not pile up and fire once
	// per call.
	mPager.clearOnPageChangeListeners();
	mPager.addOnPageChangeListener(new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {     	
			try{
				// Called first on purpose: it updates previousPage and logTime whether or not the
				// event is then logged.
				boolean pushEvent = handleMultipleCalls(position);
				// Saves the new page's pack id, so the next launch without an extra reopens on
				// this pack.
				Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,mapPackId.get(position));
				textViewPagerTitle.setText(mapTitle.get(position).toUpperCase());
				buttonTeamIcon.setImageResource(mapLogoImage.get(position));
				pageSelectionValue = position;
				checkArrowVisibility();
				if (pushEvent) {
					Map<String, String> dimensions = new HashMap<String, String>();
			        dimensions.put("source", "KB");
			        dimensions.put("tabType", mapTitle.get(pageSelectionValue));
			        ParseAnalytics.trackEvent("viewTab",dimensions);
			        Runnable r = new AnalyticsThread(getApplicationContext(),"interaction",null,AnalyticsThread.StoreDB,mapTitle.get(position), "KB", mapTeamName.get(position), mapTeamId.get(position));
			        Thread analyticsThread = new Thread(r);
			        analyticsThread.start();
				}
				// Shows or hides the unlock overlay for the newly selected page.
				updateGetPackUI(pageSelectionValue);
			}catch(Exception exp){
				exp.printStackTrace();
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	});

	mPager.setOnTouchListener(new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false so the pager still gets the touch and handles swipes itself.
			return false;
		}
	});

	buttonLeft.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try{

				// Same steps as showLeft: move back one page, persist the pack id, update title
				// and icon, move the pager and refresh the overlay.
				if(pageSelectionValue > 0){             
					pageSelectionValue-=1;
					Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,mapPackId.get(pageSelectionValue));
					textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
					buttonTeamIcon.setImageResource(mapLogoImage.get(pageSelectionValue));
					mPager.setCurrentItem(pageSelectionValue);
					updateGetPackUI(pageSelectionValue);

				}
			}catch(Exception exp){
				exp.printStackTrace();
			}
		}
	});

	buttonRight.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// showRight does not set the team icon itself; the page-change listener does that when
			// setCurrentItem changes the page.
			showRight();
		}
	}); 

	super.onNewIntent(intent);
}
protected void checkArrowVisibility() {
	// Each arrow is hidden at its end of the list, so a single page hides both.
	if(pageSelectionValue==(mapTitle.size()-1)){
		buttonRight.setVisibility(View.INVISIBLE);
	}
	else{
		buttonRight.setVisibility(View.VISIBLE);
	}
	if(pageSelectionValue==0){
		buttonLeft.setVisibility(View.INVISIBLE);
	}else{
		buttonLeft.setVisibility(View.VISIBLE);
	}
	
}
	/**
	 * Rebuilds every parallel page list from the database and sets pageSelectionValue. The first
	 * run uses all packs and clears the first-time flag. Later runs use the favorite packs, or
	 * fall back to all packs when there are none.
	 */
	private void doAllCalculation()  {

		manager=SwyftDBManager.getInstance(getApplicationContext());
		Cursor cursorAllPacks;
		if(Prefrences.get(getApplicationContext(), Prefrences.KEY_firstTime).equals("true"))
		{
			cursorAllPacks = manager.getAllPacks();
			Prefrences.set(getApplicationContext() , Prefrences.KEY_firstTime, "false");
		}
		else
		{
			cursorAllPacks = manager.getFavoritePacks();
			if(cursorAllPacks.getCount() == 0) {
				// The empty favorites cursor is closed before the variable is reused for the
				// all-packs query.
				cursorAllPacks.close();
				cursorAllPacks = manager.getAllPacks();
			}
		}
		
		try {
			 // Every list is replaced, not appended to, so indexes always refer to the latest
			 // build.
			 totalPageCount=0;
			mapFragments = new ArrayList<Fragment>();
			mapTitle=new ArrayList<String>();
			mapPackId = new ArrayList<String>();
			mapSku = new ArrayList<String>();
			mapIsPaid=new ArrayList<String>();

			mapLogoImage=new ArrayList<Integer>();
			mapBackgroundImage=new ArrayList<Integer>();
			mapTeamId = new ArrayList<String>();
			mapTeamName = new ArrayList<String>();
			ArrayList<RegPack> objectListFromTable =DbUtil.getObjectListFromTable(cursorAllPacks, new RegPack());
			Iterator<RegPack> iteratorPack = objectListFromTable.iterator();
			// The TreeSet removes duplicate asset types within a pack and keeps them sorted. The
			// descending iterator then orders the pages Stickers, Gifs, Emoji.
			TreeSet<String > hAssets=new TreeSet<String>();	
			while(iteratorPack.hasNext())
			{
				RegPack regPack=iteratorPack.next();
				Cursor cursorAllStickers=manager.getAllStickers(regPack.getPackID());
				ArrayList<RegStickers> objectListFromTableAssets =DbUtil.getObjectListFromTable(cursorAllStickers, new RegStickers());
				Iterator<RegStickers> iteratorAsset = objectListFromTableAssets.iterator();
				while(iteratorAsset.hasNext())
				{
					RegStickers regStickers=iteratorAsset.next();
					hAssets.add(regStickers.getAssetType());
				}
				// Example: a pack whose stickers have types Emoji, Gifs and Stickers adds 3 to the
				// count and three pages in the order Stickers, Gifs, Emoji.
				totalPageCount=totalPageCount+hAssets.size();
				String heading;
				int tempSerializer=0;
				Iterator<String> i2 = hAssets.descendingIterator(); 															
				while(i2.hasNext())
				{
					heading=i2.next();
					mapPackId.add(regPack.getPackID());
					// The team id list holds the pack id, the same value as mapPackId.
					mapTeamId.add(regPack.getPackID());
					mapTeamName.add(regPack.getPackname());
					mapSku.add(regPack.getSKU());
					mapIsPaid.add(regPack.getIsPaid());
					// mapLogoImage is later read by page index, so this call runs once for each
					// page added.
					Util.prepareBgMaps(regPack.getPackID(),mapLogoImage,mapBackgroundImage);
					if(heading.equals("Stickers")){
						// Stickers and Emoji pages both use StickerFragment and differ only in the
						// title passed through the adapter arguments.
						mapFragments.add(StickerFragment.create());
						mapTitle.add("Stickers");
					}
					else if(heading.equals("Emoji")){

						mapFragments.add(StickerFragment.create());
						mapTitle.add("Emoji");
					}
					else if(heading.equals("Gifs")){
						mapFragments.add(GifFragment.create());
						mapTitle.add("Gifs");
					}
					// With no clicked pack the first page is chosen. Otherwise tempSerializer
					// picks the first page of the matching pack. Example: pack A has 2 types and
					// pack B has 3; clicking B opens page 2. If no pack matches, the previous
					// value is kept.
					if(clickedPackId==null)
					{
						pageSelectionValue=0;
					}
					else
					{
						if ((regPack.getPackID().equals(clickedPackId)))
						{
							if(tempSerializer==0)
							{
								tempSerializer=1;
								pageSelectionValue=mapFragments.size()-1;
							}
						}
					}
				}
				// Cleared for each pack so the next pack's types are counted on their own.
				hAssets.clear();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		
		
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	 super.onPostCreate(savedInstanceState);
	  
	}

	public void checkInternetandDisplayBar() {

		// The network check runs off the main thread; only the visibility change is posted back to
		// the UI thread.
		final Thread t =new Thread(){
			public void run(){
				final Boolean isNetworkAvail=Util.isNetworkAvailable(getApplicationContext());
				runOnUiThread(new Runnable() {
					public void run() {
						if(!isNetworkAvail){
							textViewNoInternet.setVisibility(View.VISIBLE);
						}
						else
							textViewNoInternet.setVisibility(View.GONE);
					}
				});
			}
		};
		t.start();
	}


	protected void onPause() {    	
		super.onPause();
		if (mMediationAgent != null)
			mMediationAgent.onPause(this);
	}

	/**
	 * Returns whether a page-view event should be logged. A different page always logs. The same
	 * page logs only if 10 s or more have passed. The timer restarts on every call. Example: page
	 * 2 at 0 s logs; page 2 at 4 s does not; page 2 at 15 s logs (11 s gap).
	 */
	protected boolean handleMultipleCalls(int position) {
		boolean shouldTakeEvent = true;
		long currentTime = System.currentTimeMillis();
		long timeDiff  = currentTime-logTime;
		if (previousPage != position) {
			previousPage=position;
			logTime = currentTime;
			System.out.println("onPageSelected take event");
		}
		else {
			if (timeDiff < 10000) { // short duration between swipes
				System.out.println("onPageSelected dont take event");
				shouldTakeEvent = false;
				logTime = currentTime;
			}
			else {
				logTime = currentTime;   // long time between this swipe and the last one
				System.out.println("onPageSelected take event");
			}
		}
		return shouldTakeEvent;
	}

	/**
	 * Adapter over the parallel lists. Each position gets the prebuilt fragment from mapFragments,
	 * with that page's pack id, title, SKU and paid flag attached as arguments.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override   
		public CharSequence getPageTitle(int position) {  
			return mapTitle.get(position);
		}  
		@Override
		public Fragment getItem(int position) {
			Fragment returnFragment = mapFragments.get(position);
			Bundle args = new Bundle();
			args.putInt("INDEX", position);
			args.putString("mapPackId", mapPackId.get(position));
			args.putString("mapTitle", mapTitle.get(position));
			args.putString("mapSku",mapSku.get(position));
			args.putString("mapIsPaid",mapIsPaid.get(position));
			args.putString("ActivityType","KB");
			// Arguments are set on the stored instance each time getItem is called for that
			// position.
			returnFragment.setArguments(args);
			return returnFragment;
		}
		@Override
		public int getCount() {
			// Must match the length of the page lists, or getItem indexes past their end.
			return totalPageCount;
		}
	}
	/**sets up the earn overlay, the get pack button and the Supersonic agent
	 */
	private void initSupersonicUiElements(){
		// Wires the overlay that covers locked pages. It consumes every touch and classifies each
		// gesture by its horizontal travel from down to up: under 10 px either way is a tap, more
		// than 100 px is a swipe, anything between does nothing.
		mTransparentOverlay = (RelativeLayout) findViewById(R.id.rl_transparent);
		mTransparentOverlay.setOnClickListener(null);
		mTransparentOverlay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("Event", event.getAction()+"");
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN: 
					startX = (int) event.getX();
					break;
				case MotionEvent.ACTION_UP: 
					endX = (int) event.getX();
					// Example: down at x=200 and up at x=205 gives 5, a tap that opens the earn
					// dialog when online. Down at 200 and up at 50 gives -150, which shows the
					// next page.
					if(endX - startX < 10 && endX - startX > -10){
						startX = 0; endX = 0;
						if(Util.isNetworkAvailable(getApplicationContext()))

							earnDialog().show();
						else
							Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
					}

					else if (endX - startX > 100){
						startX = 0; endX = 0;
						showLeft();

					}
					else if (endX - startX < -100) {
						startX = 0; endX = 0;
						showRight();
					}
					break;
				default:
					break;
				}
				// Returning true keeps the pager underneath from seeing the touch, so these
				// branches are the only way to change page while the overlay is up.
				return true;
			}
		});


		btn_getPack = (Button) findViewById(R.id.btn_getPack);
		btn_getPack.setTypeface(custom_font);
		btn_getPack.setOnClickListener(this);

		// The Android ID is used as the user id for rewarded video and offerwall.
		mMediationAgent = SupersonicFactory.getInstance();
		String mUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Listeners are registered before the init calls so the init results are delivered to this
		// activity.
		mMediationAgent.setRewardedVideoListener(this);
		mMediationAgent.setOfferwallListener(this);

		mMediationAgent.initRewardedVideo(this, "YOUR_SUPERSONIC_APP_KEY", mUserId);
		
		// Client-side callbacks are enabled before the offer wall is initialized, and that setting
		// applies to it.
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
		mMediationAgent.initOfferwall(this, "YOUR_SUPERSONIC_APP_KEY", mUserId);
		
	}

	/**displays the next fragment 
	 */
	public void showRight(){

		try{

			//check if there is a next fragment
			if(pageSelectionValue < mapTitle.size()-1){    
				// The pack id is saved, the title set and the pager moved; the icon is updated by
				// the page-change listener.
				pageSelectionValue+=1;
				Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,mapPackId.get(pageSelectionValue));
				textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
				mPager.setCurrentItem(pageSelectionValue);
				updateGetPackUI(pageSelectionValue);
			}

		}
		catch(Exception exp){
			exp.printStackTrace();
		}
	}
	/**displays the previous Fragment
	 */
	public void showLeft(){

		try{

			// Lower bound check: nothing happens on the first page.
			if(pageSelectionValue > 0){    
				pageSelectionValue-=1;
				Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,mapPackId.get(pageSelectionValue));
				textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
				buttonTeamIcon.setImageResource(mapLogoImage.get(pageSelectionValue));
				mPager.setCurrentItem(pageSelectionValue);
				updateGetPackUI(pageSelectionValue);

			}

		}
		catch(Exception exp){
			exp.printStackTrace();
		}

	}
	
	/**
	 * Refreshes the overlay when an agent exists. When no rewarded video is available the get-pack
	 * button is hidden, and without an agent the buttons are disabled.
	 */
	private void updateButtonsState() {
		if (mMediationAgent != null) {
			updateGetPackUI(pageSelectionValue);
			if (mMediationAgent.isRewardedVideoAvailable()) {
				updateGetPackUI(pageSelectionValue);
			} else {
				btn_getPack.setVisibility(View.GONE);
			}
		} else {
			disableButtons();
		}
	}

	private void updateGetPackUI(int pos) {

		// The null check only covers lists that were never built; pos must still be a valid page
		// index.
		if (mapIsPaid != null && mapIsPaid.get(pos).equals("0")) {
			disableGetPackUI();
		} else {
			enableGetPackUI();
		}
	}

	private void disableGetPackUI() {
		mTransparentOverlay.setVisibility(View.GONE);
	}

	private void enableGetPackUI() {
		mTransparentOverlay.setVisibility(View.VISIBLE);
	}

	private void disableButtons() {
		btn_getPack.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The disabled-pack view and the get-pack button share one handler: the earn dialog when
		// online, a toast otherwise.
		case R.id.view_disable_pack_access:
		case R.id.btn_getPack:
			if(Util.isNetworkAvailable(getApplicationContext())){
				earnDialog().show();
			}else{
				Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;

		}

	}
	
	/**
	 * Builds the unlock prompt. Its positive button checks the network again and dispatches on the
	 * SupersonicOption string resource: the chooser, offer wall only, or video only. Any other
	 * value does nothing.
	 */
	private Dialog earnDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenforKB.this);
		builder.setMessage("Do you want to unlock this pack for free?");
		builder.setPositiveButton("Watch Video", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(Util.isNetworkAvailable(getApplicationContext())){
				String mSupersonicPreference = getResources().getString(R.string.SupersonicOption);
				if(mSupersonicPreference.equals("video_and_offerwall")) {
					chooseMonetizationDialog().show();
				}  else if (mSupersonicPreference.equals("only_offerwall")) {
					showOfferwall();
				} else if (mSupersonicPreference.equals("only_video")) {
					showVideo();
				}
			}else{
				Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
			}

			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// closing the Dialog because we do not have to perform any action under cancel Button.
			}
		});
		Dialog dialog = builder.create();
		// The no-title feature is requested on the created dialog before it is shown, and the
		// dialog is centered.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**this shows the dialog giving option between unlocking a pack using video, or offer wall
	 */
	public  Dialog chooseMonetizationDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final CharSequence[] items = {"Reward Video","Offer Wall"};
		
		builder.setTitle("Select Monetization")
		.setCancelable(false)
		.setSingleChoiceItems(items, selection, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				selection=which;


			}
		})
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				if(selection==0)
					showVideo();
				else
					showOfferwall();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// closing the Dialog because we do not have to perform any action under cancel Button.
			}
		});
		return builder.create();
	}

	/**shows the rewarded video, or the recommended apps screen when no video is available
	 */
	private void showVideo() {
		// With no video ready, the recommended-apps screen opens with the current page index. Its
		// result returns through onActivityResult under request code 0.
		if (mMediationAgent.isRewardedVideoAvailable()) {
			mMediationAgent.showRewardedVideo();
		}else{
			Intent i = new Intent(HomeScreenforKB.this, ForNoRewardedVideoActivity.class);
			i.putExtra("URL", "https://portal.example/earn/");
			i.putExtra("index",pageSelectionValue);
			i.putExtra("TITLE","Recommended Apps");
			startActivityForResult(i, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Unlocks only when that screen returns OK, the returned url contains the Play store
		// address, and an index came back. The unlocked page is the returned index, not the
		// current page.
		if(resultCode==RESULT_OK && requestCode==0){
			String url =data.getStringExtra("url");
			int position=data.getIntExtra("index",-1);
			if ((url !=null && url.contains("https://play.google.com"))&& position!=-1) {
				Toast.makeText(getApplicationContext(), "Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();
				unpackAssets(position);
			}
		}

	}
	/**displays the offer wall on the screen
	 */
	private void showOfferwall() {
		// Shows a toast and does nothing else if the offer wall is not ready yet.
		if (mMediationAgent.isOfferwallAvailable()) 
			mMediationAgent.showOfferwall();
		else 
			Toast.makeText(this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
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

	/**
	 * Logs the reward, then unlocks the current page on the UI thread, because unpackAssets
	 * changes views and the adapter.
	 */
	@Override
	public void onRewardedVideoAdRewarded(Placement placement) {

		String rewardName = placement.getRewardName();
		int rewardAmount = placement.getRewardAmount();
		Log.d(TAG, "onRewardedVideoAdRewarded: rewardName=" + rewardName + ", rewardAmount=" + rewardAmount);

		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), "Pack Unlocked Successfully.", Toast.LENGTH_LONG).show();
				unpackAssets(pageSelectionValue);
			}
		});

	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError supersonicError) {

		Log.d(TAG, "onRewardedVideoShowFail" + supersonicError.toString());
	}

	@Override
	public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
	}

	/**
	 * Unlocks the current page on the UI thread for each credit callback and returns true for
	 * every one.
	 */
	@Override
	public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
		Log.d(TAG, "onOfferwallAdCredited : " + credits + " ," + totalCredits + " ," + totalCreditsFlag);

		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), "Earned Successfully", Toast.LENGTH_LONG).show();
				unpackAssets(pageSelectionValue);
			}
		});

		return true;
	}

	@Override
	public void onOfferwallClosed() {
		Log.d(TAG, "Offer closed");

	}

	@Override
	public void onOfferwallInitFail(SupersonicError arg0) {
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
	public void onOfferwallShowFail(SupersonicError arg0) {
		Log.d(TAG, "Offer wall failed to be displayed");
	}
	/**marks the pack at the given position as unlocked
	 * @param pos holds the postion of current fragment inside the view page
	 */
	private void unpackAssets(int pos){
		SwyftDBManager manager =SwyftDBManager.getInstance(this);
		Cursor cursorAllPacks = manager.getAllPacks();
		try {
			ArrayList<RegPack> objectListFromTable =DbUtil.getObjectListFromTable(cursorAllPacks, new RegPack());
			Iterator<RegPack> iteratorPack = objectListFromTable.iterator();
			while(iteratorPack.hasNext())
			{
				RegPack regPack=(RegPack)iteratorPack.next();
				if((regPack.getPackID()).equals(mapPackId.get(pos)))
				{
					regPack.setIsPaid("0");
					manager.updatePack(regPack);
					Global.getInstance().savePackLockStatus(getApplicationContext(), regPack.getPackID(), regPack.getIsPaid());
					Prefrences.set(getApplicationContext(), regPack.getPackID(), regPack.getIsPaid());
					
					Runnable r = new AnalyticsThread(getApplicationContext(),"downloadPack",null,AnalyticsThread.StoreDB,null, "APP", regPack.getPackname(), regPack.getPackID());
					Thread analyticsThread = new Thread(r);
					analyticsThread.start();

					// doAllCalculation resets pageSelectionValue from clickedPackId. The next line
					// puts the pager back on the unlocked page, which assumes the rebuilt lists
					// keep the same page order.
					doAllCalculation();
					pageSelectionValue = pos; // the pager stays on the unlocked page
					// The adapter already reads the field lists, so notifying it is enough to pick
					// up the rebuilt pages and paid flags.
					mPagerAdapter.notifyDataSetChanged();
					updateGetPackUI(pageSelectionValue);
					return;
				}
			}						
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Fragment.InstantiationException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	
	}
	
	@Override
	protected void onDestroy() {

		// Listeners are removed and the agent released before super.onDestroy, so no callbacks
		// reach a destroyed activity.
		if (mMediationAgent != null) {
			mMediationAgent.removeRewardedVideoListener();
			mMediationAgent.removeOfferwallListener();
			mMediationAgent.release(this);
		}
		
		super.onDestroy();
		overridePendingTransition(0, R.anim.slide_in_down);
	}


}
