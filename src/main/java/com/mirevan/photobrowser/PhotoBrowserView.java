/*
 * A ViewPager that decides for each touch whether it pans the current page's image or turns the
 * page. dispatchTouchEvent routes every event itself, using the current PanZoomFragment's
 * ZoomControl, and onPageScrolled ends a page turn. setAdapter must receive a
 * PhotoBrowserPagerAdapter before any touch arrives.
 */
package com.mirevan.photobrowser;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mirevan.utils.Logger;
import com.sonyericsson.zoom.ZoomControl;

import junit.framework.Assert;

public class PhotoBrowserView extends ViewPager {

    private PhotoBrowserPagerAdapter pagerAdapter;

    public PhotoBrowserView(Context context) {
        this(context, null);
    }

    public PhotoBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX;
    private float lastX;

    /**
     * True while a swipe drives the pager; while it is false, one-finger moves go to the image.
     */
    private boolean isPageTurning = false;
    @Override
    protected void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        super.onPageScrolled(pos, posOffset, posOffsetPixels);
        // Offset 0 means the pager rests exactly on a page, so the turn is over.
        if (posOffsetPixels == 0 && isPageTurning) {
            Logger.log("FFImageBrowserDebug", "PhotoBrowserView: mIsPageTurning = false");
            isPageTurning = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Every page is expected to be a PanZoomFragment, and a primary item must already be set.
        PanZoomFragment currentFragment = (PanZoomFragment) pagerAdapter.getCurrentFragment();
        ZoomControl zoomControl = currentFragment.getZoomControl();


        // XXX: Assume that it only needs to handle left to right scrolling, not up/down
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            lastX = downX;
        }

        //small state machine to handle swipe
        if(event.getAction() == MotionEvent.ACTION_MOVE) { 
            // Two pointers mean a pinch, which is always sent to the image and never turns a page.
            if (event.getPointerCount() == 2) {
                currentFragment.getView().dispatchTouchEvent(event);
            } else {
                float deltaX = event.getX() - lastX;
                if (!isPageTurning) {
                    // Example: a leftward drag gives deltaX < 0, and if the image is already at
                    // its right edge and panning right is not allowed, the drag becomes a page
                    // turn.
                    if (deltaX < 0 && zoomControl.isAtRightEdge() && !zoomControl.getAllowPanRight() ||
                        deltaX > 0 && zoomControl.isAtLeftEdge() && !zoomControl.getAllowPanLeft())
                    {
                        Logger.log("FFImageBrowserDebug", "PhotoBrowserView: mIsPageTurning = true");
                        isPageTurning = true;
                    }
                }

                if (isPageTurning) {
                    onTouchEvent(event);
                } else {
                    currentFragment.getView().dispatchTouchEvent(event);
                }
            }

            // Updated on every move so deltaX measures only the latest step, not the whole drag.
            lastX = event.getX();
        } else {
            // Down, up and other actions go to both the image and the pager, so each sees where a
            // gesture starts and ends.
            currentFragment.getView().dispatchTouchEvent(event);
            onTouchEvent(event);
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // UP reaches the pager only while a page turn is in progress, and every other action falls
        // through to the pager.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: 
                if (!isPageTurning) 
                    break;
            default:
                super.onTouchEvent(event);
                break;
        }
        return true;
    }

    /**
     * Overrides the parent to assert that the adapter is of the proper type on setup
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        Assert.assertTrue("Adapter must be PhotoBrowserPagerAdapter", adapter instanceof PhotoBrowserPagerAdapter);
        super.setAdapter(adapter);
        pagerAdapter = (PhotoBrowserPagerAdapter) adapter;
    }
}
