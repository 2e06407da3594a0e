package com.mirevan.feedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.a.a.a.c;
import com.a.a.a.l;

public class PullToRefreshFeedView extends c {
	protected FeedView feedView;

	public PullToRefreshFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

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
	protected boolean a() {
		return false;
	}

	/**
	 * Also stores the new view in feedView, which every forwarding method in this class
	 * dereferences.
	 */
	@Override
	protected View b(Context context, AttributeSet attrs) {
		return createFeedView(context, attrs);
	}

	@Override
	protected boolean b() {
		// True only when the feed is scrolled to its very top.
		return feedView.getScrollY() == 0;
	}

	public void reset() {
		feedView.reset();
	}

	@Override
	public l getPullToRefreshScrollDirection() {
		return l.VERTICAL;
	}	

	public void setDataSource(FeedViewDataSource dataSource) {
		feedView.setDataSource(dataSource);
	}
	
	public void setDelegate(FeedViewDelegate delegate) {
		feedView.setDelegate(delegate);
	}
}
