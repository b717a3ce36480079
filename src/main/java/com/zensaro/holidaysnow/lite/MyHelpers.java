package com.zensaro.holidaysnow.lite;

import android.os.Debug;

import java.util.Random;

public class MyHelpers {
	private static final String TAG = "MyHelpers";
	
	/**
	 * Simple function to output memory information to LogCat.
	 * 
	 * @param TAG
	 */
	public static void memoryStats(String TAG) {
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "## - " + TAG);
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "MaxMemory: " + bytesToMegs(Runtime.getRuntime().maxMemory()));
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "FreeMemory: " + bytesToMegs(Runtime.getRuntime().freeMemory()));
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "HeapSize: " + bytesToMegs(Debug.getNativeHeapSize()));
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "HeapSizeFree: " + bytesToMegs(Debug.getNativeHeapFreeSize()));
		MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "##");
	}
	
	/**
	 * Simple helper function to convert bytes to megs and return a float value.
	 * 
	 * @param bytes
	 * @return
	 */
	public static float bytesToMegs(long bytes) {
		// 1048576 bytes per megabyte. For example, 16777216 bytes gives 16.0.
		float Megabyte = 1024*1024;
		return bytes/Megabyte; // Converting bytes to megabytes
	}
	
	/**
	 * Generate a pseudo random # Int between min-max
	 */
	public static int randomNumberInt (int min, int max) {
		int ret = min;
		
		// Equal bounds return min without creating a Random.
		if (min != max) {
			Random rand = new Random();
			
			if (min > max) {
				MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, "randomNumberInt: Min > Max !!");
			}
	
			// The + 1 makes max inclusive, so 3..5 can return 3, 4 or 5. When min > max, the bound
			// is zero or negative and nextInt throws IllegalArgumentException after the log above.
			ret = min + rand.nextInt(max-min + 1);
		}
		
		return ret;	    
	}
	
	/**
	 * Generate a pseudo random # Double between min-max
	 */
	public static double randomNumberDbl (double min, double max) {
		Random r = new Random();
        // Result lies in [min, max), because nextDouble is below 1.0.
        return min + (max - min) * r.nextDouble();
	}
	
	 public static void updateParallaxRatio(Local local) {
		 int w1 = (int) (local.parallaxWidth - local.screenWidth);
		 			
		 // Fraction of the parallax layer that lies off screen. For example, width 1200 on an 800
		 // screen gives 400/1200 = 0.333, and the next level gets 0.383. A parallaxWidth of 0
		 // gives a NaN or infinite ratio.
		 local.parallaxRatio[0] = ((double)w1/local.parallaxWidth);	
		 
		 // Each further level moves 1.15 times the previous one
		for (int i=1;i<local.parallaxRatio.length;i++) {
			local.parallaxRatio[i] = 1.15 * local.parallaxRatio[i-1];
		}
	 }	 
}
