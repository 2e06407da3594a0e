/*
 * Builds a rounded card: a thumbnail on top, then an optional title and an optional footer text,
 * each sized from the card width by fixed ratios. The constructor computes every margin and width
 * first and then calls populate, which reads them. populate can be called again to refill the same
 * view, since it clears the thumbnail and rebuilds the title and footer views.
 */
package com.mirevan.feedview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevan.utils.Logger;
import com.mirevan.utils.ThumbnailView;

public class FeedItemView extends RelativeLayout {
	private final static int BACKGROUND_COLOUR = Color.rgb(0xe2, 0xe7, 0xed);
	private final static int DARK_TEXT_COLOUR = Color.rgb(0x59, 0x59, 0x59);
	private final static int LIGHT_TEXT_COLOUR = Color.rgb(0xac, 0xac, 0xac);

	private ThumbnailView imageView;

	private int itemId;

	private float paddingRatio = 0.02f;
	private int padding;

	private float topMarginRatio = 0.0f;
	private int topMargin;

	private float imageMarginRatio = 0.0f;
	private int imageMargin;
	private int imageWidth;

	private float titleTopMarginRatio = 0.03f;
	private int titleTopMargin;

	private float titleLeftMarginRatio = 0.02f;
	private int titleLeftMargin;
	private int titleWidth;

	private float footerTopMarginRatio = 0.03f;
	private int footerTopMargin;

	private float footerLeftMarginRatio = 0.02f;
	private int footerLeftMargin;
	private int footerWidth;

	private TextView titleView;
	private float titleTextSize = 13;
	private int titleColour = DARK_TEXT_COLOUR;

	private TextView footerView;
	private float footerTextSize = 12;
	private int footerColour = LIGHT_TEXT_COLOUR;

	private int infoId;
	private int backgroundColour = BACKGROUND_COLOUR;

	public FeedItemView(Context context, int width, int estImgWidth,
			int estImgHeight, int infoId, String title, String fundingInfo,
			String imageUrl, int itemId) {
		super(context);
		setBackgroundColor(backgroundColour);
		this.itemId = itemId;

		// Every spacing below is a fraction of width, truncated to int; for width 300 the padding
		// is 6, the image width is 300 - (0 + 6) * 2 = 288, and the title width is 300 - (6 + 6) *
		// 2 = 276.
		padding = (int) (paddingRatio * width);
		setPadding(padding, padding, padding, padding);

		topMargin = (int) (topMarginRatio * width);

		imageMargin = (int) (imageMarginRatio * width);
		imageWidth = width - (imageMargin + padding) * 2;
		imageView = new ThumbnailView(getContext());
		// The fixed ids 1 and 2 let the title and footer anchor themselves below the image or the
		// title with RelativeLayout.BELOW.
		imageView.setId(1);
		addView(imageView);

		titleTopMargin = (int) (titleTopMarginRatio * width);
		titleLeftMargin = (int) (titleLeftMarginRatio * width);
		titleWidth = width - (titleLeftMargin + padding) * 2;

		footerTopMargin = (int) (footerTopMarginRatio * width);
		footerLeftMargin = (int) (footerLeftMarginRatio * width);
		footerWidth = width - (footerLeftMargin + padding) * 2;

		populate(width, estImgWidth, estImgHeight, infoId, title, imageUrl,
				fundingInfo);

		// Replaces the plain background colour set earlier with the same colour drawn with 5-pixel
		// rounded corners.
		PaintDrawable paint = new PaintDrawable();
		paint.getPaint().setColor(backgroundColour);
		paint.setCornerRadius(5f);
		setBackgroundDrawable(paint);
	}

	public void populate(int width, int estImageWidth, int estImageHeight,
			int infoId, String title, String imageUrl, String fundingInfo) {
		this.infoId = infoId;

		if (imageView != null)
			imageView.clear();

		// Scales the estimated image size to imageWidth while keeping its aspect ratio, so the
		// card has its final height before the image loads; for an estimate of 400 by 300 and an
		// imageWidth of 288, h = 288 * 300 / 400 = 216.
		int h = (int) ((float) imageWidth * (float) estImageHeight / (float) estImageWidth);
		RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
				imageWidth, h);
		ivParams.setMargins(imageMargin, imageMargin, 0, 0);
		imageView.setLayoutParams(ivParams);
		imageView.setLabelText(imageUrl);

		// Any earlier title is dropped so a repopulated view never keeps stale text; an empty
		// title leaves no title view at all.
		if (titleView != null) {
			this.removeView(titleView);
			titleView = null;
		}

		if (title.length() > 0) {
			titleView = new TextView(getContext());
			titleView.setId(2);
			titleView.setTextSize(titleTextSize);
			titleView.setTextColor(titleColour);
			titleView.setText(title);

			LayoutParams tvParams = new LayoutParams(titleWidth,
					LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.BELOW, imageView.getId());
			tvParams.setMargins(titleLeftMargin, titleTopMargin, 0, 0);
			addView(titleView, tvParams);
		}

		if (footerView != null) {
			this.removeView(footerView);
			footerView = null;
		}

		if (fundingInfo.length() > 0) {
			footerView = new TextView(getContext());
			footerView.setTextSize(footerTextSize);
			footerView.setTextColor(footerColour);
			footerView.setText(fundingInfo);

			LayoutParams ftParams = new LayoutParams(footerWidth,
					LayoutParams.WRAP_CONTENT);

			// Anchors the footer below the title when one was built, and otherwise directly below
			// the image.
			int belowView = titleView == null ? 1 : 2;
			ftParams.addRule(RelativeLayout.BELOW, belowView);
			ftParams.setMargins(footerLeftMargin, footerTopMargin, 0, 0);
			addView(footerView, ftParams);
		}
	}

	public void setImage(Uri uri) {
		imageView.loadImage(uri);
	}

	public boolean isImageLoaded() {
		return imageView.hasImage();
	}

	public int getInfoId() {
		return infoId;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Logs each layout pass under the itemId given at construction, which, unlike infoId,
		// populate never changes.
		Logger.log("FeedItemViewDebug", String.format("FeedItemView::onLayout() id: %d", itemId));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.log("FeedItemViewDebug", String.format("FeedItemView::onMeasure() id: %d", itemId));
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Logger.log("FeedItemViewDebug", String.format("FeedItemView::onSizeChanged() id: %d", itemId));
	}

	/**
	 * Has no effect when the current content had no footer text.
	 */
	public void setFooterColour(int colour) {
		if (footerView != null)
			footerView.setTextColor(colour);
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
}
