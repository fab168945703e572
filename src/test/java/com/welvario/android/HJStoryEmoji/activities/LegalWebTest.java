/*
 * Checks the legal screen, the shared web page screen and the privacy screen, each built with
 * Robolectric and read through views and started intents. The three legal buttons each start
 * WebViewCommon with URL and TITLE extras. WebViewCommon shows TITLE, loads URL and shows its
 * no-network layout when its WebViewClient reports an error. Close and back both finish their
 * screens.
 */
package com.welvario.android.HJStoryEmoji.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvario.android.HJStoryEmoji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Legal, the web page screen and the privacy text. */
@RunWith(RobolectricTestRunner.class)
public class LegalWebTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void legalButtonsOpenTheirPagesAndCloseGoesBack() {
        NFLLegal a = Robolectric.buildActivity(NFLLegal.class).setup().get();
        int[] buttons = {R.id.buttonContactUs, R.id.buttonTerms, R.id.buttonPrivacyPolicy};
        String[] pages = {"keyboard-form-submit.php", "terms.html", "privacypolicy.html"};
        // buttons[i] pairs with pages[i]; each click's intent is taken from the started-activity
        // queue right away, so the intents are checked in click order.
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebViewCommon.class.getName(), in.getComponent().getClassName());
            assertTrue(in.getStringExtra("URL").endsWith(pages[i]));
            assertNotNull(in.getStringExtra("TITLE"));
        }
        a.findViewById(R.id.buttonClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndNoNetOverlayOnError() {
        // The error below is delivered by calling the client directly, so no network request
        // decides the result.
        Intent in = new Intent(ctx, WebViewCommon.class).putExtra("URL", "http://127.0.0.1:1/x.html")
                .putExtra("TITLE", "Terms of Use");
        WebViewCommon a = Robolectric.buildActivity(WebViewCommon.class, in).setup().get();
        assertEquals("Terms of Use", ((TextView) a.findViewById(R.id.textViewBackButton2)).getText().toString());
        WebView web = a.findViewById(R.id.webview1);
        assertEquals("http://127.0.0.1:1/x.html", shadowOf(web).getLastLoadedUrl());
        View noNet = a.findViewById(R.id.RelativeLayoutNoNet);
        assertEquals(View.GONE, noNet.getVisibility());
        // Calling onReceivedError on the screen's own client is the only trigger needed to switch
        // the no-network layout from GONE to VISIBLE.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://127.0.0.1:1/x.html");
        assertEquals(View.VISIBLE, noNet.getVisibility());
        a.findViewById(R.id.textViewBackButton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyPolicyShowsTitleFromIntent() {
        Intent in = new Intent(ctx, PrivacyPolicyScreen.class).putExtra("TITLE", "Privacy Policy");
        PrivacyPolicyScreen a = Robolectric.buildActivity(PrivacyPolicyScreen.class, in).setup().get();
        assertEquals("Privacy Policy", ((TextView) a.findViewById(R.id.textViewBackButton2)).getText().toString());
    }
}
