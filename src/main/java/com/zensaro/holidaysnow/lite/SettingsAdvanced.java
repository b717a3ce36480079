/*
 * Shows the advanced settings screen, with a frames-per-second slider and a hidden
 * background-compression slider, backed by the shared MyPrefs store. onCreate reads the saved
 * values and pushes them into the sliders, and each slider's listener clamps the raw progress,
 * shows it in a label and keeps it in a field. The field is written to prefs only when the user
 * lets go of the slider. In the lite mode the fps value is pinned, and releasing the slider opens
 * FullVersionPopup.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsAdvanced extends PreferenceActivity {
	
	private static final String TAG = "SettingsAdvanced";
	private MyPrefs myPrefs = null;
	
	/**
	 * Last clamped fps shown; also the default read from prefs when none is saved.
	 */
	private int seekBar_fps = 15;
	private SeekBar sbBGQ = null;
	private int seekBar_backgroundImageQuality = 0;
	private boolean isFullVersion = false;
	/**
	 * Fixed fps used whatever the slider position while IS_FULL_VERSION is false.
	 */
	private int fps_lite = 30;
	
	/*
     * Constructors
     */
    public SettingsAdvanced () {
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsAdvanced > SettingsAdvanced()");
        MyHelpers.memoryStats(TAG);
    }
    
    
    /*
     * Activity State
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
	    MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsAdvanced > super.onCreate(savedInstanceState);");
	    setContentView(R.layout.advanced);
	    
	    // initialize myPrefs
	    myPrefs = new MyPrefs(getSharedPreferences(MyPrefs.PREFS_NAME, MODE_PRIVATE));
	    isFullVersion = myPrefs.getBoolean("IS_FULL_VERSION", false);
	    SeekBar sbFrames = (SeekBar)findViewById(R.id.seekBar_fps);
	    sbBGQ = (SeekBar)findViewById(R.id.seekBar_backgroundImageQuality);
	    TextView tBGQ = (TextView)findViewById(R.id.seekBar_backgroundImageQuality_title);
	    TextView vBGQ = (TextView)findViewById(R.id.seekBar_backgroundImageQuality_value);
	    
	    // Listeners are attached before setProgress so the label and field update from the saved
	    // values.
	    sbFrames.setOnSeekBarChangeListener(seekBarChangeListenerFrames);
	    sbBGQ.setOnSeekBarChangeListener(seekBarChangeListenerBGQ);
	    
	    // Moving to 1 first makes the later setProgress a change in most cases, so
	    // onProgressChanged fires and fills the label even when the saved value matches the bar's
	    // current position.
	    sbFrames.setProgress(1);
	    sbBGQ.setProgress(1);
	    
	    seekBar_fps = myPrefs.getInt("seekBar_fps", seekBar_fps);
	    seekBar_backgroundImageQuality = myPrefs.getInt("seekBar_backgroundImageQuality", 2);

	    sbFrames.setProgress(seekBar_fps);
	    sbBGQ.setProgress(seekBar_backgroundImageQuality);
	    
	    // The compression slider still loads and clamps its value but is never shown.
	    tBGQ.setVisibility(View.GONE);
	    vBGQ.setVisibility(View.GONE);
	    sbBGQ.setVisibility(View.GONE);
	    
	    if (!isFullVersion) {
	    	TextView tFps = (TextView)findViewById(R.id.textview_fps_title);
	    	tFps.setText(tFps.getText()+" - F.V. Only");
	    }
	    
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsAdvanced > super.onResume();");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsAdvanced > super.onPause();");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsAdvanced > super.onDestroy();");
    }
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListenerFrames = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (!isFullVersion) fullVersionPopup();
    		// Saves the clamped field, not the bar's position, so a lite user always stores
    		// fps_lite.
    		myPrefs.putInt("seekBar_fps", seekBar_fps);
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		if (!isFullVersion) tempProgress = fps_lite;
    		// Floor of 15: full version progress 10 is shown and kept as 15.
    		if (tempProgress < 15) tempProgress = 15;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_fps_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_fps = tempProgress;
    	}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerBGQ = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		
    		myPrefs.putInt("seekBar_backgroundImageQuality", seekBar_backgroundImageQuality);
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		if (progress < 1) tempProgress = 1;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_backgroundImageQuality_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_backgroundImageQuality = tempProgress;
    		TextView tTitle = (TextView)findViewById(R.id.seekBar_backgroundImageQuality_title);
	    	// Title uses the raw progress: 0 or 1 gives Low, 2 or 3 Medium, 4 and above High,
	    	// while the stored value is floored at 1.
	    	if (progress < 2) {
	    		tTitle.setText("BG Compression - Low");
	    	} else if (progress < 4) {
	    		tTitle.setText("BG Compression - Medium");
	    	} else {
	    		tTitle.setText("BG Compression - High");
	    	}
    	}
	};
	
	public void fullVersionPopup() {
        Intent intent = new Intent(this, FullVersionPopup.class);
        startActivity(intent);
	}
    
    public void goBack(View view) {
    	finish();
    }
    
}
