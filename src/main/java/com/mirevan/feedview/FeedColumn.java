/*
 * Stacks items in one column and tracks which of them lie inside a moving window. addItem places
 * each item below the previous one and grows height. FeedView calls updateBounds on each
 * visibility pass, reads the hide and show lists, and then must clear them, because updateBounds
 * only appends to them.
 */
package com.mirevan.feedview;

import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;

class FeedColumn {
	final FeedView feedView;

	private int width;
	int height;
	private int left;
	private int top;

	/**
	 * The visible range is exclusive at both ends: firstVisibleIndex is the item just before the
	 * first visible one, and lastVisibleIndex is the item just past the last; -1 and 0 mean
	 * nothing has been shown yet.
	 */
	private int lastVisibleIndex;
	private int firstVisibleIndex;

	private ArrayList items;
	private ArrayList itemsToHide;
	private ArrayList itemsToShow;

	private Rect bounds;

	public FeedColumn(FeedView feedView, int left, int top, int width) {
		this.feedView = feedView;

		this.left = left;
		this.top = top;
		this.width = width;
		height = 0;

		firstVisibleIndex = -1;
		lastVisibleIndex = 0;

		items = new ArrayList();

		itemsToHide = new ArrayList();
		itemsToShow = new ArrayList();

		bounds = new Rect();
	}

	public int getItemLeft(ColumnItem item) {
		return left + item.getLeft();
	}

	public ColumnItem addItem(int width, int height, int topMargin,
			int bottomMargin, int feedIndex) {
		assert (width == this.width) : Log
				.e("FFAssert", "Width of item shoudl match width of column");

		this.height += topMargin;

		int itemIndex = items.size();
		ColumnItem item = new ColumnItem(this, 0, this.height, width, height,
				itemIndex, feedIndex);
		items.add(item);

		this.height += height + bottomMargin;

		return item;
	}

	public ArrayList getItemsToHide() {
		return itemsToHide;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Direction comes from the change in the window's bottom edge; a bottom that has not moved, or
	 * an empty column, only records the new bounds. Moving down, hiding walks forward from the old
	 * first visible item while items lie wholly above the new top, and showing walks forward from
	 * lastVisibleIndex while item tops are at or above the new bottom. Moving up mirrors this,
	 * comparing bottoms against the top edge.
	 */
	public void updateBounds(int l, int t, int w, int h) {
		l -= left;
		t -= top;
		int r = l + w;
		int b = t + h;

		int bottomDelta = b - bounds.bottom;

		if (items.size() > 0 && bottomDelta != 0) {
			int dir = bottomDelta > 0 ? 1 : -1;

			int idx = dir > 0 ? lastVisibleIndex : firstVisibleIndex;
			int hideIdx = (dir > 0 ? firstVisibleIndex : lastVisibleIndex)
					+ dir;
			while (hideIdx < items.size() && hideIdx >= 0) {
				ColumnItem item = (ColumnItem) items.get(hideIdx);

				if (isItemVisible(item, t, b)) {
					hideIdx -= dir;
					break;
				}

				int itemEdge = (dir >= 0) ? item.getTop() : item.getBottom();
				int windowEdge = (dir >= 0) ? b : t;

				if ((itemEdge * dir) <= (windowEdge * dir)) {
					itemsToHide.add(item);
					hideIdx += dir;
				} else {
					hideIdx -= dir;
					break;
				}
			}

			while (idx < items.size() && idx >= 0) {
				ColumnItem item = (ColumnItem) items.get(idx);

				int itemEdge = (dir >= 0) ? item.getTop() : item.getBottom();
				int windowEdge = (dir >= 0) ? b : t;

				if ((itemEdge * dir) <= (windowEdge * dir)) {
					// After a jump, items passed between the old and new windows stay hidden.
					if (isItemVisible(item, t, b))
						itemsToShow.add(item);
					idx += dir;
				} else {
					break;
				}
			}

			firstVisibleIndex = hideIdx < idx ? hideIdx : idx;
			lastVisibleIndex = idx > hideIdx ? idx : hideIdx;
		}

		bounds.set(l, t, r, b);
	}

	/**
	 * Edges are inclusive, so an item that just touches the window counts as visible.
	 */
	protected boolean isItemVisible(ColumnItem item, int windowTop, int windowBottom) {
		if (item.getBottom() >= windowTop && item.getTop() <= windowBottom)
			return true;
		else
			return false;
	}

	public int getItemTop(ColumnItem item) {
		return top + item.getTop();
	}

	public ArrayList getItemsToShow() {
		return itemsToShow;
	}

	public int getHeight() {
		return this.height;
	}

	public void clearItemsToHide() {
		itemsToHide.clear();
	}

	public void clearItemsToShow() {
		itemsToShow.clear();
	}
}
