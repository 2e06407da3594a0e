package com.mirevan.feedview;

/**
 * IDLE shows the pull hint and DOWNLOADING shows the loading indicator, each only while the feed
 * is empty.
 */
public enum FeedViewState {
	IDLE,
	DOWNLOADING
}
