/*
 * Lays out data-source views in a masonry grid of equal-width columns inside a vertical scroll
 * view, and tells a delegate which views enter or leave a band around the screen. The data source
 * and delegate are set once; after onInitialLayoutDone, refresh sizes the columns, puts each item
 * in the currently shortest column, and spans section headers across all columns. Each scroll
 * change then passes the window to every FeedColumn and forwards the hide and show lists to the
 * delegate.
 */
package com.mirevan.feedview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirevan.utils.Logger;

import java.util.ArrayList;

public class FeedView extends ScrollView implements View.OnClickListener {
	private static String LOG_TAG = "FeedViewDebug";

	private FeedViewDataSource dataSource;
	private FeedViewDelegate delegate;
	private FeedViewState state;

	private RelativeLayout contentLayout;
	private LinearLayout loadingLayout;
	private TextView pullHintView;

	private ArrayList columns;
	private ArrayList recycledViews;

	private int columnWidth;

	/**
	 * Set once the view first receives a nonzero size; refresh requires it, because with a width
	 * of -1 the column widths come from getWidth().
	 */
	private boolean hasLaidOut;

	/**
	 * Scales only the vertical gap between items and around headers; the horizontal gap between
	 * columns ignores it.
	 */
	private float gapScale;

	private int backgroundColour;
	private float columnGapRatio;

	static final int BACKGROUND_COLOUR = Color.rgb(0xe2, 0xe7, 0xed);
	static final int LOADING_TEXT_COLOUR = Color.rgb(0x64, 0x64, 0x64);

	private Typeface headerTypeface;
	private int headerTextUnit;
	private float headerTextSize;
	private int textColour;
	private float headerTopPaddingRatio;
	private float headerBottomPaddingRatio;
	private float headerLeftPaddingRatio;
	private float headerSpacingRatio;
	private float headerBottomSpacingRatio;

	static final private Typeface DEFAULT_TYPEFACE = Typeface.create("", Typeface.BOLD);

	public FeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		
        // Density converts the dp offsets below into pixels; for example, 220 dp becomes 440 px at
        // density 2.
        float scale = getResources().getDisplayMetrics().density;
        
		contentLayout = new RelativeLayout(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(contentLayout, params);

		loadingLayout = new LinearLayout(context);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(context);
		textView.setText("Loading ...");
		textView.setTextSize(30);
		textView.setTextColor(LOADING_TEXT_COLOUR);
		textView.setGravity(Gravity.CENTER);
		loadingLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.topMargin = (int) (15.0 * scale);
		loadingLayout.addView(progressBar, progressBarParams);

		RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingLayoutParams.topMargin = (int) (220.0f * scale);
		loadingLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loadingLayout.setLayoutParams(loadingLayoutParams);

		pullHintView = new TextView(context);
		pullHintView.setGravity(Gravity.CENTER);
		pullHintView.setTextColor(LOADING_TEXT_COLOUR);
		pullHintView.setText("Pull down to refresh");
		pullHintView.setTextSize(24);

		RelativeLayout.LayoutParams pullHintParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pullHintParams.topMargin = (int) (100.0f * scale);
		pullHintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		pullHintView.setLayoutParams(pullHintParams);

		columns = new ArrayList();
		recycledViews = new ArrayList();

		hasLaidOut = false;

		backgroundColour = BACKGROUND_COLOUR;
		textColour = LOADING_TEXT_COLOUR;
		headerTypeface = DEFAULT_TYPEFACE;
		headerTextUnit = TypedValue.COMPLEX_UNIT_SP;
		headerTextSize = 15.0f;

		columnGapRatio = 0.08f;
		gapScale = 1.0f;

		// padding
		headerTopPaddingRatio = 0.3f;
		headerBottomPaddingRatio = 0.3f;
		headerLeftPaddingRatio = 1.0f;

		// spacing
		headerSpacingRatio = 1.2f;
		headerBottomSpacingRatio = 1.0f;

		reset();
		setState(FeedViewState.IDLE);
	}

	/**
	 * A width or height of -1 means the view's current size, and once resolved that value is kept
	 * for the remaining columns. The window runs from one screen above the scroll position to two
	 * and a half screens below it: for a height of 800 and scrollY of 1000 it spans 200 to 3000.
	 */
	private void updateVisibleItems(int scrollX, int scrollY, int width,
			int height) {
		for (int i = 0; i < columns.size(); i++) {
			FeedColumn column = (FeedColumn) columns.get(i);

			if (width == -1)
				width = getWidth();
			if (height == -1)
				height = getHeight();

			int l = scrollX;
			int t = scrollY - height;
			int w = width;
			int h = 3 * height + height / 2;
			column.updateBounds(l, t, w, h);

			for (ColumnItem item : (ArrayList<ColumnItem>) column
					.getItemsToHide()) {
				if (delegate != null)
					delegate.onAboutToHideItemView(item.getView());
				Logger.log(LOG_TAG, String.format(
						"about to hide view at idx: %d", item.getIndex()));
			}

			// Both lists are cleared even without a delegate, since updateBounds only appends and
			// stale entries would otherwise be reported again.
			column.clearItemsToHide();

			for (ColumnItem item : (ArrayList<ColumnItem>) column
					.getItemsToShow()) {
				if (delegate != null)
					delegate.onAboutToShowItemView(item.getView());
				Logger.log(LOG_TAG, String.format("about to show view idx: %d",
						item.getIndex()));
			}

			column.clearItemsToShow();
		}
	}

	private FeedColumn getLongestColumn() {
		assert (!columns.isEmpty()) : Log.e("FFAssert",
				"No columns available");

		FeedColumn longest = (FeedColumn) columns.get(0);

		for (int i = 0; i < columns.size(); i++) {
			FeedColumn column = (FeedColumn) columns.get(i);
			if (column.getHeight() > longest.getHeight())
				longest = column;
		}

		return longest;
	}

	/**
	 * Only a strictly shorter column replaces the current choice, so ties go to the leftmost
	 * column and equal columns fill from left to right.
	 */
	private FeedColumn getShortestColumn() {
		assert (!columns.isEmpty()) : Log.e("FFAssert",
				"No columns available");

		FeedColumn shortest = (FeedColumn) columns.get(0);

		for (int i = 0; i < columns.size(); i++) {
			FeedColumn column = (FeedColumn) columns.get(i);
			if (column.getHeight() < shortest.getHeight())
				shortest = column;
		}

		return shortest;
	}
	
	private void setAllColumnsToHeight(int height) {
		assert (!columns.isEmpty()) : Log.e("FFAssert",
				"No columns available");
		for (int i = 0; i < columns.size(); i++) {
			FeedColumn c = (FeedColumn) columns.get(i);
			c.setHeight(height);
		}
	}

	/**
	 * Drops all columns and views and installs a fresh content layout that holds only the hidden
	 * loading and hint views. hasItems is false afterwards, and because refresh only appends
	 * columns, this must run before laying out a new data set.
	 */
	public void reset() {
		columns.clear();
		recycledViews.clear();
		contentLayout.removeAllViews();
		removeView(contentLayout);
		contentLayout = null;

		contentLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		contentLayout.addView(loadingLayout);
		loadingLayout.setVisibility(View.INVISIBLE);
		contentLayout.addView(pullHintView);
		pullHintView.setVisibility(View.INVISIBLE);
		addView(contentLayout, params);
	}

	public void refresh(int width, int height) {
		assert (dataSource != null) : Log.e("FFAssert",
				"No FeedViewDelegate set");
		assert (hasLaidOut) : Log
				.e("FFAssert",
						"can't call refresh until layout has been initialized."
								+ "Use the onViewDidDoInitialLayout callback");
		assert (Looper.myLooper() == Looper.getMainLooper()) : Log.e("FFAssert",
				"This should only be called on the main thread");

		if (!dataSource.canRefresh())
			return;

		float scale = getResources().getDisplayMetrics().density;

		// A given width is in dp and is scaled to pixels; -1 takes the current pixel width and
		// derives dp from it.
		float w = (width == -1 ? getWidth() : width * scale);
		float dp = (width == -1 ? getWidth() / scale : width);

		// Below 720 dp each column gets about 160 dp, and otherwise about 240 dp: 600 dp gives 3
		// columns, 800 dp also gives 3, and 1200 dp gives 5.
		int columnCount = (int) (dp < 720 ? FloatMath.floor(dp / 160.0f)
				: FloatMath.floor(dp / 240.0f));

		// Splits the width into columnCount columns and columnCount + 1 gaps of columnGapRatio
		// times a column; 3 columns in 900 px give 900 / 3.32, so columns of 271 px, gaps of 21 px
		// and column lefts of 21, 313 and 605.
		float columnWidthExact = w / (columnCount
				+ (columnCount + 1) * columnGapRatio);
		columnWidth = (int) columnWidthExact;
		int columnGap = (int) (columnWidthExact * columnGapRatio);
		int gap = (int) (columnGap * gapScale);

		for (int i = 0; i < columnCount; i++) {
			int left = (columnWidth + columnGap) * i + columnGap;
			columns.add(new FeedColumn(this, left, 0, columnWidth));
		}

		for (int i = 0; i < dataSource.getItemCount(this); i++) {
			// Asks for a header between item i - 1 and item i; for the first item the previous
			// index is -1.
			SectionHeader header = dataSource.getHeader(this, i - 1, i);
			if (header != null) {
				TextView  tv = new TextView(getContext());
				tv.setText(header.text);
				tv.setBackgroundColor(header.backgroundColour);
				tv.setTextColor(header.textColour);
				tv.setTypeface(headerTypeface);
				tv.setTextSize(headerTextUnit, headerTextSize);
				tv.setIncludeFontPadding(false);

				// Header padding and height come from the text's line height; with a line height
				// of 20 the left padding is 20, the top and bottom padding are 6 each, and the
				// header is 32 px tall.
				int lineHeight = tv.getLineHeight();
				
				int lpadding = (int)(lineHeight * headerLeftPaddingRatio);
				int tpadding = (int)(lineHeight * headerTopPaddingRatio);
				int bpadding = (int)(lineHeight * headerBottomPaddingRatio);
				tv.setPadding(lpadding, tpadding, 0, bpadding);
				
				lineHeight += tpadding + bpadding;
				
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, lineHeight);
				
				int topMargin;
				
				
				// Headers after the first sit below the longest column plus 1.2 gaps, so they
				// clear every column.
				if (i == 0) {
					topMargin = 0;
				}
				else {
					topMargin = getLongestColumn().height + (int) (gap * headerSpacingRatio);
				}
				
				tvParams.leftMargin = 0;
				tvParams.topMargin = topMargin;
				tv.setLayoutParams(tvParams);
				contentLayout.addView(tv);
				
				// Moves all columns below the header plus one gap, so the items after it start
				// level.
				setAllColumnsToHeight(topMargin + lineHeight + (int) (gap * headerBottomSpacingRatio));
			}

			View v = dataSource.getItemView(this, columnWidth, i);

			// The item is measured at most a column wide with free height, so the measured height
			// is the space it takes in its column.
			v.measure(MeasureSpec.makeMeasureSpec(columnWidth,
					MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));
			int h = v.getMeasuredHeight();

			// Placing each item in the shortest column keeps column heights close; the item gets
			// no top margin and a bottom margin of one gap.
			FeedColumn c = getShortestColumn();
			ColumnItem item = c.addItem(columnWidth, h, 0, gap, i);
			v.setOnClickListener(this);

			// getItemView must return a view that already carries RelativeLayout.LayoutParams,
			// because the margins are written into them directly.
			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			assert (layoutParams instanceof RelativeLayout.LayoutParams) : Log.e("FFAssert",
					"Views must have relative layout");
			RelativeLayout.LayoutParams rsParams = (RelativeLayout.LayoutParams) layoutParams;
			rsParams.leftMargin = c.getItemLeft(item);
			rsParams.topMargin = c.getItemTop(item);
			contentLayout.addView(v);
			item.setView(v);

			Logger.log(LOG_TAG,
					String.format("adding item at idx: %d", item.getIndex()));

			c = getLongestColumn();
			// Grows the content layout to the longest column after each item, so the scroll range
			// covers everything placed so far.
			layoutParams = contentLayout.getLayoutParams();
			layoutParams.height = c.getHeight();
			contentLayout.setLayoutParams(layoutParams);
		}

		int viewWidth = (int) (width == -1 ? getWidth() : width * scale);
		int viewHeight = (int) (height == -1 ? getHeight() : height * scale);
		updateVisibleItems(getScrollX(), getScrollY(), viewWidth, viewHeight);
	}

	/**
	 * Both indicators are hidden first, so at most one is visible, and only while no columns
	 * exist.
	 */
	public void setState(FeedViewState state) {
		pullHintView.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.INVISIBLE);

		switch (state) {
		case IDLE:
			if (!hasItems())
				pullHintView.setVisibility(View.VISIBLE);
			break;

		case DOWNLOADING:
			if (!hasItems())
				loadingLayout.setVisibility(View.VISIBLE);
			break;
		}

		this.state = state;
	}

	public View getRecycledView() {
		if (recycledViews.size() > 0) {
			return (View) recycledViews.remove(recycledViews.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * True once refresh has created columns, even if the data source returned no items.
	 */
	public boolean hasItems() {
		if (columns.isEmpty())
			return false;
		else
			return true;
	}

	@Override
	public void onClick(View view) {
		if (delegate != null)
			delegate.onItemClicked(this, view);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		int width = -1;
		int height = -1;

		updateVisibleItems(l, t, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only the first change from a 0 by 0 size counts as the initial layout, so the delegate
		// is told about it once.
		if (oldw == 0 && oldh == 0 && !hasLaidOut) {
			hasLaidOut = true;

			if (delegate != null)
				delegate.onInitialLayoutDone(this);
		}
	}

	public void setDataSource(FeedViewDataSource dataSource) {
		assert (this.dataSource == null) : Log.e("FFAssert",
				"You can only set the data source once");
		this.dataSource = dataSource;
	}

	public void setDelegate(FeedViewDelegate delegate) {
		assert (this.delegate == null) : Log.e("FFAssert",
				"you can only set the delegate once");
		this.delegate = delegate;
	}
}
