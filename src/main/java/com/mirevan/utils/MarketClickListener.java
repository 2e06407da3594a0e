package com.mirevan.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

/**
 * Click handler that marks the dialog as not to be shown again and opens the store details page
 * for AppRater.appPackageName through a market URI. It then closes the dialog.
 */
class MarketClickListener implements View.OnClickListener
{
    private final SharedPreferences.Editor editor;
    private final Context context;
    private final Dialog dialog;

    MarketClickListener(SharedPreferences.Editor editor, Context context, Dialog dialog)
    {
        this.editor = editor;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The flag is saved before the launch attempt, so it stays set even when no app can open
        // the link.
        if (editor != null) 
        {
        	editor.putBoolean("dontshowagain", true);
            editor.commit();
        }

        //open the Android Market app page for the configured app
        String intentURI = "market://details?id=" + AppRater.appPackageName;
        // With no app for market: URIs, the dialog only closes.
        try
        {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentURI)));
        }
        catch (ActivityNotFoundException e)
        {
        }

        dialog.dismiss();
    }
}
