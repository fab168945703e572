/*
 * Asks the user for a star rating and routes them by it: ratings of 3 or less open the Feedback
 * screen, and higher ones open this app's market details page. Either way the rating is sent to
 * Parse as a "rating" event and to an AnalyticsThread with StoreDB, then the activity finishes
 * with a downward slide. The close image, the cancel area and the back key all go through
 * onBackPressed, which logs a "ratingCancel" event and then runs closeActivity.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.Global;

import java.util.HashMap;
import java.util.Map;

public class RateMeNew extends Activity {
	Typeface avenirfont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_me);
		avenirfont = Typeface.createFromAsset(this.getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(avenirfont);
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routing through onBackPressed makes the close image log the same cancel event as
				// the back key.
				onBackPressed();
			}
		});
		RatingBar ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				System.out.println(" done " + rating);
				// Ratings are floats, so half stars fall on either side of the threshold: 3.0 or
				// 2.5 opens Feedback, while 3.5 or more opens the market page.
				if (rating <= 3) {
					Intent i = new Intent(getApplicationContext(),
							Feedback.class);
					startActivity(i, Global.getInstance().slideUpAnimation(
							getApplicationContext()));
				} else {

					// The current package name is put into the market URI, so the page shown is
					// this app's own listing.
					String APP_PNAME = getApplicationContext().getPackageName();
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + APP_PNAME)));
				}
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("feedback value", Float.toString(rating));
				ParseAnalytics.trackEvent("rating", dimensions);

				// The analytics runnable is started on its own thread so that its work does not
				// hold up the UI thread before finish.
				Runnable r = new AnalyticsThread(getApplicationContext(),
						"interaction", Float.toString(rating),
						AnalyticsThread.StoreDB, null, null, null, null);
				new Thread(r).start();
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});

		TextView textViewCancel = (TextView) findViewById(R.id.textViewCancel);
		textViewCancel.setTypeface(avenirfont);
		RelativeLayout relativeLayoutAppCancel = (RelativeLayout) findViewById(R.id.relativeLayoutAppCancel);
		relativeLayoutAppCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Slides the rating panel down by 2000 pixels over 400 ms, while a Handler on the main thread
	 * finishes the activity 150 ms later, independently of the animation.
	 */
	private void closeActivity() {
		LinearLayout llRating = (LinearLayout) findViewById(R.id.linearLayoutRating);
		llRating.animate().translationYBy(2000).setDuration(400)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {

						super.onAnimationEnd(animation);

					}
				}).start();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RateMeNew.this.finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		}, 150);
	}

	@Override
	public void onBackPressed() {

		// The "APP" source tags this cancel event, as opposed to the rating path, which records
		// only the value.
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("source", "APP");
		ParseAnalytics.trackEvent("ratingCancel", dimensions);
		Runnable r = new AnalyticsThread(getApplicationContext(),
				"interaction", null, AnalyticsThread.StoreDB, null, null,
				null, null);
		new Thread(r).start();
		closeActivity();

	}
}
