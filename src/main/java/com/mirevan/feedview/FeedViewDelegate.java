package com.mirevan.feedview;

import android.view.View;

/**
 * Receives item clicks, the first-layout signal that allows refresh, and views entering or leaving
 * the visible band.
 */
public interface FeedViewDelegate {
	public void onItemClicked(FeedView feedView, View view);

	public void onInitialLayoutDone(FeedView feedView);

	public void onAboutToHideItemView(View itemView);

	public void onAboutToShowItemView(View view);

}
