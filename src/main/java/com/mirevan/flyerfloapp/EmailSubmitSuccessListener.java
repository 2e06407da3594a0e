/*
 * OK handler for the signup success dialog: it clears the busy state, then closes the signup
 * activity, which it reaches through the callback chain.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class EmailSubmitSuccessListener implements DialogInterface.OnClickListener {
    final EmailSubmitCallback callback;

    EmailSubmitSuccessListener(EmailSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.signupClick.activity.setFormBusy(false);
        callback.signupClick.activity.finish();
    }
}
