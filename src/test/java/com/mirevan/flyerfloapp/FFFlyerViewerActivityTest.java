/*
 * Tests the flyer viewer reached the way a user reaches it. Before each test, the feed is loaded,
 * flyer 101 is tapped, and the intent it started is used to build FFFlyerViewerActivity; the test
 * then waits until the first page is drawn at its fitted size. Tests compare what the current
 * PanZoomFragment's view draws, as recorded by the shadow canvas. They feed multi-pointer touch
 * sequences to the pager through touch(), which idles the main looper after each event, and they
 * read page metrics from started service intents.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirevan.photobrowser.PanZoomFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The flyer viewer, its pages' pan and zoom, and the page turns. */
@RunWith(RobolectricTestRunner.class)
public class FFFlyerViewerActivityTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The controller is kept so that a test can recreate the activity. After a recreate, viewer
     * has to be fetched again.
     */
    private ActivityController<FFFlyerViewerActivity> controller;
    private FFFlyerViewerActivity viewer;
    /**
     * Shared by every touch() call of a gesture, so the MOVE and UP events carry the time of their
     * DOWN as a single gesture requires.
     */
    private long downTime;

    @Before
    public void openFlyerFromTheFeed() {
        Wait.server();
        // A stored texture size and postal code let the feed and the viewer start without the
        // earlier setup screens. The server returns six flyers for this code.
        prefs.edit().putString("PREF_KEY_POSTAL_CODE", "M5V2T6").putInt("PREF_KEY_MAX_TEXTURE", 2048).commit();
        FFFloActivity feed = Robolectric.buildActivity(FFFloActivity.class).setup().get();
        Wait.until(() -> FFFloActivityTest.items(feed).size() == 6);
        FFFloActivityTest.item(feed, 101).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(FFFlyerViewerActivity.class, intent).setup();
        viewer = controller.get();
        // the fit page, 200 x 260 scaled by 1.6 and centred in the 320 x 470 view
        Wait.until(() -> drawn().contains("Bitmap at (0.0,27.0) with height=416.0 and width=320.0"));
    }

    private PanZoomFragment page() {
        // Returns the fragment currently showing in the pager. It is null until the adapter has
        // created one.
        return (PanZoomFragment) viewer.adapter.getCurrentFragment();
    }

    /** What the current page's zoom view draws: the page bitmap and where it lands. */
    private String drawn() {
        // Returns an empty string until the fragment and its view exist, so Wait.until can poll
        // this method before the page is ready.
        if (viewer.adapter.getCurrentFragment() == null || page().getView() == null) {
            return "";
        }
        // The bitmap's 10 x 10 size does not matter, because only the shadow canvas's text record
        // of the draw calls is read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ((ViewGroup) page().getView()).getChildAt(0).draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    /**
     * Returns the "ex_actioned_item" extras of the started services whose action matches the
     * event.
     */
    private List<String> loggedPages(MetricsEvent event) {
        List<String> pages = new ArrayList<>();
        Intent service;
        // Drains the whole service queue. Each call therefore sees only services started since the
        // previous call, including those of other events, which are dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getIntExtra("ex_action", -1) == event.ordinal()) {
                pages.add(service.getStringExtra("ex_actioned_item"));
            }
        }
        return pages;
    }

    /**
     * Sends one event with one pointer per x,y pair, giving pointer ids 0, 1 and so on. For
     * example, four floats make two pointers.
     */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        viewer.pager.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0,
                1f, 1f, 0, 0, 0, 0));
        // Idling 20 ms after each event lets posted handlers and animations advance between events
        // as they would in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void viewerShowsTheFlyerHidesItsBarsAndTurnsPagesOnAnEdgeDrag() {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d");
        assertEquals("Maple Grocers", viewer.getTitle().toString());
        assertEquals("1 of 3", viewer.pageNum.getText().toString());
        assertEquals(format.format(viewer.flyer.getDate()), viewer.startDate.getText().toString());
        assertEquals(format.format(viewer.flyer.getDateEnd()), viewer.endDate.getText().toString());
        // Draining here also empties the queue, so the EXIT_PAGE check below only sees later
        // services.
        assertTrue(loggedPages(MetricsEvent.ENTER_PAGE).contains("0"));

        // After two idle seconds both the bottom bar and the action bar are hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, viewer.bottomBar.getVisibility());
        assertFalse(viewer.getSupportActionBar().isShowing());

        // A drag from x 250 to 50 in steps of 20 px first brings the bars back while the finger is
        // still down. The release then turns to page index 1.
        touch(MotionEvent.ACTION_DOWN, 250, 200);
        for (int x = 230; x >= 50; x -= 20) {
            touch(MotionEvent.ACTION_MOVE, x, 200);
        }
        assertEquals(View.VISIBLE, viewer.bottomBar.getVisibility());
        assertTrue(viewer.getSupportActionBar().isShowing());
        touch(MotionEvent.ACTION_UP, 50, 200);
        Wait.until(() -> viewer.pager.getCurrentItem() == 1);

        assertEquals("2 of 3", viewer.pageNum.getText().toString());
        assertTrue(loggedPages(MetricsEvent.EXIT_PAGE).contains("0"));
    }

    @Test
    public void rotationKeepsThePageBeingRead() {
        // Moves to the second page before recreating, to prove the pager position survives.
        viewer.pager.setCurrentItem(1);

        controller.recreate();
        viewer = controller.get();

        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("2 of 3", viewer.pageNum.getText().toString());
    }

    @Test
    public void pinchZoomsPanMovesAndThePanSpringsBackInsideTheImage() {
        String atRest = drawn();

        touch(MotionEvent.ACTION_DOWN, 150, 200);
        // The second finger goes down at pointer index 1, 50 px from the first. Moving the fingers
        // to 100 and 250 makes the spacing 150 px, three times wider, so the zoom is 3.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 100, 200, 250, 200);
        assertEquals(3f, page().getZoomControl().getZoomState().getZoom(), 0.01f);
        String zoomed = drawn();
        assertNotEquals(atRest, zoomed);

        // Lifting pointer 1 leaves one finger. Its move from 100 to 60 pans the zoomed page, so
        // the drawing changes again.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 250, 200);
        touch(MotionEvent.ACTION_MOVE, 60, 200);
        assertNotEquals(zoomed, drawn());
        touch(MotionEvent.ACTION_UP, 60, 200);

        // Resetting must restore exactly the drawing recorded at rest.
        page().resetPanZoom();
        assertEquals(atRest, drawn());

        // the first page may pan past its left edge instead of turning, then springs back
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 160, 200);
        // Pan 0.5 is the centred position. A rightward drag on the first page moves the pan below
        // 0.5 instead of going to a previous page.
        assertTrue(page().getZoomControl().getZoomState().getPanX() < 0.5f);
        touch(MotionEvent.ACTION_UP, 160, 200);
        // After release, three idle seconds let the pan animate back to exactly 0.5 while the
        // pager stays on page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.5f, page().getZoomControl().getZoomState().getPanX(), 0f);
        assertEquals(atRest, drawn());
        assertEquals(0, viewer.pager.getCurrentItem());
    }
}
