package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mirevan.utils.Logger;

/**
 * FFApplication
 *
 * Application - provides support functions and global scope
 * data shared across all Activities.
 *
 */
public class FFApplication extends Application {

    /**
     * Size of the image loader's cache in megabytes. It is converted to bytes when the loader is
     * configured in onCreate.
     */
    private static int imageCacheMb = 100;  // MB

    /**
     * Number of this app's Activities that are currently started. Each Activity must call
     * enterActivity in onStart and leaveActivity in onStop so the count returns to zero only when
     * the last screen closes.
     */
    private int activeCount = 0;

    /**
     * buildErrorDialog - builds an AlertDialog with the appropriate message
     *
     * @param adb The AlertDialog.Builder instance to use when building the Dialog
     * @param errorType the type of error to select which message
     * @return The same AlertDialog.Builder instance with the options set
     */
    public AlertDialog.Builder buildErrorDialog(AlertDialog.Builder adb, ErrorType errorType) {
        // Error types with no case below keep an empty title and message.
        String title = "";
        String message = "";
        switch(errorType){
            case LOGIN_ERROR:
                title =  "Connection Error";
                message = "Can't connect to ShopPages.  Please try again later.";
                break;
            case BAD_POSTALCODE_ERROR:
                title = "Invalid Postal Code";
                message = "The postal code doesn't appear to valid.  Please enter a Canadian postal code.";
                break;
        }

        // Back cannot dismiss the dialog, so the caller must add a button that does.
        adb.setTitle(title).setMessage(message).setCancelable(false);
        return adb;
    }

    /**
     * leaves an activity, and exits the app if it was the last active screen
     *
     * @param activity The Activity that's being left
     */
    public void leaveActivity(Activity activity) {
        // A leave without a matching enter pushes the count below zero, and then no exit is logged
        // until it climbs back to zero.
        this.activeCount--;
        if (this.activeCount == 0) {
            // we're out of views, so log the exit before trying to upload all the unsent data
            startService(FFMetricsService.buildLogIntent(getApplicationContext(), MetricsEvent.EXIT_APP, null, -1));
            startService(FFMetricsService.buildUploadIntent(getApplicationContext()));
        }
    }

    /**
     * enters an activity, logs the entrance if this is the first active screen
     *
     * @param activity The Activity that has been entered
     */
    public void enterActivity(Activity activity) {
        // When one screen opens another, Android runs the new onStart before the old onStop. The
        // count goes 1, 2, 1 and never touches zero, so no exit or enter is logged between
        // screens.
        this.activeCount++;
        if (this.activeCount == 1) {
            // just starting, so log the event
            startService(FFMetricsService.buildLogIntent(getApplicationContext(), MetricsEvent.ENTER_APP, null, -1));
        }
    }

    /**
     * determines the appropriate screen, based on current config, and routes to it
     * Note this function is what other classes should call when they need to start
     * the app back up.  The FFDummyGLView IS ONLY FOR GETTING THE MAX TEXTURE SIZE
     */
    public void routeToStartScreen(Activity activity) {
        Intent intent;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The checks run in this order so each first-run step finishes before the next one. A
        // stored texture size of 0 means none has been measured yet.
        if (prefs.getInt("PREF_KEY_MAX_TEXTURE", 0) == 0) {
            // we haven't set a max texture size yet, so we can't go to the FLO activity...

            // need to display a GLSurfaceView, to compute the max texture size
            intent = new Intent(activity, FFDummyGLView.class);
        } else if (!prefs.getBoolean("PREF_KEY_ACCEPTED_TOS", false)) {
            // first we need to have them agree to the TOS before we begin
            intent = new Intent(activity, FFTosActivity.class);
        } else if (prefs.getString("PREF_KEY_POSTAL_CODE", "").equals("")) {
            // first we need to know what their postal code is...
            intent = new Intent(activity, FFPostalCodeActivity.class);
        } else {
            // we've got everything we need, go to the FLO
            intent = new Intent(activity, FFFloActivity.class);
        }

        intent.putExtra("INTENT_EXTRA_ISONSTART", true);
        activity.startActivity(intent);
    }

    /**
     * called once the terms are accepted on first run: routes on to the next start screen
     *
     * @param activity The Activity that showed the terms
     */
    public void onTosAccepted(Activity activity) {
        routeToStartScreen(activity);
    }

    /**
     * App create - loads default shared preferences
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log("FFLifeCycleDebug", "FFApplication::Create");

        //Create instance of shared prefs, and populate it with the default values from the xml.
        PreferenceManager.setDefaultValues(this, R.xml.dev_preferences, true);

        // spin up universal image loader
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // The cache size is given in bytes: 100 MB becomes 100 * 1024 * 1024 = 104,857,600. A
        // value of 2048 MB or more would overflow int.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(FFApplication.this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(imageCacheMb * 1024 * 1024)
                .threadPoolSize(1)
                .build();

        // The loader is configured here, once per process, before any Activity can ask it for
        // images.
        ImageLoader.getInstance().init(config);

        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

}
