/*
 * After each page load, syncs the activity's back and forward items with the WebView's history and
 * shows the page title.
 */
package com.mirevan.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebBrowserClient extends WebViewClient
{

	final WebBrowserActivity activity;

	WebBrowserClient(WebBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		// setBackEnabled is called only when the state actually changes.
		if (view.canGoBack() && !activity.backItem.isEnabled())
		{
			activity.setBackEnabled(true);
		}
		else if (!view.canGoBack() && activity.backItem.isEnabled())
		{
			activity.setBackEnabled(false);
		}

		if (view.canGoForward() && !activity.forwardItem.isEnabled())
		{
			activity.setForwardEnabled(true);
		}
		else if (!view.canGoForward() && activity.forwardItem.isEnabled())
		{
			activity.setForwardEnabled(false);
		}

		// Runs on every load, changed or not.
		activity.setTitle(view.getTitle());
	}

}
