/*
 * Shows a two-column grid of one pack's animated stickers and shares the tapped sticker as a GIF.
 * setArguments copies the pack id, asset type, sku, paid flag and activity type into fields, and
 * onCreate then uses packId and assetType to load the sticker rows into data. The inner
 * ImageAdapter reads data, resolves each sticker either to a saved file or to a bundled asset,
 * records that path on the sticker and tags the cell with it. The click handler reads the tag,
 * copies the GIF out, asks the media scanner to index it and opens a share chooser. unpackAssets
 * and getIsPaid both look up this pack's row among all packs.
 */
package com.welvario.android.HJStoryEmoji.fragments;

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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.HomeScreen;
import com.welvario.android.HJStoryEmoji.db.DbUtil;
import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;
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

public class GifFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String ARGS_TYPE = "TYPE";
	static public final String ARG_PAGE = "page";
	private static final String TAG = "ImageGridFragment";
	private static final String IMAGE_CACHE_DIR = "thumbs";
	String activityType;
	protected int result;
	SwyftDBManager dbManager;
	private String sku;
	private ArrayList<RegStickers> data;
	private String assetType;
	private String packId;
	private String isPaid;
	private ActivityManager am;
	private UsageStatsManager usm;
	private GridView mGridView;
	private ImageAdapter mAdapter;
	/**
	 * Starts at -1, but setArguments replaces it with args.getInt("page"), which yields 0 when the
	 * key is absent.
	 */
	private int pageNo = -1;

	public static GifFragment create() {
		return new GifFragment();
	}

	@Override
	public void setArguments(Bundle args) {
		// Overriding setArguments fills the fields as soon as the bundle is attached, so they are
		// set before onCreate and onCreateView log sku; a null bundle throws here.
		pageNo = args.getInt("page");
		args.getInt("INDEX");

		packId = args.getString("mapPackId");
		assetType = args.getString("mapTitle");
		sku = args.getString("mapSku");
		isPaid = args.getString("mapIsPaid");
		activityType = args.getString("ActivityType");

		super.setArguments(args);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("onCreate", sku);
		// am and usm are only passed to Util.getBackground in the click handler, whose result
		// picks the share target in keyboard mode.
		am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

		//if >21
		if(Build.VERSION.SDK_INT >= 21) {
			usm = (UsageStatsManager) getActivity().getSystemService("usagestats");
		}

		mAdapter = new ImageAdapter(getActivity());
		dbManager = SwyftDBManager.getInstance(getActivity());
		Cursor c = dbManager.getAllStickers(packId, assetType);
		try {
			// If any of the caught exceptions occurs, only the stack trace is printed and data
			// keeps its previous value, which is null on first creation.
			ArrayList<RegStickers> objects = DbUtil.getObjectListFromTable(c, new RegStickers());
			data = objects;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		Log.i("onCreateView", sku);

		final View v = inflater.inflate(R.layout.sticker_fragment, container, false);
		mGridView = (GridView) v.findViewById(R.id.gridView);
		mGridView.setAdapter(mAdapter);
		mGridView.setNumColumns(2);
		mGridView.setBackgroundColor(getResources().getColor(android.R.color.white));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Per-listener timestamp used to drop taps within 1000 ms of the last accepted one:
			// after a tap at 5.0 s, one at 5.4 s is ignored and one at 6.0 s is handled.
			long mLastClickTime = 0;

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Computed on every accepted tap, but used only when activityType is "KB", to aim
				// the share intent at that package.
				String packageName = Util.getBackground(am, usm);

				// The tag is the RegStickers set by getView, whose asset_path it already set to
				// either the saved file path or the pack-relative asset path.
				RegStickers sticker = (RegStickers) view.getTag();
				File f = new File(sticker.getAsset_path());
				FileInputStream fis = null;
				InputStream inputstream = null;

				// Analytics runs on a fresh thread for each tap, so the click handler does not
				// wait for it.
				Runnable r = new AnalyticsThread(getActivity(), "sendAsset", sticker.getAssetId(), AnalyticsThread.StoreDB, assetType, activityType, sticker.getPack_name(),sticker.getPack_id());
				new Thread(r).start();

				// Both opens are tried because asset_path is either an absolute file path or a
				// pack-relative asset path; whichever does not match throws and is only logged.
				try {
					fis = new FileInputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					inputstream = getActivity().getAssets().open(sticker.getAsset_path());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				String dest;
				// A readable file wins and keeps its own file name; otherwise the asset stream is
				// saved under the sticker's asset file name, and saveGif returns the destination
				// path.
				if (fis != null)
					dest = Util.saveGif(fis, f.getName(), ".gif");
				else
					dest = Util.saveGif(inputstream, sticker.getAssetFile(), ".gif");
				Uri uri = Uri.fromFile(new File(dest));

				//Refresh gallery
				getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/gif");

				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				//if kb, set package name
				if (activityType.equals("KB")) {
					// Restricts the intent to the package returned by Util.getBackground, so the
					// match query below only finds that app's receivers.
					share.setPackage(packageName);
				}
				share.setAction(Intent.ACTION_SEND);

				// Only activities that accept the default category are counted; if there are none,
				// a toast is shown instead of an empty chooser.
				List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(share,
						PackageManager.MATCH_DEFAULT_ONLY);

				if (resInfoList.size() > 0) {
					startActivity(Intent.createChooser(share, "Share"));
				}
				else {
					Toast.makeText(getActivity(),
							"Oops something went wrong! Please try again.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinding on resume makes getView read each visible sticker's saved path from
		// preferences again.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Sets the paid flag of this pack to "0" in the database, has the HomeScreen host recompute
	 * and rebuild its adapter, reloads the stickers and rebinds the grid; the cast throws if the
	 * host is not HomeScreen.
	 */
	private void unpackAssets() {
		Cursor c = dbManager.getAllPacks();
		try {
			ArrayList<RegPack> o = DbUtil.getObjectListFromTable(c, new RegPack());
			String cPackId;

			for (RegPack r : o) {

				cPackId = r.getPackID();
				// Only the first pack whose id equals packId is updated; if none matches, the host
				// is not refreshed, but the stickers are still reloaded below.
				if (cPackId.equals(this.packId)) {
					r.setIsPaid("0");

					dbManager.updatePack(r);
					HomeScreen hm = (HomeScreen) getActivity();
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

		Cursor ct = dbManager.getAllStickers(packId, assetType);
		try {
			ArrayList<RegStickers> objects = DbUtil.getObjectListFromTable(ct, new RegStickers());
			data = objects;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		}
		isPaid = "0";
		// Setting the same adapter again makes the grid drop its current cells and rebind them
		// against the reloaded data.
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Returns the paid flag of the first pack whose id equals packId, or null when none matches or
	 * loading the packs throws one of the caught exceptions.
	 */
	private String getIsPaid() {
		Cursor c = dbManager.getAllPacks();
		try {
			ArrayList<RegPack> o = DbUtil.getObjectListFromTable(c, new RegPack());
			String cPackId;

			for (RegPack r : o) {

				cPackId = r.getPackID();
				if (cPackId.equals(this.packId)) {

					return r.getIsPaid();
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

	/**
	 * Adapter over the fragment's data list; each cell is a Fresco SimpleDraweeView that plays the
	 * sticker's animation on its own.
	 */
	private class ImageAdapter extends BaseAdapter {

		private final Context mContext;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private int mActionBarHeight = 0;
		private android.widget.AbsListView.LayoutParams mImageViewLayoutParams;

		SimpleDraweeView mSimpleDraweeView;

		public ImageAdapter(Context context) {
			super();
			mContext = context;
			mImageViewLayoutParams = new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);

			// Calculate ActionBar height
			TypedValue tv = new TypedValue();
			// Converts the theme's action bar size to pixels; if the theme does not define it,
			// mActionBarHeight stays 0.
			if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				mActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
						.getDisplayMetrics());
			}
		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return data.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Positions serve as ids, which hasStableIds reports as stable, so this holds only
			// while data keeps its order.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {

			// Reuses the recycled cell when the grid supplies one; the mSimpleDraweeView field
			// holds the current cell only for the span of this call.
			if (convertView == null) {
				mSimpleDraweeView = (SimpleDraweeView) LayoutInflater.from(getActivity()).inflate(
						R.layout.gridview_item_fresco, container, false);
			}
			else {
				mSimpleDraweeView = (SimpleDraweeView) convertView;
			}

			RegStickers sticker = (RegStickers) getItem(position);
			String assetFile = sticker.getAssetFile();
			// Strips every trailing extension and all apostrophes to build the preferences key,
			// e.g. "happy.face.gif" becomes "happy" and "it's.gif" becomes "its".
			String assetfile_trimmed = assetFile.replaceAll("([.][^.]+)*$", "").replace("'", "");
			//get saved path in prefrences
			String savedPath = Prefrences.get(mContext, assetfile_trimmed);
			Uri uri;
			if (savedPath.startsWith("/data")) {
				uri = Uri.parse("file://" + savedPath);
				sticker.setAsset_path(savedPath);
				DraweeController draweeController =
						Fresco.newDraweeControllerBuilder()
								.setUri(uri)
								.setAutoPlayAnimations(true)
								.build();
				mSimpleDraweeView.setController(draweeController);
			}
			else {
				String packName = sticker.getPack_name();
				packName = packName.replaceAll("\\s", "");
				String assetURI = "asset://" + mContext.getAssets() + "/" + packName + "/" + sticker.getAssetFile();
				String assetPath = packName + "/" + sticker.getAssetFile();
				uri = Uri.parse(assetURI);
				sticker.setAsset_path(assetPath);
				DraweeController draweeController =
						Fresco.newDraweeControllerBuilder()
								.setUri(uri)
								.setAutoPlayAnimations(true)
								.build();
				mSimpleDraweeView.setController(draweeController);
			}
			// The click handler reads this tag to find the path chosen above.
			mSimpleDraweeView.setTag(sticker);
			return mSimpleDraweeView;
		}

		/**
		 * Sets the item height.
		 */
		public void setItemHeight(int height) {
			// Does nothing when the height is unchanged; otherwise it rebuilds the layout params
			// with the new height and notifies the grid so the cells are rebound.
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new android.widget.AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}
	}
}
