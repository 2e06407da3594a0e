/*
 * Factory for RestRequest objects. createRequest builds a request for a method and URL, then
 * passes it to onRequestCreated, a hook subclasses can override. get and post then add query
 * parameters or a JSON body.
 */
package com.mirevan.utils;

import android.content.Context;
import android.os.Bundle;

import java.net.URISyntaxException;

import junit.framework.Assert;

import org.json.JSONObject;

public class RestClient {

    protected Context context;

    public RestClient(Context context) {
      this.context = context;
    }

    public RestRequest createRequest(HttpMethod method, String url) {
        RestRequest request = null;
        try {
        	request = new RestRequest(this, method, url);
		} catch (URISyntaxException e) {
			Assert.assertTrue("Bad uri for RESTRequest", false);
			return null;
		}

        // The hook runs before any caller receives the request, so whatever it adds applies to
        // every request this client creates.
        onRequestCreated(request);

        return request;
    }

    protected void onRequestCreated(RestRequest req) {
    	//nothing to be done here
    }
    
    /**
     * Create a GET request for the specified endpoint
     * @param url
     * @param query
     * @return
     */
    public RestRequest get(String url, Bundle query) {
        RestRequest req = createRequest(HttpMethod.GET, url);
    	req.addQueryParams(query);
        return req;
    }

    public RestRequest post(String url, JSONObject json) {
        RestRequest req = createRequest(HttpMethod.POST, url);
        req.setJsonBody(json);
        return req;
    }
}
