/*
 * Shows the stickers of one pack in a grid of square cells and shares a tapped sticker as a PNG.
 * setArguments stores the pack id, asset type and activity type, and onCreate uses them to load
 * the pack's sticker rows from SwyftDBManager into data. ImageAdapter shows no items until a
 * global-layout listener measures the grid and sets the column count and cell height. getView
 * settles each sticker's path, either a stored local file or an asset path, and tags the cell with
 * the sticker. The click handler reads that tag, saves the image with Util.saveGif and sends a
 * share intent. When activityType is "KB", the share goes to the package from Util.getBackground
 * and the host activity is finished.
 */
package com.welvario.android.HJStoryEmoji.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.HomeScreen;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
import com.welvario.android.HJStoryEmoji.lazy.ImageLoader;
import com.welvario.android.HJStoryEmoji.model.RegPack;
import com.welvario.android.HJStoryEmoji.model.RegStickers;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Prefrences;
import com.welvario.android.HJStoryEmoji.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private static final String IMAGE_CACHE_DIR = "thumbs";
	protected int result;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	private ImageAdapter mAdapter;
	private GridView mGridView;
	private String packId;
	private String activityType;
	private String assetType;
	private Activity act;
	private ActivityManager am;
	private UsageStatsManager usm;
	private ArrayList<RegStickers> data;
	SwyftDBManager manager;
	private String isPaid;
	private String sku;
	
	private SwyftDBManager dbManager;

	private static final String ARGS_TYPE = "TYPE";
	public static final String ARG_PAGE = "page";
	/**
	 * Stays -1 until setArguments runs.
	 */
	private int pageNo = -1;

	private static final String TAG = "ImageGridFragment";
	
	/**
	 * Creates a new instance of this fragment.
	 */
	public static StickerFragment create() {
		
		// Instantiate a new fragment
		StickerFragment fragment = new StickerFragment();
		
		return fragment;
	}

	@Override
	public void setArguments(Bundle args) {

		// The fields are read here, before onCreate runs, so packId and assetType are ready for
		// the database query there. A missing int key reads as 0, and a missing string key reads
		// as null.
		pageNo = args.getInt(ARG_PAGE);
		int titlePos = args.getInt("INDEX");
		
		packId = args.getString("mapPackId");
		assetType = args.getString("mapTitle");
		activityType = args.getString("ActivityType");
		sku = args.getString("mapSku");
		isPaid = args.getString("mapIsPaid");
		
		super.setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// am and usm are later passed to Util.getBackground. usm stays null below API 21, because
		// UsageStatsManager exists only from Lollipop.
		am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		
			usm = (UsageStatsManager) act.getSystemService(Context.USAGE_STATS_SERVICE);
			
		}

		mImageThumbSize = (int) getResources().getDimension(R.dimen.imageview_height);
		
		// With zero spacing, the column count in the layout listener is just the grid width
		// divided by mImageThumbSize.
		mImageThumbSpacing = 0;

		mAdapter = new ImageAdapter(act);
		
		dbManager = SwyftDBManager.getInstance(act);
	
		
		Cursor c = dbManager.getAllStickers(packId, assetType);
		try {
			// If reflection fails, the exception is only printed and data keeps its previous
			// value.
			data = DbUtil.getObjectListFromTable(c,
					new RegStickers());

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
	
		View v = inflater.inflate(R.layout.sticker_fragment, container, false);
		
		mGridView = (GridView) v.findViewById(R.id.gridView);
		mGridView.setAdapter(mAdapter);
		mGridView.setBackgroundColor(getResources().getColor(android.R.color.white));
		
		// This listener is used to get the final width of the GridView and then
		// calculate the number of columns and the width of each column. The
		// column width is used to set the height of each view so we get square
		// thumbnails.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {

						// Example: a width of 1080 with a thumb size of 300 gives 1080 / 300 = 3
						// columns by integer division, and a column width of 360, which becomes
						// the cell height. If the grid still has zero width, numColumns is 0 and
						// the listener stays registered to try again on the next layout pass.
						if (mAdapter.getNumColumns() == 0) {
							final int numColumns = (int) Math.floor(mGridView.getWidth() / (mImageThumbSize + mImageThumbSpacing));

							if (numColumns > 0) {

								final int columnWidth = (mGridView.getWidth() / numColumns) - mImageThumbSpacing;

								mAdapter.setNumColumns(numColumns);
								mAdapter.setItemHeight(columnWidth);

								// removeOnGlobalLayoutListener exists only from API 16; older
								// devices need the deprecated name.
								if (Util.hasJellyBean()) {

									mGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

								} else {

									mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}

							}
						}
					}
				});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// These are fields of the anonymous listener, so their values persist from one click
			// to the next.
			FileInputStream fileInputStream;

			long mLastClickTime = 0;

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// mLastClickTime is used for debouncing the user's tap action

				long currentTime = SystemClock.elapsedRealtime();

				// A tap within 1000 ms of the last accepted tap is dropped, and only accepted taps
				// move mLastClickTime. With taps at 0, 600 and 1200 ms, the 600 ms tap is ignored
				// and the 1200 ms tap goes through.
				if (currentTime - mLastClickTime < 1000) {
					return;
				}
				Prefrences.set(act, "KEY_SHARE_CLICKED", "true");
				mLastClickTime = currentTime;
				
				String packageNm = Util.getBackground(am, usm);
				// The tag was set in getView. This v is the tapped cell and shadows the fragment's
				// root view.
				RegStickers regSticker = (RegStickers) v.getTag();
				File file = new File(regSticker.getAsset_path());
				
				Runnable r = new AnalyticsThread(act, "sendAsset", regSticker.getAssetId(), AnalyticsThread.StoreDB, assetType, activityType, regSticker.getPack_name(), regSticker.getPack_id());
				Thread t = new Thread(r);
				t.start();
				
				InputStream inputstream = null;

				// forget the stream of an earlier click so a missing file falls back to the assets
				fileInputStream = null;

				try {
					// Both the filesystem path and the asset path are tried. A successfully opened
					// file stream is preferred below, and the asset stream is the fallback.
					fileInputStream = new FileInputStream(file);

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

				try {
					inputstream = act.getAssets().open(regSticker.getAsset_path());

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}

				String fileName = "";
				if (fileInputStream != null) {

					// Util.saveGif returns the path of the copy it writes. The name comes from the
					// file name in one case and from getAssetFile in the other.
					fileName = Util.saveGif(fileInputStream, file.getName(), ".png");
				} else {

					fileName = Util.saveGif(inputstream, regSticker.getAssetFile(), ".png");
				}

				File gif = new File(fileName);

				Uri pngUri = Uri.fromFile(gif);
				// The media scanner broadcast registers the saved PNG before it is shared.
				act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pngUri));

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");

				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				share.putExtra(Intent.EXTRA_STREAM, pngUri);
				if (activityType.equals("KB")) {
					
					// For "KB", the share is limited to the package that Util.getBackground
					// reported.
					share.setPackage(packageNm);
				}

				share.setAction(Intent.ACTION_SEND);

				PackageManager manag = act.getPackageManager();
				// The chooser opens only if at least one activity can take the intent; otherwise a
				// toast is shown.
				List<ResolveInfo> listGmail = manag.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

				if (listGmail.size() > 0) {
					startActivity(Intent.createChooser(share, "Share"));
				} else {

					Toast.makeText(act, "Oops something went wrong! Please try again.", Toast.LENGTH_SHORT).show();
				}

				if (activityType.equals("KB")) {
					// For "KB", the host activity closes right after the share is launched.
					act.finish();
				}
			}
		});

		return v;
	}
	
	@Override
	public void onResume() {

		super.onResume();
		// Calling getView again re-reads each sticker's path from preferences when the fragment
		// returns.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * The main adapter that backs the GridView. No items are shown until the
	 * number of columns is known.
	 */
	private class ImageAdapter extends BaseAdapter {

		private final Context mContext;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private int mActionBarHeight = 0;
		private AbsListView.LayoutParams mImageViewLayoutParams;
		ImageLoader imageLoader;

		public ImageAdapter(Context context) {

			super();

			mContext = context;

			imageLoader = new ImageLoader(act);

			mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

			// Calculate ActionBar height
			TypedValue tv = new TypedValue();
			// The action-bar size is converted to pixels with the display metrics, and it stays 0
			// if the theme lacks the attribute.
			if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

				mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
			}
		}

		@Override
		public int getCount() {

			// If columns have yet to be determined, return no items
			if (getNumColumns() == 0) {

				// Returning no items before the column count is known avoids drawing cells at the
				// wrong height.
				return 0;
			}

			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Item ids are just positions, which hasStableIds reports as stable.
			return position;
		}

		@Override
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			// Now handle the main ImageView thumbnails
			ImageView imageView;

			if (convertView == null) { // if it's not recycled, instantiate and
										// initialize

				imageView = new ImageView(mContext);

				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

				imageView.setLayoutParams(mImageViewLayoutParams);

			} else { // Otherwise re-use the converted view

				imageView = (ImageView) convertView;
			}

			// A recycled view may still carry params from an older height, so the current params
			// are put back on it.
			if (imageView.getLayoutParams().height != mItemHeight) {

				imageView.setLayoutParams(mImageViewLayoutParams);
			}

			RegStickers regSticker = (RegStickers) getItem(position);
			
			try {
				
				String fileName = regSticker.getAssetFile();
				// The first dot and everything after it are removed, so "smile.anim.png" and
				// "smile.png" both become "smile". Apostrophes are then dropped, and the result is
				// the preference key for the sticker's stored path.
				String regex = "([.][^.]+)*$";
				fileName = fileName.replaceAll(regex, "");
				
				fileName = fileName.replace("'", "");
				
				String path = Prefrences.get(mContext, fileName);
				
				// A stored path beginning with "/data" is shown straight from its URI. Otherwise
				// the path is built as the pack name with whitespace removed, then "/", then the
				// asset file, so "Happy Faces" and "smile.png" give "HappyFaces/smile.png", and
				// ImageLoader loads it.
				if (path.startsWith("/data")) {
					
					Uri tmpUri = Uri.parse(path);
					
					// The sticker object itself is updated, so the click handler reading the tag
					// sees the same path that was displayed.
					regSticker.setAsset_path(path);

					imageView.setTag(regSticker);
					imageView.setImageURI(tmpUri);

				} else {
					

					String assetPath = regSticker.getPack_name().replaceAll("\\s", "");
					
					path = assetPath + "/" + regSticker.getAssetFile();

					regSticker.setAsset_path(path);

					imageView.setTag(regSticker);
					imageLoader.DisplayImage(path, imageView);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageView;
		}

		/**
		 * Sets the item height. Useful for when we know the column width so the
		 * height can be set to match.
		 * 
		 * @param height
		 */
		public void setItemHeight(int height) {

			// A new params object is made only when the height changes, which lets getView's
			// height check spot cells that need updating.
			if (height == mItemHeight) {
				return;
			}

			mItemHeight = height;
			mImageViewLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);

			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {

			mNumColumns = numColumns;
		}

		public int getNumColumns() {

			return mNumColumns;
		}
	}
	
	private void unpackAssets() {

		// The pack matching packId is marked unpaid ("0") and saved, and the host is cast to
		// HomeScreen to recompute its totals and its adapter. The stickers are then reloaded and
		// the grid's adapter is set again.
		Cursor packCursor = dbManager.getAllPacks();

		try {
			ArrayList<RegPack> pack_list = (ArrayList<RegPack>) DbUtil
					.getObjectListFromTable(packCursor, new RegPack());

			for (RegPack pack : pack_list) {

				if (pack.getPackID().equals(packId)) {
					
					pack.setIsPaid("0");
					dbManager.updatePack(pack);

					HomeScreen hm =  (HomeScreen)act;
					hm.doAllCalculation();
					hm.setAdapter();
					
					break;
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

		Cursor c = dbManager.getAllStickers(packId, assetType);
		try {
			data = DbUtil.getObjectListFromTable(c,
					new RegStickers());

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		isPaid = "0";
		mGridView.setAdapter(mAdapter);

	}
	
	
	private String getIsPaid(){
		// Returns the isPaid value of the first pack whose id equals packId, or null if no pack
		// matches or the reflection read fails.
		Cursor packCursor = dbManager.getAllPacks();

		try {
			ArrayList<RegPack> pack_list = (ArrayList<RegPack>) DbUtil
					.getObjectListFromTable(packCursor, new RegPack());

			
			for (RegPack pack : pack_list) {

				if (pack.getPackID().equals(packId)) {
					
					return pack.getIsPaid();
					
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

		return null;
	}

}
