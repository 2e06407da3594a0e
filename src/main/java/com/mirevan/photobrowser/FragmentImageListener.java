package com.mirevan.photobrowser;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

/**
 * Hands a bitmap loaded for a PanZoomFragment to that fragment's zoom view. The other callbacks do
 * nothing.
 */
class FragmentImageListener implements d {
	
	final PanZoomFragment fragment;

	FragmentImageListener(PanZoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view,
			a_2 failReason) {
		
	}

	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		// Assumes the fragment's view exists, since zoomView is only set in onCreateView.
		fragment.zoomView.setImage(loadedImage);
	}

	@Override
	public void b(String imageUri, View view) {
		
	}
	
}
