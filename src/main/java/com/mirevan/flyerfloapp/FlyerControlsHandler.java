/*
 * Handler whose every message hides the flyer viewer's bars, whatever the message contents.
 */
package com.mirevan.flyerfloapp;

import android.os.Handler;
import android.os.Message;

class FlyerControlsHandler extends Handler {
	final FFFlyerViewerActivity activity;

	FlyerControlsHandler(FFFlyerViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message m) {
		activity.setBarsVisible(false);
	}
}
