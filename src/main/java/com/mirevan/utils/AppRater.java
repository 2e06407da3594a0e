/*
 * start runs once per launch: it reads and updates the launch count and the first-launch time in
 * the "apprater" preferences, commits them, and, once both thresholds are met, builds the dialog
 * in showRateDialog. The same editor is handed to the listeners of the Rate and No thanks buttons,
 * while Later gets only the dialog.
 */
package com.mirevan.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Counts the app's launches and, once it has been used often enough for long enough, asks the user
 * to rate it. The answer is kept under "dontshowagain" in the "apprater" preferences.
 */
public final class AppRater
{
    /** The package whose market page the rate button opens. */
    static String appPackageName = "com.mirevan.flyerfloapp";

    /**
     * Both limits must hold, so seven launches within two days still wait until a launch after the
     * third day.
     */
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Counts one launch and shows the rate dialog when both thresholds are reached.
     */
    public static void start(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false))
        {
            // Once the user has opted out, launches are no longer counted either.
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch was stored yet, so the first counted launch stamps the
        // current time.
        if (firstLaunch == 0)
        {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.commit();

        // The 24L makes the product long: 3 days is 259,200,000 ms, and an int product would
        // overflow beyond about 24 days.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
        {
            // Nothing here resets the count, so once past the thresholds the dialog comes back on
            // every launch until "dontshowagain" is true.
            showRateDialog(context, editor);
        }
    }

    static void showRateDialog(Context context, SharedPreferences.Editor editor)
    {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate this app");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView message = new TextView(context);
        message.setText("If you enjoy using this app, please take a moment to rate it. Thanks for your support!");
        // setPadding takes pixels, not density-scaled units.
        message.setPadding(8, 8, 8, 8);
        layout.addView(message);

        Button rate = new Button(context);
        rate.setText("Rate");
        rate.setOnClickListener(new MarketClickListener(editor, context, dialog));
        layout.addView(rate);

        Button later = new Button(context);
        later.setText("Later");
        later.setOnClickListener(new DismissClickListener(dialog));
        layout.addView(later);

        Button never = new Button(context);
        never.setText("No thanks");
        never.setOnClickListener(new DontShowAgainClickListener(editor, dialog));
        layout.addView(never);

        dialog.setContentView(layout);
        dialog.show();
    }
}
