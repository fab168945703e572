/*
 * Built from an application context and event fields, run writes one JSON row through
 * SwyftDBManager.addAnalytics. Any mode other than StoreDB makes run do nothing. As a Runnable it
 * can be handed to a thread or executor, so the insert runs outside the caller.
 */
package com.welvario.android.HJStoryEmoji.util;

import android.content.Context;

import com.welvario.android.HJStoryEmoji.db.SwyftDBManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one analytics event. With mode StoreDB, run() stores the event as a JSON row in the
 * analytics table; null values are left out of the JSON.
 */
public class AnalyticsThread implements Runnable {

	public static final int StoreDB = 1;

	private Context context;
	private String event, value, tabOrAssetType, source, packName, packId;
	private int mode;

	public AnalyticsThread(Context context, String event, String value, int mode) {
		// The short form leaves type, source, pack name and pack id null, so those keys are absent
		// from the stored JSON.
		this(context, event, value, mode, null, null, null, null);
	}

	public AnalyticsThread(Context context, String event, String value, int mode, String tabOrAssetType,
			String source, String packName, String packId) {
		this.context = context.getApplicationContext();
		this.event = event;
		this.value = value;
		this.mode = mode;
		this.tabOrAssetType = tabOrAssetType;
		this.source = source;
		this.packName = packName;
		this.packId = packId;
	}

	@Override
	public void run() {
		if (mode != StoreDB)
			return;
		try {
			JSONObject json = new JSONObject();
			json.put("event", event);
			json.put("value", value);
			json.put("type", tabOrAssetType);
			json.put("source", source);
			json.put("packName", packName);
			json.put("packId", packId);
			// The timestamp is taken when run executes, not when the object is built.
			json.put("timestamp", System.currentTimeMillis());
			SwyftDBManager.getInstance(context).addAnalytics(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
