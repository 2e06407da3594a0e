/*
 * Extends the shared REST client so each request it creates carries headers for app version,
 * client UTC time, device model, time zone name and UTC offset. It also builds endpoint URLs from
 * a host and path stored in preferences. The constructor fixes the formatter to UTC before any
 * request is stamped.
 */
package com.mirevan.flyerfloapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mirevan.utils.RestClient;
import com.mirevan.utils.RestRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ApiRequest extends RestClient 
{
    /**
     * Override of the base client's hook: stamps the request with five headers whose values are
     * computed at call time.
     */
    @Override
    protected void onRequestCreated(RestRequest request)
    {
        PackageInfo pInfo = null;
        try 
        {
            // A failed lookup leaves pInfo null, and the version header is then sent as an empty
            // string instead of failing the request.
            pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
        }

        // One instant feeds the UTC header, the daylight check and the offset, so all three
        // describe the same moment.
        Date now = new Date();

        String versionName = pInfo == null
                ? ""
                : pInfo.versionName;

        String utcTime = this.utcFormat.format(now) + " UTC";

        String timeZone = TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(now), TimeZone.SHORT, Locale.US);
        // getOffset returns milliseconds, including any daylight shift, so dividing by 1000 gives
        // seconds: a zone five hours behind UTC yields "-18000".
        String timeOffset = String.format("%d", TimeZone.getDefault().getOffset(now.getTime()) / 1000);

        request.addHeader(ApiRequest.APP_VERSION_FFHEADERS, versionName);
        request.addHeader(ApiRequest.UTC_FFHEADERS, utcTime);
        request.addHeader(ApiRequest.USER_DEVICE, Build.MODEL);
        request.addHeader(ApiRequest.USER_TIME_ZONE, timeZone);
        request.addHeader(ApiRequest.USER_TIME_ZONE_OFFSET, timeOffset);
    }

	public String getEndpointUrl( ApiRequestType requestType )
	{
		String result;
		
		switch( requestType )
		{
			case FEEDBACK_SUBMIT:
			{
				result = "https://";
				result += this.prefs.getString("PREF_KEY_API_URL", "");
				result += prefs.getString("PREF_KEY_SUBMIT_FEEDBACK_PATH", "");
				break;
			}
			
			default:
			{
				result = "";
				break;
			}
		}
		
		return result;
	}
	
	public ApiRequest(Context context, SharedPreferences prefs) 
	{
		super(context);
		this.prefs = prefs;
		this.utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	protected SharedPreferences prefs;
	protected SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected static final String APP_VERSION_FFHEADERS = "FF_APP_VER";
	protected static final String UTC_FFHEADERS = "FF_CLIENT_UTC_TIME";
	protected static final String USER_DEVICE = "FF_USER_DEVICE";
	protected static final String USER_TIME_ZONE = "FF_USER_TIME_ZONE";
	protected static final String USER_TIME_ZONE_OFFSET = "FF_USER_TIME_ZONE_OFFSET";
}
