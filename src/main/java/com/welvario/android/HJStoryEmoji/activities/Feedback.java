/*
 * Collects free-text feedback and sends it as a Parse analytics event under the key "value". It
 * also starts an AnalyticsThread that records an "interaction" entry, then closes with a
 * slide-down animation. The two back text views and the system back button close the screen with
 * the same animation.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;

import java.util.HashMap;
import java.util.Map;

public class Feedback extends Activity
{
	private Typeface custom_font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getResources().getColor(R.color.theme_text_color_tab);
		getResources().getColor(R.color.theme_text_color_main);
		
		custom_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		RelativeLayout relativeLayoutBackBar = (RelativeLayout) findViewById(R.id.relativeLayoutBackBar);
		
		final TextView textViewBackButton = (TextView) findViewById(R.id.textViewBackButton);
		textViewBackButton.setTypeface(custom_font);
		
		final TextView textViewBackButton2 = (TextView) findViewById(R.id.textViewBackButton2);
		
		textViewBackButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				Feedback.this.overridePendingTransition(0, R.anim.slide_in_down);
			}
		});
		textViewBackButton2.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				Feedback.this.overridePendingTransition(0, R.anim.slide_in_down);
			}
		});
		
		final Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EditText editTextValue = (EditText)findViewById(R.id.editText1);
				// matches("") is true only for completely empty text, so input of only spaces is
				// still sent.
				if(editTextValue.getText().toString().matches(""))
				{
					Toast.makeText(getApplicationContext(), "Please enter your valuable feedback.", 1000).show();
				}
				else
				{
					Map<String, String> dimensions = new HashMap<String, String>();
					dimensions.put("value", editTextValue.getText().toString());
					ParseAnalytics.trackEvent("feedback", dimensions);
					Runnable analytics = new AnalyticsThread(getApplicationContext(), "interaction", null, AnalyticsThread.StoreDB, null, null, null, null);
					new Thread(analytics).start();
					// The screen finishes before the toast is shown; the toast uses the
					// application context, so it still appears after this activity closes.
					finish();
					overridePendingTransition(0, R.anim.slide_in_down);
					Toast.makeText(getApplicationContext(), "Thanks for your valuable feedback.", 1000).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed finishes the activity, and the override then replaces the default
		// exit animation with the slide-down one.
		overridePendingTransition(0, R.anim.slide_in_down);
	}
}
