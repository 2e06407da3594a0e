/*
 * Supplies the flyer viewer's pager with one PanZoomFragment per page of the activity's flyer,
 * passing the device's maximum texture size to each fragment.
 */
package com.mirevan.flyerfloapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirevan.photobrowser.PanZoomFragment;
import com.mirevan.photobrowser.PhotoBrowserPagerAdapter;

/* * * * * * * * * * *
  * PAGER ADAPTER
 * * * * * * * * * * */
class FlyerPagerAdapter extends PhotoBrowserPagerAdapter {
    private final int maxTextureSize;
    final FFFlyerViewerActivity activity;

    FlyerPagerAdapter(FFFlyerViewerActivity parent, FragmentManager fragmentManager, int maxTextureSize) {
        super(fragmentManager);
        activity = parent;
        this.maxTextureSize = maxTextureSize;


    }

    @Override
    public int getCount() {
        // The count is read on every call, so it follows whichever flyer the activity holds.
        return activity.flyer.getNumPages();
    }

    @Override
    public Fragment getItem(int i) {
        // Pager positions start at zero but flyer pages start at one. Position 0 asks for page 1
        // and sets the first-page flag; the last position asks for page getNumPages() and sets the
        // last-page flag.
        int pageIndex = i + 1;
        return PanZoomFragment.newInstance(i,
                0,
                activity.flyer.getPageUrl(pageIndex, 100),
                (pageIndex == 1),
                (pageIndex == activity.flyer.getNumPages()),
                maxTextureSize
        );
    }
}
