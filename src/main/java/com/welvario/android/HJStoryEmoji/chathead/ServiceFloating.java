/*
 * onCreate gets the window, activity and usage-stats managers, builds a hidden icon and adds it as
 * an overlay window. Only if that succeeds does it post check, which once a second asks
 * Util.getBackground for the last foreground package and shows the icon only when
 * Util.isappEnabled accepts that package. onDestroy stops the loop first, then removes the view if
 * added says it was attached.
 */
package com.welvario.android.HJStoryEmoji.chathead;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.keyboard.HomeScreenforKB;
import com.welvario.android.HJStoryEmoji.util.Util;

/**
 * Chat head: a floating icon over other apps, shown while the app in the foreground is one enabled in the
 * settings. A tap on it opens HomeScreenforKB.
 */
public class ServiceFloating extends Service {

	private WindowManager windowManager;
	private ImageView chatHead;
	private ActivityManager am;
	private UsageStatsManager usm;
	private Handler handler = new Handler();
	/**
	 * Set only after addView succeeded, so onDestroy never calls removeView for a view that was
	 * never attached.
	 */
	private boolean added;

	/** Shows or hides the icon for the foreground app, every second. */
	private Runnable check = new Runnable() {
		@Override
		public void run() {
			String packageName = Util.getBackground(am, usm);
			// A null package, meaning the foreground app is unknown, hides the icon.
			boolean show = packageName != null && Util.isappEnabled(getApplicationContext(), packageName);
			chatHead.setVisibility(show ? View.VISIBLE : View.GONE);
			// Reposting itself keeps the check running until onDestroy removes the callback.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);

		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.chathead);
		// Starts hidden; the first run of check decides whether it shows.
		chatHead.setVisibility(View.GONE);
		chatHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeScreenforKB.class);
				// Needed because the activity is started from a service, which has no task of its
				// own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		// FLAG_NOT_FOCUSABLE lets the app underneath keep key input while the icon floats over it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Places the icon at the top-left, 100 px below the top edge.
		params.y = 100;
		try {
			windowManager.addView(chatHead, params);
			added = true;
			handler.post(check);
		} catch (WindowManager.BadTokenException e) {
			// no permission to draw over other apps
			e.printStackTrace();
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		if (added) {
			windowManager.removeView(chatHead);
		}
		super.onDestroy();
	}
}
