package com.zensaro.holidaysnow.lite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Tells the lite user that a control is for the full version. Its close button closes it.
 */
public class FullVersionPopup extends Activity {
	private static final String TAG = "FullVersionPopup";

	public FullVersionPopup() {
		MyLogger.log(false, MyLogger.LEVEL_INFO, TAG, TAG + " > FullVersionPopup()");
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_version_popup);
    }

    public void goBack(View v) {finish();}

}
