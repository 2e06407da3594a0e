package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class FeedbackExitListener implements DialogInterface.OnClickListener {
    final FFFeedbackActivity activity;

    FeedbackExitListener(FFFeedbackActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setFieldsEnabled(false);
        activity.finish();
    }
}
