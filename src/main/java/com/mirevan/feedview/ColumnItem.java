/*
 * Holds one item's rectangle inside a FeedColumn, in the column's own coordinates, along with its
 * position in that column and the view placed for it. The constructor derives right and bottom
 * once, so the box does not change after creation.
 */
package com.mirevan.feedview;

import android.view.View;

class ColumnItem {
	final FeedColumn column;

	private int top;
	private int bottom;
	private int left;
	private int right;
	private int width;
	private int height;
	private int feedIndex;

	// position of the item within its column
	private int index;

	private View view;

	public ColumnItem(FeedColumn column, int left, int top, int width,
			int height, int index, int feedIndex) {

		this.column = column;

		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;

		right = left + width;
		bottom = top + height;

		this.feedIndex = feedIndex;
		this.index = index;
	}

	public int getLeft() {
		return left;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	public View getView() {
		return view;
	}

	public int getIndex() {
		return index;
	}
}
