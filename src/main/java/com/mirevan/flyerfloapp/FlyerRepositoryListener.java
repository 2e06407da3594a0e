/*
 * Callbacks for FlyerRepository loads. onLoadFailed receives the server reply when it carried a
 * non-200 code, and null otherwise.
 */
package com.mirevan.flyerfloapp;

import org.json.JSONObject;

// Listener for events from the FlyerRepository
public interface FlyerRepositoryListener {
    void onLoadFailed(JSONObject err);
    void onFlyersLoaded();
}
