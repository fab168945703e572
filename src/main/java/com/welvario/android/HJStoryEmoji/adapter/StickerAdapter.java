/*
 * Lists RegStickers as thumbnails, each loaded from a PNG in the app's files directory named after
 * the sticker's asset file. getView reuses cells through a ViewHolder and tags each thumbnail with
 * its current position. The adapter is also the click listener for every cell and reads that
 * position back to find the tapped sticker.
 */
package com.welvario.android.HJStoryEmoji.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.model.RegStickers;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter  implements OnClickListener {
	private ArrayList<RegStickers> stickers;
	private Context context;
	private Typeface custom_font;

	public StickerAdapter(Context context, ArrayList<RegStickers> packs) {
		this.context = context;
		stickers = packs;
		custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/zz_gizmo.ttf");
	}

	@Override
	public int getCount() {
		return stickers.size();
	}

	@Override
	public RegStickers getItem(int position) {
		return stickers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// create new view
			convertView = LayoutInflater.from(context).inflate(R.layout.thumb_item, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.thumb = (ImageView) convertView.findViewById(R.id.thumb);

			convertView.setTag(viewHolder);
			// The listener is attached only when a cell is created; reused cells keep it, and
			// their position tag is refreshed on every bind below.
			convertView.setOnClickListener(this);
		}

		// remember the position so the click handler can look up the sticker
		((ViewHolder) convertView.getTag()).thumb.setTag(position);

		// configure the viewHolder
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());

		// return the convertview back to the caller
		return convertView;
	}

	private void initializeViews(RegStickers object, ViewHolder holder) {
		// The pattern removes the first dot and everything after it when the remaining segments
		// are all non-empty, so "pack.anim.gif" becomes "pack"; apostrophes are then dropped, so
		// "don't" becomes "dont".
		String stripedFileName = object.getAssetFile().replaceAll("([.][^.]+)*$", "");
		stripedFileName = stripedFileName.replace("'", "");

		// Always looks up a PNG in the app's files/assets, where packs are unzipped, so "smile.gif"
		// maps to "smile.png" there.
		String path = context.getFilesDir() + "/assets/" + stripedFileName+".png";
		Uri uri = Uri.parse(path);

		holder.thumb.setImageURI(uri);
	}

	@Override
	public void onClick(View v) {
		ViewHolder mHolder = (ViewHolder) v.getTag();
		// The clicked view is the cell whose tag is the holder, and the position comes from the
		// thumbnail's tag set in getView.
		int position = (Integer) mHolder.thumb.getTag();
		RegStickers story = stickers.get(position);
	}

	private class ViewHolder {
		ImageView thumb;
	}
}
