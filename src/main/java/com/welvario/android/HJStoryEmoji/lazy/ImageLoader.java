/*
 * Decodes asset images on a two-thread pool shared by every loader, then posts each bitmap to the
 * main thread. The view's tag, captured at call time, keeps a recycled view from getting another
 * row's image. Drawables are set directly, with no background work.
 */
package com.welvario.android.HJStoryEmoji.lazy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the assets, decoded off the main thread, and drawables.
 */
public class ImageLoader {

	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Shows the asset at assetPath in imageView, unless the view's tag has changed meanwhile (a recycled view).
	 */
	public void DisplayImage(final String assetPath, final ImageView imageView) {
		final Object tag = imageView.getTag();
		// Clearing first keeps a recycled view from showing its old image while the new one
		// decodes.
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					InputStream in = context.getAssets().open(assetPath);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					// On a read failure the view stays empty.
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Tags are compared by identity, so only the very same tag object lets the
						// bitmap through.
						if (imageView.getTag() == tag) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void loadFromResourceNew(int drawableId, ImageView imageView) {
		imageView.setImageResource(drawableId);
	}
}
