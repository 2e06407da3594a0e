/*
 * Shows one flyer as swipeable pages, with an action bar and a bottom bar that shows the flyer's
 * date range and the current page position. Both bars are shown in onCreate, and a delayed message
 * to hideHandler is then queued. The flyer comes from the saved state or from the launching intent
 * under the same key, so a recreated activity reopens the same flyer. Lifecycle callbacks send
 * metrics intents: flyer and page entry on resume, and exit on pause, both using currentPage,
 * which onResume re-reads from the pager. onStart and onStop pair the application's enterActivity
 * and leaveActivity calls.
 */
package com.mirevan.flyerfloapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.mirevan.photobrowser.PhotoBrowserPagerAdapter;
import com.mirevan.utils.Logger;

import java.text.SimpleDateFormat;

import junit.framework.Assert;

public class FFFlyerViewerActivity extends SherlockFragmentActivity {
	protected PhotoBrowserPagerAdapter adapter;
	protected ViewPager pager;
	protected FFFlyer flyer;
	protected int currentPage = 0;
	protected float pageOffset = 0.0f;
	protected int previousPage = 0;
	protected View bottomBar;
	protected TextView startDate;
	protected TextView endDate;
	protected TextView pageNum;
	protected Handler hideHandler;
	
	/**
	 * Clearing what=0 first keeps at most one message pending, so each call moves the deadline to
	 * 2000 ms after the latest call. hideHandler must already exist, so this only works after
	 * onCreate has assigned it.
	 */
	protected void scheduleHide() {
		// remove any previously scheduled hide messages
		hideHandler.removeMessages(0);
		Message msg = new Message();
		msg.what = 0;
		hideHandler.sendMessageDelayed(msg, 2000);
	}
	
	/**
	 * The pager counts pages from zero, so page 0 of a five-page flyer reads "1 of 5".
	 */
	protected void showPageNumber(int page) {
		pageNum.setText(String.format("%d of %d", page + 1, flyer.getNumPages()));
	}
	
	/**
	 * The visibility checks make the fade run only when the bottom bar actually changes state, so
	 * calling twice with the same value leaves it untouched. The action bar's show or hide is
	 * called every time.
	 */
	protected void setBarsVisible(boolean visible) {
		if (visible) {
			getSupportActionBar().show();
			if (bottomBar.getVisibility() == View.INVISIBLE) {
				bottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
				bottomBar.setVisibility(View.VISIBLE);
			}
		} else {
			getSupportActionBar().hide();
			if (bottomBar.getVisibility() == View.VISIBLE) {
				bottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
				bottomBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	protected void cancelHide() {
		// remove any previously scheduled hide messages
		hideHandler.removeMessages(0);
	}

	@Override
	public void onBackPressed() {
		// Called after super so that the slide-out animation replaces the default transition for
		// the finishing activity.
		super.onBackPressed();
		this.overridePendingTransition(R.anim.hold_still, R.anim.slide_out_to_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("FFLifeCycleDebug", "FFFlyerViewerActivity::Create");
		setContentView(R.layout.activity_ffflyer_viewer);
		flyer = null;
		if (savedInstanceState != null) {
			// Saved state takes priority over the intent, and it uses the same key that
			// onSaveInstanceState writes.
			flyer = savedInstanceState.getParcelable("CREATE_BUNDLE_FLYER");
		} else {
			flyer = getIntent().getParcelableExtra("CREATE_BUNDLE_FLYER");
		}
		// junit's assertTrue throws when the condition is false, so a missing flyer ends onCreate
		// here before any views are set up.
		Assert.assertTrue("No flyer passed to flyer viewer", flyer != null);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// TODO: wouldn't hurt to store this in a member variable for later?
		final int maxTexture = prefs.getInt("PREF_KEY_MAX_TEXTURE", 2048);
		adapter = new FlyerPagerAdapter(this, getSupportFragmentManager(), maxTexture);
		pager = (ViewPager)findViewById(R.id.flyerBrowserView);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new FlyerPageChangeListener(this));
		// set title
		this.setTitle(flyer.getName());
		// initialize bottom bar
		bottomBar = this.findViewById(R.id.FFFlyerViewerActivity_bottomBar);
		startDate = (TextView)findViewById(R.id.FFFlyerViewerActivity_startDate);
		endDate = (TextView)findViewById(R.id.FFFlyerViewerActivity_endDate);
		pageNum = (TextView)findViewById(R.id.FFFlyerViewerActivity_pageNum);
		// The pattern gives abbreviated weekday, abbreviated month and day of month, in the
		// default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d");
		startDate.setText(dateFormat.format(flyer.getDate()));
		endDate.setText(dateFormat.format(flyer.getDateEnd()));
		showPageNumber(pager.getCurrentItem());
		setBarsVisible(true);
		// Must be assigned before scheduleHide, which dereferences hideHandler.
		hideHandler = new FlyerControlsHandler(this);
		// schedule the controls to hide after a while
		scheduleHide();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.activity_ffflyer_viewer, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("FFLifeCycleDebug", "FFFlyerViewerActivity::Destroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the page held in currentPage as the exited page, before the flyer exit event.
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.EXIT_PAGE,
				String.format("%d", this.currentPage), flyer.getId()));
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.EXIT_FLYER, null, flyer.getId()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Assert.assertTrue("Need pager and flyer when flyer viewer resumes", pager != null && flyer != null);
		// Re-read on every resume so the entry event names the page the pager actually shows,
		// including after recreation.
		this.currentPage = pager.getCurrentItem();
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.ENTER_FLYER, null, flyer.getId()));
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.ENTER_PAGE,
				String.format("%d", this.currentPage), flyer.getId()));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("CREATE_BUNDLE_FLYER", flyer);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		((FFApplication)getApplication()).enterActivity(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		((FFApplication)getApplication()).leaveActivity(this);
	}
}
