package com.mirevan.feedview;

import android.view.View;

/**
 * Supplies the item count, item views sized to a column width, optional headers between items, and
 * whether refresh may run.
 */
public interface FeedViewDataSource {
	public int getItemCount(FeedView feedView);

	public View getItemView(FeedView feedView, int width, int index);

	public boolean canRefresh();

	public SectionHeader getHeader(FeedView feedView, int prevIndex,
			int nextIndex);
}
