/*
 * Send button handler: it locks the feedback fields before asking the activity to submit the
 * feedback.
 */
package com.mirevan.flyerfloapp;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackSendClickListener(FFFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setFieldsDisabled(true);
        activity.submitFeedback();
    }
}
