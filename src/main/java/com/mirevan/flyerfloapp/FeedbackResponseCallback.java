/*
 * Reads the "Code" field from the reply to the feedback POST. A code of 200 shows a non-cancelable
 * thank-you dialog whose button uses the activity's exitListener; any other code shows the
 * activity's feedback error dialog.
 */
package com.mirevan.flyerfloapp;

import android.app.AlertDialog;

import com.mirevan.utils.RequestCallback;
import com.mirevan.utils.RestRequest;

import org.json.JSONObject;

class FeedbackResponseCallback implements RequestCallback {
    final FFFeedbackActivity activity;

    FeedbackResponseCallback(FFFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(RestRequest request) {
        JSONObject json = (JSONObject)request.getResult();

        int code;
        try {
            // A null result or a missing or non-integer code throws here and is shown as a
            // submission error. The early return also skips re-enabling the fields below.
            code = json.getInt("Code");
        } catch (Exception e) {
            activity.showErrorDialog(ErrorType.CANT_SUBMIT_FEEDBACK_ERROR);
            return;
        }

        switch (code) {
            case 200:
                new AlertDialog.Builder(activity)
                        .setTitle("Thanks for the feedback")
                        .setMessage("If you left an email, we'll get back to you as soon as we can.")
                        .setPositiveButton("Ok", activity.exitListener)
                        .setCancelable(false)
                        .create()
                        .show();

                break;
            default:
                activity.showErrorDialog(ErrorType.CANT_SUBMIT_FEEDBACK_ERROR);
        }

        // This runs after both switch branches, so the fields come back as soon as a dialog is
        // shown, not when it is dismissed.
        activity.setFieldsDisabled(false);


    }
}
