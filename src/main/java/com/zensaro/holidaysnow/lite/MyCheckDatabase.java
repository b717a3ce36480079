/*
 * Opens the thumbnail database file directly, and if its stored version is below
 * MyDatabaseAdapter.DATABASE_VERSION, deletes and recreates the file so the adapter's helper
 * builds a fresh table. The db field holds a handle only while checkDbVersion runs and is null
 * afterwards.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MyCheckDatabase {
	private static final String TAG = "MyCheckDatabase";
	private SQLiteDatabase db = null;
	private Context context = null;
	
	public MyCheckDatabase(Context context) {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MyCheckDatabase > MyCheckDatabase()");
		MyHelpers.memoryStats(TAG);
		
		this.context = context;
	}
	
	/**
	 * Function to check for outdated (previous) database version.
	 * If outdated, wipe it.
	 * 
	 */
	public void checkDbVersion() {
		db = context.getApplicationContext().openOrCreateDatabase(MyDatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
		int dbv = db.getVersion();
		
		// A stored version of 2 is below 3 and triggers the wipe; a file just created here reports
		// 0, so it is wiped too.
		if (dbv < MyDatabaseAdapter.DATABASE_VERSION) {
			MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "SQLite overriding DB : " + MyDatabaseAdapter.DATABASE_NAME);
			
			// The handle is closed first so that deleteDatabase removes a file that is not held
			// open.
			db.close();
			context.getApplicationContext().deleteDatabase(MyDatabaseAdapter.DATABASE_NAME);
			
			db = context.getApplicationContext().openOrCreateDatabase(MyDatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
			
			db.execSQL("DROP TABLE IF EXISTS `"+MyDatabaseAdapter.DATABASE_NAME+"`.`"+MyDatabaseAdapter.DATABASE_TABLE+"`");
			
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SQLite Old Version=" + dbv + " :: " + "New version=" + db.getVersion());
		}
		
		db.close();
		db = null;
	}
}
