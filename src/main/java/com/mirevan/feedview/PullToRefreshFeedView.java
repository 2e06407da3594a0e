/*
 * Wraps a FeedView in the pull-to-refresh base class and forwards refresh, state, reset, data
 * source and delegate calls to it. The library obtains the scrolling view through
 * createRefreshableView. A pull can start only from the top, when the feed is scrolled to 0, and
 * never from the bottom.
 */
package com.mirevan.feedview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshFeedView extends PullToRefreshBase<FeedView> {
	protected FeedView feedView;

	public PullToRefreshFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the created view so that the forwarding methods can reach it.
	 */
	protected FeedView createFeedView(Context context, AttributeSet attrs) {
		feedView = new FeedView(context, attrs);

		return feedView;
	}

	public void refresh(int width, int height) {
		feedView.refresh(width, height);
	}

	public void setState(FeedViewState state) {
		feedView.setState(state);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return false;
	}

	@Override
	protected FeedView createRefreshableView(Context context, AttributeSet attrs) {
		return createFeedView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return feedView.getScrollY() == 0;
	}

	public void reset() {
		feedView.reset();
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}	

	public void setDataSource(FeedViewDataSource dataSource) {
		feedView.setDataSource(dataSource);
	}
	
	public void setDelegate(FeedViewDelegate delegate) {
		feedView.setDelegate(delegate);
	}
}
