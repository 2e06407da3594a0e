/*
 * Completes FlyerRepository.refresh. If the request succeeds and "Code" is absent or 200, the
 * parsed flyers replace the repository map and the listener gets onFlyersLoaded. Otherwise the
 * listener gets onLoadFailed, with the reply for a non-200 code and null in all other cases.
 */
package com.mirevan.flyerfloapp;

import com.mirevan.utils.RequestCallback;
import com.mirevan.utils.RestRequest;

import org.json.JSONObject;

class FlyerLoadCallback implements RequestCallback {
    final FlyerRepository repository;

    FlyerLoadCallback(FlyerRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onCompleted(RestRequest request) {
        JSONObject result = null;
        boolean error = true;
        if (request.isSuccess()) {
            result = (JSONObject) request.getResult();
            try {
                // Starting at 200 means a reply without a code counts as success.
                int code = 200;
                try {
                    code = result.getInt("Code");
                } catch (Exception e) {
                    // A missing error code is not an error
                }
                if (code == 200) {
                    repository.flyers = repository.parseFlyers(result);
                    error = false;
                    result = null;
                }
            } catch (Exception e) {
                // Let the listener handle the error
                result = null;
            }
        }

        // Loading is cleared before the listener is notified, so the listener may call refresh
        // again from inside its callback.
        repository.setLoading(false);

        if (error) {
            repository.listener.onLoadFailed(result);
        } else {
            repository.listener.onFlyersLoaded();
        }
    }
}
