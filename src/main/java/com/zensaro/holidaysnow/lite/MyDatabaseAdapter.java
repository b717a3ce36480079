package com.zensaro.holidaysnow.lite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps one table. open() must run before any query or write method. Only getCount checks for a
 * null database.
 */
public class MyDatabaseAdapter {	
    public static final String KEY_ROWID = "_id";
    public static final String KEY_FILENAME = "filename";
    public static final String KEY_ROTATION = "rotation";
    public static final String KEY_POS_MAIN = "pos_main";	    
    public static final String KEY_POS_CHECKED = "pos_checked";
	public static final String KEY_MASK = "mask";
    
    public static final String DATABASE_NAME = "holiday-snow-thumbs.db";
    
    /**
     * onUpgrade does no migration. MyCheckDatabase deletes any file with a version lower than
     * this.
     */
    public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_TABLE = "\"gallery-thumbs\""; // quoted, as SQL reads a bare hyphen as minus
    
    
	private static final String TAG = "MyDatabaseAdapter";
    
    private Context context;            
    private SQLiteDatabase database = null;
    private MyDatabaseHelper dbHelper = null;

	public MyDatabaseAdapter(Context _context) {		
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "MyDatabaseAdapter > constructor");
		this.context = _context;
	}	
	       
	 /**
	  * Open the database, creating it if needed.
	  *         
	  * @return this (self reference, allowing this to be chained in an initialization call)
	  */
	 public MyDatabaseAdapter open(boolean writeable) {
		 // Closes the previous helper so that reopening never leaves two helpers alive.
		 if (dbHelper != null) dbHelper.close();
		 
		 dbHelper = new MyDatabaseHelper();
		 
		 if (writeable) {
			 database = dbHelper.getWritableDatabase();
		 } else {
			 database = dbHelper.getReadableDatabase();
		 }
	         return this;
	 }
	 
	 
	 public void close() {
		 if (dbHelper != null) {
			 dbHelper.close();
		 }
	 }

	 
	 /**
	  * Create a new Row using the values provided. If the row is
	  * successfully created return the new rowId, otherwise return
	  * a -1 to indicate failure.
	  * 
	  * @return rowId or -1 if failed
	  */
	 public long createRow(String filename, int rotation, int posMain, int posChecked,int mask) {
	         ContentValues initialValues = createContentValues(filename, rotation, posMain, posChecked,mask);

	         // insert returns -1 when the row cannot be written.
	         return database.insert(DATABASE_TABLE, null, initialValues);
	 }

	 /**
	  * Update the row specified by rowId with the values passed in.
	  * 
	  * @param rowId id of row to update
	  * @return true if the row was successfully updated, false otherwise
	  */
	 public boolean updateRow(long rowId, String filename, int rotation, int posMain, int posChecked,int mask) {
	         ContentValues updateValues = createContentValues(filename, rotation, posMain, posChecked,mask);

	         // rowId is a long, so the concatenated where clause holds only a numeric literal.
	         return database.update(DATABASE_TABLE, updateValues, KEY_ROWID + "=" + rowId, null) > 0;
	 }

	 /**
	  * Delete the row with the given rowId
	  * 
	  * @param rowId id of row to delete
	  * @return true if deleted, false otherwise
	  */
	 public boolean deleteRow(long rowId) {
			return database.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	 }
	 
	 /**
	  * Delete all the rows in the database
	  */
	 public void deleteAllRows() {
		 // AUTOINCREMENT ids start at 1, so this condition matches every row.
		 database.delete(DATABASE_TABLE, KEY_ROWID + " != 0", null);
	 }
	 
	 /**
	  * Return a Cursor over the list of all rows in the database
	  * 
	  * @return Cursor over all rows
	  */
	 public Cursor fetchAllRows() {
	         return database.query(DATABASE_TABLE, new String[] {
	        		 KEY_ROWID, 
	        		 KEY_FILENAME, 
	        		 KEY_ROTATION, 
	        		 KEY_POS_MAIN, 
	        		 KEY_POS_CHECKED,
	        		 KEY_MASK
	        		 }, null, null, null, null, null);
	 }

	 
	 /**
	  * Fetch the row information associated with the specified row id.
	  * 
	  * @param rowId database row id 
	  * @return Cursor pointing to the found rows array
	  */
	 public Cursor fetchRow(long rowId) {
		 Cursor mCursor = database.query(true, DATABASE_TABLE, 
				 new String[] {
				 KEY_ROWID,
				 KEY_FILENAME,
				 KEY_ROTATION,
				 KEY_POS_MAIN,
				 KEY_POS_CHECKED,
				 KEY_MASK
				 }, KEY_ROWID + " = '" + rowId + "'", null, 
                 null, null, null, null);
		 
		 // When nothing matches, the cursor is empty and moveToFirst returns false. Reading
		 // columns then fails. The caller owns the cursor and must close it.
		 if (mCursor != null) {
			 mCursor.moveToFirst();
	     } else {
	    	 mCursor = null;
	     }
		 
		 return mCursor;
	 }
	 
	 public Cursor fetchRowByFilename(String f) {
		 Cursor mCursor = database.query(true, DATABASE_TABLE, 
				 new String[] {
				 KEY_ROWID,
				 KEY_FILENAME,
				 KEY_ROTATION,
				 KEY_POS_MAIN,
				 KEY_POS_CHECKED,
				 KEY_MASK
				 }, KEY_FILENAME + " = '" + addSlashes(f) + "'", null, 
                 null, null, null, null);
		 
		 if (mCursor != null) {
			 mCursor.moveToFirst();
	     } else {
	    	 mCursor = null;
	     }
		 
		 return mCursor;
	 }
	 
	 /**
	  * Check if name of a row exists in a specific column.
	  * Very simple function.
	  * 
	  * @param columnName
	  * @param rowName
	  * @return
	  */
	 public boolean existsRow(String columnName, String rowName) {
		 Cursor cursor = database.rawQuery("select * from "+DATABASE_TABLE+" where " +
				 columnName+" = '"+addSlashes(rowName)+"'", null);
		 
		 boolean exists = (cursor.getCount() > 0);
		 cursor.close();
		 
		 return exists;
	 }
	 
	 /**
	  * Returns the amount of rows in database.
	  * 
	  * @return
	  */
	 public int getCount() {
		 if (database == null) {
			 MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyDatabaseAdapter > error: database is null");
			 return 0;
		 } else {
			 long i = DatabaseUtils.queryNumEntries(database, DATABASE_TABLE);
			 // The long row count is narrowed to int.
			 return (int) i;
		 }
	 }
	 
	 /**
	  * Create the ContantValues for interaction with database.
	  * 
	  * @param filename
	  * @param rotation
	  * @param posX
	  * @param posY
	  * @return
	  */
	 private ContentValues createContentValues(String filename, int rotation, int posX, int posY, int mask) {
	        ContentValues values = new ContentValues();
			values.put(KEY_FILENAME, filename);
	        values.put(KEY_ROTATION, rotation);	        
	        values.put(KEY_POS_MAIN, posX);
	        values.put(KEY_POS_CHECKED, posY);
	        values.put(KEY_MASK, mask);
	        
	        return values;
	 }

	 /**
	  * Helper class for creating the SQLite database.
	  *
	  */
	 public class MyDatabaseHelper extends SQLiteOpenHelper {
		private static final String TAG = "MyDatabaseHelper";
		 
	 	/**
	 	 * rotation is declared as a text column. Readers use getLong, which converts the stored
	 	 * value back to a number.
	 	 */
	 	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE +
	 			" (" +
	 				KEY_ROWID + " integer primary key autoincrement, " +
	 				KEY_FILENAME + " text not null, " + 
	 				KEY_ROTATION + " text not null, " + 
	 				KEY_POS_MAIN + " integer not null, " + 
	 				KEY_POS_CHECKED + " integer not null," +
					KEY_MASK + " integer not null" +
	 			");";

	 	/**
	 	 * MyDatabaseHelper Constructor
	 	 */
	 	public MyDatabaseHelper() {
			// This is an inner class, so it uses the outer adapter's context. It can only be
			// created through an adapter instance.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);	        	
		}

	 	/**
	 	 * Called when the database has been opened.
		 * db 	the SQLiteDatabase being opened.
	 	 */
		@Override
		public void onOpen(SQLiteDatabase db) {			
			super.onOpen(db);			
		}

		/**
		 * Called when there is no database. Initialize table.
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			database.execSQL(DATABASE_CREATE);
		}
		
		/**
		 * Only logs the call; no migration is done.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "PARENT_CLASS > onUpgrade");
		}		
	 }	 
	 
	 /**
	  * Doubles every single quote so that the SQL string literal stays intact.
	  * 
	  * @param s
	  * @return
	  */
	 private String addSlashes(String s) {
		 String ret = s;
		 
		 // Each quote is doubled, so O'Brien becomes O''Brien. A null value is returned unchanged.
		 if (s != null) ret = s.replace("'", "''");
		 
		return ret;		 
	 }
}
