/*
 * Lets the user pick one of eight bundled backgrounds, or open a gallery screen for their own
 * image. In the lite build five of the nine choices show alternate drawables and open a
 * full-version popup instead. Picking a bundled image stores its resource id under
 * backgroundImage. A worker thread then looks for the largest sample size whose decoded height
 * still reaches the saved screen height, stores it as seekBar_backgroundImageQuality and closes
 * the screen. When a screen sets finishActivity, onResume clears it and closes this screen too.
 */
package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SettingsChooseBackground extends Activity {
	private static final String TAG                  = "SettingsChooseBackground";
	private MyPrefs             myPrefs               = null;
	private ProgressDialog      dialog               = null;
    private boolean             isFullVersion        = false;
	
	public SettingsChooseBackground() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > SettingsChooseBackground()"); 
    	MyHelpers.memoryStats(TAG); 	
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onCreate(savedInstanceState);"); 
        setContentView(R.layout.background);

        myPrefs = new MyPrefs(getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE));
        myPrefs.putBoolean("finishActivity", false); // a flag left by another screen must not close a fresh launch
        
        // IS_FULL_VERSION is read once here, so every click handler below sees the value from when
        // the screen was created.
        isFullVersion = myPrefs.getBoolean("IS_FULL_VERSION", false);
        if (!isFullVersion) {
            ((ImageView) findViewById(R.id.backgound000)).setImageResource(R.drawable.background000_fvo);
            ((ImageView) findViewById(R.id.backgound001)).setImageResource(R.drawable.background001_fvo);
            ((ImageView) findViewById(R.id.backgound003)).setImageResource(R.drawable.background003_fvo);
            ((ImageView) findViewById(R.id.backgound004)).setImageResource(R.drawable.background004_fvo);
            ((ImageView) findViewById(R.id.backgound007)).setImageResource(R.drawable.background007_fvo);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();   
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onResume();"); 

    	// The gallery screen sets this after saving its choice; clearing it before finish() stops
    	// it from also closing the next launch.
    	if (myPrefs.getBoolean("finishActivity", false)) {
    		myPrefs.putBoolean("finishActivity", false);
    		finish();
    	}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onPause();"); 
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onDestroy();"); 
    }
    
    public void addBackground000(View v) { 
        if (!isFullVersion) {
        	fullVersionPopup();
        } else {
            Intent intent = new Intent(this, SettingsChooseBackgroundImage.class);
            startActivity(intent);
        }
    }
	
    public void addBackground001(View v) { 
        if (!isFullVersion) {
        	fullVersionPopup();
        } else {
        	createBitmap("background001f");
        }
    }
    
    /**
     * Choices 002, 005, 006 and 008 are open in both builds and skip the full-version check.
     */
    public void addBackground002(View v) { 
    	createBitmap("background002f");
    }
    
    public void addBackground003(View v) { 
        if (!isFullVersion) {
        	fullVersionPopup();
        } else {
        	createBitmap("background003f");
        }
    }
    
    public void addBackground004(View v) { 
        if (!isFullVersion) {
        	fullVersionPopup();
        } else {
        	createBitmap("background004f");
        }
    }
    
    public void addBackground005(View v) { 
    	createBitmap("background005f");
    }
    
    public void addBackground006(View v) { 
    	createBitmap("background006f");
    }
    
    public void addBackground007(View v) { 
        if (!isFullVersion) {
        	fullVersionPopup();
        } else {
        	createBitmap("background007f");
        }
    }
    
    public void addBackground008(View v) { 
    	createBitmap("background008f");
    }

    public void goBack(View v) {finish();}
    
    /**
     * processBackground only starts a thread, so backgroundImage is written here before the decode
     * loop runs, as the resource id in decimal text. The gallery screen stores a file path under
     * the same key. A name whose id is below 1 still has that id stored, but no dialog, decoding
     * or finish follows.
     */
    private void createBitmap(String fileName) {
    	processBackground(fileName);
    	myPrefs.putString("backgroundImage", "" + MyBitmapHelpers.getResourceId(this, fileName));
    }
    
    private void processBackground(String filename) {
        final int   resID   = MyBitmapHelpers.getResourceId(this, filename);
        // Default 10 applies when no screen height is saved; then any decode at least 10 pixels
        // tall ends the loop at sample size 20.
        final int   height  = myPrefs.getInt("screenHeight", 10);
        
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "resID: " + resID);
        if (resID >= 1) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
            dialog.setMessage("Processing Background...");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();

            // The decode loop runs off the main thread behind the spinner; the thread itself
            // dismisses the dialog and finishes the activity.
            new Thread(new Runnable() {
                public void run() {
                    boolean run = true;
                    int sampleSize = 20;
                    Bitmap src = null;

                    while (run) {
                        src = MyBitmapHelpers.bitampFromResourceIdBfo(SettingsChooseBackground.this, resID, sampleSize);

                        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "> " + sampleSize);
                        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "> " + height + " : " + src.getHeight());
                        // The sample size walks down from 20 while the decoded height is below the
                        // screen height. E.g. with screenHeight 800, a 600-pixel decode at 20
                        // moves to 19; the first size whose decode is 800 or taller is kept.
                        // Failing at 2 drops to 1, which ends the loop without a decode at 1.
                        if (src.getHeight() < height) {
                            if (--sampleSize == 1){
                                run = false;
                            }
                        } else {
                            run = false;
                        }
                    }

                    // Only the chosen sample size is kept; the last decoded bitmap is released.
                    src.recycle();
                    myPrefs.putInt("seekBar_backgroundImageQuality", sampleSize);

                    dialog.dismiss();

                    finish();
                }
            }).start();
        }
    }

    public void fullVersionPopup() {
    	Intent intent = new Intent(this, FullVersionPopup.class);
	    startActivity(intent);  
    }
}
