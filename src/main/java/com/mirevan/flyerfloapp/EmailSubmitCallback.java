/*
 * Reads the reply to the signup POST and shows one of two non-cancelable dialogs. Their OK
 * handlers receive this callback, so they can reach the activity through signupClick.
 */
package com.mirevan.flyerfloapp;

import android.app.AlertDialog;

import com.mirevan.utils.RequestCallback;
import com.mirevan.utils.RestRequest;

import org.json.JSONObject;

class EmailSubmitCallback implements RequestCallback {
    final EmailSignupClickListener signupClick;

    EmailSubmitCallback(EmailSignupClickListener signupClick) {
        this.signupClick = signupClick;
    }

    @Override
    public void onCompleted(RestRequest request) {
        JSONObject json = (JSONObject)request.getResult();

        try {
            // A null result, a missing or non-integer "Code", and any code other than 200 all end
            // in the same catch block. The throw here sends the non-200 case there too.
            if (json == null || json.getInt("Code") != 200) {
                throw new Exception();
            }
        } catch (Exception e) {
            new AlertDialog.Builder(signupClick.activity)
                    .setTitle("Submission Error")
                    .setMessage("We're sorry, but there was a problem with submitting your email.  Please try again later. ")
                    .setCancelable(false)
                    .setPositiveButton("OK", new EmailSubmitErrorListener(this))
                    .create()
                    .show();
            // Returning here keeps the success dialog from showing as well.
            return;
        }

        // Because the dialog can't be cancelled, the user must press OK, so the form is released
        // only through EmailSubmitSuccessListener.
        new AlertDialog.Builder(signupClick.activity)
                .setTitle("Thanks for your interest!")
                .setMessage("We will contact you when MireVan arrives in your area")
                .setCancelable(false)
                .setPositiveButton("OK", new EmailSubmitSuccessListener(this))
                .create()
                .show();
    }
}
