/*
 * Dialog button handler that starts a view intent on the market details URI of the activity's own
 * package, using the activity both to start the intent and to read the package name.
 */
package com.mirevan.flyerfloapp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateAppClickListener implements DialogInterface.OnClickListener {
    final FFFloActivity activity;

    UpdateAppClickListener(FFFloActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // open the market page of this app so the out of date client can be updated; with no app
        // for market: URIs, the dialog only closes
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
}
