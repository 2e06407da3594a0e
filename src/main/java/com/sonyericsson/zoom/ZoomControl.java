/*
 * Gestures call pan, zoom and startFling; each writes the ZoomState and then calls notifyObservers
 * once, which redraws the observing view. Pan limits come from the per-axis zoom in
 * updatePanLimits, which runs after each zoom and whenever the observed AspectQuotient notifies. A
 * fling runs on the Handler: stepFling advances two spring motions by the real elapsed time,
 * copies their positions into the state and reposts itself until both rest. setAspectQuotient must
 * be called before pan, zoom or startFling, because these read the quotient without a null check.
 */
package com.sonyericsson.zoom;

import android.os.Handler;
import android.os.SystemClock;

import com.sonyericsson.motion.SpringMotion;

import java.util.Observable;
import java.util.Observer;

/**
 * Zoom control: pans and zooms its ZoomState within the limits that the zoom and the aspect
 * quotient give, and lets a fling glide on and spring back to those limits. It also carries whether
 * the page may pan past its left or right edge, which the pager reads before it turns the page.
 */
public class ZoomControl implements Observer {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 16f;
    /**
     * Pan values within 0.001 of a limit count as being at the edge, so float error cannot hide an
     * edge.
     */
    private static final float EDGE_TOLERANCE = 0.001f;
    private static final float REST_VELOCITY = 0.01f;
    private static final float REST_DISTANCE = 0.0005f;
    private static final int FRAME_MILLIS = 16;

    private final ZoomState state = new ZoomState();
    private final SpringMotion panMotionX = new SpringMotion();
    private final SpringMotion panMotionY = new SpringMotion();
    private final Handler handler = new Handler();
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            stepFling();
        }
    };

    private AspectQuotient aspectQuotient;
    private boolean allowPanLeft;
    private boolean allowPanRight;
    /**
     * Until the first updatePanLimits runs, the only pan allowed is the centre.
     */
    private float minPanX = 0.5f, maxPanX = 0.5f, minPanY = 0.5f, maxPanY = 0.5f;
    private long lastFrame;

    public ZoomControl() {
        panMotionX.setSpring(60f, 1f);
        panMotionY.setSpring(60f, 1f);
        panMotionX.setFriction(4f);
        panMotionY.setFriction(4f);
    }

    /** Sets whether the page may pan past its left edge. */
    public void setAllowPanLeft(boolean allow) {
        allowPanLeft = allow;
    }

    /** Sets whether the page may pan past its right edge. */
    public void setAllowPanRight(boolean allow) {
        allowPanRight = allow;
    }

    public boolean getAllowPanLeft() {
        return allowPanLeft;
    }

    public boolean getAllowPanRight() {
        return allowPanRight;
    }

    /** Follows the aspect quotient of the view that shows the state. */
    public void setAspectQuotient(AspectQuotient quotient) {
        if (aspectQuotient != null) {
            aspectQuotient.deleteObserver(this);
        }
        aspectQuotient = quotient;
        quotient.addObserver(this);
        updatePanLimits();
    }

    /** @return the observable pan and zoom. */
    public ZoomState getZoomState() {
        return state;
    }

    /** Stops a fling under way. */
    public void stopFling() {
        // The pan keeps the value from the last frame, which may lie outside the limits until the
        // next startFling springs it back.
        handler.removeCallbacks(flingStep);
    }

    /** Works out the pan limits again for the current zoom. */
    public void updatePanLimits() {
        final float quotient = aspectQuotient == null ? 1f : aspectQuotient.get();
        final float zoomX = state.getZoomX(quotient);
        final float zoomY = state.getZoomY(quotient);
        // Example: zoomX 4 shows a quarter of the content's width, so the centre stays between
        // 0.125 and 0.875. At zoomX 1 or less the whole width fits, and the pan is held at 0.5.
        minPanX = zoomX > 1f ? 0.5f / zoomX : 0.5f;
        maxPanX = 1f - minPanX;
        minPanY = zoomY > 1f ? 0.5f / zoomY : 0.5f;
        maxPanY = 1f - minPanY;
        panMotionX.setLimits(minPanX, maxPanX);
        panMotionY.setLimits(minPanY, maxPanY);
    }

    /** @return true when the right edge of the content is in view. */
    public boolean isAtRightEdge() {
        return state.getPanX() >= maxPanX - EDGE_TOLERANCE;
    }

    /** @return true when the left edge of the content is in view. */
    public boolean isAtLeftEdge() {
        return state.getPanX() <= minPanX + EDGE_TOLERANCE;
    }

    /**
     * Moves the view over the content.
     * @param dx The distance in view widths, positive to the right.
     * @param dy The distance in view heights, positive downward.
     */
    public void pan(float dx, float dy) {
        final float quotient = aspectQuotient.get();
        // The pan is not clamped here, so a drag can go past the limits; the fling started on
        // release springs it back. Example: dx 0.1 at zoomX 2 moves the pan by 0.05 of the
        // content.
        state.setPanX(state.getPanX() + dx / state.getZoomX(quotient));
        state.setPanY(state.getPanY() + dy / state.getZoomY(quotient));
        state.notifyObservers();
    }

    /**
     * Zooms by a factor, keeping the content under the given point where it is.
     * @param factor The change of the zoom.
     * @param x The point, in view widths from the left.
     * @param y The point, in view heights from the top.
     */
    public void zoom(float factor, float x, float y) {
        final float quotient = aspectQuotient.get();
        final float oldZoomX = state.getZoomX(quotient);
        final float oldZoomY = state.getZoomY(quotient);
        state.setZoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, state.getZoom() * factor)));
        final float newZoomX = state.getZoomX(quotient);
        final float newZoomY = state.getZoomY(quotient);
        // The content point under x is pan plus (x - 0.5) / zoom, and keeping that point equal
        // before and after the zoom gives this shift. Example: with x at 1, zoomX going from 1 to
        // 2 and pan at 0.5, the pan becomes 0.75, and the right edge still shows content point
        // 1.0.
        state.setPanX(state.getPanX() + (x - 0.5f) * (1f / oldZoomX - 1f / newZoomX));
        state.setPanY(state.getPanY() + (y - 0.5f) * (1f / oldZoomY - 1f / newZoomY));
        updatePanLimits();
        state.notifyObservers();
    }

    /**
     * Lets the view glide on with the given velocity, springing back inside the limits.
     * @param vx The velocity in view widths per second, positive to the right.
     * @param vy The velocity in view heights per second, positive downward.
     */
    public void startFling(float vx, float vy) {
        final float quotient = aspectQuotient.get();
        // The velocities are divided by the zoom just as pan distances are, so they are in content
        // fractions per second.
        panMotionX.setState(state.getPanX(), vx / state.getZoomX(quotient));
        panMotionY.setState(state.getPanY(), vy / state.getZoomY(quotient));
        lastFrame = SystemClock.uptimeMillis();
        // Drops any pending frame, so a new fling never runs two chains of frames.
        handler.removeCallbacks(flingStep);
        handler.postDelayed(flingStep, FRAME_MILLIS);
    }

    private void stepFling() {
        final long now = SystemClock.uptimeMillis();
        // update splits the real elapsed time, for example 50 ms after a late frame, into steps of
        // at most 4 ms.
        panMotionX.update((int) (now - lastFrame));
        panMotionY.update((int) (now - lastFrame));
        lastFrame = now;
        final boolean atRest = panMotionX.isAtRest(REST_VELOCITY, REST_DISTANCE)
                && panMotionY.isAtRest(REST_VELOCITY, REST_DISTANCE);
        if (atRest) {
            // Clamping at rest removes the small offset below REST_DISTANCE that the spring may
            // leave.
            state.setPanX(Math.max(minPanX, Math.min(maxPanX, panMotionX.getPosition())));
            state.setPanY(Math.max(minPanY, Math.min(maxPanY, panMotionY.getPosition())));
        } else {
            state.setPanX(panMotionX.getPosition());
            state.setPanY(panMotionY.getPosition());
            handler.postDelayed(flingStep, FRAME_MILLIS);
        }
        state.notifyObservers();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only the AspectQuotient is observed here. The limits change, but no notification is
        // sent, so this alone does not redraw the view.
        updatePanLimits();
    }
}
