/*
 * Click handler that opens the feedback screen from the main activity with a plain intent and
 * expects no result back.
 */
package com.mirevan.flyerfloapp;

import android.content.Intent;
import android.view.View;

class OpenFeedbackClickListener implements View.OnClickListener {
    final FFFloActivity activity;

    OpenFeedbackClickListener(FFFloActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent nextActivity = new Intent(activity, FFFeedbackActivity.class);
        activity.startActivity(nextActivity);

    }
}
