/*
 * Drives each settings screen of the lite edition after a wallpaper engine has seeded the shared
 * prefs. Bars are moved and let go, and boxes and buttons are clicked. Each test then checks the
 * shown text, the stored prefs, and any start of the full-version popup recorded by Robolectric's
 * shadow. Locked controls snap back to their lite value and open the popup. The background chooser
 * is closed by its worker thread, so those tests poll the real clock before checking.
 */
package com.zensaro.holidaysnow.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screens, in the lite edition the engine seeds. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE);

    @Before
    public void startEngine() {
        // Runs before every test so each screen starts from the seeded lite prefs, with
        // IS_FULL_VERSION false.
        Robolectric.setupService(MainWallpaper.class).onCreateEngine().onCreate(null);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Moves a bar to progress and lets it go. */
    private void slide(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        // setProgress alone does not fire onStopTrackingTouch, and the screens act when the bar is
        // let go, so that listener is called by hand.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private void assertPopupOpened(Activity a) {
        // Each call removes one started intent from the queue, so a test that expects two popups
        // must call this twice.
        assertEquals(FullVersionPopup.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The background worker finishes the chooser once it has measured the image. */
    private void awaitFinish(Activity a) throws InterruptedException {
        // Polls the real clock for up to 400 times 25 ms, 10 seconds, then runs whatever the
        // worker posted to the main looper before checking.
        for (int i = 0; i < 400 && !a.isFinishing(); i++) Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void basicCapsSnowAndLocksSpeeds() {
        SettingsBasic basic = Robolectric.buildActivity(SettingsBasic.class).setup().get();
        // The engine seeds 150 flakes, yet the bar shows 100, so the lite screen caps the seeded
        // value.
        assertEquals("100", text(basic, R.id.seekBar_snowflakes_value));
        slide(basic, R.id.seekBar_snowflakes, 40);
        assertEquals(40, prefs.getInt("seekBar_snowflakes", 0));

        assertEquals("Min Speed - F.V. Only", text(basic, R.id.textview_minSpeed));
        // Sliding a locked bar to 60 sets it back to 15, stores 15 and opens the popup.
        slide(basic, R.id.seekBar_minSpeed, 60);
        assertEquals("15", text(basic, R.id.seekBar_minSpeed_value));
        assertEquals(15, prefs.getInt("seekBar_minSpeed", 0));
        assertPopupOpened(basic);

        // The click alone stores nothing; goBack writes the box's state and then finishes.
        basic.findViewById(R.id.checkbox_window).performClick();
        assertFalse(prefs.getBoolean("isIcyWindow", false));
        basic.goBack(null);
        assertTrue(prefs.getBoolean("isIcyWindow", false));
        assertTrue(basic.isFinishing());
    }

    @Test
    public void advancedLocksFramesAndHidesCompression() {
        SettingsAdvanced advanced = Robolectric.buildActivity(SettingsAdvanced.class).setup().get();
        assertEquals("30", text(advanced, R.id.seekBar_fps_value));
        assertTrue(text(advanced, R.id.textview_fps_title).endsWith("- F.V. Only"));
        // The image quality bar is hidden entirely in this edition.
        assertEquals(View.GONE, advanced.findViewById(R.id.seekBar_backgroundImageQuality).getVisibility());
        slide(advanced, R.id.seekBar_fps, 50);
        // 50 is refused and the stored value stays at the seeded 30.
        assertEquals(30, prefs.getInt("seekBar_fps", 0));
        assertPopupOpened(advanced);
    }

    @Test
    public void freeBackgroundsAreStoredAndCloseTheChooser() throws InterruptedException {
        int[] views = {R.id.backgound005, R.id.backgound008};
        int[] images = {R.drawable.background005f, R.drawable.background008f};
        for (int i = 0; i < views.length; i++) {
            // Removing the quality key each round means the later check at least 1 can only pass
            // if the chooser wrote it again.
            prefs.edit().remove("seekBar_backgroundImageQuality").commit();
            SettingsChooseBackground chooser = Robolectric.buildActivity(SettingsChooseBackground.class).setup().get();
            chooser.findViewById(views[i]).performClick();
            awaitFinish(chooser);
            // The chosen background is stored as the drawable's resource id in string form.
            assertEquals("" + images[i], prefs.getString("backgroundImage", ""));
            assertTrue(prefs.getInt("seekBar_backgroundImageQuality", 0) >= 1);
        }
    }

    @Test
    public void lockedBackgroundsAndOwnImageOpenThePopup() {
        SettingsChooseBackground chooser = Robolectric.buildActivity(SettingsChooseBackground.class).setup().get();
        // Both locked choices, 001 and the own-image one, open the popup and change nothing.
        for (int id : new int[] {R.id.backgound001, R.id.backgound000}) {
            chooser.findViewById(id).performClick();
            assertPopupOpened(chooser);
        }
        // The background stays the default one the engine seeded, and the chooser stays open.
        assertEquals("" + R.drawable.background002f, prefs.getString("backgroundImage", ""));
        assertFalse(chooser.isFinishing());
    }

    @Test
    public void chooserClosesOnlyWhenReturnedToWithTheFlagSet() {
        SettingsOverlayRGB overlay = Robolectric.buildActivity(SettingsOverlayRGB.class).setup().get();
        // Closing the overlay screen first shows that a chooser opened afterwards still starts
        // running.
        overlay.goBack(null);
        ActivityController<SettingsChooseBackground> chooser =
                Robolectric.buildActivity(SettingsChooseBackground.class).setup();
        assertFalse(chooser.get().isFinishing());

        // The flag is read when the chooser resumes, so it is set while the chooser is paused.
        chooser.pause();
        prefs.edit().putBoolean("finishActivity", true).commit();
        chooser.resume();
        assertTrue(chooser.get().isFinishing());
        // The chooser clears the flag as it reads it, so later resumes do not close it again.
        assertFalse(prefs.getBoolean("finishActivity", true));
    }

    @Test
    public void overlayPreviewsColourAndKeepsCheckboxOffInLite() {
        // B starts at 64, so sliding it to 0 checks that a new value, not the stored one, is
        // shown.
        prefs.edit().putInt("seekBar_B_overlay", 64).commit();
        SettingsOverlayRGB overlay = Robolectric.buildActivity(SettingsOverlayRGB.class).setup().get();
        slide(overlay, R.id.seekBar_R, 255);
        slide(overlay, R.id.seekBar_G, 128);
        slide(overlay, R.id.seekBar_B, 0);
        assertEquals("255", text(overlay, R.id.seekBar_R_value));
        assertEquals("128", text(overlay, R.id.seekBar_G_value));
        assertEquals("0", text(overlay, R.id.seekBar_B_value));
        // 0xFFFF8000 is opaque with red 255, green 128 and blue 0, the three bar values.
        assertEquals(0xFFFF8000, ((ColorDrawable) overlay.findViewById(R.id.linearLayout_rgb).getBackground()).getColor());
        assertEquals(255, prefs.getInt("seekBar_R_overlay", 0));
        assertEquals(128, prefs.getInt("seekBar_G_overlay", 0));

        CheckBox checkbox = overlay.findViewById(R.id.checkBox_rgb);
        checkbox.performClick();
        // The lite screen unchecks the box again and opens the popup.
        assertFalse(checkbox.isChecked());
        assertPopupOpened(overlay);
        // Even with the pref forced to true, goBack writes false.
        prefs.edit().putBoolean("isOverlayRGB", true).commit();
        overlay.goBack(null);
        assertFalse(prefs.getBoolean("isOverlayRGB", true));
    }

    @Test
    public void helpAndPopupCloseFromTheirButtons() {
        SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).setup().get();
        // Both the help screen's goBack and the popup's close button finish their activity.
        help.goBack(null);
        assertTrue(help.isFinishing());
        FullVersionPopup popup = Robolectric.buildActivity(FullVersionPopup.class).setup().get();
        popup.findViewById(R.id.button_settings_close).performClick();
        assertTrue(popup.isFinishing());
    }
}
