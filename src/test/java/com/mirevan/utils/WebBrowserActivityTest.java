/*
 * Runs WebBrowserActivity through creation, a page load, back/forward state and leaving, and
 * checks the metrics it reports. Metrics go out as started services carrying ex_action (a
 * MetricsEvent ordinal) and ex_foreign_key. lastMetric drains Robolectric's queue of started
 * services and keeps the newest, so each call sees only services started since the previous call.
 */
package com.mirevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mirevan.flyerfloapp.MetricsEvent;
import com.mirevan.flyerfloapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private static final String URL = "http://localhost:8765/cdn/harbour/index.html";

    private static Intent lastMetric() {
        Intent last = null;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            last = service;
        }
        return last;
    }

    @Test
    public void loadsTheFlyerFollowsHistoryAndLeaves() {
        // Flyer id 102 travels as EXTRA_INFO_ID and must come back as the foreign key of the enter
        // event.
        ActivityController<WebBrowserActivity> controller = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent().setData(Uri.parse(URL)).putExtra("EXTRA_INFO_ID", 102)).setup();
        WebBrowserActivity browser = controller.get();
        Intent enter = lastMetric();
        assertEquals(MetricsEvent.ENTER_HTML_FLYER.ordinal(), enter.getIntExtra("ex_action", -1));
        assertEquals(102, enter.getIntExtra("ex_foreign_key", 0));

        // setup must already have loaded the intent's URL, and with no history both navigation
        // items start disabled.
        assertEquals(URL, shadowOf(browser.webView).getLastLoadedUrl());
        assertFalse(browser.backItem.isEnabled());
        assertFalse(browser.forwardItem.isEnabled());

        // The shadow WebView reports history only when told to. Setting canGoBack and then
        // simulating onPageFinished checks that the items are refreshed when a page finishes.
        shadowOf(browser.webView).setCanGoBack(true);
        shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, URL);
        assertTrue(browser.backItem.isEnabled());
        assertFalse(browser.forwardItem.isEnabled());

        // The home item reaches the activity wrapped in an ActionBarSherlock MenuItem, and
        // selecting it must finish the activity.
        browser.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.MenuItemWrapper(
                new RoboMenuItem(android.R.id.home)));
        assertTrue(browser.isFinishing());
        controller.pause();
        // The exit event must be the latest started service once the activity has paused.
        assertEquals(MetricsEvent.EXIT_HTML_FLYER.ordinal(), lastMetric().getIntExtra("ex_action", -1));
    }
}
