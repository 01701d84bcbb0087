/*
 * Checks the general web view activity through Robolectric's WebView shadow, so no page is really
 * fetched. The URL given to go is loaded, and mixed content is never allowed. The title the page
 * reports becomes the screen title. Back walks the web history while it can, and the right-side
 * menu closes the screen.
 */
package com.ellevio.kindergarten.teacher.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;


import com.ellevio.kindergarten.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UniversalWebViewActivityTest {

    @Test
    public void loadsThePageShowsItsTitleWalksBackAndCloses() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        UniversalWebViewActivity.go("http://127.0.0.1:8787/v1/teacher/Share/classShare?id=1", caller);
        UniversalWebViewActivity activity = Robolectric.buildActivity(UniversalWebViewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webWox);
        ShadowWebView page = shadowOf(webView);
        assertEquals("http://127.0.0.1:8787/v1/teacher/Share/classShare?id=1", page.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // Calls the activity's own chrome client directly, as the WebView would when a page
        // reports its title.
        page.getWebChromeClient().onReceivedTitle(webView, "班级邀请");
        assertEquals("班级邀请", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // With history set on the shadow, back must call goBack exactly once instead of finishing
        // the activity.
        page.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tvRightMenu).performClick();
        assertTrue(activity.isFinishing());
    }
}
