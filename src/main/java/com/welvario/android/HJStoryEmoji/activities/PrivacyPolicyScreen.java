/*
 * Shows a text screen whose header title comes from the launching intent's "TITLE" extra, using
 * typefaces loaded from the assets. Both the back icon and the title text finish the activity with
 * a downward slide.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;

public class PrivacyPolicyScreen extends Activity {

	private String url = null;
	private String title;
	private Typeface avenirfont;
	Typeface custom_font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// requestWindowFeature must run before any content is set, or the platform throws, so it
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacypolicy);
		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		custom_font = Typeface.createFromAsset(this.getAssets(),
				"fonts/zz_gizmo.ttf");
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");
		TextView textBackIcon = (TextView) findViewById(R.id.textViewBackButton);
		textBackIcon.setTypeface(custom_font);
		textBackIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});
		// The title view is also a back control, so tapping either header view closes the screen.
		TextView textBack = (TextView) findViewById(R.id.textViewBackButton2);
		textBack.setText(title);
		textBack.setTypeface(avenirfont);
		textBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});
		TextView textview_privacy_policy = (TextView) findViewById(R.id.content);

		textview_privacy_policy.setTypeface(avenirfont);
		// ScrollingMovementMethod lets the TextView scroll its own text without a surrounding
		// ScrollView.
		textview_privacy_policy.setMovementMethod(new ScrollingMovementMethod());
	}

}
