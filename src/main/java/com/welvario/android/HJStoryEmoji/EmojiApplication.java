package com.welvario.android.HJStoryEmoji;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Application of the app: initialises Fresco for every screen that shows a SimpleDraweeView.
 */
public class EmojiApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
	}
}
