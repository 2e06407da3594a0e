/*
 * Drives the flyer feed screen under Robolectric against the server from Wait.server(), with a
 * postal code stored before every test. Each test builds FFFloActivity through openFeed, which
 * waits until the expected number of FeedItemView rows exist. The test then reads those rows by
 * walking the first child of the pull-to-refresh list, or acts on buttons, gestures and dialogs.
 * The shadow application queues started activities and services in start order, and each getNext
 * call consumes one entry, so the order of the checks matters.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevan.feedview.FeedItemView;
import com.mirevan.feedview.PullToRefreshFeedView;
import com.mirevan.utils.WebBrowserActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FFFloActivityTest {
    /**
     * Default preferences of the Robolectric application, which the activities under test read.
     * Tests rewrite keys here before building an activity so that the new values take effect.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * Shadow of the application, used to pop the activities and services that the activity
     * started.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Sets up the server before any activity is built, because the feed starts downloading
        // during setup.
        Wait.server();
        // The feed needs a stored postal code to download flyers for. With this code the server
        // returns six flyers, which is why most tests call openFeed(6).
        prefs.edit().putString("PREF_KEY_POSTAL_CODE", "M5V2T6").commit();
    }

    /**
     * Returns the container that holds the section headers and the flyer rows: the first child of
     * the list inside the pull-to-refresh view. It throws ClassCastException or
     * NullPointerException if the feed is not laid out yet.
     */
    private static ViewGroup content(Activity activity) {
        PullToRefreshFeedView feed = (PullToRefreshFeedView) activity.findViewById(R.id.flofeed);
        return (ViewGroup) feed.getRefreshableView().getChildAt(0);
    }

    /**
     * Collects only the FeedItemView children in layout order and skips header TextViews. The list
     * is empty while nothing has loaded, which lets Wait.until poll on its size. The viewer test
     * uses this method too.
     */
    static List<FeedItemView> items(Activity activity) {
        List<FeedItemView> items = new ArrayList<>();
        ViewGroup content = content(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FeedItemView) {
                items.add((FeedItemView) content.getChildAt(i));
            }
        }
        return items;
    }

    /**
     * Returns the first row whose info id matches. A missing id is reported as an AssertionError,
     * so inside Wait.until it fails the wait instead of returning null.
     */
    static FeedItemView item(Activity activity, int flyerId) {
        for (FeedItemView item : items(activity)) {
            if (item.getInfoId() == flyerId) {
                return item;
            }
        }
        throw new AssertionError("no item " + flyerId);
    }

    /**
     * The footer text is taken from the row's last child, which is assumed to be a TextView.
     */
    private static String footer(FeedItemView item) {
        return ((TextView) item.getChildAt(item.getChildCount() - 1)).getText().toString();
    }

    /**
     * setup() runs the activity through create, start and resume, then the method waits for
     * exactly flyerCount rows. A count that never arrives leaves Wait.until to fail.
     */
    private ActivityController<FFFloActivity> openFeed(int flyerCount) {
        ActivityController<FFFloActivity> feed = Robolectric.buildActivity(FFFloActivity.class).setup();
        Wait.until(() -> items(feed.get()).size() == flyerCount);
        return feed;
    }

    /**
     * Formats today shifted by offset days with the given pattern in the default locale, so the
     * expected texts follow the real date the test runs on. For example, day(-1, "EEE MMM d")
     * gives yesterday as an abbreviated weekday, month and day.
     */
    private static String day(int offset, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /**
     * Checks the whole first screen: row order, visible headers, end-date footers, cover loading,
     * the launch count and the ENTER_FEED metric.
     */
    @Test
    public void feedLaysOutSortedFlyersUnderSectionsWithFootersAndCovers() {
        FFFloActivity activity = openFeed(6).get();

        List<String> headers = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        ViewGroup content = content(activity);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FeedItemView) {
                order.add(((FeedItemView) child).getInfoId());
            } else if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                headers.add(((TextView) child).getText().toString());
            }
        }
        // Flyer 105 sorts ahead of 103 even though its id is higher, so the order comes from the
        // feed's sorting and not from the ids.
        assertEquals(Arrays.asList(101, 102, 105, 103, 104, 106), order);
        assertEquals(Arrays.asList("Featured", "Upcoming", "Started " + day(0, "EEE MMM d"),
                "Started Yesterday (" + day(-1, "EEE MMM d") + ")", "Older than 1 week"), headers);
        // The footer wording depends on how far away the end date is. The end is "Today" for flyer
        // 101 and "Tomorrow" for 102. Four days ahead, as for 103, shows the full weekday name
        // (pattern EEEE). Nine days ahead, as for 105, shows month and day (pattern MMM d).
        assertEquals("Ends Today", footer(item(activity, 101)));
        assertEquals("Ends Tomorrow", footer(item(activity, 102)));
        assertEquals("Ends " + day(4, "EEEE"), footer(item(activity, 103)));
        assertEquals("Ends " + day(9, "MMM d"), footer(item(activity, 105)));

        // Waits for the first cover before scrolling, so the check covers the row that was on
        // screen at start.
        Wait.until(() -> item(activity, 101).isImageLoaded());
        ((PullToRefreshFeedView) activity.findViewById(R.id.flofeed)).getRefreshableView().scrollTo(0, 5000);
        Wait.until(() -> item(activity, 106).isImageLoaded());
        // One launch recorded in the "apprater" preferences shows that opening the feed counted
        // exactly one launch.
        assertEquals(1, activity.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
        // Skips the other services that were started until an ENTER_FEED metric intent appears. If
        // the queue runs out first, getNextStartedService returns null and the loop throws, which
        // fails the test.
        Intent metric = app.getNextStartedService();
        while (metric.getIntExtra("ex_action", -1) != MetricsEvent.ENTER_FEED.ordinal()) {
            metric = app.getNextStartedService();
        }
    }

    @Test
    public void pullToRefreshDownloadsAgain() {
        FFFloActivity activity = openFeed(6).get();
        // Keeps the current row object so the test can later prove that the rows were rebuilt, not
        // just left in place.
        FeedItemView before = item(activity, 101);
        PullToRefreshFeedView feed = (PullToRefreshFeedView) activity.findViewById(R.id.flofeed);

        long now = SystemClock.uptimeMillis();
        // The gesture goes down at y 10, moves in 40 px steps to y 400 with timestamps advancing
        // in step, and lifts at 500 ms. The pull is far enough to trigger a refresh.
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            feed.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(feed.isRefreshing());
        // All three conditions must hold together: the refresh has ended, six rows are back, and
        // flyer 101 is now a different view object.
        Wait.until(() -> !feed.isRefreshing() && items(activity).size() == 6 && item(activity, 101) != before);
    }

    @Test
    public void tapOpensEachFlyerByItsType() {
        FFFloActivity activity = openFeed(6).get();

        item(activity, 101).performClick();
        Intent viewer = app.getNextStartedActivity();
        assertEquals(FFFlyerViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the whole flyer as a parcelable extra, not just its id.
        assertEquals(101, ((FFFlyer) viewer.getParcelableExtra("CREATE_BUNDLE_FLYER")).getId());

        item(activity, 102).performClick();
        Intent web = app.getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:8765/cdn/harbour/index.html", web.getDataString());
        assertEquals(102, web.getIntExtra("EXTRA_INFO_ID", 0));

        item(activity, 104).performClick();
        Intent outside = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://localhost:8765/cdn/lakeside/index.html", outside.getDataString());

        item(activity, 105).performClick();
        // A null here proves that tapping flyer 105 started no activity, since the earlier taps'
        // intents were already consumed.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void buttonsOpenPostalCodeAndFeedbackAndAChangedCodeDownloadsAgain() {
        FFFloActivity activity = openFeed(6).get();

        activity.findViewById(R.id.FFFloActivity_feedbackButton).performClick();
        assertEquals(FFFeedbackActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.FFFloActivity_locationButton).performClick();
        // The location button uses startActivityForResult, so its intent is read from the
        // activity's shadow rather than from the application queue.
        Intent postal = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FFPostalCodeActivity.class.getName(), postal.getComponent().getClassName());
        // The new code must be stored before the result is delivered, because the reload reads it
        // from preferences. The server returns three flyers for this code.
        prefs.edit().putString("PREF_KEY_POSTAL_CODE", "K1A0B1").commit();
        shadowOf(activity).receiveResult(postal, Activity.RESULT_OK, null);
        Wait.until(() -> items(activity).size() == 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rotationLaysTheColumnsOutAgain() {
        // The qualifiers give a 360 x 640 dp portrait screen, so widths in px equal dp at the
        // default density.
        ActivityController<FFFloActivity> feed = openFeed(6);
        // 360 dp hold 2 columns with 3 gaps of 0.08 column: 360 / 2.24
        assertEquals(160, item(feed.get(), 101).getLayoutParams().width);

        // Adding the land qualifier swaps width and height to 640 dp. Passing the updated
        // configuration to configurationChange makes the activity lay out again. Both results are
        // truncated: 360 / 2.24 = 160.7 becomes 160, and 640 / 4.4 = 145.45 becomes 145.
        RuntimeEnvironment.setQualifiers("+land");
        feed.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));

        // 640 dp hold 4 columns with 5 gaps: 640 / 4.4
        assertEquals(145, item(feed.get(), 101).getLayoutParams().width);
        assertEquals(6, items(feed.get()).size());
    }

    @Test
    public void outOfDateClientIsOfferedTheUpdate() {
        // The package's version name is changed before the activity is built, so the version check
        // during startup sees "0.9".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9";
        Robolectric.buildActivity(FFFloActivity.class).setup();

        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update required", shadowOf(dialog).getTitle());
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Wait.click(dialog);
        assertEquals("market://details?id=com.mirevan.flyerfloapp", app.getNextStartedActivity().getDataString());
    }

    @Test
    public void serverErrorsShowTheirDialog() {
        prefs.edit().putString("PREF_KEY_POSTAL_CODE", "T2P1J9").commit();
        Robolectric.buildActivity(FFFloActivity.class).setup();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No flyers", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The reset clears the first dialog, so the next wait only passes once the second activity
        // shows its own dialog.
        ShadowAlertDialog.reset();
        // Port 1 on localhost is expected to refuse connections, which produces the contact error.
        // The postal code stays as set above.
        prefs.edit().putString("PREF_KEY_API_URL", "localhost:1").commit();
        Robolectric.buildActivity(FFFloActivity.class).setup();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Unable to contact server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
