/*
 * Pixel positions are divided by the view's size before each ZoomControl call, so the control
 * works in view widths and heights. Between events the listener keeps the last finger position,
 * the last finger spacing, the pinching flag and a VelocityTracker that lives from the first down
 * to the up or cancel. setZoomControl must be called before the first touch.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener of an ImageZoomView: one finger pans, two fingers pinch to zoom, and lifting the
 * last finger flings the pan on with the finger's speed.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private final float minFlingVelocity;
    private ZoomControl zoomControl;
    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;
    private float lastSpacing;
    private boolean pinching;

    public ZoomTouchListener(Context context) {
        // Measured in pixels per second and scaled to the screen density.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** Sets the zoom control that the gestures drive. */
    public void setZoomControl(ZoomControl control) {
        zoomControl = control;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final float width = view.getWidth();
        final float height = view.getHeight();

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch halts a running fling, so the finger catches the content.
            zoomControl.stopFling();
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);
            lastX = event.getX();
            lastY = event.getY();
            pinching = false;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // Only the second finger starts a pinch; with more fingers down, the first two stay
            // the measured pair.
            if (event.getPointerCount() == 2) {
                lastSpacing = spacing(event);
                pinching = true;
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
            }
            if (pinching && event.getPointerCount() >= 2) {
                final float spacing = spacing(event);
                // A zero spacing is skipped so the factor is never zero or infinite. Example:
                // fingers moving from 100 to 150 px apart zoom by 1.5 about their midpoint.
                if (lastSpacing > 0f && spacing > 0f) {
                    zoomControl.zoom(spacing / lastSpacing,
                            (event.getX(0) + event.getX(1)) / 2 / width,
                            (event.getY(0) + event.getY(1)) / 2 / height);
                }
                // Stored on every move, so each factor is relative to the previous event.
                lastSpacing = spacing;
            } else if (!pinching) {
                // the content follows the finger, so the view moves the other way
                zoomControl.pan((lastX - event.getX()) / width, (lastY - event.getY()) / height);
                lastX = event.getX();
                lastY = event.getY();
            }
            break;

        case MotionEvent.ACTION_POINTER_UP:
            if (event.getPointerCount() == 2) {
                // go on panning with the finger that stays, from where it is
                final int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                pinching = false;
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            float vx = 0f;
            float vy = 0f;
            if (velocityTracker != null) {
                velocityTracker.addMovement(event);
                // 1000 makes the velocity pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                vx = velocityTracker.getXVelocity();
                vy = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
            }
            // A slow release still calls startFling with zero velocity, which springs an overshot
            // pan back.
            if (Math.abs(vx) < minFlingVelocity && Math.abs(vy) < minFlingVelocity) {
                vx = 0f;
                vy = 0f;
            }
            zoomControl.startFling(-vx / width, -vy / height);
            break;
        }
        // Returning true keeps the later events of the gesture coming to this listener.
        return true;
    }

    private static float spacing(MotionEvent event) {
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
