/*
 * Called with the finished request once its asynchronous run completes.
 */
package com.mirevan.utils;

public interface RequestCallback {

	public void onCompleted(RestRequest restRequest);
}
