/*
 * Holds the wallpaper engine's shared mutable state in public fields, read and written directly by
 * the engine, physics and helpers. updateVariables copies saved settings from MyPrefs into these
 * fields and derives the frame delay. The engine calls it once the surface exists and again
 * whenever a new background is ready. Screen size, offsets, touch and parallax fields are filled
 * by the engine's callbacks instead.
 */
package com.zensaro.holidaysnow.lite;

import android.graphics.Bitmap;

public class Local {
	// Trackers
	public boolean isTouching = false;
	
	// Text
	public String APP_NAME = "";
	public String APP_PATH = "";
	public String APP_VERSION = "";
	public boolean IS_FULL_VERSION = true;
	// Images / Bitmaps
	public Bitmap icyWindow = null;
	public Bitmap backgroundImage = null;
	
	// Booleans
	public boolean isInit = false;
	public boolean isOverlayRGB = false;
	public boolean isIcyWindow = false;
	public boolean isOverridePause = false;
	public boolean isRunningTemp = false;
	
	// for updating wallpaper value
	public int screens = 0;
	public float xOffsetStep = 0.0f;
	public int xPixelOffset = 0;
	/**
	 * Copied from onOffsetsChanged; in preview the engine forces xOffset to 0.5 and xPixelOffset
	 * to minus the screen width.
	 */
	public float xOffset = 0.0f;

	// touch
	public float touchX = 0.0f;
	
	// Paralax
	public double[] parallaxRatio;
	/**
	 * Both arrays are sized to the snowflake loader's count. canvasX[i] is parallaxWidth * xOffset
	 * * parallaxRatio[i], e.g. 1440 * 0.5 * 1.0 = 720, and canvasX[0] shifts the background.
	 */
	public int[] canvasX;
	public float parallaxWidth = 0.0f;

	// Screen Resolution
	public int wallpaperDesiredMinimumWidth=0;

	// Prefs - RGB SeekBars
	public int seekBar_R = 0;
	public int seekBar_G = 0;
	public int seekBar_B = 0;
	public int seekBar_R_overlay = 0;
	public int seekBar_G_overlay = 0;
	public int seekBar_B_overlay = 0;
	public int seekBar_alpha_overlay = 0;
	
	// Prefs - Snowflake Variables
	public int seekBar_snowflakes = 50;
	public int seekBar_minSpeed = 20;
	public int seekBar_maxSpeed = 30;
	public int seekBar_drift = 30;
	public int seekBar_wind = 20;
	
	// 
	public int screenWidth = 0;
	public int screenHeight = 0;
	
	// frames per second
	public int framesPerSecond = 30;
	public int sleepMills = 0;
	
	public double xWind = 0;
	public int snowflakesOrigCount = 0; 
	
	public boolean isThreadRunning = false;
	
	
	/**
	 * Each read passes the field's current value as the default, so a missing key leaves that
	 * field unchanged. The frame delay uses integer division, so 30 fps gives 1000/30 = 33 ms, and
	 * a stored 0 throws ArithmeticException.
	 */
	public void updateVariables(MyPrefs mPrefs) {
		
		// General settings
		APP_NAME = mPrefs.getString("APP_NAME",APP_NAME);
		APP_PATH = mPrefs.getString("APP_PATH",APP_PATH);
		APP_VERSION = mPrefs.getString("APP_VERSION",APP_VERSION);
	    IS_FULL_VERSION = mPrefs.getBoolean("IS_FULL_VERSION",IS_FULL_VERSION);
		
	    // Frames per second
		framesPerSecond = mPrefs.getInt("seekBar_fps", framesPerSecond);
		// calculate sleepMills
		sleepMills = 1000/framesPerSecond;
		
		seekBar_snowflakes = mPrefs.getInt("seekBar_snowflakes",seekBar_snowflakes);
		seekBar_minSpeed = mPrefs.getInt("seekBar_minSpeed",seekBar_minSpeed);
		seekBar_maxSpeed = mPrefs.getInt("seekBar_maxSpeed",seekBar_maxSpeed);
		seekBar_drift = mPrefs.getInt("seekBar_drift",seekBar_drift);
		seekBar_wind = mPrefs.getInt("seekBar_wind",seekBar_wind);
		
		// RGB
		seekBar_R = mPrefs.getInt("seekBar_R",seekBar_R);
		seekBar_G = mPrefs.getInt("seekBar_G",seekBar_G);
		seekBar_B = mPrefs.getInt("seekBar_B",seekBar_B);
		seekBar_R_overlay = mPrefs.getInt("seekBar_R_overlay",seekBar_R_overlay);
		seekBar_G_overlay = mPrefs.getInt("seekBar_G_overlay",seekBar_G_overlay);
		seekBar_B_overlay = mPrefs.getInt("seekBar_B_overlay",seekBar_B_overlay);
		seekBar_alpha_overlay = mPrefs.getInt("seekBar_alpha_overlay",seekBar_alpha_overlay);
		
		// Checkbox settings
		isOverlayRGB = mPrefs.getBoolean("isOverlayRGB",isOverlayRGB);
		isIcyWindow = mPrefs.getBoolean("isIcyWindow",isIcyWindow);
		
		isOverridePause = mPrefs.getBoolean("isOverridePause",isOverridePause);
	}
	
	
}
