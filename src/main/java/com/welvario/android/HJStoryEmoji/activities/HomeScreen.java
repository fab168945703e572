/*
 * Shows the stickers, emoji and GIFs of the user's packs as pages of a ViewPager and lets locked
 * packs be unlocked through the Supersonic rewarded video or offerwall. doAllCalculation reads
 * packs from SwyftDBManager and builds parallel lists in which entry i describes page i. The
 * ScreenSlidePagerAdapter, the arrow buttons, the swipe overlays and the page-change listener all
 * read these lists. pageSelectionValue is the shared current-page index that each of them moves
 * and reads. onCreate wires the views and the mediation agent, then passes the launch intent to
 * onNewIntent, which sets up the help overlay and calls onNewIntentLogic to rebuild pages and
 * attach listeners. A reward callback or a successful activity result calls unpackAssets, which
 * marks the page's pack as unlocked and rebuilds the lists.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.welvario.android.HJStoryEmoji.BaseActivity;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.fragments.GifFragment;
import com.welvario.android.HJStoryEmoji.fragments.SlidingDrawerFragment;
import com.welvario.android.HJStoryEmoji.fragments.StickerFragment;
import com.welvario.android.HJStoryEmoji.lazy.ImageLoader;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.speedcontroller.ViewPagerCustomDuration;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * Hosts the pack pager and receives the drawer's setComm callback, its own click events and every
 * Supersonic rewarded-video and offerwall callback.
 */
public class HomeScreen extends BaseActivity implements SlidingDrawerFragment.StartCommunication, View.OnClickListener,
        RewardedVideoListener, OfferwallListener {

    /**
     * Log tag used by all the Supersonic listener callbacks below.
     */
    private String TAG = "BkbEarnFlowSupersonic";
    ViewPager Tab;
    PagerAdapter TabAdapter;
    private View actionBarView;
    ActivityManager am;
    private GestureDetector gestureDetector;
    private GestureDetectorCompat mDetector;
    /**
     * Index of the current page in the map lists; the reward callbacks also read it to pick which
     * pack to unlock.
     */
    int pageSelectionValue;
    private ViewPagerCustomDuration mPager;
    public PagerAdapter mPagerAdapter;
    /**
     * Sum over all packs of the number of distinct asset types; the pager adapter returns it as
     * its page count.
     */
    private int totalPageCount;
    /**
     * Parallel lists filled by doAllCalculation: index i of mapFragments, mapTitle, mapPackId,
     * mapSku, mapIsPaid and the team lists all describe pager page i.
     */
    private ArrayList<Fragment> mapFragments;
    private ArrayList<String> mapTitle;
    private ArrayList<String> mapPackId;
    private ArrayList<String> mapTeamId;
    private ArrayList<String> mapTeamName;
    private ArrayList<String> mapSku;
    /**
     * Per-page paid flag taken from the pack; updateGetPackUI treats "0" as unlocked, and the
     * blankImage tap handler opens the earn dialog only for "1".
     */
    private ArrayList<String> mapIsPaid;
    private TextView buttonLeft, buttonRight;
    /**
     * Drawable resource ids appended by Util.prepareBgMaps once per page, read by index like the
     * other map lists.
     */
    private ArrayList<Integer> mapLogoImage;
    private ArrayList<Integer> mapBackgroundImage;
    private ImageLoader imageLoader;
    private ImageView actionBarLogo;
    /**
     * banner and banner2 are stacked; showHideBanner alternates between them so a new image loads
     * into the hidden one.
     */
    private ImageView banner, banner2, blankImage;
    /**
     * for supersonic
     */
    private View view_disable_pack_access;
    /**
     * Help overlay shown on first use; it hides itself and records the fact when tapped.
     */
    private FrameLayout fullFrame;
    RelativeLayout rl1, rl2, rl3;
    private Button btn_getPack;

    private TextView textViewPagerTitle;
    private Button menu_button;
    Typeface custom_font;
    Typeface avenirfont;
    private TextView textViewNoInternet;
    /**
     * Read from the intent; when true, onNewIntentLogic rebuilds pages only if the dataset-changed
     * preference is "true".
     */
    private boolean isCloseButtonPressed;
    /**
     * Pack whose first page should be selected; taken from the intent or, failing that, from the
     * stored preference.
     */
    private String clickedPackId;
    private SwyftDBManager manager;
    /**
     * Supersonic agent obtained in initSupersonicUiElements; lifecycle methods forward to it only
     * when it is non-null.
     */
    private Supersonic mMediationAgent;
    /**
     * Last choice in chooseMonetizationDialog (0 = video, 1 = offerwall); kept between openings so
     * the dialog starts on the previous choice.
     */
    private int selection = 0;

    public HomeScreen() {
        super(R.string.success);
    }

    /**
     * Swaps the background between the two banner views: whichever is visible is hidden and the
     * other receives the new image. For example, with banner visible, banner2 is cleared, loaded
     * with imageId and shown, and the next call goes back to banner.
     */
    public void showHideBanner(Integer imageId) {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.fadein);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        if (banner.getVisibility() == View.VISIBLE) {
            // Clearing the drawable first keeps the previous image from flashing while the loader
            // fills the view.
            banner2.setImageDrawable(null);
            imageLoader.loadFromResourceNew(imageId, banner2);

            banner.setVisibility(View.INVISIBLE);
            banner2.setVisibility(View.VISIBLE);
        } else {
            banner.setImageDrawable(null);
            imageLoader.loadFromResourceNew(imageId, banner);

            banner2.setVisibility(View.INVISIBLE);
            banner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards resume to the mediation agent and refreshes the get-pack button for the current
     * page. The lists must already be built, which onCreate does through onNewIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mMediationAgent != null) {
            mMediationAgent.onResume(this);
        }

        updateGetPackUI(pageSelectionValue);
    }

    /**
     * Sends the user to the home screen before closing this activity.
     */
    @Override
    public void onBackPressed() {
        // Starts the launcher's home activity in a new task before super closes this activity, so
        // Back leaves the app on the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Sets the visibility of the help screen shown on first use and reloads the pages for the clicked pack.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Clears the share-clicked flag each time a new intent arrives.
        Prefrences.set(getApplicationContext(), "KEY_SHARE_CLICKED", "false");
        /**
         * The help screen is shown on first use and dismissed by just one click.
         */

        if (Prefrences.get(getApplicationContext(), "KEY_HOMEPAGE_APP_FIRSTTIME").equals(
                "KEY_HOMEPAGE_APP_FIRSTTIME")) {
            // The overlay is shown only while the stored value equals the key's own name. Tapping
            // it stores "true", so later intents hide it.
            fullFrame.setVisibility(View.VISIBLE);
        } else {
            fullFrame.setVisibility(View.GONE);
        }
        fullFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullFrame.setVisibility(View.GONE);
                Prefrences.set(getApplicationContext(), "KEY_HOMEPAGE_APP_FIRSTTIME", "true");
            }
        });

        // getting data from previous intent
        isCloseButtonPressed = intent.getBooleanExtra("isCloseButtonPressed", false);
        // An explicit pack id in the intent is saved so that later intents without the extra
        // reopen the same pack.
        clickedPackId = intent.getStringExtra("clickedPackId");
        if (clickedPackId == null) {
            clickedPackId = Prefrences.get(getApplicationContext(), Prefrences.KEY_clickedPackId);
        } else {
            Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId, clickedPackId);
        }
        // Rebuilds the pages and listeners with the flags just read. It must come after
        // clickedPackId is set because doAllCalculation uses that id to choose the starting page.
        onNewIntentLogic();

        super.onNewIntent(intent);
    }

    /**
     * Static, so the timer and last page are shared by every instance and survive activity
     * recreation.
     */
    static long logTime;// time of first call
    static int previousPage;

    /**
     * Suppresses repeat events when the same page is reported again within 10 seconds. Every call
     * resets the timer, so a stream of repeats keeps being suppressed. For example, page 3 at t=0
     * returns true; page 3 at t=4000 returns false; page 3 at t=15000 gives diff 11000 and returns
     * true; page 4 at any time returns true.
     */
    protected boolean handleMultipleCalls(int position) {
        boolean pushEvent = true;

        // setting timer
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - logTime;

        if (previousPage != position) {
            previousPage = position;
            logTime = currentTime;
            System.out.println("onPageSelected take event");
        } else {
            System.out.println("onPageSelected " + timeDiff);
            // 10000 ms window; only the time since the previous call on the same position counts.
            if (timeDiff < 10000) {
                System.out.println("onPageSelected dont take event");
                logTime = currentTime;
                pushEvent = false;
            } else {
                logTime = currentTime;
                System.out.println("onPageSelected take event");
            }
        }
        return pushEvent;
    }

    /**
     * Hides the right arrow on the last page and the left arrow on page 0. With a single page,
     * both arrows are hidden.
     */
    protected void checkArrowVisibility() {
        if (pageSelectionValue == mapTitle.size() - 1) {
            buttonRight.setVisibility(View.INVISIBLE);
        } else {
            buttonRight.setVisibility(View.VISIBLE);
        }

        if (pageSelectionValue == 0) {
            buttonLeft.setVisibility(View.INVISIBLE);
        } else {
            buttonLeft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every map list from the database. Each pack contributes one page per distinct asset
     * type. The TreeSet is walked in descending order, so a pack's pages come in the order
     * Stickers, Gifs, Emoji. A pack's pages are always contiguous, which showLeft and showRight
     * depend on.
     */
    public void doAllCalculation() {

        manager = SwyftDBManager.getInstance(getApplicationContext());
        Cursor cursorAllPacks = null;
        // The very first run lists every pack and clears the flag. Later runs list favorites and
        // fall back to all packs when there are none.
        if (Prefrences.get(getApplicationContext(), Prefrences.KEY_firstTime).equals("true")) {
            cursorAllPacks = manager.getAllPacks();
            Prefrences.set(getApplicationContext(), Prefrences.KEY_firstTime, "false");
        } else {
            cursorAllPacks = manager.getFavoritePacks();
            if (cursorAllPacks.getCount() == 0) {
                // The empty favorites cursor is closed before it is replaced, so it is not leaked.
                cursorAllPacks.close();
                cursorAllPacks = manager.getAllPacks();
            }
        }
        ArrayList<RegPack> packs = null;

        try {
            // total count of pages is the sum of the asset types of every pack
            totalPageCount = 0;
            // Fresh lists on each call let unpackAssets call this again without appending
            // duplicate pages.
            mapFragments = new ArrayList<Fragment>();
            mapTitle = new ArrayList<String>();
            mapPackId = new ArrayList<String>();
            mapSku = new ArrayList<String>();
            mapIsPaid = new ArrayList<String>();
            mapLogoImage = new ArrayList<Integer>();
            mapBackgroundImage = new ArrayList<Integer>();

            mapTeamId = new ArrayList<String>();
            mapTeamName = new ArrayList<String>();

            packs = DbUtil.getObjectListFromTable(cursorAllPacks, new RegPack());
            for (Iterator<RegPack> iterator = packs.iterator(); iterator.hasNext();) {
                RegPack object = iterator.next();
                // get all stickers of this pack and add its asset_types to set, so we can sort it.
                Cursor cursorAllStickers = manager.getAllStickers(object.getPackID());
                ArrayList<RegStickers> stickerList = DbUtil.getObjectListFromTable(cursorAllStickers,
                        new RegStickers());

                // The set removes duplicate asset types across the pack's stickers and keeps them
                // sorted, so each type yields exactly one page.
                TreeSet<String> assetTypeSet = new TreeSet<String>();

                for (Iterator<RegStickers> iterator2 = stickerList.iterator(); iterator2.hasNext();) {
                    RegStickers sticker = iterator2.next();
                    assetTypeSet.add(sticker.getAssetType());
                }

                // counting no of assetypes occurence in this pack and adding all to total count of page
                totalPageCount = totalPageCount + assetTypeSet.size();
                // Counts pages selected for the clicked pack, so only the pack's first page (its
                // first appended entry) becomes pageSelectionValue.
                int tempSerializer = 0;
                // adding fragments in pager according to its asset type.
                for (Iterator<String> iterator3 = assetTypeSet.descendingIterator(); iterator3.hasNext();) {
                    String heading = iterator3.next();

                    mapPackId.add(object.getPackID());
                    // The team lists repeat the pack id and name per page; they are passed to the
                    // analytics records.
                    mapTeamId.add(object.getPackID());
                    mapTeamName.add(object.getPackname());

                    mapSku.add(object.getSKU());
                    mapIsPaid.add(object.getIsPaid());

                    Util.prepareBgMaps(object.getPackID(), mapLogoImage, mapBackgroundImage);

                    // Emoji pages reuse StickerFragment; only Gifs get a GifFragment.
                    if (heading.equals("Stickers")) {
                        mapFragments.add(StickerFragment.create());
                        mapTitle.add("Stickers");
                    } else if (heading.equals("Emoji")) {
                        // emojis will be added like stickers
                        mapFragments.add(StickerFragment.create());
                        mapTitle.add("Emoji");
                    } else if (heading.equals("Gifs")) {
                        mapFragments.add(GifFragment.create());
                        mapTitle.add("Gifs");
                    }

                    // When no pack is clicked, every page resets the selection to 0. When the
                    // clicked id matches no pack, pageSelectionValue keeps its old value and
                    // onNewIntentLogic clamps it. Example: pack A has Stickers and Gifs, pack B
                    // has Stickers and Emoji, and B is clicked: pages are A-Stickers 0, A-Gifs 1,
                    // B-Stickers 2, B-Emoji 3, and the selection becomes 2.
                    if (clickedPackId == null) {
                        pageSelectionValue = 0;
                    } else {

                        // select the first page of the clicked pack
                        if (object.getPackID().equals(clickedPackId)) {
                            if (tempSerializer == 0) {
                                // size()-1 is the index of the fragment appended just above, which
                                // is the current page.
                                pageSelectionValue = mapFragments.size() - 1;
                                tempSerializer++;
                            }
                        }
                    }
                }
                assetTypeSet.clear();
            }

        } catch (IllegalAccessException e) {
            // The reflection errors from DbUtil are only printed, so the lists may be left partly
            // filled.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen. Fonts load before any view uses them, and the Supersonic button is set up
     * before onNewIntent runs updateGetPackUI. Any exception during setup finishes the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // Sets the exit animation used when this activity opens.
        overridePendingTransition(0, R.anim.slide_in_up);
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        try {
            imageLoader = new ImageLoader(getApplicationContext());

            // Setting typefaces
            custom_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");
            avenirfont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");

            setContentView(R.layout.home_screen);

            // Must follow setContentView, because it looks up btn_getPack, and precede
            // onNewIntent, because updateGetPackUI hides or shows that button.
            initSupersonicUiElements();
            menu_button = (Button) findViewById(R.id.menu_button);
            menu_button.setTypeface(custom_font);

            actionBarLogo = (ImageView) findViewById(R.id.actionBarLogo);

            view_disable_pack_access = (View) findViewById(R.id.view_disable_pack_access);
            // On Android, registering even a null click listener makes the view clickable, so the
            // overlay takes touches instead of passing them to the pager beneath.
            view_disable_pack_access.setOnClickListener(null);

            view_disable_pack_access.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Horizontal distance between down and up decides the gesture. Under 10 px
                    // either way is a tap that opens the earn dialog. More than 100 px right goes
                    // to the previous pack, and more than 100 px left goes to the next. For
                    // example, down at x=300 and up at x=450 gives +150, so showLeft runs. Moves
                    // between 10 and 100 px do nothing.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = (int) event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            endX = (int) event.getX();

                            if ((endX - startX) < 10 && (endX - startX) > -10) {
                                startX = 0;
                                endX = 0;
                                if (Util.isNetworkAvailable(getApplicationContext())) {
                                    earnDialog().show(); // showing the earn dialog.
                                } else {
                                    Toast.makeText(getApplicationContext(), "No Internet Connection!",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else if ((endX - startX) > 100) {
                                startX = 0;
                                endX = 0;
                                showLeft();
                                // do on left swipe
                            } else if ((endX - startX) < -100) {
                                startX = 0;
                                endX = 0;
                                showRight();
                                // do on right swipe
                            }

                            break;
                    }

                    // Returning false leaves the rest of the handling to the view itself, which as
                    // a clickable view still consumes the touch.
                    return false;
                }
            });

            // Finding the views
            blankImage = (ImageView) findViewById(R.id.blankImage);
            banner = (ImageView) findViewById(R.id.banner);
            banner2 = (ImageView) findViewById(R.id.banner2);
            buttonLeft = (TextView) findViewById(R.id.buttonLeft);
            buttonRight = (TextView) findViewById(R.id.buttonRight);

            rl2 = (RelativeLayout) findViewById(R.id.rl2);
            rl1 = (RelativeLayout) findViewById(R.id.rl1);
            rl3 = (RelativeLayout) findViewById(R.id.rl3);
            fullFrame = (FrameLayout) findViewById(R.id.fullFrame);

            // Setting Typeface for labels
            buttonLeft.setTypeface(custom_font);
            buttonRight.setTypeface(custom_font);

            textViewPagerTitle = (TextView) findViewById(R.id.pagerTitle);

            textViewPagerTitle.setTypeface(avenirfont);

            // Setting ViewPager
            mPager = (ViewPagerCustomDuration) findViewById(R.id.pager);
            mPager.setScrollDurationFactor(5.0);
            // The launch intent goes through the same path as later intents, which builds the
            // pages for the first time.
            onNewIntent(getIntent());

            // On Lollipop and later, asks for usage access when Util.needPermissionForBlocking
            // reports that it is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Util.needPermissionForBlocking(HomeScreen.this)) {
                    showCustomDialog();
                }
            }

        } catch (Exception e) {
            // Any setup failure, such as a missing view or font, closes the screen instead of
            // leaving it half built.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Shows a titleless explanation dialog; its OK label opens the system usage-access settings
     * and then dismisses the dialog.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(HomeScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.access_dialog);
        TextView textViewOK = (TextView) dialog.findViewById(R.id.textViewOK);
        TextView textViewStepOne = (TextView) dialog.findViewById(R.id.textView1);
        TextView heading = (TextView) dialog.findViewById(R.id.heading);

        heading.setTypeface(avenirfont);
        textViewOK.setTypeface(avenirfont);
        textViewStepOne.setTypeface(avenirfont);
        textViewOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The drawer fragment's callback ignores the message and opens or closes the sliding menu.
     */
    @Override
    public void setComm(String msg) {
        toggle();
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity's listeners from the agent and releases it before the activity
        // goes away.
        if (mMediationAgent != null) {
            mMediationAgent.release(this);
            mMediationAgent.removeRewardedVideoListener();
            mMediationAgent.removeOfferwallListener();
            mMediationAgent.release(this);
        }
        super.onDestroy();
        // Runs after super so the slide-down animation applies to the closing transition.
        overridePendingTransition(0, R.anim.slide_in_down);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mMediationAgent != null) {
            mMediationAgent.onPause(this);
        }
    }

    /**
     * Touch coordinates shared by the overlay and blankImage listeners. They are reset to 0 after
     * a tap or swipe is recognized, and each ACTION_DOWN overwrites startX.
     */
    int startX, endX;

    // Jumps to the first page of the previous pack
    public void showLeft() {
        // Jumps to the first page of the previous pack in two passes. The first pass scans back to
        // the nearest page of another pack; the second keeps moving back while pages belong to
        // that pack. For example, with ids A,A,B,B,C at page 3, the first pass stops at 1 (A) and
        // the second reaches 0.
        if (pageSelectionValue > 0) {

            String packId = mapPackId.get(pageSelectionValue);
            String tempPackId = new String();
            int i = 0;
            for (i = pageSelectionValue - 1; i >= 0; i--) {
                if (!packId.equals(mapPackId.get(i))) {
                    tempPackId = mapPackId.get(i);
                    pageSelectionValue = i;
                    break;
                }
            }

            for (i = pageSelectionValue; i >= 0; i--) {
                if (mapPackId.get(i).equals(tempPackId))
                    pageSelectionValue = i;
                else
                    break;
            }

            // Setting all values
            Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId, mapPackId.get(pageSelectionValue));
            // Refreshes the title, logo, banner and get-pack UI for the new page and stores its
            // pack id as the one to reopen.
            textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
            actionBarLogo.setImageResource(mapLogoImage.get(pageSelectionValue));
            showHideBanner(mapBackgroundImage.get(pageSelectionValue));
            // pageSelectionValue is already updated, so if the page-change listener fires it sees
            // the same old and new logo and does not swap the banner a second time.
            mPager.setCurrentItem(pageSelectionValue);
            updateGetPackUI(pageSelectionValue);
        }
    }

    // Jumps to the first page of the next pack
    public void showRight() {

        // Pages of a pack are contiguous, so the first page ahead with a different pack id is the
        // first page of the next pack. For example, ids A,A,B,B,C at 0 give 2. On the last pack no
        // id differs and nothing changes.
        if (pageSelectionValue < mapTitle.size() - 1) {
            String packId = mapPackId.get(pageSelectionValue);
            for (int i = pageSelectionValue + 1; i < mapPackId.size(); i++) {
                if (!packId.equals(mapPackId.get(i))) {
                    pageSelectionValue = i;
                    // Setting all values
                    Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,
                            mapPackId.get(pageSelectionValue));
                    textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
                    actionBarLogo.setImageResource(mapLogoImage.get(pageSelectionValue));
                    showHideBanner(mapBackgroundImage.get(pageSelectionValue));
                    mPager.setCurrentItem(pageSelectionValue);
                    updateGetPackUI(pageSelectionValue);
                    break;
                }
            }
        }
    }

    /**
     * Installs a fresh adapter over the current lists and moves the pager and get-pack UI to
     * pageSelectionValue.
     */
    public void setAdapter() {
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        // create a adappter for viewpager where we load our fragments
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(pageSelectionValue);
        updateGetPackUI(pageSelectionValue);
    }

    /**
     * Serves pages straight from the activity's lists, so rebuilt lists take effect once the
     * adapter is recreated or notified.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from mapTitle, the same strings shown in the title label.
            return mapTitle.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // return fragments in sequential order
            Fragment returnFragment = mapFragments.get(position);
            // Returns the instance built in doAllCalculation with position-specific arguments
            // attached: its index, pack id, title, SKU, paid flag and the source "APP".
            Bundle args = new Bundle();
            args.putInt("INDEX", position);
            args.putString("mapPackId", mapPackId.get(position));
            args.putString("mapTitle", mapTitle.get(position));
            args.putString("mapSku", mapSku.get(position));
            args.putString("mapIsPaid", mapIsPaid.get(position));
            args.putString("ActivityType", "APP");
            returnFragment.setArguments(args);
            return returnFragment;
        }

        @Override
        public int getCount() {
            // The count is totalPageCount, not the size of mapFragments.
            return totalPageCount;
        }
    }

    private void disableGetPackUI() {

        btn_getPack.setVisibility(View.GONE);
        view_disable_pack_access.setVisibility(View.GONE);
    }

    private void enableGetPackUI() {
        btn_getPack.setVisibility(View.VISIBLE);
        view_disable_pack_access.setVisibility(View.VISIBLE);
    }

    /**
     * A paid flag of "0" hides both the button and the blocking overlay; any other value shows
     * them, so the locked page can't be used until it is unlocked. The position must be a valid
     * index into mapIsPaid.
     */
    private void updateGetPackUI(int position) {
        // "0" means the pack is already unlocked
        if (mapIsPaid.get(position).equals("0")) {
            disableGetPackUI();
        } else {
            enableGetPackUI();
        }
    }

    /**** supersonic ads work *************/

    private void initSupersonicUiElements() {

        // The button's clicks go to this activity's onClick, which opens the earn dialog.
        btn_getPack = (Button) findViewById(R.id.btn_getPack);
        btn_getPack.setTypeface(custom_font);
        btn_getPack.setOnClickListener(this);

        // This will init the RewardedVideo & OfferWall
        mMediationAgent = SupersonicFactory.getInstance();
        // The device's ANDROID_ID is used as the user id for both the rewarded-video and the
        // offerwall init.
        String mUserId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // init the rewarded Videos
        mMediationAgent.setRewardedVideoListener(this);
        // Both listeners are registered before either init call, so the init results reach this
        // activity's callbacks.
        mMediationAgent.setOfferwallListener(this);
        mMediationAgent.initRewardedVideo(this, "YOUR_SUPERSONIC_APP_KEY", mUserId);
        // init the offerwaLL
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        mMediationAgent.initOfferwall(this, "YOUR_SUPERSONIC_APP_KEY", mUserId);

    }


    /**
     * When a video is available, visibility follows the paid flag of the current page; otherwise
     * the button is hidden. Without an agent, the button is hidden as well.
     */
    private void updateButtonsState() {
        if (mMediationAgent != null) {
            // initialize rewarded video state
            if (mMediationAgent.isRewardedVideoAvailable()) {
                updateGetPackUI(pageSelectionValue);
            } else {
                btn_getPack.setVisibility(View.GONE);
            }

        } else {
            disableButtons();
        }
    }


    private void disableButtons() {
        btn_getPack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // The button and the overlay id lead to the same flow: a network check, then either the
        // earn dialog or a "No Internet Connection!" toast.
        switch (v.getId()) {

            case R.id.btn_getPack:
                if (Util.isNetworkAvailable(getApplicationContext())) {
                    earnDialog().show(); // showing the earn dialog.
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.view_disable_pack_access:
                if (Util.isNetworkAvailable(getApplicationContext())) {
                    earnDialog().show(); // showing the earn dialog.
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }


    }


    /**
     * The rewarded-video callbacks from here to onRewardedVideoShowFail only log, except
     * onRewardedVideoAdRewarded, which unlocks a pack.
     */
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

    /**
     * The SDK may call this off the main thread, so the toast and unlock are posted with
     * runOnUiThread. The pack unlocked is the one on the current page when the runnable runs.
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



    /**
     * Finds the pack of the page at selectedIndex among all packs. It sets its paid flag to "0",
     * logs a download record on a background thread, and saves the flag to the database, the
     * preferences and Global. Then it rebuilds the pages. Only the first matching pack is handled;
     * with no match nothing changes.
     */
    private void unpackAssets(int selectedIndex) {
        SwyftDBManager manager = SwyftDBManager.getInstance(this);
        Cursor cursorAllPacks = manager.getAllPacks();
        try {
            ArrayList<RegPack> packList = DbUtil.getObjectListFromTable(cursorAllPacks, new RegPack());
            for (Iterator<RegPack> iterator = packList.iterator(); iterator.hasNext(); ) {
                RegPack object = iterator.next();
                if (object.getPackID().equals(mapPackId.get(selectedIndex))) {
                    object.setIsPaid("0");
                    Runnable r = new AnalyticsThread(getApplicationContext(), "downloadPack", null,
                            AnalyticsThread.StoreDB, null, "APP", object.getPackname(), object.getPackID());
                    new Thread(r).start();

                    manager.updatePack(object);
                    Prefrences.set(getApplicationContext(), object.getPackID(), object.getIsPaid());
                    Global.getInstance().savePackLockStatus(getApplicationContext(), object.getPackID(), object.getIsPaid());
                    // doAllCalculation recomputes pageSelectionValue from clickedPackId, so the
                    // selection is put back to selectedIndex on the next line.
                    doAllCalculation();
                    pageSelectionValue = selectedIndex; // the pager stays on the unlocked page
                    // The adapter reads the list fields directly, so notifying it makes the pager
                    // pick up the rebuilt lists and the new paid flag.
                    mPagerAdapter.notifyDataSetChanged();
                    updateGetPackUI(pageSelectionValue);
                    return;
                }
            }
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (Fragment.InstantiationException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Called from onNewIntent: recalculates the pages when needed, sets the adapter, the current page and the
     * listeners of the screen.
     */
    private void onNewIntentLogic() {

        // With the "isCloseButtonPressed" flag the pages are only recalculated when the dataset has changed.
        if (isCloseButtonPressed) {
            // Returning with the close button and an unchanged dataset exits early, keeping the
            // current adapter, page and listeners. A changed dataset is rebuilt and the flag
            // cleared.
            if (Prefrences.get(getApplicationContext(), "KEY_DATASET_CHANGED").equals("true")) {
                doAllCalculation();
                Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "false");
            } else {
                return;
            }
        } else {

            // Any other intent always rebuilds and clears the dataset-changed flag.
            doAllCalculation();
            Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "false");
        }

        // setting listener on menu button , when clicked , open slidingMenu.
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggle();
            }
        });

        // The no-internet label is hidden on every rebuild.
        textViewNoInternet = (TextView) findViewById(R.id.textViewNoInternet);
        textViewNoInternet.setVisibility(View.GONE);

        /**
         * Setting Adapter on viewPager
         */
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        // A new adapter on each rebuild makes the pager recreate its pages from the new lists.
        mPager.setAdapter(mPagerAdapter);

        // Keeps the selection in range when the list shrank; for example, a stored index 5 with 4
        // pages becomes 3.
        if (pageSelectionValue >= mapTitle.size())
            pageSelectionValue = mapTitle.size() - 1;

        /** Setting default page to mPager **/
        mPager.setCurrentItem(pageSelectionValue);
        updateGetPackUI(pageSelectionValue);


        // When the starting page is 0, this sends the same viewTab event and interaction record as
        // the page-change listener does.
        if (pageSelectionValue == 0) {
            Map<String, String> dimensions = new HashMap<String, String>(); // source,
            dimensions.put("source", "APP");
            dimensions.put("tabType", mapTitle.get(pageSelectionValue));
            ParseAnalytics.trackEvent("viewTab", dimensions);

            Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null, AnalyticsThread.StoreDB,
                    mapTitle.get(pageSelectionValue), "APP", mapTeamName.get(pageSelectionValue),
                    mapTeamId.get(pageSelectionValue));
            // The analytics record is written on its own thread to keep the database work off the
            // UI thread.
            new Thread(r).start();
        }

        // Setting title
        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());

        // Setting background image and logo
        showHideBanner(mapBackgroundImage.get(pageSelectionValue));
        // The logo also acts as a button: it logs the menu opening and starts MenuActivity with
        // the slide-up animation.
        actionBarLogo.setImageResource(mapLogoImage.get(pageSelectionValue));
        actionBarLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Map<String, String> dimensions = new HashMap<String, String>(); // source,
                dimensions.put("source", "APP");
                ParseAnalytics.trackEvent("openPackMenu", dimensions);

                Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null,
                        AnalyticsThread.StoreDB, null, "APP", null, null);
                new Thread(r).start();

                final Intent in = new Intent(getApplicationContext(), MenuActivity.class);

                startActivity(in, Global.getInstance().slideUpAnimation(getApplicationContext()));
            }
        });

        // Arrows must be refreshed after the selection is settled and clamped.
        checkArrowVisibility();

        /**
         * Setting pageChange Listener upon pager.
         */
        mPager.clearOnPageChangeListeners();
        // Old listeners were cleared just before, so repeated rebuilds don't stack duplicate
        // page-change handlers.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                try {
                    // The old page's logo is read before pageSelectionValue changes, so the code
                    // can tell whether the pack's imagery changes.
                    int previousLogoImage = mapLogoImage.get(pageSelectionValue);


                    // DO NOT DELETE THIS CODE AS IT IS USEFULL TO MANAGE MULTIPLE CALLS
                    boolean pushEvent = handleMultipleCalls(position);

                    // Stores the page's pack so the next intent without an explicit pack id
                    // reselects that pack.
                    Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId, mapPackId.get(position));
                    pageSelectionValue = position; // important to load fragment from this index.
                    // Slide View changes
                    textViewPagerTitle.setText(mapTitle.get(position).toUpperCase());
                    // Setting background image according to packs.

                    int newLogoImage = mapLogoImage.get(position);
                    actionBarLogo.setImageResource(newLogoImage);

                    // The banner swaps only when the logo differs, which means a move into another
                    // pack's imagery. It runs 200 ms later on the main thread and uses the final
                    // position captured by the closure.
                    if (newLogoImage != previousLogoImage) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showHideBanner(mapBackgroundImage.get(position));
                            }
                        }, 200);
                    }
                    checkArrowVisibility();

                    // Analytics are skipped when handleMultipleCalls saw the same page within 10
                    // seconds.
                    if (pushEvent) {
                        Map<String, String> dimensions = new HashMap<String, String>(); // source,
                        dimensions.put("source", "APP");
                        dimensions.put("tabType", mapTitle.get(position));
                        ParseAnalytics.trackEvent("viewTab", dimensions);

                        Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null,
                                AnalyticsThread.StoreDB, mapTitle.get(position), "APP", mapTeamName.get(position),
                                mapTeamId.get(position));
                        new Thread(r).start();
                    }

                    // Each page change re-evaluates whether this page's pack is locked.
                    updateGetPackUI(position);
                    Log.i("ONPageChange selected", "ONPageChange page No" + position);
                } catch (Exception e) {
                    // Any failure while updating the page is printed and swallowed, so the pager
                    // keeps working.
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Scroll progress and state changes are only logged.
                Log.i("ONPageChange scrolled", " onPageScrolled page No" + arg0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("ONPageChange scrolled", "onPageScrollStateChanged page No" + state);
            }
        });

        /**** Listeners over buttons to show TextView left or right *****/
        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    // Steps back one page rather than one pack, updating the stored pack, title,
                    // logo and banner before moving the pager.
                    if (pageSelectionValue > 0) {
                        int previousLogoImage = mapLogoImage.get(pageSelectionValue);
                        pageSelectionValue--;

                        Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,
                                mapPackId.get(pageSelectionValue));
                        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
                        // Setting background image according to packs.
                        actionBarLogo.setImageResource(mapLogoImage.get(pageSelectionValue));

                        // Primes the shared timer with the new page, so the onPageSelected call
                        // triggered by setCurrentItem sees the same position within 10 seconds and
                        // skips its analytics.
                        handleMultipleCalls(pageSelectionValue);

                        Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,
                                mapPackId.get(pageSelectionValue));
                        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());

                        int newLogoImage = mapLogoImage.get(pageSelectionValue);
                        actionBarLogo.setImageResource(newLogoImage);

                        // The banner is swapped here directly; the listener then sees equal logos
                        // and does not swap it again.
                        if (newLogoImage != previousLogoImage) {
                            showHideBanner(mapBackgroundImage.get(pageSelectionValue));
                        }

                        mPager.setCurrentItem(pageSelectionValue);
                        updateGetPackUI(pageSelectionValue);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Mirror of the left button: steps forward one page while not on the last one.
                    if (pageSelectionValue < mapTitle.size() - 1) {
                        int previousLogoImage = mapLogoImage.get(pageSelectionValue);
                        pageSelectionValue++;

                        Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,
                                mapPackId.get(pageSelectionValue));
                        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
                        // Setting background image according to packs.
                        actionBarLogo.setImageResource(mapLogoImage.get(pageSelectionValue));

                        // Same priming as the left button, so the page-change listener does not
                        // record this move twice.
                        handleMultipleCalls(pageSelectionValue);

                        Prefrences.set(getApplicationContext(), Prefrences.KEY_clickedPackId,
                                mapPackId.get(pageSelectionValue));
                        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());

                        int newLogoImage = mapLogoImage.get(pageSelectionValue);
                        actionBarLogo.setImageResource(newLogoImage);

                        if (newLogoImage != previousLogoImage) {
                            showHideBanner(mapBackgroundImage.get(pageSelectionValue));
                        }

                        mPager.setCurrentItem(pageSelectionValue);
                        updateGetPackUI(pageSelectionValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Returning false leaves normal swipe handling to the pager.
        mPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Uses the same tap and swipe thresholds as the lock overlay, but a tap opens the earn
        // dialog only when the current page's paid flag is "1".
        blankImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("Event", event.getAction() + "");
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = (int) event.getX();

                        if ((endX - startX) < 10 && (endX - startX) > -10) {
                            startX = 0;
                            endX = 0;
                            if (Util.isNetworkAvailable(getApplicationContext())) {
                                if (mapIsPaid.get(pageSelectionValue).equals("1")) {
                                    earnDialog().show(); // showing the earn dialog.
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG)
                                        .show();
                            }
                        } else if ((endX - startX) > 100) {
                            startX = 0;
                            endX = 0;
                            showLeft();
                            // do on left swipe
                        } else if ((endX - startX) < -100) {
                            startX = 0;
                            endX = 0;
                            showRight();
                            // do on right swipe
                        }

                        break;
                }

                // Returning true claims the gesture at ACTION_DOWN, which is what lets this
                // listener receive the matching ACTION_UP.
                return true;
            }
        });

    }

    /**
     * Starts on the previous choice and records each pick in selection. OK runs showVideo for 0
     * and showOfferwall otherwise. Cancel does nothing, and setCancelable(false) means the dialog
     * can't be dismissed with Back.
     */
    public Dialog chooseMonetizationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] options = { "Reward Video", "Offer Wall" };
        builder.setTitle("Select Monetization").setCancelable(false)
                .setSingleChoiceItems(options, selection, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selection = which;
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (selection == 0)
                            showVideo();
                        else
                            showOfferwall();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    /**
     * Builds the unlock prompt. Watch Video checks the network again, then follows the
     * SupersonicOption string resource: "video_and_offerwall" opens the chooser, "only_offerwall"
     * and "only_video" go straight to one of them, and any other value does nothing.
     */
    private Dialog earnDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to unlock this pack for free?");
        builder.setPositiveButton("Watch Video", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (Util.isNetworkAvailable(getApplicationContext())) {
                    // This local selection hides the field of the same name; it holds the
                    // configured option string, not the chooser index.
                    String selection = getResources().getString(R.string.SupersonicOption);
                    if (selection.equals("video_and_offerwall")) {
                        chooseMonetizationDialog().show();
                    } else if (selection.equals("only_offerwall"))
                        showOfferwall();
                    else if (selection.equals("only_video"))
                        showVideo();

                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        return builder.create();
    }

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError error) {

    }

    /**
     * Each credit event shows a toast and unlocks the pack of the current page on the UI thread,
     * then returns true to the SDK.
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


    /**
     * The remaining offerwall callbacks only log their event.
     */
    @Override
    public void onOfferwallClosed() {
        Log.d(TAG, "Offer closed");
    }

    @Override
    public void onOfferwallInitFail(SupersonicError error) {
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
    public void onOfferwallShowFail(SupersonicError error) {
        Log.d(TAG, "Offer wall failed to be displayed");
    }


    /**
     * Shows a rewarded video when one is ready. Otherwise it opens ForNoRewardedVideoActivity for
     * result code 0 and passes the current page index, which comes back in the result so the right
     * pack is unlocked.
     */
    private void showVideo() {
        if (mMediationAgent.isRewardedVideoAvailable()) {
            mMediationAgent.showRewardedVideo();
        } else {
            Intent intent = new Intent(HomeScreen.this, ForNoRewardedVideoActivity.class);
            intent.putExtra("URL", "https://portal.app-vendor.example/earn/");
            intent.putExtra("index", pageSelectionValue);
            intent.putExtra("TITLE", "Recommended Apps");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The pack is unlocked only when the returned url contains the
        // Google Play address prefix and a valid index came back; the page to unlock comes from
        // the returned index, not from the current selection.
        if (resultCode == -1 && requestCode == 0) {
            String app_has_installed = data.getStringExtra("url");
            int index = data.getIntExtra("index", -1);
            if (app_has_installed != null && app_has_installed.contains("https://play.google.com") && index != -1) {
                Toast.makeText(getApplicationContext(), "Pack Unlocked Successfully.", Toast.LENGTH_SHORT).show();
                unpackAssets(index);

            }
        }
    }

    /**
     * Shows the offerwall if it is ready, otherwise asks the user to try again.
     */
    private void showOfferwall() {
        if (mMediationAgent.isOfferwallAvailable()) {
            mMediationAgent.showOfferwall();
        } else {
            Toast.makeText(this, "Offerwall not initiated yet, Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    private static final String DEBUG_TAG = "Gestures";


}
