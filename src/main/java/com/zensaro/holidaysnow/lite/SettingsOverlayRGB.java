/*
 * Edits a color overlay: a checkbox turns it on and four seek bars set red, green, blue and alpha,
 * each with its number in a label. Dragging updates the field and an opaque RGB preview at once,
 * but a value is saved only when the touch is released. The checkbox is saved only by goBack,
 * which also sets finishActivity for any screen that checks that flag on resume. In the lite build
 * the checkbox always shows unchecked, and clicking it reverts the box and opens the full-version
 * popup.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsOverlayRGB extends PreferenceActivity {
	private static final String TAG                  = "SettingsOverlayRGB";
	private LinearLayout        colorWindow          = null;
	private MyPrefs             myPrefs              = null;
	private CheckBox            checkboxRGB          = null;
    /**
     * Read once in onCreate; the checkbox gate and the hidden notice both depend on it.
     */
    private boolean             isFullVersion        = false;  
	/**
	 * These start at 0, which also serve as the defaults when nothing is saved yet.
	 */
	private int 				seekBar_R_overlay 	 = 0,
								seekBar_G_overlay    = 0,
								seekBar_B_overlay    = 0,
								seekBar_alpha_overlay = 0;
	private boolean				isOverlayRGB		 = false;
	
	public SettingsOverlayRGB() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > SettingsOverlayRGB()"); 
    	MyHelpers.memoryStats(TAG); 	
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onCreate(savedInstanceState);"); 
        setContentView(R.layout.overlay_rgb);

        myPrefs = new MyPrefs(getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE));
        isFullVersion = myPrefs.getBoolean("IS_FULL_VERSION", false);
    }
    
	@Override
    protected void onResume() {
        super.onResume();  
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > super.onResume();");

        // Views and listeners are looked up on every resume; colorWindow must be set before the
        // setProgress calls below, because the listeners call updateBackground.
        colorWindow  = (LinearLayout) findViewById(R.id.linearLayout_rgb);
        checkboxRGB  = (CheckBox) findViewById(R.id.checkBox_rgb);   
 
        SeekBar sbR = (SeekBar) findViewById(R.id.seekBar_R),
                sbG = (SeekBar) findViewById(R.id.seekBar_G),
                sbB = (SeekBar) findViewById(R.id.seekBar_B),
                sbAlpha = (SeekBar) findViewById(R.id.seekBar_alpha);
        
        sbR.setOnSeekBarChangeListener(seekBarChangeListenerR);
        sbG.setOnSeekBarChangeListener(seekBarChangeListenerG); 
        sbB.setOnSeekBarChangeListener(seekBarChangeListenerB); 
        sbAlpha.setOnSeekBarChangeListener(seekBarChangeListenerAlpha); 

        isOverlayRGB = myPrefs.getBoolean("isOverlayRGB", isOverlayRGB);
        seekBar_R_overlay = myPrefs.getInt("seekBar_R_overlay", seekBar_R_overlay);
        seekBar_G_overlay = myPrefs.getInt("seekBar_G_overlay", seekBar_G_overlay);
        seekBar_B_overlay = myPrefs.getInt("seekBar_B_overlay", seekBar_B_overlay);
        seekBar_alpha_overlay = myPrefs.getInt("seekBar_alpha_overlay", seekBar_alpha_overlay);
        
        // The lite build shows the overlay off whatever was saved, and goBack then saves that off
        // state.
        if (!isFullVersion) {isOverlayRGB = false;}
        
        checkboxRGB.setChecked(isOverlayRGB);
        // The listeners are already attached, so these calls can run onProgressChanged, which
        // refreshes the labels, the fields and the preview.
        sbR.setProgress(seekBar_R_overlay);
        sbG.setProgress(seekBar_G_overlay);
        sbB.setProgress(seekBar_B_overlay);
        sbAlpha.setProgress(seekBar_alpha_overlay);
        
        if (isFullVersion) ((TextView) findViewById(R.id.textview_overlay_fvo)).setVisibility(View.GONE);

        // Draws the preview again so it matches the loaded values whether or not setProgress
        // reported a change.
        updateBackground();
        
        checkboxRGB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The click has already toggled the box, so setting it back to isOverlayRGB (false
            	// in the lite build) undoes the toggle.
            	if (!isFullVersion) {
                    checkboxRGB.setChecked(isOverlayRGB);
                    fullVersionPopup();
            	}
            }
        });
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
    
    public void fullVersionPopup() {
    	Intent intent = new Intent(this, FullVersionPopup.class);
	    startActivity(intent);  
    }
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListenerR = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Saved only when a touch drag ends; onProgressChanged keeps the field current in
            // between.
            myPrefs.putInt("seekBar_R_overlay", seekBar_R_overlay);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        // Runs for user and programmatic changes alike; fromUser is not checked.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView tProgress = (TextView)findViewById(R.id.seekBar_R_value);
            tProgress.setText(""+progress);
            seekBar_R_overlay = progress;
            updateBackground();
        }
    };
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListenerG = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            myPrefs.putInt("seekBar_G_overlay", seekBar_G_overlay);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView tProgress = (TextView)findViewById(R.id.seekBar_G_value);
            tProgress.setText(""+progress);
            seekBar_G_overlay = progress;
            updateBackground();
        }
    };
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListenerAlpha = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            myPrefs.putInt("seekBar_alpha_overlay", seekBar_alpha_overlay);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView tProgress = (TextView)findViewById(R.id.seekBar_alpha_value);
            tProgress.setText(""+progress);
            seekBar_alpha_overlay = progress;
            updateBackground();
        }
    };

	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerB = new SeekBar.OnSeekBarChangeListener() {
        public void onStopTrackingTouch(SeekBar seekBar) {
            myPrefs.putInt("seekBar_B_overlay", seekBar_B_overlay);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {}

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView tProgress = (TextView)findViewById(R.id.seekBar_B_value);
            tProgress.setText(""+progress);
            seekBar_B_overlay = progress;
            updateBackground();
        }
    };
	
    private void updateBackground() {
        // Packs an opaque color from the three channels, each of which must stay in 0–255 or it
        // spills into the next byte. E.g. R=255, G=128, B=0 gives 0xFF000000 + 0xFF0000 + 0x8000 =
        // 0xFFFF8000. 0xFF000000 is negative as an int, but the sum wraps to the right ARGB bits.
        // The alpha bar does not enter the preview.
        colorWindow.setBackgroundColor( 0xFF000000 +
        		(seekBar_R_overlay * 0x00010000) + 
        		(seekBar_G_overlay * 0x00000100) +
        		(seekBar_B_overlay * 0x00000001));
    }

    public void goBack(View v) {
		// The checkbox state is saved only here; leaving by the system back key skips this.
		myPrefs.putBoolean("isOverlayRGB", checkboxRGB.isChecked());
		myPrefs.putBoolean("finishActivity", true);
    	finish();
    }
}
