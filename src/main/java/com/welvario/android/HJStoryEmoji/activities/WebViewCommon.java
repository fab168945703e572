/*
 * Shows the page named by the "URL" extra inside a WebView under a header that shows the "TITLE"
 * extra. onCreate sets window features before any content, loads two fonts, hides the offline
 * panel, makes both header views finish the activity, installs MyBrowser and then calls open().
 * open enables images and JavaScript, installs a chrome client that drives the progress bar, and
 * loads the URL. MyBrowser keeps followed links in this WebView, shows and hides the progress
 * indicators, and reveals the offline panel on a load error. Every exit uses the same slide-down
 * transition.
 */
package com.welvario.android.HJStoryEmoji.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;

public class WebViewCommon extends Activity {
	private String url = null;
	private WebView browser;
	Typeface custom_font;
	private RelativeLayout rlNoNet ;
	private ProgressBar mPbar;
	private String title;
	private Typeface avenirfont;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so these calls come ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setProgressBarIndeterminateVisibility(true);
		super.onCreate(savedInstanceState);
		avenirfont = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Book.otf");
		setContentView(R.layout.webview_common);

		mPbar = (ProgressBar)findViewById(R.id.web_view_progress);
		getResources().getColor(R.color.theme_text_color_tab);
		getResources().getColor(R.color.theme_text_color_main);

		// Both extras are read once; open() loads url after the views and client are set up.
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");
		RelativeLayout topRl = (RelativeLayout) findViewById(R.id.relativeViewMain);

		custom_font = Typeface.createFromAsset(getAssets(), "fonts/zz_gizmo.ttf");

		rlNoNet = (RelativeLayout)findViewById(R.id.RelativeLayoutNoNet);
		// The offline panel stays hidden until MyBrowser.onReceivedError shows it, and nothing
		// here hides it again.
		rlNoNet.setVisibility(View.GONE);

		// The icon view uses the icon font and the second view shows the title; both finish the
		// activity the same way.
		TextView textBackIcon = (TextView)findViewById(R.id.textViewBackButton);
		TextView noInternet1 = (TextView)findViewById(R.id.textView1);
		TextView noInternet2 = (TextView)findViewById(R.id.TextView01);


		noInternet1.setTypeface(custom_font);
		noInternet2.setTypeface(custom_font);
		textBackIcon.setTypeface(custom_font);

		TextView textBack = (TextView)findViewById(R.id.textViewBackButton2);
		textBack.setText(title);
		textBack.setTypeface(avenirfont);

		textBackIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				WebViewCommon.this.overridePendingTransition(0, R.anim.slide_in_down);
			}
		});
		textBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				WebViewCommon.this.overridePendingTransition(0, R.anim.slide_in_down);
			}
		});

		// Get the main Web view //
		browser = (WebView) findViewById(R.id.webview1);
		// The client is set before open(), so the first load and every followed link pass through
		// MyBrowser.
		browser.setWebViewClient(new MyBrowser());

		// Open url in Webview //
		open();
	}


	/** Open Webview for specified url **/
	public void open() {
		// Settings for Webview and Javascript
		browser.getSettings().setLoadsImagesAutomatically(true);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// for progress bar showing on screen while loading the webview control
		browser.setWebChromeClient(new WebChromeClient() {  
			   @Override
			   public void onProgressChanged(WebView view, int progress) {

				   // WebChromeClient reports 0 to 100, and that value is scaled by 100, so 45 is
				   // set as 4500; at 100 the bar is hidden.
				   mPbar.setProgress(progress*100);
				   if (progress == 100) {
					   mPbar.setVisibility(View.GONE);  
				   }
			   }
			  });

		browser.loadUrl(url); }

	/** Extends WebViewClient for handling redirection and handling Progress bar **/
	private class MyBrowser extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView, and
			// it turns on the title spinner that onPageFinished turns off.
			view.loadUrl(url);
		    setProgressBarIndeterminateVisibility(true); 
		    return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The bar is shown again for each load because onProgressChanged hid it when the last
			// load reached 100.
			mPbar.setVisibility(View.VISIBLE);
		}

	    @Override
	    public void onPageFinished(WebView webview, String url) {
	        super.onPageFinished(webview, url);
		    setProgressBarIndeterminateVisibility(false);
	        mPbar.setVisibility(android.view.View.GONE);
	    }

	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	// The panel is shown over the page and stays visible even if a later load succeeds.
	    	rlNoNet.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, then the slide-down transition replaces the default
		// one.
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_in_down);
	}

}
