/*
 * Runs a RestRequest's blocking execute2 on a background thread. It then hands that same request
 * to the callback on the main thread, where its status and result can be read.
 */
package com.mirevan.utils;

import android.os.AsyncTask;

class RequestTask extends AsyncTask<Boolean, Void, Void> {

    private final RequestCallback callback;

	final RestRequest restRequest;

    RequestTask(RestRequest restRequest, RequestCallback reqCallback) {
        this.restRequest = restRequest;
        this.callback = reqCallback;
    }
    
    @Override
    protected Void doInBackground(Boolean... params) {
        boolean getJsonResponse = params[0];
        restRequest.execute2(getJsonResponse);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
         callback.onCompleted(restRequest);
    }
}
