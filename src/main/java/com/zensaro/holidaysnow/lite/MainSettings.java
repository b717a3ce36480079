/*
 * A settings hub activity that shows preference XML inside a custom layout. On each resume it
 * rebuilds the MyPrefs wrapper, fills in the title and decides whether to show the full-version
 * button. It then flags the wallpaper engine to reload its background. Button onClick handlers
 * open the sub-setting screens or external views, and some of them read myPrefs. myPrefs exists
 * only between onResume and onPause.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainSettings extends PreferenceActivity {
	
	private static final String TAG = "MainSettings";
	// Helpers (initialize in onResume)
	private MyPrefs myPrefs = null;
	private SharedPreferences prefs = null;

	/**
	 * Logs construction and memory statistics before onCreate runs.
	 */
	public MainSettings() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainSettings > MainSettings()");
		
		MyHelpers.memoryStats(TAG);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainSettings > super.onCreate(savedInstanceState);");
		
		// The preference XML is added before setContentView installs the layout holding the title
		// view and buttons looked up in onResume.
		addPreferencesFromResource(R.xml.settings);
		setContentView(R.layout.settings);
			
	}
	
	@Override // Lifecycle 1st
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because onPause drops the wrapper.
		prefs = getSharedPreferences(MyPrefs.PREFS_NAME, MODE_PRIVATE);
		myPrefs = new MyPrefs(prefs);
		
		// change title with app name and version
		TextView settingsTitle = (TextView) findViewById(R.id.textview_settings_title);
		// The wallpaper engine's onCreate writes APP_TITLE and APP_VERSION; if the engine never
		// ran, both fall back to empty.
		settingsTitle.setText(myPrefs.getString("APP_TITLE","") + " Settings  -  " + myPrefs.getString("APP_VERSION", ""));
		// show / hide get full button
		Button bFullVersion = (Button) findViewById(R.id.button_settings_full_version);
		// A missing IS_FULL_VERSION key counts as lite, so the button is shown.
		if (!myPrefs.getBoolean("IS_FULL_VERSION", false)) {
			bFullVersion.setVisibility(View.VISIBLE);
		} else {
			bFullVersion.setVisibility(View.GONE);
		}
		
		MyLogger.log(false, MyLogger.LEVEL_ERROR, TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onResume()");
		// Setting onChange makes the engine, when it is next visible outside preview, set
		// updateImages again and clear onChange. The background is then decoded afresh even if
		// updateImages was cleared in the meantime.
		myPrefs.putBoolean("updateImages", true); // to update background image
		myPrefs.putBoolean("onChange", true); // call a change on onResume to insure updateImages is called as a safety
		myPrefs.updatePrefs();
	}
	
	@Override // Lifecycle 2nd
	protected void onPause() {
		super.onPause();
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainSettings > super.onPause();");

		// kill myPrefs to be re-created onResume
		myPrefs = null;
	}
	
	@Override // Lifecycle Last
	protected void onDestroy() {
		super.onDestroy();
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, "MainSettings > super.onDestroy();");
	}
	
	// onClick for button settings
	public void settingsBasic(View v) {
		Intent intent = new Intent(MainSettings.this, SettingsBasic.class);
		startActivity(intent);
	}
	
	
	public void settingsChooseBackground(View v) {
		Intent intent = new Intent(MainSettings.this, SettingsChooseBackground.class);
		startActivity(intent);
	}
	public void settingsChooseOverlayRGB(View v) {
		Intent intent = new Intent(MainSettings.this, SettingsOverlayRGB.class);
		startActivity(intent);
	}
	
	public void settingsAdvanced(View v) {
		Intent intent = new Intent(MainSettings.this, SettingsAdvanced.class);
		startActivity(intent);
	}
	
	public void settingsHelp(View v) {
		Intent intent = new Intent(MainSettings.this, SettingsHelp.class);
		startActivity(intent);
	}
	
	public void settingsFeedback(View v) {
		// APP_NAME and APP_VERSION go into the query string; a missing version becomes vOLD.
		String url = "http://feedback.example/app/suggestions/?a=" + myPrefs.getString("APP_NAME", "") + "&v=" + myPrefs.getString("APP_VERSION", "vOLD");
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(url));
	    startActivity(intent);
	}
	
	
	public void sendMessage(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);         
        // Opens the SMS composer with a store link built from APP_PATH.
        sendIntent.putExtra("sms_body", "Checkout this link ... Holiday Snow Live Wallpaper ... https://market.android.com/details?id=" + myPrefs.getString("APP_PATH", "")); 
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent); 	
	}
	/**
	 * The full version's package is derived by replacing ".lite", e.g.
	 * com.zensaro.holidaysnow.lite becomes com.zensaro.holidaysnow.full.
	 * Every occurrence is replaced.
	 */
	public void getFullVersion(View v) {
		
		// market link of the full version
		String url = "https://market.android.com/details?id=" + myPrefs.getString("APP_PATH","").replace(".lite", ".full");
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(url));
	    startActivity(intent);
	    
	}
	
	public void settingsClose(View v) {
		// Finishing triggers onPause, which drops myPrefs.
		finish();
	}
}
