/*
 * Gives tests one way to reach a steady state when main-thread work only runs as the looper is
 * idled by hand. Each helper that triggers work follows it with an idle. Checked exceptions are
 * turned into AssertionErrors so the test fails at once.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.FlyerServer;

/** Runs the main looper, its clock going on, while background work (requests, image loads) goes on. */
final class Wait {
    static FlyerServer server() {
        try {
            return FlyerServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the dialog's positive button and lets the click's work run. */
    static void click(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without this idle, work the click posts to the main thread stays queued during the
        // test's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier condition) {
        // Gives up after 15 seconds of wall-clock time. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advancing the looper clock by 10 ms lets delayed posts fall due. The real 10 ms
            // sleep gives background threads time to finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
