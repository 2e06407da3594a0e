/*
 * Opens the metrics SQLite database and creates its Actions table when the database is first
 * created.
 */
package com.mirevan.flyerfloapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class MetricsDbHelper extends SQLiteOpenHelper 
{
	final FFMetricsService service;
	
	MetricsDbHelper(FFMetricsService service, Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version)
	{
		super(context, dbName, cursorFactory, version);
		this.service = service;
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// logcounter is an autoincrementing key, so rows get increasing ids in insert order;
		// action is required, and the other columns may be null.
		db.execSQL(            
	            "create table Actions(" +
	            "logcounter integer primary key autoincrement, " +
	            "action text not null, " +
	            "itemid text," +
	            "flyerid integer," +
	            "time text" +
	        	");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
