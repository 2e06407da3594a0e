package com.mirevan.photobrowser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * 
 * This class extends FragmentStatePagerAdapter, and adds getCurrentFragment() which can be used by subclassed to do specific actions with the current fragment
 */
public abstract class PhotoBrowserPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem. PhotoBrowserView reads it on every touch.
     */
    private Fragment currentFragment;
    
    public PhotoBrowserPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	/**
     * Get the current fragment object
     *
     * @return The fragment currently being displayed.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
    

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    	super.setPrimaryItem(container, position, object);
        // ViewPager calls this with the page now shown, so the stored fragment follows the current
        // page.
        currentFragment = (Fragment) object;
    }

}
