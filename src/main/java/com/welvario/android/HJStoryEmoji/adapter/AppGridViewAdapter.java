/*
 * Backs a grid of AppItem icons, each sized to a fixed width and height, with a checkmark overlay
 * when the item is selected. Selection is stored in the AppItem objects of the list passed in, and
 * enableAll, disableAll and changeItemSelection change it there. None of these call
 * notifyDataSetChanged, so visible cells change only when the grid binds again.
 */
package com.welvario.android.HJStoryEmoji.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.model.AppItem;

import java.util.ArrayList;

public class AppGridViewAdapter extends BaseAdapter {
	private Activity activity;
	private Context context;
	/**
	 * The constructor replaces this list with the caller's reference, so selection changes here
	 * modify the caller's items.
	 */
	private ArrayList<AppItem> data = new ArrayList<AppItem>();
	/**
	 * These defaults of 100 are always overwritten by the constructor.
	 */
	private int m_width=100;
	private int m_height=100;

	public AppGridViewAdapter(Activity a, ArrayList<AppItem> d, int width , int heigth) {
		this.activity = a;
		// The same Activity is kept as a Context; getView casts it back to get an inflater.
		this.context = a;
		this.data = d;
		this.m_height = heigth;
		this.m_width = width;
	}

	public void enableAll(){
		for (int i = 0 ; i < data.size(); i++){
			data.get(i).setselected(true);
		}
		
	}

	public void disableAll(){
		for (int i = 0 ; i < data.size(); i++){
			data.get(i).setselected(false);
		}
		
	}
	

	@Override
	public int getCount() {
		return data.size();
	}
	
	/**
	 * There is no range check, so a position outside 0 to size minus 1 throws
	 * IndexOutOfBoundsException.
	 */
	public void changeItemSelection(int position, boolean changeTo) {
		data.get(position).setselected(changeTo);
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AppItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if (vi == null) {
			vi = ((Activity) context).getLayoutInflater().inflate(R.layout.app_list_item,parent, false);
			
	        ImageView image_view = (ImageView) vi.findViewById(R.id.image);
	        ImageView viewImg = (ImageView) vi.findViewById(R.id.imageViewCheckBox);

			// The size is set only when a cell is inflated; recycled cells keep the size they got
			// then.
			image_view.getLayoutParams().height = m_height;
			image_view.getLayoutParams().width = m_width;
			
			// Place into cache
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.image);
			holder.imageViewCheckBox = (ImageView) vi.findViewById(R.id.imageViewCheckBox);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		AppItem item = data.get(position);
		holder.image.setImageDrawable(item.getappIcon());

		// Both branches set visibility because a recycled cell may still show the previous item's
		// checkmark; INVISIBLE keeps the checkmark's space in the layout.
		if(item.getselected()) {
			holder.imageViewCheckBox.setVisibility(View.VISIBLE);
		} else 	{
			holder.imageViewCheckBox.setVisibility(View.INVISIBLE);
		}
		return vi;
	}

	static class ViewHolder
	{
		ImageView image;
		ImageView imageViewCheckBox ;
		TextView imageTitle;
	}
}
