package com.mirevan.flyerfloapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirevan.photobrowser.PanZoomFragment;
import com.mirevan.photobrowser.PhotoBrowserPagerAdapter;

/* * * * * * * * * * *
  * PAGER ADAPTER
 * * * * * * * * * * */
class FlyerPagerAdapter extends PhotoBrowserPagerAdapter {
    private final int mode;
    final FFFlyerViewerActivity activity;

    FlyerPagerAdapter(FFFlyerViewerActivity parent, FragmentManager m, int newMode) {
        super(m);
        activity = parent;
        mode = newMode;


    }

    @Override
    public int getCount() {
        return activity.flyer.getNumPages();
    }

    @Override
    public Fragment getItem(int i) {
        final Fragment fragment;
        int pageIndex = i + 1;
        fragment = PanZoomFragment.newInstance(i,
                0,
                activity.flyer.getPageUrl(pageIndex, 100),
                (pageIndex == 1),
                (pageIndex == activity.flyer.getNumPages()),
                mode
        );


        return fragment;
    }
}
