/*
 * Shows a web page, given by the URL and TITLE extras of the launching intent, in a WebView with
 * progress indicators, and reports back to the caller when the page follows a store details link.
 * onCreate reads the extras, styles the header and the no-network panel, wires both header views
 * to close the screen with a slide-down exit, and then calls open(), which configures the WebView
 * and loads the URL. MyBrowser intercepts every navigation. A store link sets a result carrying
 * the url and index, and any other link closes the activity. A load error shows the no-network
 * panel, and an SSL error cancels the load.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;

public class ForNoRewardedVideoActivity extends Activity{

	private WebView browser;
	private String url = null, title;
	private Typeface avenirfont;
	private Intent data = new Intent();
	private ProgressBar mPbar;
	private RelativeLayout rlNoNet;;
	Typeface custom_font;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView runs a few lines below, so both
		// requests come first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setProgressBarIndeterminateVisibility(true);
		super.onCreate(savedInstanceState);

		
		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		setContentView(R.layout.webview_common);
		// Defaults to -1 when the caller sent no index. The value is echoed back unchanged in the
		// result, so the caller can tell which list row started this screen.
		position = getIntent().getIntExtra("index", -1);
		mPbar = (ProgressBar) findViewById(R.id.web_view_progress);

		getResources().getColor(R.color.theme_text_color_tab);

		getResources().getColor(R.color.theme_text_color_main);

		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeViewMain);

		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");

		rlNoNet = (RelativeLayout) findViewById(R.id.RelativeLayoutNoNet);
		// Stays hidden until onReceivedError reveals it.
		rlNoNet.setVisibility(View.GONE);

		TextView textBackIcon = (TextView) findViewById(R.id.textViewBackButton);

		TextView noInternet1 = (TextView) findViewById(R.id.textView1);
		TextView noInternet2 = (TextView) findViewById(R.id.TextView01);

		noInternet1.setTypeface(custom_font);
		noInternet2.setTypeface(custom_font);
		textBackIcon.setTypeface(custom_font);

		TextView textBack = (TextView) findViewById(R.id.textViewBackButton2);
		textBack.setText(title);
		textBack.setTypeface(avenirfont);

		textBackIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});

		textBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);				
			}
		});

		browser = (WebView) findViewById(R.id.webview1);
		browser.setWebViewClient(new MyBrowser());
		open();
	}

	/**
	 * Relies on browser and url having been assigned in onCreate, so it must run after them.
	 */
	public void open() {

		browser.getSettings().setLoadsImagesAutomatically(true);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		browser.setWebChromeClient(new WebChromeClient() {

			public void onProgressChanged(WebView view, int progress) {
				mPbar.setProgress(progress * 100);
				// The bar is hidden once the chrome client reports 100, and onPageStarted shows it
				// again for the next load.
				if (progress == 100) {
					mPbar.setVisibility(View.GONE);
				}
			}
		});
		browser.loadUrl(url);
	}

	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.contains("https://play.google.com/store/apps/details")) {
				// A store link counts as a completed offer; report it back to the caller
				data.putExtra("url", url);
				data.putExtra("index", position);
				// -1 is Activity.RESULT_OK. The same data Intent is reused, so a later store link
				// overwrites the url extra.
				setResult(-1, data);
				view.loadUrl(url);
				setProgressBarIndeterminateVisibility(true);
			} else {

				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mPbar.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView webview, String url) {
			super.onPageFinished(webview, url);
			// Once webpage is fully loaded, hide the progress indicators
			setProgressBarIndeterminateVisibility(false);
			mPbar.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e("onReceivedError", "description" + "\n\n" + description);
			Log.e("onReceivedError", "errorCode" + "\n\n" + errorCode);
			Log.e("onReceivedError", "failingUrl" + "\n\n" + failingUrl);
			// Only the no-network panel is made visible, and the WebView is left as it is.
			rlNoNet.setVisibility(View.VISIBLE);

		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {

			// Cancelling stops the load of the page whose certificate failed, so nothing from it
			// is shown.
			handler.cancel();
		}

	}

	@Override
	public void onBackPressed() {
		// Back closes the screen instead of stepping back through WebView history.
		finish();
		overridePendingTransition(0, R.anim.slide_in_down);
	}
	
	
	

}
