/*
 * update divides the content's aspect by the view's and notifies observers only when the value
 * actually changes; until the first update, get returns 1.
 */
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * The content's aspect ratio divided by the view's, observable so that the zoom control can follow
 * a new image or a new view size.
 */
public class AspectQuotient extends Observable {
    private float quotient = 1f;

    public float get() {
        return quotient;
    }

    public void update(float viewWidth, float viewHeight, float contentWidth, float contentHeight) {
        // Example: a 200 by 100 image in a 100 by 100 view gives 2 divided by 1, so 2.
        final float newQuotient = (contentWidth / contentHeight) / (viewWidth / viewHeight);
        if (newQuotient != quotient) {
            quotient = newQuotient;
            // Observable sends nothing from notifyObservers unless setChanged was called first.
            setChanged();
            notifyObservers();
        }
    }
}
