/*
 * A RelativeLayout that shows a grey label at the top, a small spinner beneath it and an image
 * filling the whole view, with images fetched asynchronously through the Universal Image Loader
 * singleton. Callers reuse a view by calling clear() to reset it, then loadImage and setLabelText;
 * hasImage reports whether a bitmap is currently shown.
 */
package com.mirevan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ThumbnailView extends RelativeLayout 
{
	
	private ImageView imageView;
	private TextView labelView;
	private ProgressBar progressBar;
	private static final int LABEL_COLOR = Color.rgb(172,172,172);
	
	public ThumbnailView(Context context)
	{
		super(context);
		
		// Scale factor from dp to pixels; at density 2.0 the 20 dp top margin becomes 40 px.
		float density = getResources().getDisplayMetrics().density;
		
		labelView = new TextView(context);
		// Given an id so the progress bar can be placed BELOW it.
		labelView.setId(1);
		labelView.setTextColor(LABEL_COLOR);
		labelView.setTextSize(14);
		
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		labelParams.setMargins((int)(5 * density), (int)(20 * density), (int)(5 * density), (int)(5 * density));
		labelView.setGravity(Gravity.CENTER);
		this.addView(labelView, labelParams);
		
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.BELOW,  labelView.getId());
		progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progressParams.topMargin = (int)(10 * density);
		this.addView(progressBar, progressParams);
		
		// Added last, so it is drawn over the label and spinner once a bitmap arrives.
		imageView = new ImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(imageView, imageParams);
	}
	
	public void clear()
	{
		imageView.setImageBitmap(null);
		progressBar.setVisibility(View.VISIBLE);
		labelView.setText("");
	}
	
	public void loadImage(Uri uri)
	{
		ImageLoader.getInstance().displayImage(uri.toString(), imageView);
	}
	
	public boolean hasImage()
	{
		BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
		// Returns false when no drawable is set or the drawable holds no bitmap, such as right
		// after clear().
		if(bd == null || bd.getBitmap() == null)
			return false;
		else
			return true;
	}

	public void setLabelText(String label)
	{
		labelView.setText(label);
	}

}
