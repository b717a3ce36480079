package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Gets and stores user images from the media store
 * for use with a gridview.
 * 
 *
 */
public class MyGridViewData {
	/**
	 * The thumbnail arrays are filled in order from index 0. Only entries below getCount() hold
	 * accepted images.
	 */
	private static final String TAG = "MyGridViewData";	// Log tag	
	private Activity activity = null; 				// Calling activity
	private MyDatabaseAdapter dbHelper = null; 		// Database instance
	public Cursor cursor = null; 					// Media store cursor	
	private Bitmap[] thumbnails = null; 			// Array of thumbnails
	private String[] thumbPath = null; 				// Array of thumbnail paths
	public String dbFilePath = "";					// Filepath from database record		
	private int gvCount = 0; 						// Amount of grid view elements
	private int[] thumbCheckmark = null; 			// Array of checkmarks for thumbnail
	public final int iconSizeMax = 120;				// Max width of gridview icon
	public final int iconSizeMin = 80;				// Min source width for a gridview icon
	public final int iconSampleSize = 14;
	public int dbRotation = 0;
	public int dbMask = 0;
	
	
	/***************************************************************************
	 * Constructor - Requires reference to the calling Activity
	 * 
	 * @param activity
	 ***************************************************************************/
	public MyGridViewData(Activity activity) {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MyGridViewData > MyGridViewData()");
		MyHelpers.memoryStats(TAG);
		
		this.activity = activity;
		dbHelper = new MyDatabaseAdapter(activity);		
	}
	
	
	/***************************************************************************
	 * Query the media store and grab all usable images into Array.
	 * 
	 * @param isSDPresent
	 * @param myProgressDialog
	 ***************************************************************************/
	public boolean queryImages(boolean isSDPresent, ProgressDialog myProgressDialog) {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MyGridViewData > queryImages(" + isSDPresent +")");
		int count = 0;
		int real = 0;
		int dataColumnIndex;
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };                
        ContentResolver contentResolver = activity.getContentResolver();
                       
        // SD available 
        if (isSDPresent) {
            // On SD storage, the null projection returns every column. The internal store asks
            // only for _ID and DATA. Both lists are ordered newest first.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");   
        } else {
            cursor = contentResolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");            	
        }
        
        // Set GridView
        if (cursor != null) {
        	count = cursor.getCount();       
        	gvCount = count; 

        	// Initialize view arrays
        	thumbnails = new Bitmap[gvCount];
        	thumbPath = new String[gvCount];        	
        	thumbCheckmark = new int[gvCount];
        	
        	if (myProgressDialog != null) myProgressDialog.setMax(count);
        	
        	// Cycle through all images and get necessary properties
        	for (int i = 0; i < count; i++) {
        		cursor.moveToPosition(i);        
        		dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        		thumbPath[i] = cursor.getString(dataColumnIndex); 
				
				// Sample size 14 rounds down to 8. A 1600px-wide photo therefore decodes at 200px,
				// which passes the 80px minimum and is scaled to 120px. Narrower images return
				// null and are skipped.
				Bitmap bitmap =
					MyBitmapHelpers
							.bitmapFromPathWithMinWidth(
									thumbPath[i], 
									iconSizeMin, 
									iconSizeMax, 
									iconSampleSize);
        		
				
				if (bitmap != null) {
					// Compacts accepted entries toward the front. Because real <= i, no unread
					// slot is overwritten. Slots from real up to count keep rejected paths.
					thumbPath[real] = cursor.getString(dataColumnIndex);										
					thumbnails[real] = bitmap;
					real++;
				}												
                                                
                // Progress is the zero-based index, so the last value set is count - 1.
                if (myProgressDialog != null) myProgressDialog.setProgress(i);
        	}        	
        } else {
        	return false;
        }  
        
        // Returns true only when at least one thumbnail was produced.
        gvCount = real;
        
        if (gvCount > 0) {
        	return true;
        } else {
        	return false;
        }
	}
	
	/***************************************************************************
	 * When image is selected by user check for database entry.
	 * 
	 * @param position
	 ***************************************************************************/
	public boolean dbCheck(int position) {
		boolean ret = false;
		
		// Opened read-only. The adapter is closed again before returning.
		dbHelper.open(false);
		
		if (dbHelper.existsRow(MyDatabaseAdapter.KEY_FILENAME, thumbPath[position])) {
			Cursor row = dbHelper.fetchRowByFilename(thumbPath[position]);
			dbRotation = (int) row.getLong(row.getColumnIndex(MyDatabaseAdapter.KEY_ROTATION));
			dbMask = (int) row.getLong(row.getColumnIndex(MyDatabaseAdapter.KEY_MASK));
			dbFilePath = row.getString(row.getColumnIndex(MyDatabaseAdapter.KEY_FILENAME));			
			row.close();
			ret = true;
		}
		
		dbHelper.close();
				
		return ret;
	}

	
	
	
	/**
	 * Precondition: a row must exist for this path, for example after dbCheck returned true.
	 * Otherwise the empty cursor throws when read.
	 */
	public Bitmap updateSingleImage(int position) {
		Bitmap bitmap;
		
		dbHelper.open(false);
		
		Cursor row = dbHelper.fetchRowByFilename(thumbPath[position]);
		dbRotation = 
			(int) row.getLong(row.getColumnIndex(MyDatabaseAdapter.KEY_ROTATION));
		dbMask = (int) row.getLong(row.getColumnIndex(MyDatabaseAdapter.KEY_MASK));
		dbFilePath = row.getString(row.getColumnIndex(MyDatabaseAdapter.KEY_FILENAME));
		row.close();
		// Rebuilds the thumbnail with the same minimum width, maximum width and sample size used
		// by queryImages.
		bitmap =  MyGridViewImages.updateImage(
				thumbPath[position], 
				dbRotation, 
				dbMask, 
				activity.getResources(), 
				iconSizeMin,
				iconSizeMax,
				iconSampleSize);
		
		dbHelper.close();
		
		return bitmap;
	}
	
	
	/***************************************************************************
	 * Number of images in GridView
	 * 
	 * @return
	 ***************************************************************************/    
	public int getCount() {
        return gvCount;
    }
	
	/***************************************************************************
	 * Return thumbnail bitmap at n position.
	 * 
	 * @param n
	 ***************************************************************************/
	public Bitmap getThumbnail(int n) {
		return thumbnails[n];
	}
	
	/***************************************************************************
	 * Return thumbnail path at n position.
	 * 
	 * @param n
	 ***************************************************************************/
	public String getThumbPath(int n) {
		return thumbPath[n];
	}
	
	/***************************************************************************
	 * Return thumbnail checkmark value at n position.
	 * 
	 * @param n
	 ***************************************************************************/
	public int getThumbCheckmark(int n) {
		return thumbCheckmark[n];
	}
}
