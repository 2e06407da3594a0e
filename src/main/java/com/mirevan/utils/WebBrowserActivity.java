/*
 * In-app browser for the URL passed as the intent's data. onCreate sets up a WebView with
 * JavaScript, zoom and multiple windows, loads the URL, attaches a WebBrowserClient and restores
 * saved history. The menu's back and forward items are set through setBackEnabled and
 * setForwardEnabled. onResume and onPause send enter and exit metrics tagged with infoId, and
 * onStart and onStop report the activity to the application.
 */
package com.mirevan.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.mirevan.flyerfloapp.FFApplication;
import com.mirevan.flyerfloapp.FFMetricsService;
import com.mirevan.flyerfloapp.MetricsEvent;
import com.mirevan.flyerfloapp.R;

public class WebBrowserActivity extends SherlockActivity {

	protected WebView webView;
	protected MenuItem backItem;
	protected MenuItem forwardItem;
	/**
	 * Read from the EXTRA_INFO_ID extra, and used to tag every metrics event.
	 */
	protected int infoId;

	protected void finishWithTransition() {
		finish();
		overridePendingTransition(R.anim.hold_still, R.anim.slide_out_to_right);
	}

	protected void setBackEnabled(boolean enabled) {
		// Besides enabling or disabling, the icon alpha is set to 255 or 64 so the state shows.
		backItem.setEnabled(enabled);
		if (backItem.isEnabled())
			backItem.getIcon().setAlpha(255);
		else
			backItem.getIcon().setAlpha(64);
	}

	protected void setForwardEnabled(boolean enabled) {
		forwardItem.setEnabled(enabled);
		if (forwardItem.isEnabled())
			forwardItem.getIcon().setAlpha(255);
		else
			forwardItem.getIcon().setAlpha(64);
	}

	@Override
	public void onBackPressed() {
		// The back key steps through the page history first and leaves the activity only when
		// there is no earlier page.
		if (!webView.canGoBack()) {
			finishWithTransition();
		} else {
			webView.goBack();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("");

		setContentView(R.layout.activity_web_browser);

		webView = (WebView) findViewById(R.id.WebBrowserActivity_webView);

		webView.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// getExtras must not be null here, so the starting intent needs extras as well as a data
		// URI.
		infoId = getIntent().getExtras().getInt("EXTRA_INFO_ID");

		Uri uri = getIntent().getData();
		String url = uri.toString();

		webView.loadUrl(url);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);

		webView.setWebViewClient(new WebBrowserClient(this));

		// On recreation the saved history is restored on top of the initial load.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.web_browser, menu);

		backItem = menu.findItem(R.id.browser_back);
		forwardItem = menu.findItem(R.id.browser_forward);

		// Both items start disabled, before any history exists.
		setBackEnabled(false);
		setForwardEnabled(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.browser_back:
			if (webView.canGoBack())
				webView.goBack();
			break;

		case R.id.browser_forward:
			if (webView.canGoForward())
				webView.goForward();
			break;

		// The action bar's up arrow closes the browser with the same slide-out transition as back.
		case android.R.id.home:
			finishWithTransition();
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Exit is logged on every pause and enter on every resume, so each visible stretch yields
		// one pair of events.
		Intent metricsIntent = FFMetricsService
				.buildLogIntent(this, MetricsEvent.EXIT_HTML_FLYER, null, infoId);
		startService(metricsIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent metricsIntent = FFMetricsService
				.buildLogIntent(this, MetricsEvent.ENTER_HTML_FLYER, null, infoId);
		startService(metricsIntent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the WebView history in the bundle that onCreate restores from.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		((FFApplication) getApplication()).enterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		((FFApplication) getApplication()).leaveActivity(this);
	}
}
