/*
 * Records usage events in a local SQLite table and uploads them in batches. Callers build intents
 * with buildLogIntent or buildUploadIntent and pass them to startService. IntentService then runs
 * onHandleIntent for each intent in turn on a single worker thread, so inserts, the upload query
 * and the delete never overlap within this service. A log intent carries the event ordinal, an
 * item string, a flyer key and the time it was built, and becomes one row in Actions. An upload
 * sends every row as JSON and deletes all rows only when the post reports success.
 */
package com.mirevan.flyerfloapp;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mirevan.utils.Logger;
import com.mirevan.utils.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FFMetricsService extends IntentService {
	protected static final boolean isApi11OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	protected SQLiteOpenHelper dbHelper;
	protected SQLiteDatabase db;
	protected SimpleDateFormat timeFormat;
	protected RestClient uploader;
	
	public FFMetricsService() {
		this("SupportService");
	}
	
	public FFMetricsService(String name) {
		super(name);
	}
	
	public static Intent buildUploadIntent(Context context) {
		Intent intent = new Intent(context, FFMetricsService.class);
		intent.setAction("com.mirevan.flyerfloapp.UPLOADMETRICS");
		return intent;
	}
	
	/**
	 * The event travels as its ordinal and is turned back into an enum with MetricsEvent.values(),
	 * so sender and service rely on the same enum order. The timestamp is taken here rather than
	 * when the intent is handled, so queued events keep the time they happened. Passing -1 as
	 * foreignKey stores a null flyerid.
	 */
	public static Intent buildLogIntent(Context context, MetricsEvent event, String actionedItem, int foreignKey) {
		Intent intent = new Intent(context, FFMetricsService.class);
		intent.putExtra("ex_action", event.ordinal());
		intent.putExtra("ex_actioned_item", actionedItem);
		intent.putExtra("ex_foreign_key", foreignKey);
		intent.putExtra("ex_timestamp", (new Date()).getTime());
		intent.setAction("com.mirevan.flyerfloapp.LOGMETRIC");
		return intent;
	}
	
	/**
	 * Maps each event to the action text stored in the database; any constant not listed maps to
	 * "".
	 */
	protected String actionName(MetricsEvent event) {
		String actionName = "";
		switch (event) {
		case ENTER_APP:
			actionName = "ENTER APP";
			break;
		case ENTER_FEED:
			actionName = "ENTER FEED";
			break;
		case ENTER_FLYER:
			actionName = "ENTER FLYER";
			break;
		case ENTER_HTML_FLYER:
			actionName = "ENTER HTML FLYER";
			break;
		case ENTER_PAGE:
			actionName = "ENTER PAGE";
			break;
		case ENTER_SAFARI:
			actionName = "ENTER SAFARI";
			break;
		case EXIT_APP:
			actionName = "EXIT APP";
			break;
		case EXIT_FEED:
			actionName = "EXIT FEED";
			break;
		case EXIT_FLYER:
			actionName = "EXIT FLYER";
			break;
		case EXIT_HTML_FLYER:
			actionName = "EXIT HTML FLYER";
			break;
		case EXIT_PAGE:
			actionName = "EXIT PAGE";
			break;
		default:
			actionName = "";
		}
		return actionName;
	}
	
	protected void uploadMetrics() {
		Cursor actions = queryActions();
		// On an empty table, moveToFirst leaves the cursor past the last row, so the loop is
		// skipped and an empty actions array is still posted.
		actions.moveToFirst();
		int idColumn = actions.getColumnIndex("logcounter");
		int actionColumn = actions.getColumnIndex("action");
		int itemIdColumn = actions.getColumnIndex("itemid");
		int flyerIdColumn = actions.getColumnIndex("flyerid");
		int timeColumn = actions.getColumnIndex("time");
		JSONArray actionsJson = new JSONArray();
		while (!actions.isAfterLast()) {
			JSONObject metric = new JSONObject();
			try {
				metric.put("logcounter", actions.getInt(idColumn));
				metric.put("action", actions.getString(actionColumn));
				metric.put("itemid", actions.getString(itemIdColumn));
				metric.put("flyerid", actions.getInt(flyerIdColumn));
				// Stored times are UTC in yyyy-MM-dd HH:mm:ss form, so the suffix labels them for
				// the server.
				metric.put("time", actions.getString(timeColumn) + " UTC");
			} catch (JSONException e) {
				Assert.assertTrue("unable to format json", false);
			}
			actionsJson.put(metric);
			actions.moveToNext();
		}
		actions.close();
		
		// upload the metrics
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String url = "https://" + prefs.getString("PREF_KEY_API_URL", "") +
				prefs.getString("PREF_KEY_METRIC_UPLOAD_PATH", "") + "/";
		JSONObject postJson = new JSONObject();
		try {
			Date now = new Date();
			postJson.put("timezone", TimeZone.getDefault().getID());
			postJson.put("userid", prefs.getString("PREF_KEY_GUID", ""));
			// getOffset returns milliseconds and is divided down to seconds, so an offset of
			// -18000000 ms is sent as "-18000".
			postJson.put("timezoneoffset", String.format("%d", TimeZone.getDefault().getOffset(now.getTime()) / 1000));
			postJson.put("actions", actionsJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.log("FFMetricsServiceDebug", "attempting upload");
		if (uploader.post(url, postJson).execute2(true)) {
			// upload was successful. delete uploaded actions
			db.delete("Actions", null, null);
			Logger.log("FFMetricsServiceDebug", postJson.toString());
		} else {
			Logger.log("FFMetricsServiceDebug", "upload fail");
		}
	}
	
	protected void logMetric(MetricsEvent event, String actionedItem, int foreignKey, Date timestamp) {
		// create the ContentValues object for insertion in database
		ContentValues values = new ContentValues(4);
		values.put("action", actionName(event));
		if (actionedItem != null) {
			values.put("itemid", actionedItem);
		} else {
			values.putNull("itemid");
		}
		// -1 means no flyer and is stored as SQL NULL.
		if (foreignKey != -1) {
			values.put("flyerid", foreignKey);
		} else {
			values.putNull("flyerid");
		}
		// add UTC time in form yyyy-MM-dd HH:mm:ss
		values.put("time", timeFormat.format(timestamp));
		Logger.log("FFMetricsServiceDebug", "logging metric: " + actionName(event));
		db.insert("Actions", null, values);
	}
	
	protected Cursor queryActions() {
		return db.query("Actions",
				new String[] {"logcounter", "action", "itemid", "flyerid", "time"},
				null, null, null, null, null);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("FFMetricsServiceDebug", "Creating FFMetricsService");
		// With redelivery on, if the process dies before onHandleIntent returns, the system
		// restarts the service and delivers the same intent again.
		setIntentRedelivery(true);
		dbHelper = new MetricsDbHelper(
				this,  // context
				this, // service
				"MetricsDB", // DB name
				null, // no cursor factory
				1); // version 1
		// Opened once per service instance, shared by every handled intent, and closed in
		// onDestroy.
		db = dbHelper.getWritableDatabase();
		// Create the date formater that we'll be using to store times in the db
		TimeZone tz = TimeZone.getTimeZone("UTC");
		// Fixed to UTC so that stored times do not depend on the device's time zone; logMetric
		// formats with it, and uploadMetrics labels the result UTC.
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeFormat.setTimeZone(tz);
		uploader = new ApiRequest(this, PreferenceManager.getDefaultSharedPreferences(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.close();
		Logger.log("FFMetricsServiceDebug", "Destroying FFMetricsService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// Intents with any other action fall through both branches and are ignored.
		if (intent.getAction().equals("com.mirevan.flyerfloapp.LOGMETRIC")) {
			// log a metric
			Bundle extras = intent.getExtras();
			Assert.assertTrue("No extras packaged in metric logging", extras != null);
			if (extras != null) {
				// The assertion throws on failure, so a log intent missing any of the four extras
				// that buildLogIntent sets stops here.
				Assert.assertTrue("You must create intents using FFMetricService.makeLogMetricIntent",
						extras.containsKey("ex_action") && extras.containsKey("ex_actioned_item") &&
						extras.containsKey("ex_foreign_key") && extras.containsKey("ex_timestamp"));
				logMetric(
						MetricsEvent.values()[extras.getInt("ex_action")],
						extras.getString("ex_actioned_item"),
						extras.getInt("ex_foreign_key"),
						new Date(extras.getLong("ex_timestamp")));
			}
		} else if (intent.getAction().equals("com.mirevan.flyerfloapp.UPLOADMETRICS")){
			// upload metrics
			uploadMetrics();
		}
	}
}
