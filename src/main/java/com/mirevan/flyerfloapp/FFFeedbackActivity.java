package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FFFeedbackActivity - class to display the feedback form.
 *
 */
public class FFFeedbackActivity extends Activity {

    protected TextView nameField;
    protected TextView emailField;
    protected TextView messageField;

    protected Button submitButton;

    protected ApiRequest api;

    protected DialogInterface.OnClickListener okListener;
    protected DialogInterface.OnClickListener exitListener;

    /**
     * submitFeedback
     * Submits the field values to the feedback endpoint
     */
    protected void submitFeedback() {
        // make a post request with a JSON object containing all the fields you need

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // api is created in onCreate, before the submit button gets its listener, so it is always
        // set when this runs.
        String url = this.api.getEndpointUrl(ApiRequestType.FEEDBACK_SUBMIT);

        // The feedback endpoint receives the keys name, email, comment and userid.
        JSONObject json = new JSONObject();
        try {
            json.put("name", this.nameField.getText());
            json.put("email", this.emailField.getText());
            json.put("comment", this.messageField.getText());
            // If no GUID has been stored, userid is sent as an empty string.
            json.put("userid", prefs.getString("PREF_KEY_GUID", ""));
        } catch (JSONException e) {
            this.showErrorDialog(ErrorType.CANT_SUBMIT_FEEDBACK_ERROR);
        }

        this.api.post(url, json).executeAsync(true, new FeedbackResponseCallback(this));
    }

    /**
     * showErrorDialog - shows an error dialog based on the error type.
     *
     * @param errorType The type of error to display
     */
    protected void showErrorDialog(ErrorType errorType) {
        // Only CANT_SUBMIT_FEEDBACK_ERROR gets a title, message and button. Any other type shows a
        // dialog built from an empty builder.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        switch (errorType) {
            case CANT_SUBMIT_FEEDBACK_ERROR:
                adb.setTitle("Problem sending feedback")
                        .setMessage("A problem occurred while trying to send your comment.  " +
                                "Please try again later.")
                        .setPositiveButton("Ok", this.okListener)
                        .setCancelable(false);
                break;
        }
        AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * @param disabled Boolean to disable fields if true
     */
    void setFieldsDisabled(boolean disabled) {
        if (disabled) {
            this.nameField.setEnabled(false);
            this.emailField.setEnabled(false);
            this.messageField.setEnabled(false);
            this.submitButton.setEnabled(false);
        } else {
            this.nameField.setEnabled(true);
            this.emailField.setEnabled(true);
            this.messageField.setEnabled(true);
            this.submitButton.setEnabled(true);
        }
    }


    /**
     * Set up the form UI, bind the click listener for the "submit" button
     * and create the dialog button listeners.
     *
     * @param savedInstanceState the activity's last known state if restoring
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fffeedback);

        nameField = (TextView) findViewById(R.id.FFFeedbackActivity_name);
        emailField = (TextView) findViewById(R.id.FFFeedbackActivity_email);
        messageField = (TextView) findViewById(R.id.FFFeedbackActivity_message);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // api must exist before the submit listener is attached on the lines below.
        this.api = new ApiRequest(this, prefs);

        submitButton = (Button) findViewById(R.id.FFFeedbackActivity_submit);
        submitButton.setOnClickListener(new FeedbackSendClickListener(this));

        // showErrorDialog reads okListener when it builds the dialog, so the Ok button only has
        // this handler once onCreate has reached this line.
        this.okListener = new FeedbackCancelListener(this);
        this.exitListener = new FeedbackExitListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fffeedback, menu);
        return true;
    }

    /**
     * enters the current Activity
     */
    @Override
    protected void onStart() {
        // Paired with leaveActivity in onStop, which keeps the count used for enter and exit
        // logging balanced.
        super.onStart();
        ((FFApplication) this.getApplication()).enterActivity(this);
    }

    /**
     * leaves the current Activity
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((FFApplication) this.getApplication()).leaveActivity(this);
    }

}
