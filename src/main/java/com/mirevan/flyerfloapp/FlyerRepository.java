/*
 * Holds flyers keyed by integer id, loaded from a repository URL through the RestClient. refresh
 * starts an asynchronous GET unless a load is already running. FlyerLoadCallback then parses the
 * reply with parseFlyers, swaps in the new map, clears loading and notifies the single listener. A
 * listener must be set before a load completes, because the callback calls it without checking.
 */
package com.mirevan.flyerfloapp;

import android.content.Context;
import android.net.Uri;

import com.mirevan.utils.RestClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

// Flyer loader and container.
// Provides a flyer by flyer id
public final class FlyerRepository {
    protected static String TAG = "FFFlyerRepositoryDebug";

    protected Hashtable flyers;
    protected Context context;

    protected FlyerRepositoryListener listener;
    protected Uri repoUrl;
    protected Uri cdnUrl;

    protected RestClient apiClient;
    protected boolean loading;

    public FlyerRepository(Context context, RestClient apiClient, String url, String cdn) {
        this.context = context;
        setRepoUrl(url);
        setCdnUrl(cdn);

        flyers = new Hashtable();
        this.apiClient = apiClient;
        loading = false;

        Assert.assertTrue("Bad url for cdn", cdnUrl != null);
    }

    /**
     * Each top-level value of the JSON object is one flyer. Its key is ignored and the id comes
     * from the parsed flyer, so when two flyers share an id, the one iterated last is kept. Flyers
     * for which fromJson returns null are dropped. A value that is not an object throws
     * JSONException and fails the whole parse, which leaves the old map in place.
     */
    Hashtable parseFlyers(JSONObject flyersJSON) throws JSONException {
        Hashtable output = new Hashtable();
        Iterator flyersIterator = flyersJSON.keys();

        while (flyersIterator.hasNext()) {
            JSONObject flyerJSON = flyersJSON.getJSONObject((String) flyersIterator.next());

            FFFlyer flyer = FFFlyer.fromJson(context, flyerJSON, cdnUrl);
            if (flyer != null) {
                Integer flyerId = new Integer(flyer.getId());
                output.put(flyerId, flyer);
            }


        }
        return output;
    }

    public FFFlyer getFlyer(Integer flyerId) {
        return (FFFlyer)flyers.get(flyerId);
    }

    // Gets a list of flyers that match the filter and sorted by the given method
    public ArrayList getFlyers(FlyerFilter filter, FlyerSort sortMethod) {
        // The values are copied into a new list, so sorting never changes the stored map and each
        // call returns a fresh snapshot.
        ArrayList list = new ArrayList(flyers.values());

        switch (filter) {
            case ALL:
                // Do nothing
                break;
            default:
                Assert.assertTrue("Invalid filter method", false);
        }

        switch (sortMethod) {

            case FEATURE_DATE_PRIORITY_ID:
                Collections.sort(list, new FlyerComparator(this));
                break;
            default:
                Assert.assertTrue("Invalid sorting method", false);
        }

        return list;
    }

    public void setListener(FlyerRepositoryListener newListener) {
        // Only one listener may ever be set; a second call fails this assertion.
        Assert.assertTrue("Can only set one listener", listener == null);
        listener = newListener;
    }

    public void setRepoUrl(String url) {
        repoUrl = Uri.parse(url);
        Assert.assertTrue("Bad url for flyer repo", repoUrl != null);
    }

    protected void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refresh() {
        // Prevents overlapping requests: a call made while loading is ignored, not queued.
        if (!isLoading()) {
            setLoading(true);
            apiClient.get(repoUrl.toString(), null)
                    .executeAsync(true, new FlyerLoadCallback(this));
        }
    }

    public void setCdnUrl(String cdn) {
        cdnUrl = Uri.parse(cdn);
        Assert.assertTrue("Bad url for cdn", cdnUrl != null);
    }

    public boolean hasFlyers() {
        // Failed loads leave the map untouched, so this reflects the last successful load.
        return !flyers.isEmpty();
    }
}
