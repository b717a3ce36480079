/*
 * Shows the static help layout and logs each lifecycle step through MyLogger, keeping no state of
 * its own; goBack closes it and returns to the screen that opened it.
 */
package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class SettingsHelp extends Activity {
	private static final String TAG = "SettingsHelp";
	
	public SettingsHelp() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > SettingsHelp()"); 
    	MyHelpers.memoryStats(TAG); 	
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onCreate(savedInstanceState);"); 
        setContentView(R.layout.help);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onResume();"); 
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

    /**
     * Takes a View so it fits the click-handler signature a layout can bind by name.
     */
    public void goBack(View v) {finish();}

}
