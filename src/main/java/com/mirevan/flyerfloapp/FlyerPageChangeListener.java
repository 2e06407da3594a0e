/*
 * Reacts to flyer pager events in three ways: it logs page enter and exit metrics, resets zoom on
 * pages scrolled off screen, and shows the viewer bars or schedules them to hide.
 */
package com.mirevan.flyerfloapp;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mirevan.photobrowser.PanZoomFragment;
import com.mirevan.utils.Logger;

class FlyerPageChangeListener implements ViewPager.OnPageChangeListener {
	final FFFlyerViewerActivity activity;

	FlyerPageChangeListener(FFFlyerViewerActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Exit is logged for the old page before currentPage is overwritten below; reselecting the
		// current page logs only an enter.
		if (position != activity.currentPage) {
			// log exit from the previous page
			Intent metricsIntent = FFMetricsService.buildLogIntent(activity,
					MetricsEvent.EXIT_PAGE, String.format("%d",
							activity.currentPage), activity.flyer.getId());

			activity.startService(metricsIntent);
			activity.showPageNumber(position);
		}
		// log entering the selected page
		Intent metricsIntent = FFMetricsService.buildLogIntent(activity,
				MetricsEvent.ENTER_PAGE, String.format("%d", position),
				activity.flyer.getId());
		activity.startService(metricsIntent);
		activity.currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// previousPage plus pageOffset is the last fractional scroll position, and comparing it
		// with the new one gives the direction.
		float oldPos = activity.previousPage + activity.pageOffset;
		float pos = position + positionOffset;

		float diff = pos - oldPos;
		// Adding 0.99999 and then truncating rounds up for non-negative values: 2.3 becomes 3,
		// while exactly 2.0 stays 2.
		int oldPageCeiling = (int) (oldPos + 0.99999f);
		int newPageCeiling = (int) (pos + 0.99999f);

		int pageToReset = -1;

		// Forward: once position moves past previousPage, for example from 2 to 3, page 2 has left
		// the screen and is reset. Backward: going from 2.3 to 2.0 drops the ceiling from 3 to 2,
		// so page 3 is reset.
		if (diff > 0.0f && position != activity.previousPage)
			pageToReset = activity.previousPage;
		else if (diff < 0.0f && newPageCeiling != oldPageCeiling)
			pageToReset = oldPageCeiling;

		if (pageToReset != -1) {
			// The fragment for that page is fetched from the adapter and its pan and zoom are
			// reset.
			PanZoomFragment frag = (PanZoomFragment) activity.adapter
					.instantiateItem(activity.pager, pageToReset);
			if (frag != null)
				frag.resetPanZoom();
		}
		activity.previousPage = position;
		activity.pageOffset = positionOffset;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.log("FFFlyerViewerActivityDebug",
				String.format("FFFlyerViewerActivity::onPageScrollStageChanged: %d", state));
		switch (state) {
		// Dragging brings hidden bars back and stops any pending hide; settling to idle schedules
		// a new hide.
		case ViewPager.SCROLL_STATE_DRAGGING: {
			// When the user drags, cancel any scheduled UI hide operations
			if (!activity.getSupportActionBar().isShowing())
				activity.setBarsVisible(true);
			activity.cancelHide();
		}
			break;
		case ViewPager.SCROLL_STATE_IDLE: {
			// When dragging ceases, schedule a UI hide operation
			activity.scheduleHide();
		}
		default:
			break;

		}

	}
}
