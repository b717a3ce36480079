package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.content.Context;
import android.graphics.AvoidXfermode;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Static helpers that decode, scale and mask bitmaps. Methods that draw through a Canvas change
 * the bitmap passed in and return that same object.
 */
public class MyBitmapHelpers {
	private static final String TAG = "MyBitmapHelpers";
	
	public MyBitmapHelpers() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MyBitmapHelpers > ");
		MyHelpers.memoryStats(TAG);
	}
	
	/**
	 * Convert JPEG to ARGB_8888 pixel format.
	 * 
	 * @param Bitmap
	 * @return
	 */
	public static Bitmap JPEGtoRGB888(Bitmap bitmap) {
		// One int per pixel, so memory grows with area. For example, 640x480 needs 307200 ints,
		// about 1.2 MB.
		int numPixels = bitmap.getWidth() * bitmap.getHeight();
		int[] pixels = new int[numPixels];
		
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The pixels are copied into a new ARGB_8888 bitmap. The source bitmap is not modified.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
		
		return result; 
	}
	
	/**
	 * Overlay a bitmap on to the parent using DST_IN masking.
	 * 
	 * @param parent
	 * @param overlay
	 */
	public static Bitmap bitmapMaskOverlay(Bitmap parent, Bitmap overlay) {
		// The same DST_IN paint is used for both draws. The parent is both the canvas target and
		// the first source, so it is changed in place.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas c = new Canvas(parent);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		c.drawBitmap(parent, 0, 0, paint);
		c.drawBitmap(overlay, 0, 0, paint);
		return parent;
	}
	
	/**
	 * Create bitmap from file path.  Basic BitmapFactory.Options.
	 * @param filePath
	 * @param sampleSize
	 * @return
	 */
	public static Bitmap bitmapFromPathBfo(String filePath, int sampleSize) {
		Bitmap bitmap = null;
		
		// A null path skips decoding, and the method returns null after logging.
		if (filePath != null && filePath != "") {
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			// The decoder reduces each side by this factor, rounded down to a power of two. For
			// example, 4 gives a quarter of the width and height.
			bfo.inSampleSize = sampleSize;

			bitmap = BitmapFactory.decodeFile(filePath, bfo);
		} else {
			MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyBitmapHelpers > bitmapFromPathBfo() :: Error filePath Null");
		}
		
		return bitmap;
	}
	
	
	/**
	 * MyBitmapHelpers::bitmapFromPathWithMinWidth
	 * 
	 * 
	 * @param filePath - full path of file
	 * @param minWidth - minimum width allowed
	 * @param maxWidth - maximum width allowed
	 * @return Bitmap
	 */
	public static Bitmap bitmapFromPathWithMinWidth(String filePath, int minWidth, int maxWidth, int sampleSize) {
		Bitmap bitmap = null;
		
		if (filePath != null && filePath != "") {
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			bfo.inSampleSize = sampleSize;
			
			Bitmap bmp = BitmapFactory.decodeFile(filePath, bfo);
			
			if (bmp == null) {
				MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyBitmapHelpers > bitmapFromPathWithMinWidth() :: Error Null Bitmap \nFilePath: " + filePath);
			} else {
				// Aspect ratio of the decoded image, height over width.
				double r = (double) bmp.getHeight() / (double) bmp.getWidth();
				
				// Decoded images narrower than minWidth are not scaled, and the method returns
				// null for them.
				if (bmp.getWidth() >= minWidth) {
					// The output width is always maxWidth, even when the image is narrower. For
					// example, a 200x150 decode with maxWidth 120 becomes 120x90, since r = 0.75.
					int x = maxWidth;
					int y = (int) (x * r);
					bitmap = Bitmap.createScaledBitmap(bmp, x, y, false);
				}
			}
		} else {
			MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyBitmapHelpers > bitmapFromPathWithMinWidth() :: Error filePath Null");
		}
		
		return bitmap;
	}
	/**
	 * bitmapRemoveColor
	 * This will remove a specific color from a bitmap
	 * 
	 * @param bitmap
	 * @param R
	 * @param G
	 * @param B
	 */
	public Bitmap bitmapRemoveColor(Bitmap bitmap, int R, int G, int B) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		Canvas c = new Canvas(bitmap);
		
		p.setARGB(255, R, G, B);
		// The key colour is read while alpha is still 255, before the paint is made transparent.
		// Reading it after setAlpha(0) would give a different colour.
		int removeColor = p.getColor();         
		p.setAlpha(0);
		// Tolerance 0 limits TARGET drawing to pixels exactly equal to the opaque R,G,B colour.
		p.setXfermode(new AvoidXfermode(removeColor, 0, AvoidXfermode.Mode.TARGET));         
		c.drawPaint(p);
		
		return bitmap;
	}
	
	
	public static int getResourceId(Context context, String drawableName) {
		// getIdentifier returns 0 when no drawable has this name.
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}
	
	
	/**
	 * Get a bitmap from an Android drawable resource.
	 * 
	 * @param context
	 * @param id - R.drawable.___
	 * @return
	 */
	public static Bitmap bitampFromResourceId(Context context, int id) {
		Drawable d = context.getResources().getDrawable(id);
		// Throws ClassCastException if the resource is not a BitmapDrawable.
		return ((BitmapDrawable)d).getBitmap();
	}
	
	public static Bitmap bitampFromResourceIdBfo(Context context, int id, int sampleSize) {
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inSampleSize = sampleSize;
		
		return BitmapFactory.decodeResource(context.getResources(), id, bfo);
	}

	public static Bitmap bitmapFromPathSetHeight(String filePath, int height, int sampleSize) {
		Bitmap bitmap = null;
		
		if (filePath != null && filePath != "") {
			BitmapFactory.Options bfo = new BitmapFactory.Options();
			bfo.inSampleSize = sampleSize;
			
			Bitmap bmp = BitmapFactory.decodeFile(filePath, bfo);
			
			if (bmp == null) {
				MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyBitmapHelpers > bitmapFromPathSetHeight() :: Error Null Bitmap \nFilePath: " + filePath);
			} else {				
				// Scale factor that brings the decoded height to the requested height. For
				// example, 800x600 with height 300 gives r = 0.5 and x = 400.
				double r = (double) height/ (double) bmp.getHeight();
				// The cast truncates the width, so it can fall one pixel short.
				int x = (int) (bmp.getWidth()*r);

				MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, ">>> :: "+bmp.getWidth()+":"+bmp.getHeight());
				MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, ">>> :: "+x+":"+height + " : " + r);
				bitmap = Bitmap.createScaledBitmap(bmp, x, height, false);	
			}
		} else {
			MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, "MyBitmapHelpers > bitmapFromPathSetHeight() :: Error filePath Null");
		}
		
		return bitmap;
	}
	
	
	/**
	 * Get a bitmap from an Android drawable resource, scaled to the given height.
	 * 
	 * @param context
	 * @param id - R.drawable.___
	 * @return
	 */
	public static Bitmap bitampFromResourceIdSetHeight(Context context, int id, int height, int sampleSize) {
		MyHelpers.memoryStats(TAG + " : BEFORE");
		BitmapFactory.Options bfo = new BitmapFactory.Options();
		bfo.inSampleSize = sampleSize;
		Bitmap bitmap;
		Bitmap bitmapRet;
				
		 // An OutOfMemoryError while decoding or scaling ends in a null return plus a Toast.
		 // Callers must handle null.
		 try {
			 bitmap = BitmapFactory.decodeResource(context.getResources(), id, bfo);
			 
			 double r = (double) height/ (double) bitmap.getHeight();
			 // Width keeps the aspect ratio of the decoded image, truncated to an int.
			 int x = (int) (bitmap.getWidth()*r);
			 bitmapRet =  Bitmap.createScaledBitmap(bitmap, x, height, false);
			 // At the same size the scaler hands back the decode itself, which must stay alive.
			 if (bitmapRet != bitmap) bitmap.recycle();
		 } 
		 catch (OutOfMemoryError e) { 
			 bitmapRet = null;
			 
			 Toast toast = Toast.makeText(context, "Low Memory! Increase BG Compression", Toast.LENGTH_LONG);
			 toast.show();
		 } 
		
		MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, ">>> BG Compression: " + sampleSize);
		MyHelpers.memoryStats(TAG + " : AFTER");
		return bitmapRet;
	}
	
	/**
	 * Get a bitmap from an Android drawable resource.
	 * 
	 * @param context
	 * @param id - R.drawable.___
	 * @return
	 */
	public static Bitmap bitampFromResourceIdSetWidthHeight(Context context, int id, int width, int height) {
		Bitmap bitmap = bitampFromResourceId(context, id);
		// Stretches to the exact width and height. The aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bitmap, width, height, false);
	}
	
	
	/**
	 * Just a convenient wrapper method to get a bitmap for an Android drawable resource.
	 * 
	 * @param a
	 * @param name
	 * @return Bitmap
	 */
	public static Bitmap bitmapFromResource(Activity a, String name) {
		// A name with no drawable gives id 0, and getDrawable then throws
		// Resources.NotFoundException.
		int id = bitmapResourceId(a,name);
		
		Drawable d = a.getResources().getDrawable(id);
		
		return ((BitmapDrawable)d).getBitmap();
	}

	/**
	 * Returns the resource ID for a bitmap
	 * @param a
	 * @param name
	 * @return int
	 */
	public static int bitmapResourceId(Activity a, String name) {
		return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
	}
	
	/**
	 * Scale a bitmap by scaling filter.
	 * 
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// filter=false means nearest-neighbour scaling with no smoothing.
		return Bitmap.createScaledBitmap(bitmap, width, height, false);	
	}
	
	/**
	 * Return a bitmap with minimum specified width.  IF bitmap is smaller it will be scale-up.
	 * 
	 * @param bitmap
	 * @param minWidth
	 * @return
	 */
	public static Bitmap minWidthBitmap(Bitmap bitmap, int minWidth) {
		double r;
				
		// Only scales up. A bitmap already at least minWidth wide is returned as the same object.
		if (bitmap.getWidth() < minWidth) {
			// For example, 60x40 with minWidth 120 gives r = 2, so the result is 120x80.
			r = (double) minWidth / bitmap.getWidth();
			int scaledHeight = (int) (bitmap.getHeight()*r);
			MyLogger.log(false, MyLogger.LEVEL_INFO, "BITMAP", minWidth + " : " + scaledHeight);
			bitmap = scaleBitmap(bitmap, minWidth, scaledHeight);	
		}
		
		return bitmap;
	}
	
}
