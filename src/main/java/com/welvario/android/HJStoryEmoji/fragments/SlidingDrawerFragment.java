/*
 * Builds the side-drawer menu and routes each tap on its entries. onCreate loads two asset
 * typefaces, and onCreateView inflates the menu, applies those fonts and wires a click listener to
 * each entry. Most entries open an activity through startActivity with the options bundle from
 * Global.slideUpAnimation, and several also log the tap, either as a ParseAnalytics event or as an
 * AnalyticsThread run on a new Thread. The Home entry instead hands a string to the host activity
 * through the StartCommunication callback, which onAttach requires the host to implement.
 */
package com.welvario.android.HJStoryEmoji.fragments;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.parse.ParseAnalytics;
import com.welvario.android.HJStoryEmoji.BaseActivity;
import com.welvario.android.HJStoryEmoji.R;
import com.welvario.android.HJStoryEmoji.activities.NFLLegal;
import com.welvario.android.HJStoryEmoji.activities.NewSettings;
import com.welvario.android.HJStoryEmoji.activities.RateMeNew;
import com.welvario.android.HJStoryEmoji.activities.TutorialScreen;
import com.welvario.android.HJStoryEmoji.activities.WebViewCommon;
import com.welvario.android.HJStoryEmoji.util.AnalyticsThread;
import com.welvario.android.HJStoryEmoji.util.AppRater;
import com.welvario.android.HJStoryEmoji.util.Global;

import java.util.HashMap;
import java.util.Map;

public class SlidingDrawerFragment extends Fragment {

	private LinearLayout rl;
	Typeface gizmo_font;
	Typeface avenir_font;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // getActivity() is non-null here because onAttach runs before onCreate; the fonts are
		 // loaded once per fragment instance so that onCreateView can apply them to every entry.
		 gizmo_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zz_gizmo.ttf");
		 avenir_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirLTStd-Book.otf");
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_sliding_drawer, container, false);
		
		TextView textViewHome = ((TextView) v.findViewById(R.id.textViewHome)); 
		textViewHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sendMessage reads the msg field rather than taking a parameter, so msg has to be
				// assigned first.
				msg = "Hello";
				 sendMessage();
			}
		});

		TextView textViewShare = (TextView) v.findViewById(R.id.textViewShare); 
		
		TextView textViewRateUs = (TextView) v.findViewById(R.id.textViewRateUs); 
		TextView textViewLegal = (TextView) v.findViewById(R.id.textViewLegal); 
		
		TextView textTutorial = (TextView) v.findViewById(R.id.textTutorial); 
		
		TextView textViewPoweredLogo = (TextView) v.findViewById(R.id.textViewPoweredLogo); 
		
		TextView textViewSettings = (TextView) v.findViewById(R.id.textViewSettings); 
		
		
		
		// The powered-by logo and label use the gizmo font, while the menu entries use the Avenir
		// font.
		textViewPoweredLogo.setTypeface(gizmo_font);
		textViewHome.setTypeface(avenir_font);
		textViewShare.setTypeface(avenir_font);
		textViewRateUs.setTypeface(avenir_font);
		textViewLegal.setTypeface(avenir_font);
		textTutorial.setTypeface(avenir_font);
		textViewSettings.setTypeface(avenir_font);
		
		
		rl = (LinearLayout) v.findViewById(R.id.rlMain);
		
		textViewShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Share logs to two places, a ParseAnalytics event tagged with source APP and an
				// AnalyticsThread run off the UI thread, and then hands over to AppRater.shareApp.
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "APP");
				ParseAnalytics.trackEvent("clickShare", dimensions);

				Runnable r = new AnalyticsThread(getActivity(), "interaction",
						null, AnalyticsThread.StoreDB, null, "APP", null, null);
				
				Thread t = new Thread(r);
				t.start();

				AppRater.shareApp(getActivity(), null);

			}
		});	
		
		textViewRateUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The options bundle passed as the second argument to startActivity supplies the
				// slide-up transition.
				Intent intent = new Intent(getActivity(), RateMeNew.class);
				getActivity().startActivity(intent, Global.getInstance()
						.slideUpAnimation(getActivity()));
			}
		});	
		
		textViewLegal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The legal screen is started before either analytics call, so a slow log does not
				// delay the navigation.
				Intent mainIntent = new Intent(getActivity(), NFLLegal.class);
				getActivity().startActivity(mainIntent,
						Global.getInstance().slideUpAnimation(getActivity()));
			
					Runnable r = new AnalyticsThread(getActivity(),
							"interaction", null, AnalyticsThread.StoreDB, null,
							"APP", null, null);

					Thread t = new Thread(r);
					t.start();	
				

				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "APP");
				ParseAnalytics.trackEvent("openLegal", dimensions);

			}

		});
		
		textTutorial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), TutorialScreen.class);
				// TutorialScreen receives "openText" set to "Done".
				intent.putExtra("openText", "Done");
				getActivity().startActivity(intent,
						Global.getInstance().slideUpAnimation(getActivity()));

				
					Runnable r = new AnalyticsThread(getActivity(),
							"interaction", null, AnalyticsThread.StoreDB, null,
							"APP", null, null);

					Thread t = new Thread(r);
					t.start();

				
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "APP");
				ParseAnalytics.trackEvent("viewInstructions", dimensions);
			}
		});
		
		
		textViewSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), NewSettings.class);
				// Settings is told it was opened from the app, and it logs only the "settingsOpen"
				// AnalyticsThread event, with no ParseAnalytics event.
				intent.putExtra("from", "app");
				getActivity().startActivity(intent,
						Global.getInstance().slideUpAnimation(getActivity()));
				
				Runnable r = new AnalyticsThread(getActivity(),
						"settingsOpen", null, AnalyticsThread.StoreDB, null,
						"APP", null, null);

				Thread t = new Thread(r);
				t.start();

				
			}
		});
		
		
		
		// The text label and the logo both lead to goPoweredBy, so either one opens the same
		// contact page.
		TextView textViewpowerd = (TextView) v.findViewById(R.id.textViewPoweredby); 
		textViewpowerd.setTypeface(gizmo_font);
		
		textViewpowerd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goPoweredBy();
			}
		});
	
		
		textViewPoweredLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goPoweredBy();
			}
		});
		return v;
	}
	
	
	protected void goPoweredBy() {

		String url = "http://vendor.example/keyboard-form-submit.php";
		
		// WebViewCommon reads the page address and the screen title from the "URL" and "TITLE"
		// extras.
		Intent i = new Intent(getActivity(),WebViewCommon.class);
		i.putExtra("URL", url);
		i.putExtra("TITLE", "Contact Us");
		getActivity().startActivity(i, Global.getInstance().slideUpAnimation(getActivity()));
	}


	protected Bundle callAnimation() {
		Bundle bndlanimation = null;
		
		// Builds the options bundle so that the new activity slides in with slide_in_up and the
		// current one holds with stay.
		bndlanimation = ActivityOptions.makeCustomAnimation(getActivity().getApplicationContext(), R.anim.slide_in_up,R.anim.stay).toBundle();
		return bndlanimation;
	}
	
	
	protected void callToggle() {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one. The toggle then runs 100 ms later, and it casts the host to BaseActivity,
		// so the host must be a BaseActivity.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				((BaseActivity) getActivity()).toggle();
				
			}
		}, 100);
	}
	
	

	/**
	 * Set in onAttach and used by sendMessage to reach the host activity.
	 */
	private StartCommunication mStartCommunicationListner;
			 
	 
	public interface StartCommunication{
		 
	 public void setComm(String comm);
	 
	}
	 
	@Override
	 public void onAttach(Activity activity) {
	 super.onAttach(activity);
	 // A host that does not implement StartCommunication fails as soon as it attaches, not later
	 // on the first Home tap.
	 if(!(activity instanceof StartCommunication)){
	 
	 throw new ClassCastException();
	 
	 }
	 mStartCommunicationListner=(StartCommunication)activity;
	 }
	 //call send message whenever you want to send a message to activity from fragment
	 private String msg;
	 /**
	  * This relies on onAttach having already stored the listener.
	  */
	 public void sendMessage(){
	 mStartCommunicationListner.setComm(msg);
	 }

}
