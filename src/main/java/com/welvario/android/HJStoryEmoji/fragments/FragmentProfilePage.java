/*
 * Shows a static info page with a close button and three link buttons, each of which opens an
 * in-app web page that slides up from the bottom. onCreate loads the Avenir typeface, and
 * onCreateView then applies it to the three link buttons; the close button gets a separate font
 * and triggers the host activity's back handling. webViewListenerAttach builds one listener per
 * URL and title pair, so all three link buttons share the same launch logic and differ only in the
 * extras they pass.
 */
package com.welvario.android.HJStoryEmoji.fragments;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.WebViewCommon;

public class FragmentProfilePage extends Fragment {

	Typeface custom_font;
	Typeface avenirfont;

	private Button buttonClose;
	private Button buttonContactUs;
	private Button buttonPrivacyPolicy;
	private Button buttonTerms;

	/**
	 * Factory that stores the page number under "ARG_PAGE" in the argument bundle; nothing in this
	 * class reads it back.
	 */
	public static FragmentProfilePage create(int pageNumber) {
		FragmentProfilePage fragment = new FragmentProfilePage();
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", pageNumber);
		fragment.setArguments(args);
		return fragment;
	}

	private static final String CONTACT_URL = "http://publisher.example/keyboard-form-submit.php";
	private static final String CONTACT_TITLE = "Contact Us";
	private static final String TERMS_URL = "http://publisher.example/terms.html";
	private static final String TERMS_TITLE = "Terms of Use";
	private static final String PRIVACY_URL = "http://publisher.example/privacypolicy.html";
	private static final String PRIVACY_TITLE = "Privacy Policy";
	private static final String SUPPORT_URL = "http://publisher.example/terms.html";
	private static final String SUPPORT_TITLE = "Support";

	private static final String TAG = "ImageGridFragment";
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private int mImageThumbSize;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate, which the fragment lifecycle runs before onCreateView, so avenirfont
		// is already set when the link buttons are styled there.
		avenirfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirLTStd-Book.otf");

	}

	/**
	 * Returns a new listener that captures URL and title as final values; on click it starts
	 * WebViewCommon with them as the "URL" and "TITLE" extras.
	 */
	public View.OnClickListener webViewListenerAttach(final String URL,final String title) {
		View.OnClickListener webViewOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent mainIntent = new Intent(getActivity(), WebViewCommon.class);
				mainIntent.putExtra("URL", URL);
				mainIntent.putExtra("TITLE", title);


				// makeCustomAnimation takes the entering animation first and the exiting one
				// second, so the web page uses slide_in_up while this screen uses stay.
				Bundle bndlanimation =
						ActivityOptions.makeCustomAnimation(getActivity(), R.anim.slide_in_up,R.anim.stay).toBundle();
				getActivity().startActivity(mainIntent, bndlanimation);
			}
		};
		return webViewOnClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile_page, container, false);

		//init_view
		custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zz_gizmo.ttf");
		// The ids must exist in fragment_profile_page, otherwise findViewById returns null and the
		// setTypeface calls below throw a NullPointerException.
		buttonClose = (Button) v.findViewById(R.id.buttonClose);
		buttonContactUs = (Button) v.findViewById(R.id.buttonContactUs);
		buttonPrivacyPolicy = (Button) v.findViewById(R.id.buttonPrivacyPolicy);
		buttonTerms = (Button) v.findViewById(R.id.buttonTerms);

		//Assign viewFont
		buttonContactUs.setTypeface(avenirfont);
		buttonPrivacyPolicy.setTypeface(avenirfont);
		buttonTerms.setTypeface(avenirfont);

		//AssignListeners
		buttonContactUs.setOnClickListener(webViewListenerAttach(CONTACT_URL, CONTACT_TITLE));
		// Each button gets its own listener instance; Contact Us, Terms and Privacy Policy differ
		// only in the URL and title handed over.
		buttonTerms.setOnClickListener(webViewListenerAttach(TERMS_URL, TERMS_TITLE));
		buttonPrivacyPolicy.setOnClickListener(webViewListenerAttach(PRIVACY_URL, PRIVACY_TITLE));

		// The close button uses the zz_gizmo typeface loaded at the start of this method, not
		// Avenir.
		buttonClose.setTypeface(custom_font);
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the host activity's back handling, so whether this pops the
				// fragment or closes the activity depends on that activity's back stack.
				getActivity().onBackPressed();
			}
		});

		return v;
	}
}
