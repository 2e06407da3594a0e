/*
 * The view owns an AspectQuotient, refreshed when the image or the layout changes, and observes a
 * ZoomState. Each draw turns the state's pan and per-axis zoom into a destination rectangle. The
 * quotient is computed only once both a bitmap and a nonzero view size exist.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap panned and zoomed as its ZoomState says, and redraws whenever the state changes.
 */
public class ImageZoomView extends View implements Observer {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused on every draw instead of allocating a new rectangle in onDraw.
     */
    private final RectF destination = new RectF();
    private final AspectQuotient aspectQuotient = new AspectQuotient();
    private Bitmap bitmap;
    private ZoomState state;

    public ImageZoomView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateAspectQuotient();
        invalidate();
    }

    public void setZoomState(ZoomState state) {
        if (this.state != null) {
            // Detached so that a replaced state no longer triggers redraws; the new state must not
            // be null.
            this.state.deleteObserver(this);
        }
        this.state = state;
        state.addObserver(this);
        invalidate();
    }

    public AspectQuotient getAspectQuotient() {
        return aspectQuotient;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || state == null) {
            return;
        }
        final float width = getWidth();
        final float height = getHeight();
        // Example: a 400 by 800 view with an 800 by 400 bitmap has quotient 4. At zoom 1 and pan
        // 0.5 this gives a 400 by 200 rectangle at left 0 and top 300, centred with empty bands
        // above and below.
        final float shownWidth = state.getZoomX(aspectQuotient.get()) * width;
        final float shownHeight = state.getZoomY(aspectQuotient.get()) * height;
        // the pan point of the content sits at the centre of the view
        final float left = width / 2 - state.getPanX() * shownWidth;
        final float top = height / 2 - state.getPanY() * shownHeight;
        destination.set(left, top, left + shownWidth, top + shownHeight);
        // A null source rectangle draws the whole bitmap scaled into the destination.
        canvas.drawBitmap(bitmap, null, destination, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs once the size is known, which covers an image that was set before the first layout.
        updateAspectQuotient();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }

    private void updateAspectQuotient() {
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            aspectQuotient.update(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
        }
    }
}
