/*
 * Shows a pull-to-refresh feed of flyers and serves as the feed's data source, the feed's delegate
 * and the repository's listener. On the first layout it either uses flyers the repository already
 * holds or starts a download. When the repository reports success, onFlyersLoaded fetches the
 * sorted list, fixes the reference dates and rebuilds the feed, which then calls back
 * getItemCount, getHeader and getItemView for each row. todayDate and oneWeekAgoDate are read by
 * the view, section and header code, so they must be set before the feed is refreshed. A tap opens
 * a flyer in one of three ways, chosen by its link type.
 */
package com.mirevan.flyerfloapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mirevan.feedview.FeedItemView;
import com.mirevan.feedview.FeedView;
import com.mirevan.feedview.FeedViewDataSource;
import com.mirevan.feedview.FeedViewDelegate;
import com.mirevan.feedview.FeedViewState;
import com.mirevan.feedview.PullToRefreshFeedView;
import com.mirevan.feedview.SectionHeader;
import com.mirevan.utils.AppRater;
import com.mirevan.utils.Logger;
import com.mirevan.utils.WebBrowserActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;

import org.json.JSONObject;

public class FFFloActivity extends Activity implements PullToRefreshBase.OnRefreshListener<FeedView>,
		                                               FeedViewDataSource,
		                                               FeedViewDelegate,
		                                               FlyerRepositoryListener {

	
	/**
	 * Set in onCreate, before any callback can reach it.
	 */
	private PullToRefreshFeedView   feedView;
	/**
	 * Built once by initFeedLoader; later calls only swap its URLs, so the listener set in
	 * onCreate stays attached.
	 */
	private FlyerRepository         feedLoader;
	/**
	 * Sorted list backing every position the feed asks for; null until the first onFlyersLoaded.
	 */
	private ArrayList<FFFlyer>      flyers;

	/**
	 * Local midnight of the day of the last load; all day counts are measured from it.
	 */
	private Date                    todayDate;
	/**
	 * Exactly seven days of milliseconds before todayDate; start dates before it count as
	 * archived.
	 */
	private Date                    oneWeekAgoDate;

	private SimpleDateFormat        dateFormat;
	private SimpleDateFormat 		shortDateFormat;
	private SimpleDateFormat 		weekdayFormat;
	
	static int instanceCount = 0;
	
	@Override
	public int getItemCount(FeedView feed) {
		return flyers.size();
	}
	
	@Override
	public View getItemView( FeedView feed, 
			                 int width, 
			                 int position) {
		FFFlyer flyer = flyers.get(position);
		Assert.assertTrue("No longer recyling views. should always return null", 
						  (feed.getRecycledView() == null));
		
		FeedItemView item = buildFlyerView(flyer, width, position);
		item.setLayoutParams(new RelativeLayout.LayoutParams(width,RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		return item;
	}
	
				
	
	public FeedItemView buildFlyerView(FFFlyer flyer, int width, int position) {
		String desc = "";
		// Whole days from today's midnight to the end date, truncated by integer division: an end
		// date three days on gives 259,200,000 / 86,400,000 = 3, shown as a weekday name. Negative
		// values, for flyers already ended, fall to the default case.
		long daysUntilEnd = (flyer.getDateEnd().getTime() - todayDate.getTime()) / (24 * 3600 * 1000);
		
		// 0 and 1 get words, 2 to 6 the weekday name, anything else the short month-and-day form.
		switch ((int)daysUntilEnd) {
			case 0:
				desc = "Today";
				break;
			case 1:
				desc = "Tomorrow";
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				desc = weekdayFormat.format(flyer.getDateEnd());
				break;
			default:
				desc = shortDateFormat.format(flyer.getDateEnd());
				break;
		}		
		
		desc = "Ends " + desc;
		
		FeedItemView item = new FeedItemView(this, width, flyer.getWidth(), flyer.getHeight(), flyer.getId(), flyer.getCoverDesc(), desc, flyer.getName(), position);
		
		// Flyers ending today or tomorrow get a red footer as a warning.
		if((daysUntilEnd == 0) || (daysUntilEnd == 1)) {
			item.setFooterColour(Color.RED);
		}

        
		return item;
	}
	
	/**
	 * Order matters: feature level wins over any date, then start dates after today's midnight are
	 * upcoming, before oneWeekAgoDate archived, and the rest current.
	 */
	protected FlyerStatus getSection(FFFlyer flyer) {
		FlyerStatus section;
		
		if( ( flyer.getFeatureLevel() == FlyerDisplayMode.FULL_SCREEN_FEATURED ) ||
		    ( flyer.getFeatureLevel() == FlyerDisplayMode.FEATURED ) ) {
			section = FlyerStatus.FEATURED;
		} else if( flyer.getDate().compareTo( todayDate ) > 0 ) {
			section = FlyerStatus.UPCOMING;
		} else if( flyer.getDate().compareTo( oneWeekAgoDate ) < 0 ) {
			section = FlyerStatus.ARCHIVED;
		} else {
			section = FlyerStatus.CURRENT;
		}
		
		return section;
	}
	
	
	/**
	 * Converts the display's pixel size to dp by dividing by density, for example 1080 px at
	 * density 3.0 gives 360 dp.
	 */
	protected void updateFeedSize(  Configuration config ) {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		int dpWidth = (int) ( display.getWidth() / density );
		int dpHeight = (int) ( display.getHeight() / density );
		
		feedView.refresh(dpWidth, dpHeight);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected void updateFeedSizeDp( Configuration config ) {
		// The configuration already carries the size in dp, so no conversion is needed.
		feedView.refresh( config.screenWidthDp, config.screenHeightDp );
	}	
	
	@Override
	public void onRefresh(PullToRefreshBase<FeedView> refreshView) {
		startDownload();
	}
	
	
	@Override
	public void onInitialLayoutDone(FeedView feed) {
		// Reuses flyers already held by the repository instead of downloading again.
		if(feedLoader.hasFlyers()) {
			onFlyersLoaded();
		} else {
			startDownload();
		}
	}
		

	/**
	 * The state change comes first so the feed shows progress while the repository works; the
	 * repository answers through onFlyersLoaded or onLoadFailed.
	 */
	protected void startDownload() {
		feedView.setState( FeedViewState.DOWNLOADING );
		feedLoader.refresh();
	}

	
	
	@Override
	public void onFlyersLoaded() {
		flyers = feedLoader.getFlyers( FlyerFilter.ALL, FlyerSort.FEATURE_DATE_PRIORITY_ID );
		 
		// The reference dates are recomputed on every load, so a feed kept open across midnight
		// regroups on its next refresh.
		Date today = new Date();
		Calendar startOfToday = Calendar.getInstance();
		startOfToday.setTime(today);
		startOfToday.set( Calendar.HOUR_OF_DAY, 0 );
		startOfToday.set( Calendar.MINUTE, 0 );
		startOfToday.set( Calendar.SECOND, 0 );
		startOfToday.set( Calendar.MILLISECOND, 0 );
		todayDate = startOfToday.getTime();
		oneWeekAgoDate = new Date( todayDate.getTime() - (7 * 24 * 60 * 60 * 1000 ));
		
		// Rebuilding runs only after the dates are set, because building views and headers reads
		// them.
		feedView.reset();
		feedView.refresh( -1, -1 );
		feedView.setState( FeedViewState.IDLE );
		// Ends the pull-to-refresh animation started by the user or by startDownload.
		feedView.onRefreshComplete();
	}
	
	@Override
	public void onLoadFailed(JSONObject response) {
		String title = "Unable to contact server";
		int code = 0;
		String message;
		try {
			// If any field is missing the catch keeps the default title, code 0 and a generic
			// message.
			code = response.getInt("Code");
			title = response.getString("AlertTitle");
			message = response.getString("AlertMessage");
		} catch (Exception e) {
			message = "Acme Deals is currently unavailable.  Please try again later.";
		}
		
		// Code 0, 403 or 404 gets a plain OK dialog; 401 gets an update dialog that can't be
		// dismissed; any other code shows nothing.
		if( (code != 0) && (code != 403) && (code != 404) ) {
			if( code == 401 ) {
				// client is out of date, offer an update
				new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton("Update", new UpdateAppClickListener(this)).create().show();
			}
		} else {
			new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("OK", null)
					.setCancelable(false).create().show();
		}
		
		feedView.setState( FeedViewState.IDLE );
		feedView.onRefreshComplete();
	}
	
	@Override
	public boolean canRefresh() {
		// Refresh is allowed only once a non-empty list has loaded.
		return (flyers != null) && !flyers.isEmpty();
	}
	
	@Override
	public SectionHeader getHeader(FeedView feed, int previousPosition, int position) {
		SectionHeader header = new SectionHeader();
		
		FFFlyer previousFlyer = null;
		// A negative previous position means the first row, which leaves previousSection as NONE
		// so a header is always produced.
		if(previousPosition >= 0) {
			previousFlyer = flyers.get(previousPosition);
		}
		
		FFFlyer flyer = null;
		if(position >= 0) {
			flyer = flyers.get(position);
		}
		
		FlyerStatus previousSection = FlyerStatus.NONE;
		if(previousFlyer != null) {
			previousSection = getSection(previousFlyer);
		}
		
		FlyerStatus section = getSection(flyer);
		
		// Entering a featured, upcoming or archived section gives one header for the whole
		// section; a current section falls through to the date check below.
		if(section != previousSection) {
			switch(section) {
				case FEATURED:
					header.text = "Featured";
					header.textColour = Color.WHITE;
					header.backgroundColour = Color.rgb(170, 170, 170);
					return header;
				case UPCOMING:
					header.text = "Upcoming";
					return header;
				case ARCHIVED:
					header.text = "Older than 1 week";
					return header;
				default:
					break;
			}
		}
		
		// current flyers get a new header whenever the start date changes
		if( (previousSection != FlyerStatus.NONE) &&
		    ( (section != FlyerStatus.CURRENT) || (previousFlyer.getDate().compareTo(flyer.getDate()) == 0) ) ) {
			// Null means no header above this row.
			header = null;
		} else {
			// Days from today's midnight to the start date; -1 adds the word Yesterday, e.g.
			// "Started Yesterday (" followed by the "EEE MMM d" date.
			int daysFromToday = (int)( (flyer.getDate().getTime() - todayDate.getTime()) / (24 * 3600 * 1000L) );
			String started = dateFormat.format(flyer.getDate());
			header.text = (daysFromToday == -1) ? "Started Yesterday (" + started + ")" : "Started " + started;
		}
		
		return header;
	}
	
	
	@Override
	public void onItemClicked(FeedView feed, View view) {
		
		FeedItemView itemView = (FeedItemView)view;
		assert( itemView.getInfoId() != -1 ) :
			Log.e( "FFAssert",
					"View clicked without flyer assigned to it");
		
		// The view stores only the flyer id, so the flyer is looked up again in the repository.
		FFFlyer flyer = feedLoader.getFlyer(itemView.getInfoId());
		
		Intent intent = null;
		String flyerUrl = flyer.getHtmlFlyerUrl(); 
		switch(flyer.getFlyerType()) {
			case HTML:
				// An empty URL leaves intent null, so the tap does nothing.
				if(!flyerUrl.equals("")) {
					intent = new Intent( this, WebBrowserActivity.class );
					intent.setData(Uri.parse(flyerUrl));
					intent.putExtra("EXTRA_INFO_ID", flyer.getId());
				}
				break;
			case MIREVAN:
				intent = new Intent( this, FFFlyerViewerActivity.class );
				// The flyer is passed whole as a Parcelable for the viewer to rebuild.
				intent.putExtra("CREATE_BUNDLE_FLYER", feedLoader.getFlyer(itemView.getInfoId()));
				break;
			case NATIVE_BROWSER:
				if(!flyerUrl.equals("")) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(flyerUrl));
				}
				break;
			default:
				break;
		}
		
		
		
		// Both image caches are emptied on every tap, before any activity starts.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		if(intent != null) {
			startActivity(intent);
			// The new screen slides in from the right while this one stays in place.
			overridePendingTransition( R.anim.slide_in_from_right, R.anim.hold_still);
		}
	}

	@Override
	public void onAboutToShowItemView(View view) {
		FeedItemView itemView = (FeedItemView)view;
		
		// Cover images are fetched only when a row is about to appear, and only once per view.
		if(!itemView.isImageLoaded()) {
        	// load image!
			itemView.setImage(feedLoader.getFlyer(itemView.getInfoId()).getCoverUri());
        }	
	}


	@Override
	public void onAboutToHideItemView(View view) {
		
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch( requestCode ) {
			// Request code 0 with RESULT_OK means preferences changed: the repository URLs are
			// rebuilt from them and the feed downloads again.
			case 0:
				if( resultCode == RESULT_OK ) {
					// something changed, re-init and re-download
					initFeedLoader();
					feedView.reset();
					startDownload();
				}
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged( Configuration config ) {
		super.onConfigurationChanged(config);
		
		// The feed is cleared first so it is laid out again at the new size.
		feedView.reset();

		// Newer platforms give the size in dp directly; older ones compute it from the display.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
			updateFeedSizeDp(config);
		} else {
			updateFeedSize(config);
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Logger.log("FFLifeCycleDebug","FFFloActivity::Create");
		
		setContentView(R.layout.activity_flo);
		
		feedView = (PullToRefreshFeedView) findViewById( R.id.flofeed );
		// The feed is wired to this activity before the repository exists, so no callback may need
		// feedLoader before initFeedLoader runs below.
		feedView.setDataSource(this);
		feedView.setDelegate(this);
		feedView.setOnRefreshListener(this);
	
		
		// Three formats for start-date headers, far end dates and near end dates; they use the
		// default locale and time zone.
		dateFormat = new SimpleDateFormat( "EEE MMM d" );
		shortDateFormat = new SimpleDateFormat( "MMM d" );
		weekdayFormat = new SimpleDateFormat( "EEEE" );
		
		initFeedLoader();
		
		// Set once here; initFeedLoader keeps the same repository, so re-initialising doesn't lose
		// it.
		feedLoader.setListener(this);
		
		ImageButton locationButton = (ImageButton)findViewById(R.id.FFFloActivity_locationButton);
		locationButton.setOnClickListener(new OpenPostalCodeClickListener(this));
		
		ImageButton feedbackButton = (ImageButton)findViewById(R.id.FFFloActivity_feedbackButton);
		feedbackButton.setOnClickListener(new OpenFeedbackClickListener(this));
		
		AppRater.start(this);
	}
	
	protected void initFeedLoader() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Feed URL is https plus host, path and postal code joined with no separators, so the
		// stored values must carry their own slashes.
		String feedBaseUrl = String.format( "https://%s%s%s", 
				prefs.getString( "PREF_KEY_API_URL", "" ),
				prefs.getString( "PREF_KEY_FLO_PATH", "" ),
		                                     prefs.getString( "PREF_KEY_POSTAL_CODE", "" ) );
		String cdnBaseUrl = String.format( "http://%s", 
					prefs.getString( "PREF_KEY_CDN_URL", "" ) );

		Assert.assertTrue("Invalid feed or cdn urls", (feedBaseUrl.length() != 0) && (cdnBaseUrl.length() != 0));
		
		// The first call creates the repository; later calls update its URLs in place.
		if( feedLoader == null ) {
			feedLoader = new FlyerRepository(this, new ApiRequest(this, prefs), feedBaseUrl, cdnBaseUrl );
		} else {
			feedLoader.setRepoUrl( feedBaseUrl );
			feedLoader.setCdnUrl( cdnBaseUrl );
		}		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_flo, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        

        boolean ret = true;
        

        switch(item.getItemId())
        {
            case R.id.devPrefs_button:
                
                Intent intent = new Intent(this, FFDevPrefsActivity.class);
                startActivity(intent);
                
                break; 

            case R.id.tos_button:

                Intent tosIntent = new Intent(this, FFTosActivity.class);
                startActivity(tosIntent);
                
                break; 

            default:
                
                // Unhandled items return false so the platform can handle them.
                ret = false;              
        }


        return ret;        
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing logs leaving the feed and resuming logs entering it, each through the metrics
		// service.
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.EXIT_FEED, null, -1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		startService(FFMetricsService.buildLogIntent(this, MetricsEvent.ENTER_FEED, null, -1));
	}
    
	@Override
	protected void onStart() {
		// Start and stop report this activity to the application object, in that pairing.
		super.onStart();
		((FFApplication)getApplication()).enterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		((FFApplication)getApplication()).leaveActivity(this);
	}    
}
