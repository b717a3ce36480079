/*
 * Checks the settings hub, which is opened only after a wallpaper engine has been created so the
 * shared prefs already hold their seeded values. Each test opens a fresh hub through open(), then
 * reads its views, presses its buttons or calls its handlers directly. Results are checked through
 * the prefs the hub writes and the intents it starts, which Robolectric's shadow records in a
 * queue.
 */
package com.zensaro.holidaysnow.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The settings hub, opened after the wallpaper engine has seeded the prefs. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE);

    private MainSettings open() {
        // Creating the engine seeds the prefs (app name, version, lite flag) that the hub reads
        // for its title and links, so it must run before the activity is built.
        Robolectric.setupService(MainWallpaper.class).onCreateEngine().onCreate(null);
        return Robolectric.buildActivity(MainSettings.class).setup().get();
    }

    @Test
    public void hubShowsTitleAndStoresReloadFlags() {
        // Clearing onChange first means the true read at the end can only come from opening the
        // hub.
        prefs.edit().putBoolean("onChange", false).commit();
        MainSettings hub = open();
        assertEquals("Holiday Snow Settings  -  v2.6",
                ((TextView) hub.findViewById(R.id.textview_settings_title)).getText().toString());
        // The hub is opened as the lite edition here, so the button leading to the full version is
        // visible.
        assertTrue(hub.findViewById(R.id.button_settings_full_version).isShown());
        assertTrue(prefs.getBoolean("updateImages", false));
        assertTrue(prefs.getBoolean("onChange", false));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainSettings hub = open();
        ShadowActivity shadow = shadowOf(hub);
        int[] buttons = {R.id.button_settings_basic, R.id.button_settings_background,
                R.id.button_settings_background_overlay, R.id.button_settings_help};
        Class<?>[] screens = {SettingsBasic.class, SettingsChooseBackground.class,
                SettingsOverlayRGB.class, SettingsHelp.class};
        // getNextStartedActivity removes the intent it returns, so if a click started two
        // activities, the next index would read the wrong screen.
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Calling the handlers with a null view works only because they never read their View
        // argument.
        hub.settingsAdvanced(null);
        assertEquals(SettingsAdvanced.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        hub.settingsClose(null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void linksCarryAppDetails() {
        MainSettings hub = open();
        ShadowActivity shadow = shadowOf(hub);
        hub.findViewById(R.id.button_settings_full_version).performClick();
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("?id=com.zensaro.holidaysnow.full"));

        hub.settingsFeedback(null);
        String feedback = shadow.getNextStartedActivity().getDataString();
        // The feedback link carries the app name and version that the engine seeded, as query
        // values.
        assertTrue(feedback, feedback.contains("a=holiday-snow-lite") && feedback.contains("v=v2.6"));

        hub.sendMessage(null);
        Intent sms = shadow.getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The text-message body ends with the lite package id, while the full-version link uses
        // the full one.
        assertTrue(sms.getStringExtra("sms_body").endsWith("?id=com.zensaro.holidaysnow.lite"));
    }
}
