/*
 * Dialog button handler that re-enables the feedback fields and then finishes the feedback
 * activity, closing the screen once the dialog is acknowledged.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class FeedbackExitListener implements DialogInterface.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackExitListener(FFFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setFieldsDisabled(false);
        activity.finish();
    }
}
