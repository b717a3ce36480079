package com.zensaro.holidaysnow.lite;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * One service may create several engines. counter is shared by all of them and gives each engine
 * its id.
 */
public class MainWallpaper extends WallpaperService {

	// Can theoretically have multiple, so keep track per engine
	private int counter = 0; 
	
	@Override
	public Engine onCreateEngine() {
		return new MainEngine();
	}

	class MainEngine extends Engine {
		
		private static final String TAG = "MainEngine";
		
		// Can theoretically have multiple, so keep track per engine id
		private int engineId = ++counter;
		
		// Booleans
		private boolean isVisible = false;
		
		// Matrix
		private Matrix matrix = new Matrix();
		// Paint
		private Paint paint = new Paint();
		
		// Local object - just a way to keep everything from main wallpaper service in one class
		// Not very clean, but improves readability of original code and improves process (avoids constantly contacting myPrefs)
		private Local local = null; 
		

		// MyPrefs
		private MyPrefs myPrefs = null;
		
		private MyPhysics mPhysics = null;

		// Handlers
		private final Handler mHandler = new Handler();
		
		
	    // SharedPreferences
	    SharedPreferences prefs = null;

		
	    
	    // S T A R T   OF   E N G I N E   C L A S S
	    
		MainEngine() {
			super();
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			
			// Created first because every later step writes into it.
			local = new Local(); // set local
			
			// Establish MyPrefs object to use for variables throughout
	        prefs = MainWallpaper.this.getSharedPreferences(MyPrefs.PREFS_NAME, MODE_PRIVATE);
	        // Same prefs file that MainSettings edits.
	        myPrefs = new MyPrefs(prefs);
			
			MyCheckDatabase mcdb = new MyCheckDatabase(getApplicationContext());
			mcdb.checkDbVersion();
			
			// Forced to the lite value and stored at the end of this block, so the settings screen
			// shows its upgrade button.
			local.IS_FULL_VERSION = false; // OFF -> ON FOR FULL VERSION
			
			// Setup myPrefs default values
			
			  String vCurrentVersion = "v2.6";
			  // Compare versions, erase preferences on a version change
			  if (!myPrefs.getString("APP_VERSION", vCurrentVersion).contains(vCurrentVersion)) {
				  // Remove static values
				  MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, ">>> removePrefs() : " + engineId);
				  // A missing APP_VERSION defaults to the current one, so a fresh install is not
				  // cleared. The test uses contains, so "v2.61" also counts as current.
				  myPrefs.removePrefs();
			  } else {
				  MyLogger.log(false, MyLogger.LEVEL_WARN, TAG, ">>> updatePrefs() : " + engineId);
			  }
			  // Update static values
			  myPrefs.putString("APP_TITLE", "Holiday Snow");
			  myPrefs.putString("APP_VERSION", vCurrentVersion);
			  if (local.IS_FULL_VERSION) {
				  myPrefs.putString("APP_PATH", "com.zensaro.holidaysnow.lite");
			  } else {
				  myPrefs.putString("APP_PATH", "com.zensaro.holidaysnow.lite");
			  }
			  
			  myPrefs.putBoolean("IS_FULL_VERSION", local.IS_FULL_VERSION);
			
			// Setup defaults if none exist
			
			  if (myPrefs.getString("APP_NAME","") == "") { // Empty Prefs
				  if (local.IS_FULL_VERSION) { 
					  myPrefs.putString("APP_NAME", "holiday-snow-full");
				  } else {
					  myPrefs.putString("APP_NAME", "holiday-snow-lite");
				  }
				  // Defaults
				  if (local.IS_FULL_VERSION) { 
					  // Stored as a string. updateBackground treats a value without "/" as an
					  // integer resource id and anything else as a file path.
					  myPrefs.putString("backgroundImage", "" + R.drawable.background001f);
				  } else {
					  myPrefs.putString("backgroundImage", "" + R.drawable.background002f);
				  }
				  
				  myPrefs.putInt("seekBar_fps", 30);
				  myPrefs.putInt("seekBar_snowflakes", 150);
				  myPrefs.putInt("seekBar_minSpeed", 15);
				  myPrefs.putInt("seekBar_maxSpeed", 25);
				  myPrefs.putInt("seekBar_drift", 40);
				  myPrefs.putInt("seekBar_wind", 40);
				  
				  // updateBackground falls back to 4 when this key is absent.
				  myPrefs.putInt("seekBar_backgroundImageQuality", 1);
			  }
			  
			  // Forces the first updateBackground to decode an image.
			  myPrefs.putBoolean("updateImages", true); // to update background image
			  
			 MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onCreate() : " + engineId);
			 
		}

		// 1st
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onSurfaceCreated() : " + engineId);
			
		    // Get screen info
		    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		    myPrefs.putInt("screenWidth", display.getWidth());  // deprecated
		    myPrefs.putInt("screenHeight", display.getHeight());  // deprecated
		    local.screenWidth = display.getWidth();
		    local.screenHeight = display.getHeight();

		    mPhysics = new MyPhysics(getApplicationContext(), local);
		    
		    // Load Snowflakes
		    
			MySnowflakeLoader mySnowflakesLoader = new MySnowflakeLoader(getApplicationContext());
			// Both arrays are sized by the snowflake count. drawCanvas reads canvasX[0], so a
			// count of zero makes drawing throw.
			int snowflakesOrigCount = mySnowflakesLoader.getCount();
			local.parallaxRatio = new double[snowflakesOrigCount];
			local.canvasX = new int[snowflakesOrigCount];
			
		    // Used frequently, Preload
			
		    local.icyWindow = MyBitmapHelpers.bitampFromResourceIdSetWidthHeight(getApplicationContext(), R.drawable.overlay, local.screenWidth, local.screenHeight);
		    
		    // Update prefs / variables
			local.updateVariables(myPrefs);
			
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onSurfaceDestroyed()  : " + engineId);

		    // Cleared first so that a runIt already in progress does not re-post itself.
		    isVisible = false;
			// Force Save prefs
			myPrefs.updatePrefs();
			mHandler.removeCallbacks(runnableDraw);
			mHandler.removeCallbacks(runnableCheckIt);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onDestroy() : " + engineId);

			// Pending runnables use local and mPhysics, so they are removed before those fields
			// are nulled.
			mHandler.removeCallbacks(runnableDraw);
			mHandler.removeCallbacks(runnableCheckIt);

			// Kill these
			mPhysics = null;
			local = null;

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

		    MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onVisibilityChanged(" + visible + ")  : " + engineId);

		    isVisible = visible;
	    	
	    	// Becoming visible starts loading and drawing. Hiding stops only the draw loop; a
	    	// pending checkIt still runs.
	    	if (visible) {
	    		updateBackground();
	    	} else {
	    		mHandler.removeCallbacks(runnableDraw);
	    	}
	    	

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			
			// Preview pins the view to the middle. With parallaxWidth 1440, xOffset 0.5 and ratio
			// 1.0, canvasX is 720.
			if (isPreview()) {
				xOffsetStep = -1;
				xOffset = 0.5f;
				xPixelOffset = -local.screenWidth;
			}

			local.xOffsetStep = xOffsetStep;
			local.xOffset = xOffset;
			local.xPixelOffset = xPixelOffset;
			
			// Shifts are computed here once per offset change rather than every frame.
			for (int i = 0; i < local.parallaxRatio.length; i++) { 
	    		// calculate parralex offsets once for performance
				local.canvasX[i] = (int)(local.parallaxWidth * xOffset * local.parallaxRatio[i]);
	    	}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			// Only the stored size changes. The background and icyWindow keep their old scaling
			// until the next reload.
			local.screenWidth = width;
			local.screenHeight = height;

			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > onSurfaceChanged()  : " + engineId);

        }

        @Override
		public void onTouchEvent(MotionEvent event) {

			super.onTouchEvent(event);

			local.touchX = event.getX();
			
			 // Only a drag counts as touching. Down, up and cancel all clear the flag.
			 if (event.getAction() == MotionEvent.ACTION_MOVE) {
				 local.isTouching = true;
			 } else {
				 local.isTouching = false;
			 }

		}
		
		@Override
		public boolean isPreview() {
			return super.isPreview();
		}

		@Override
		public boolean isVisible() {
			return super.isVisible();
		}

		@Override
		public void setTouchEventsEnabled(boolean enabled) {
			super.setTouchEventsEnabled(enabled);
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > setTouchEventsEnabled");
		}

		@Override
		public int getDesiredMinimumHeight() {
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > getDesiredMinimumHeight");
			return super.getDesiredMinimumHeight();
		}

		@Override
		public int getDesiredMinimumWidth() {
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > getDesiredMinimumWidth");
			return super.getDesiredMinimumWidth();
		}

		@Override
		public SurfaceHolder getSurfaceHolder() {
			return super.getSurfaceHolder();
		}

		private void updateBackground() {

			// Trackers
			if (!isPreview() && myPrefs.getBoolean("onChange", false)) {
				myPrefs.putBoolean("updateImages", true);
				myPrefs.putBoolean("onChange", false);
			}
			
			boolean isUpdate = myPrefs.getBoolean("updateImages",false);
			String backgroundString = myPrefs.getString("backgroundImage","");
			int bfoSampleQaulity = myPrefs.getInt("seekBar_backgroundImageQuality",4);

			
			MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > updateBackground()");
			
			// The bitmap is rebuilt when flagged or when none has been loaded yet.
			if (isUpdate || local.backgroundImage == null ) {
				
				// release from memory
				if (local.backgroundImage != null) local.backgroundImage.recycle();
				local.backgroundImage = null;

				// A missing or empty setting stops drawing until a background is chosen.
				if (backgroundString != null && !"".equals(backgroundString)) {
					// Decode the appropriate images to RAM
						if (backgroundString.contains("/")) { // file path, otherwise a resource id
							
							MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, ">>>> bitmapFromPathSetHeight");
							
							local.backgroundImage = MyBitmapHelpers.bitmapFromPathSetHeight(backgroundString, local.screenHeight, bfoSampleQaulity);
						} else {
							// A value that has no "/" and is not numeric throws
							// NumberFormatException.
							int backgroundImageResourceId = Integer.parseInt(backgroundString);
							local.backgroundImage = MyBitmapHelpers.bitampFromResourceIdSetHeight(getApplicationContext(), backgroundImageResourceId, local.screenHeight, bfoSampleQaulity);
						}
					
					// waits until the background image is ready, then starts drawing
					checkIt();
					
				} else {
					Toast toast = Toast.makeText(getApplicationContext(), "Error: No Background! Choose one to continue...", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					// Sets isVisible to false and removes the draw callback, so runIt does not
					// draw without a background.
					onVisibilityChanged(false);

				}
				
			} else {
					runIt();
			}
			
		} // end of updateBackground();
		
	    
		/**
		 * Polls every 100 ms until the background has a non-zero width. It then refreshes
		 * variables, parallax and snowflakes, clears updateImages and starts drawing. A background
		 * that failed to decode is reported instead. The initial removeCallbacks keeps at most one
		 * check pending.
		 */
		private void checkIt() {
		    MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainEngine > checkIt()");
	    	
	    	mHandler.removeCallbacks(runnableCheckIt);
			
			if (local.backgroundImage!= null) { // null only when the synchronous decode failed
				if (local.backgroundImage.getWidth() > 0) { // sometimes getWidth exists but is 0
			    	
					local.updateVariables(myPrefs);
			    	
			    	// Used by onOffsetsChanged to size the parallax shift.
			    	local.parallaxWidth = local.backgroundImage.getWidth();
			    	
			    	// Update array of parallaxRatio
			    	MyHelpers.updateParallaxRatio(local);
			    	
		    		mPhysics.createsnowflakesArrayList();
			    	
			    	// Cleared so later visibility changes reuse the bitmap instead of decoding
			    	// again.
			    	myPrefs.putBoolean("updateImages", false);
			    	
					runIt();
				} else {
			    	mHandler.postDelayed(runnableCheckIt, 100);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Error: Background not readable! Choose one to continue...", Toast.LENGTH_LONG).show();
			}
		}
		
	    private final Runnable runnableDraw = new Runnable() {
	         public void run() {
	             runIt();
	         }
	    }; 

	    private final Runnable runnableCheckIt = new Runnable() {
	         public void run() {
	             checkIt();
	         }
	    }; 
	    
		/**
		 * The canvas is always unlocked in finally. If lockCanvas returns null, that frame is
		 * skipped but the loop continues. The fixed 20 ms delay caps drawing at about 50 fps,
		 * independent of framesPerSecond.
		 */
		private void runIt() {

			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					updateCanvas();
					drawCanvas(c);
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			// Removing before posting keeps at most one draw pending.
			mHandler.removeCallbacks(runnableDraw);
			if (isVisible) { mHandler.postDelayed(runnableDraw, 20); }
		}

		private void updateCanvas() {

			mPhysics.moveObjects();
		}

		private void drawCanvas(Canvas c) {

			c.save();
	
				matrix.setTranslate(-local.canvasX[0], 0);	
	
				c.drawBitmap(local.backgroundImage, matrix, paint);

				// Draw order: background, colour overlay, snowflakes, then icyWindow on top.
				if (local.isOverlayRGB) c.drawARGB(local.seekBar_alpha_overlay, local.seekBar_R_overlay, local.seekBar_G_overlay, local.seekBar_B_overlay);  
				
				mPhysics.drawObjects(c);
				
				if (local.isIcyWindow) c.drawBitmap(local.icyWindow, -local.xOffset, 0, paint);
					
			c.restore();
	
		}
		
	}   // E N G I N E

}
