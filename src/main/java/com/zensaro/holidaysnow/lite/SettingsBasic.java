/*
 * Shows the basic snow settings: flake count, min and max speed, drift, wind, and a window
 * checkbox, all kept in MyPrefs. onCreate loads saved values into the sliders, which triggers
 * their listeners to clamp each value, fill its label and hold it in a field. A slider's field is
 * saved when the user releases it, while the checkbox state is saved only in goBack. Releasing
 * either speed slider also keeps min below max by moving the other slider and saving it too.
 * Without IS_FULL_VERSION the speed, drift and wind values are pinned to the *_lite fields and a
 * FullVersionPopup opens on release.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsBasic extends PreferenceActivity {
	
	private static final String TAG = "SettingsBasic";
	private MyPrefs myPrefs = null;
	
	private SeekBar sbSnow = null;
	private SeekBar sbMin = null;
	private SeekBar sbMax = null;
	private CheckBox checkbox = null;
	private boolean isFullVersion = false;
	/**
	 * Slider fields hold the clamped value last shown, which is what gets saved; 0 is the default
	 * when nothing is stored.
	 */
	private int seekBar_snowflakes = 0;
	private int seekBar_minSpeed = 0;
	private int seekBar_maxSpeed = 0;
	private int seekBar_drift = 0;
	private int seekBar_wind = 0;
	/**
	 * Values forced in the lite mode whatever the slider position.
	 */
	private int minSpeed_lite = 15;
	private int maxSpeed_lite = 25;
	private int drift_lite = 30;
	private int wind_lite = 30;
	
	/*
     * Constructors
     */
    public SettingsBasic () {
    	MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsBasic > SettingsBasic()");
        MyHelpers.memoryStats(TAG);
    }
    
    
    /*
     * Activity State
     */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
	    MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsBasic > super.onCreate(savedInstanceState);");
	    setContentView(R.layout.basic);
		    
	    // initialize myPrefs
	    myPrefs = new MyPrefs(getSharedPreferences(MyPrefs.PREFS_NAME, MODE_PRIVATE));
	    isFullVersion = myPrefs.getBoolean("IS_FULL_VERSION", false);
	    checkbox = (CheckBox)findViewById(R.id.checkbox_window);
	    
	    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                	buttonView.setChecked(true);
                } else {
                	buttonView.setChecked(false);
                }
            }
        });
	    
	    sbSnow = (SeekBar)findViewById(R.id.seekBar_snowflakes);
	    sbMin = (SeekBar)findViewById(R.id.seekBar_minSpeed);
	    sbMax = (SeekBar)findViewById(R.id.seekBar_maxSpeed);
	    SeekBar sbDrift = (SeekBar)findViewById(R.id.seekBar_drift);
	    SeekBar sbWind = (SeekBar)findViewById(R.id.seekBar_wind);
	    
	    sbSnow.setOnSeekBarChangeListener(seekBarChangeListenerSnow);
	    sbMin.setOnSeekBarChangeListener(seekBarChangeListenerMin);
	    sbMax.setOnSeekBarChangeListener(seekBarChangeListenerMax);
	    sbDrift.setOnSeekBarChangeListener(seekBarChangeListenerDrift);
	    sbWind.setOnSeekBarChangeListener(seekBarChangeListenerWind);
	    
	    // Setting 1 first makes the following setProgress a change in most cases, so each listener
	    // fires and clamps the loaded value; for example a stored snowflakes of 0 shows and holds
	    // 1, though it is not saved until the slider is released.
	    sbSnow.setProgress(1);
	    sbMin.setProgress(1);
	    sbMax.setProgress(1);
	    sbDrift.setProgress(1);
	    sbWind.setProgress(1);
	    
	    seekBar_snowflakes = myPrefs.getInt("seekBar_snowflakes", seekBar_snowflakes);
	    seekBar_minSpeed = myPrefs.getInt("seekBar_minSpeed", seekBar_minSpeed);
	    seekBar_maxSpeed = myPrefs.getInt("seekBar_maxSpeed", seekBar_maxSpeed);
		seekBar_drift = myPrefs.getInt("seekBar_drift", seekBar_drift);
		seekBar_wind = myPrefs.getInt("seekBar_wind", seekBar_wind);
	    
	    // The checkbox starts unchecked unless isIcyWindow was saved as true; there is no else
	    // branch.
	    boolean isPersistent = myPrefs.getBoolean("isIcyWindow", false);

	    if (isPersistent) {
	    	checkbox.setChecked(true);
	    } 

	    sbSnow.setProgress(seekBar_snowflakes);
	    sbMin.setProgress(seekBar_minSpeed);
	    sbMax.setProgress(seekBar_maxSpeed);
	    sbDrift.setProgress(seekBar_drift);
	    sbWind.setProgress(seekBar_wind);
	    
	    if (!isFullVersion) {
	    	TextView tMin = (TextView)findViewById(R.id.textview_minSpeed);
	    	tMin.setText(tMin.getText()+" - F.V. Only");
	    	TextView tMax = (TextView)findViewById(R.id.textview_maxSpeed);
	    	tMax.setText(tMax.getText()+" - F.V. Only");
	    	TextView tDrift = (TextView)findViewById(R.id.textview_drift);
	    	tDrift.setText(tDrift.getText()+" - F.V. Only");
	    	TextView tWind = (TextView)findViewById(R.id.textview_wind);
	    	tWind.setText(tWind.getText()+" - F.V. Only");
	    }
	    
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsBasic > super.onResume();");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsBasic > super.onPause();");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "SettingsBasic > super.onDestroy();");
    }
    
    private SeekBar.OnSeekBarChangeListener seekBarChangeListenerSnow = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		myPrefs.putInt("seekBar_snowflakes", seekBar_snowflakes);
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		if (progress < 1) tempProgress = 1;
    		// Flakes are floored at 1 and, in the lite mode only, capped at 100; the full version
    		// is bounded only by the bar's own maximum.
    		if (!isFullVersion && progress > 100) tempProgress = 100;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_snowflakes_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_snowflakes = tempProgress;
    	}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerMin = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (!isFullVersion) fullVersionPopup();
    		myPrefs.putInt("seekBar_minSpeed", seekBar_minSpeed);
    		// If min now exceeds max, max is moved to min+1: min 40 with max 30 sets the max bar
    		// to 41 and saves 41. The reset to 1 makes sure the max listener fires and updates
    		// seekBar_maxSpeed. In the lite mode the fields hold 15 and 25, so this branch does
    		// not run.
    		if (seekBar_minSpeed > seekBar_maxSpeed) {
    			sbMax.setProgress(1);
    			sbMax.setProgress(seekBar_minSpeed+1);
    			myPrefs.putInt("seekBar_maxSpeed", seekBar_minSpeed+1);
    		}
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		// Lite mode replaces any position with 15; the full version is floored at 1.
    		if (!isFullVersion) tempProgress = minSpeed_lite;
    		if (tempProgress < 1) tempProgress = 1;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_minSpeed_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_minSpeed = tempProgress;
    	}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerMax = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (!isFullVersion) fullVersionPopup();
    		myPrefs.putInt("seekBar_maxSpeed", seekBar_maxSpeed);
    		// Mirror of the min rule: max 10 with min 20 moves the min bar to 9 and saves 9. Since
    		// max is floored at 5, the saved min is at least 4.
    		if (seekBar_minSpeed > seekBar_maxSpeed) {
    			sbMin.setProgress(1);
    			sbMin.setProgress(seekBar_maxSpeed-1);
    			myPrefs.putInt("seekBar_minSpeed", seekBar_maxSpeed-1);
    		}
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		if (!isFullVersion) tempProgress = maxSpeed_lite;
    		// Max, drift and wind share a floor of 5, so a progress of 0 to 4 is kept as 5.
    		if (tempProgress < 5) tempProgress = 5;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_maxSpeed_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_maxSpeed = tempProgress;
    	}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerDrift = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (!isFullVersion) fullVersionPopup();
    		myPrefs.putInt("seekBar_drift", seekBar_drift);
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		// Lite mode pins drift to 30 and, below, wind to 30.
    		if (!isFullVersion) tempProgress = drift_lite;
    		if (tempProgress < 5) tempProgress = 5;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_drift_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_drift = tempProgress;
    	}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListenerWind = new SeekBar.OnSeekBarChangeListener() {
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (!isFullVersion) fullVersionPopup();
    		myPrefs.putInt("seekBar_wind", seekBar_wind);
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		
    	}
    	
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    		int tempProgress = progress;
    		if (!isFullVersion) tempProgress = wind_lite;
    		if (tempProgress < 5) tempProgress = 5;
    		TextView tProgress = (TextView)findViewById(R.id.seekBar_wind_value);
    		tProgress.setText(""+tempProgress);
    		seekBar_wind = tempProgress;
    	}
	};
	
	
	public void fullVersionPopup() {
        Intent intent = new Intent(this, FullVersionPopup.class);
        startActivity(intent);
	}
    
    /**
     * Only path here that saves the checkbox; leaving the screen any other way keeps the old
     * isIcyWindow value.
     */
    public void goBack(View view) {
    	myPrefs.putBoolean("isIcyWindow", checkbox.isChecked());
    	finish();
    }
    
}
