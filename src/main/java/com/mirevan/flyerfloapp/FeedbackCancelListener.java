package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class FeedbackCancelListener implements DialogInterface.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackCancelListener(FFFeedbackActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setFieldsEnabled(false);
    }
}
