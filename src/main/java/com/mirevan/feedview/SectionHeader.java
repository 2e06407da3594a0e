package com.mirevan.feedview;

/**
 * Holds the header text and colours; the defaults match the feed's background and loading text
 * colours.
 */
public class SectionHeader {
	public int backgroundColour = FeedView.BACKGROUND_COLOUR;
	public int textColour = FeedView.LOADING_TEXT_COLOUR;
	public String text = "";
}
