/*
 * Dialog button handler that re-enables the feedback form fields without leaving the screen, so
 * the user can edit and send again.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackCancelListener(FFFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setFieldsDisabled(false);
    }
}
