/*
 * Holds one flyer's data, built either from a server JSON object or from a Parcel, and works out
 * where its images live. The constructor derives the folder URI from the base URI and folder name,
 * then the cover URI from the folder URI, so the folder must be set first. Page image URLs are
 * built on demand from the same folder. writeToParcel and readFromParcel must list fields in the
 * same order and with the same types; enums travel as ordinals and the three URIs as strings.
 */
package com.mirevan.flyerfloapp;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.Assert;

import org.json.JSONException;
import org.json.JSONObject;

public class FFFlyer implements Parcelable {
	private int flyerId;
	private int numPages;
	private Date date;
	private Date dateEnd;
	private String flyerName;
	private String coverImageName;
	private String flyerData;
	private int width;
	private int height;
	private String pageFormat;
	private FlyerLinkType flyerType;
	private String pageName;
	private String folderName;
	private FlyerDisplayMode featureLevel;
	private int coverViewCount;
	private String coverDesc;
	private String htmlFlyerUrl;
	private FlyerColour coverRibbonColour;
	private String coverRibbonText;
	private int priority;
	
	private Uri baseUri;
	private Uri folderUri;
	private Uri coverUri;		

	/**
	 * Shared by every flyer; fills the variant slot of page file names.
	 */
	private static String imageVariant = "full";
	
	private FFFlyer(Context context, int flyerId, int numPages, Date date, Date dateEnd,
			String flyerName, String coverImageName,
			String flyerData, int width, int height, String pageFormat, FlyerLinkType flyerType,
			String pageName, String folderName, FlyerDisplayMode featureLevel,
			int coverViewCount, String coverDesc, String htmlFlyerUrl,
			FlyerColour coverRibbonColour, String coverRibbonText,
			int priority, Uri baseUri) {
		
		// Runs only when Java assertions are on.
		assert( (coverImageName != null) && (width > 0) && (height > 0) ) :
			Log.e( "FFAssert",
					"Invalid flyer initialization params");
		
		this.flyerId = flyerId;
		this.numPages = numPages;
		this.date = date;
		this.dateEnd = dateEnd;
		this.flyerName = flyerName;
		this.coverImageName = coverImageName;
		this.flyerData = flyerData;
		this.width = width;
		this.height = height;
		this.pageFormat = pageFormat;
		this.flyerType = flyerType;
		this.pageName = pageName;
		this.folderName = folderName;
		this.featureLevel = featureLevel;
		this.coverViewCount = coverViewCount;
		this.coverDesc = coverDesc;
		this.htmlFlyerUrl = htmlFlyerUrl;
		this.coverRibbonColour = coverRibbonColour;
		this.coverRibbonText = coverRibbonText;
		this.priority = priority;
		this.baseUri = baseUri;
		
		// The cover URI below is built from folderUri, so this line must come first.
		this.folderUri = Uri.withAppendedPath( this.baseUri,  this.folderName);
		this.coverUri = buildUrl(FlyerUrlType.FLYER_COVER_URL, 0, 0);
	}
		
	private Uri buildUrl( FlyerUrlType urlType, int pageNum, int dpi ) {
		Uri url = null;
		
		switch( urlType ) {
			case FLYER_COVER_URL:
				url = Uri.withAppendedPath( folderUri,  coverImageName );
				break;
			case FLYER_PAGE_URL:
				// Page number is zero-padded to two digits: pageName "p", dpi 160, page 3 and
				// format "jpg" give "p_full_160_03.jpg".
				String pageFileName = String.format( "%s_%s_%d_%02d.%s", pageName, imageVariant, dpi, pageNum, pageFormat );
				
				url = Uri.withAppendedPath( folderUri,  pageFileName );
				break;
		}
	    
		Assert.assertTrue( "bad url of type: " + urlType.toString(), url != null );
	    
	    return url;
	}
			
	public static FFFlyer fromJson( Context context, JSONObject jsonObj, Uri uri) {
		FFFlyer flyer = null;
		
		try {
		// Fields read with getInt or getString are required; one missing or mistyped makes the
		// catch below return null. Enums are picked by ordinal index, and an index outside the
		// enum throws ArrayIndexOutOfBoundsException, which is not caught here.
		flyer = new FFFlyer(context,
							jsonObj.getInt("id"),
							jsonObj.getInt("numPages"),
							parseDate( jsonObj.getString("date")),
							parseDate( jsonObj.getString("dateEnd")),
							jsonObj.getString("name"),
							jsonObj.getString("cover"),
							jsonObj.getString("flyerData"),
							jsonObj.getInt("width"),
							jsonObj.getInt("height"),
							jsonObj.getString("pageFormat"),
							FlyerLinkType.values()[jsonObj.getInt("flyerType")],
							jsonObj.getString("pageName"),
							jsonObj.getString("flyerFolderName"),
							FlyerDisplayMode.values()[jsonObj.getInt("featureLevel")],
							jsonObj.optInt("coverViewCount", 0),
							jsonObj.optString("coverDesc", ""),
							jsonObj.optString("htmlFlyerUrl", ""),
							FlyerColour.values()[jsonObj.optInt("coverRibbonColour", FlyerColour.NO_COLOUR.ordinal() )],
							jsonObj.optString("coverRibbonText", ""),
							jsonObj.optInt("priority", Integer.MAX_VALUE),
							uri);
			
		} catch (JSONException e) {
			Log.e( "FFAssert", "bad JSON data for flyer for flyer" );
			e.printStackTrace();
		} catch (ParseException e) {
			Log.e( "FFAssert", "bad JSON data for flyer dates" );
			e.printStackTrace();
		}
		
		return flyer;
	}

	/**
	 * A new formatter per call means no formatter state is shared between calls. Dates parse to
	 * midnight in the default time zone, which matches the local midnight the feed compares them
	 * with.
	 */
	private static Date parseDate( String dateStr ) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		
		return df.parse(dateStr);
	}
	
	public int getId() {
		return flyerId;
	}
		
	/**
	 * Page numbers and dpi go into the file name as shown in buildUrl.
	 */
	public String getPageUrl( int pageNum, int dpi ) {
		return buildUrl( FlyerUrlType.FLYER_PAGE_URL, pageNum, dpi ).toString();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; any change to one must be made
	 * to the other.
	 */
	public void readFromParcel( Parcel in ) {
		this.flyerId = in.readInt();
		this.numPages = in.readInt();
		this.date = new Date( in.readLong() );
		this.dateEnd = new Date( in.readLong() );
		this.flyerName = in.readString();
		this.coverImageName = in.readString();
		this.flyerData = in.readString();
		this.width = in.readInt();
		this.height = in.readInt();
		this.pageFormat = in.readString();
		this.flyerType = FlyerLinkType.values()[in.readInt()];
		this.pageName = in.readString();
		this.folderName = in.readString();
		this.featureLevel = FlyerDisplayMode.values()[in.readInt()];
		this.coverViewCount = in.readInt();
		this.coverDesc = in.readString();
		this.htmlFlyerUrl = in.readString();
		this.coverRibbonColour = FlyerColour.values()[in.readInt()];
		this.coverRibbonText = in.readString();
		this.priority = in.readInt();
		
		// The URIs are parsed back from their strings, not derived again from the folder name.
		this.baseUri = Uri.parse( in.readString() );
		this.folderUri = Uri.parse( in.readString() );
		this.coverUri = Uri.parse( in.readString() );		
	}
	

	public FFFlyer( Parcel in ) {
		readFromParcel( in );
	}
	
	public int getNumPages() {
		return numPages;
	}
	
	public Date getDate() {
		// Returns a copy so callers can't change this flyer's dates.
		return (Date)date.clone();
	}

	public Date getDateEnd() {
		return (Date)dateEnd.clone();
	}
	
	@Override
	public int describeContents() {
		// Zero: no file descriptors are written.
		return 0;
	}

	public String getName() {
		return flyerName;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	public FlyerLinkType getFlyerType() {
		return flyerType;
	}
	
	public FlyerDisplayMode getFeatureLevel() {
		return featureLevel;
	}

	/**
	 * The platform finds this static field by name to rebuild flyers from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FlyerCreator();

	public String getCoverDesc() {
		return coverDesc;
	}

	public String getHtmlFlyerUrl() {
		return htmlFlyerUrl;
	}

	public int getPriority() {
		return priority;
	}

	public Uri getCoverUri() {
		return coverUri;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( flyerId );
		dest.writeInt( numPages );
		// Dates travel as milliseconds since the epoch.
		dest.writeLong( date.getTime() );
		dest.writeLong( dateEnd.getTime() );
		dest.writeString( flyerName ); 
		dest.writeString( coverImageName ); 
		dest.writeString( flyerData);
		dest.writeInt( width );
		dest.writeInt( height );
		dest.writeString( pageFormat );
		dest.writeInt( flyerType.ordinal() );
		dest.writeString( pageName );
		dest.writeString( folderName );
		dest.writeInt( featureLevel.ordinal() );
		dest.writeInt( coverViewCount );
		dest.writeString( coverDesc );
		dest.writeString( htmlFlyerUrl );
		dest.writeInt( coverRibbonColour.ordinal() );
		dest.writeString( coverRibbonText );
		dest.writeInt( priority );		
		
		dest.writeString( baseUri.toString() );
		dest.writeString( folderUri.toString() );
		dest.writeString( coverUri.toString() );		
	}

	
	
}
