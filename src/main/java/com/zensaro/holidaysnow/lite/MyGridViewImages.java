package com.zensaro.holidaysnow.lite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Holds one decoded image together with its canvas position and size.
 */
public class MyGridViewImages {
	private static final String TAG = "MyGridViewImages";  
        
    /**
     * A single Options object is reused by every newImage call on this instance.
     */
    private BitmapFactory.Options bfo = null;

    public int id = 0;
	public Bitmap bitmap = null;
	public int canvasSet = 1;
	public float x = 0;
	public float y = 0;
	private int width = 0;
	private int height = 0;	  
	
	public MyGridViewImages() {
		MyLogger.log(false, 
				MyLogger.LEVEL_INFO, TAG, "MyGridViewImages > MyGridViewImages()");
		MyHelpers.memoryStats(TAG);
				
		bfo = new BitmapFactory.Options();
	}

	/**
	 * MyGridViewImages::newImage
	 * 
	 * Init and create a new image based on filePath provided
	 * 
	 * @param filePath - full path of file
	 * @param rotation 
	 * @param mask
	 * @param res
	 */
	public void newImage(String filePath, int rotation, int mask, Resources res) {
	    // Sample size 6 rounds down to 4, so each side is decoded at a quarter of its size.
	    bfo.inSampleSize = 6;	    
	    bitmap = BitmapFactory.decodeFile(filePath, bfo);
	    
	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();
	    double r = (double) h/w; 	    
	    if (width == 0) width = w; // an unset width keeps the decoded width
	    // Height follows the width field and keeps the aspect ratio. For example, a 400x300 decode
	    // with width 200 gives height 150.
	    double scaledHeight = r*width;
	    height = (int) scaledHeight;
	    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
	    
	    // Hint to collect the unscaled decode, which is no longer referenced.
	    System.gc();
	}
	
	/**
	 * MyGridViewImages::updateImage
	 * 
	 * Update/change Bitmap of object. Useful when image file is changed but not reset.
	 * Used to simply "update" object but not change position etc..
	 * 
	 * @param filePath - full path of file
	 * @param rotation  
	 * @param minWidth - minimum width allowed
	 * @return Bitmap
	 */
	public static Bitmap updateImage(String filePath, int rotation, int mask, Resources res, 
			int minWidth, int maxWidth, int sampleSize) {
		
		Bitmap bitmap = 
			MyBitmapHelpers.bitmapFromPathWithMinWidth(
				filePath, 
				minWidth, 
				maxWidth,
				sampleSize);
		
		// Null when the file cannot be decoded or is narrower than minWidth.
		if (bitmap == null) return null;
						
		Matrix m = new Matrix();
		// Turn the bitmap by the stored rotation
		m.postRotate(rotation);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
	    
		return bitmap;
	}
}
