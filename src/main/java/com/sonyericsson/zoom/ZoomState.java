/*
 * Setters compare before they mark the state changed, so writing an unchanged value causes no
 * notification, and callers can run several setters before one notifyObservers. getZoomX and
 * getZoomY shrink the zoom on the axis where the content is relatively smaller, so zoom 1 fits the
 * whole content.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * The observable pan and zoom of an ImageZoomView. The pan is the point of the content at the
 * centre of the view, in fractions of the content's width and height; a zoom of 1 fits the whole
 * content in the view. Setters mark the state changed; notifyObservers sends the change.
 */
public class ZoomState extends Observable {
    private float panX;
    private float panY;
    private float zoom;

    public float getPanX() {
        return panX;
    }

    public float getPanY() {
        return panY;
    }

    public float getZoom() {
        return zoom;
    }

    public void setPanX(float panX) {
        if (panX != this.panX) {
            this.panX = panX;
            setChanged();
        }
    }

    public void setPanY(float panY) {
        if (panY != this.panY) {
            this.panY = panY;
            setChanged();
        }
    }

    public void setZoom(float zoom) {
        if (zoom != this.zoom) {
            this.zoom = zoom;
            setChanged();
        }
    }

    /** @return the shown content's width relative to the view's width. */
    public float getZoomX(float aspectQuotient) {
        // Example: quotient 2, with the content twice as wide relative to the view, gives zoomX
        // equal to zoom and zoomY half of it, so at zoom 1 the content fills the width and half
        // the height.
        return zoom * Math.min(1f, aspectQuotient);
    }

    /** @return the shown content's height relative to the view's height. */
    public float getZoomY(float aspectQuotient) {
        return zoom * Math.min(1f, 1f / aspectQuotient);
    }
}
