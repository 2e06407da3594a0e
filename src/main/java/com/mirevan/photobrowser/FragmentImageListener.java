/*
 * Hands a finished asynchronous image load to a PanZoomFragment by putting the bitmap into its
 * zoom view. Start, failure and cancellation are ignored, so after a failed load the view stays
 * without an image.
 */
package com.mirevan.photobrowser;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FragmentImageListener implements ImageLoadingListener {
	
	final PanZoomFragment fragment;

	FragmentImageListener(PanZoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		fragment.zoomView.setImage(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
}
