/*
 * Click handler that opens the postal code screen for a result with request code 0, so the main
 * activity's onActivityResult receives the outcome.
 */
package com.mirevan.flyerfloapp;

import android.content.Intent;
import android.view.View;

class OpenPostalCodeClickListener implements View.OnClickListener {
    final FFFloActivity activity;

    OpenPostalCodeClickListener(FFFloActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onClick(View v) {

        Intent nextActivity = new Intent(activity, FFPostalCodeActivity.class);
        activity.startActivityForResult(nextActivity, 0);

    }
}
