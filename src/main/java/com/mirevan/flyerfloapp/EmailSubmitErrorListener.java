/*
 * OK handler for the submission error dialog: it re-enables the signup form so the user can retry,
 * and the activity stays open.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class EmailSubmitErrorListener implements DialogInterface.OnClickListener {
    final EmailSubmitCallback callback;

    EmailSubmitErrorListener(EmailSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.signupClick.activity.setFormBusy(false);
    }
}
