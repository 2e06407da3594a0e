package com.mirevan.flyerfloapp;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackSendClickListener(FFFeedbackActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.setFieldsEnabled(true);
        activity.submitFeedback();
    }
}
