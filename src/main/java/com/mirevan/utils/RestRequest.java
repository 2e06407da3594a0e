/*
 * Wraps one HTTP call. The constructor picks a request object for the method and sets its URI,
 * after which callers may add headers or a JSON body. execute2 sends it on the calling thread,
 * records status and content type, and parses a JSON body into the result when asked. executeAsync
 * runs execute2 through RequestTask, and status, content type and result should be read only after
 * it finishes.
 */
package com.mirevan.utils;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import junit.framework.Assert;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RestRequest {

	final RestClient restClient;
    protected String url;
    /**
     * 0 before sending, -400 when sending threw, -401 when the response had no status line,
     * otherwise the HTTP status.
     */
    protected int statusCode;
    /**
     * After execute2, the parsed JSONObject if JSON was requested and returned, otherwise null.
     */
    protected Object result;
    protected String contentType;
    protected HttpResponse response;
    protected int connectTimeout;
    protected int socketTimeout;
    protected HttpRequestBase request;
    protected HttpMethod method;

    protected RestRequest(RestClient restClient, HttpMethod method, String url) throws URISyntaxException {
        this.restClient = restClient;
        // Milliseconds: 5 s to connect and 60 s waiting for data, applied in execute2.
        this.connectTimeout = 5000;
        this.socketTimeout = 60000;
        this.method = method;
     	
        switch(this.method) {
        case GET:
        	request = new HttpGet();
        	break;
        	
        case DELETE:
        	request = new HttpDelete();
        	break;
        	
        case POST:
        	request = new HttpPost();
        	break;

        case PUT:
        	request = new HttpPut();
        	break;
        
        default:
        	Assert.assertTrue("Invalid http request type", false);
        }

        setStatusCode(0);

        this.url = url;
        
		// A malformed URL throws URISyntaxException out of the constructor, where
		// RestClient.createRequest catches it.
		URI uri = new URI(url);
		request.setURI(uri);
    }

    public Object getResult() {
        return this.result;
    }

    protected void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    void addQueryParams(Bundle query) {
    	Assert.assertTrue("should only be attaching query strings to GET or DELETE", 
    			(method == HttpMethod.GET) || (method == HttpMethod.DELETE));
    	
    	if (query != null) {
    		URI uri = request.getURI();

    		//TODO:  add the bundle args to the URI as param=value&param2=value2...
    		Assert.assertTrue("Not actually implemented yet.  Do it now!", false);
    		request.setURI(uri);
    	}
    }
    
    protected void setResult(Object result) {
        this.result = result;
    }

    protected void setContentType(String contentType) {
        this.contentType = contentType;
     }

    public void addHeader(String key, String val) {
    	request.addHeader(key, val);
    }

    void setJsonBody(JSONObject jsonBody) {
    	Assert.assertTrue("should only be attaching query strings to POST or PUT", 
    			(method == HttpMethod.POST) || (method == HttpMethod.PUT));

    	if (jsonBody != null) {
    		HttpPost postRequest = (HttpPost) request;

    		postRequest.setHeader("Content-Type","application/json");
            StringEntity stringEntity;
			try {
				stringEntity = new StringEntity(jsonBody.toString(), "application/json", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Assert.assertFalse("Bad json format for send request", false);
				return;
			}
            postRequest.setEntity(stringEntity);
        }
    }
    

	/**
	 * Returns at once, and the callback runs after execute2 finishes; the flag travels as the
	 * task's single parameter.
	 */
	public void executeAsync(boolean getJsonResponse, RequestCallback reqCallback) {
    	RequestTask task = new RequestTask(this, reqCallback);
    	task.execute(getJsonResponse);
    }

    public boolean execute2(boolean getJsonResponse) {

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);

        // A new client for each call, whose connection manager is shut down on both the error and
        // the normal path before returning.
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
            try {
                response = httpClient.execute(request);
            }
            catch (Exception e) {
                httpClient.getConnectionManager().shutdown();
                // Any failure to send, such as a timeout, becomes -400, which isSuccess rejects
                // because it lies outside 200 to 299.
                setStatusCode(-400);
                return isSuccess();
            }

        StatusLine status = response.getStatusLine();
        setStatusCode(status != null ? status.getStatusCode() : -401);

        HttpEntity entity = response.getEntity();
        Header type = entity != null ? entity.getContentType() : null;
        setContentType(type != null ? type.getValue() : null);

        // The body is read only when the caller asked for JSON and the content type matches;
        // otherwise it stays unread.
        if (getJsonResponse && isJson()) {
            setResult(getJsonResponse());
        }

        // Closes the connection, and with it the body if it was not read.
        httpClient.getConnectionManager().shutdown();
        return isSuccess();
     }

    public boolean isSuccess() {
        // Any 2xx counts: 204 succeeds, while 301 and the negative local codes do not.
        return statusCode >= 200 && statusCode <= 299;
    }

    public boolean isJson() {
        // Compares the media type alone, so a value with parameters such as "; charset=utf-8"
        // counts too.
        return contentType == null ? false : contentType.split(";")[0].trim().equals("application/json");
    }

    /**
     * Returns null when there is no response or the type is not JSON. It reads the body from the
     * open connection, so it must run before execute2 shuts the connection down.
     */
    JSONObject getJsonResponse() {
        JSONObject json = null;
        if (response == null || !isJson()) {
            return json;
        }

        String data;
        try {
            data = EntityUtils.toString(response.getEntity());
        }
        catch (Exception e) {
 			Assert.assertTrue("bad json data", false);
			return null;
        }

        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
 			Assert.assertTrue("error parsing json data", false);
        }

        return json;
    }
}
