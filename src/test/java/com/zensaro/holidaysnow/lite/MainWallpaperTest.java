/*
 * Runs the wallpaper engine against a fake surface whose every canvas draws into one 320 by 470
 * bitmap, then advances Robolectric's main looper to let the engine's posted drawing run. The
 * tests read prefs and the database to check what engine creation seeds, clears and wipes. They
 * compare snapshots of the bitmap to check that snow moves, holds during a drag, and shifts with
 * offsets. They also check that the background error cases show a toast, and that choices made in
 * the settings screens reach the drawn frame.
 */
package com.zensaro.holidaysnow.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper engine, started the way the wallpaper system starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainWallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE);
    /**
     * Every frame the engine draws lands here, so tests must copy it before comparing two moments.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);

    /** The host's part: a surface that draws into frame, and the preview flag. */
    private MainWallpaper.MainEngine createEngine() {
        // Only lockCanvas is answered; every other SurfaceHolder method returns null. A call with
        // a primitive return type would fail when that null is unboxed, so any such call on the
        // engine's drawing path needs a case here.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(frame) : null);
        MainWallpaper service = Robolectric.setupService(MainWallpaper.class);
        // The anonymous subclass stands in for the host, reporting a normal wallpaper rather than
        // a preview and handing out the proxy surface.
        MainWallpaper.MainEngine engine = service.new MainEngine() {
            @Override public boolean isPreview() { return false; }
            @Override public SurfaceHolder getSurfaceHolder() { return holder; }
        };
        // onCreate must come before onSurfaceCreated, as the host calls them; creation alone
        // already seeds the prefs, as startSeedsDefaults shows.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        return engine;
    }

    private void show(MainWallpaper.MainEngine engine) {
        // idle() runs only the tasks due now, so show() yields just the first drawn frame.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap frameAfter(int millis) {
        // idleFor moves the looper clock forward and runs every draw scheduled within that span,
        // so the copy shows the newest frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Pixels within 2 of colour in every channel (blending rounds). */
    private int count(Bitmap bitmap, int colour) {
        // near starts at 1 and drops to 0 when any channel is off by more than 2. For example,
        // 0xFF828080 counts as 0xFF808080, but 0xFF838080 does not.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y), near = 1;
                // Shifts 0, 8, 16 and 24 test blue, green, red and alpha in turn.
                for (int shift = 0; shift < 32; shift += 8)
                    if (Math.abs((p >>> shift & 0xFF) - (colour >>> shift & 0xFF)) > 2) near = 0;
                n += near;
            }
        return n;
    }

    private int colourOf(int drawable) {
        // Only the top-left pixel of the decoded drawable is taken as its colour. The
        // more-than-half checks below depend on that pixel matching most of the image.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(0, 0);
    }

    @Test
    public void startSeedsDefaults() {
        createEngine();
        assertFalse(prefs.getBoolean("IS_FULL_VERSION", true));
        assertEquals("v2.6", prefs.getString("APP_VERSION", ""));
        assertEquals("holiday-snow-lite", prefs.getString("APP_NAME", ""));
        assertEquals("" + R.drawable.background002f, prefs.getString("backgroundImage", ""));
        assertEquals(150, prefs.getInt("seekBar_snowflakes", 0));
    }

    @Test
    public void startClearsPrefsOfAnotherVersion() {
        // A version that differs from the app's own makes creation wipe every key, even unrelated
        // ones like stale, before seeding again.
        prefs.edit().putString("APP_VERSION", "v2.5").putString("APP_NAME", "old").putInt("stale", 1).commit();
        createEngine();
        assertFalse(prefs.contains("stale"));
        assertEquals("holiday-snow-lite", prefs.getString("APP_NAME", ""));
        assertEquals("v2.6", prefs.getString("APP_VERSION", ""));
    }

    @Test
    public void startWipesAnOutdatedThumbsDatabase() {
        SQLiteDatabase db = app.openOrCreateDatabase(MyDatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("create table old_thumbs (x integer)");
        // One below the adapter's current version marks the database as outdated, so creating the
        // engine must drop its tables, old_thumbs included.
        db.setVersion(MyDatabaseAdapter.DATABASE_VERSION - 1);
        db.close();
        createEngine();
        db = app.openOrCreateDatabase(MyDatabaseAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        assertEquals(0, db.compileStatement(
                "select count(*) from sqlite_master where name = 'old_thumbs'").simpleQueryForLong());
        db.close();
    }

    @Test
    public void snowFallsOverTheDefaultBackground() {
        show(createEngine());
        Bitmap first = frame.copy(Bitmap.Config.ARGB_8888, false);
        // More than half of 320 times 470 pixels, that is over 75200, must be the default
        // background's colour.
        assertTrue(count(first, colourOf(R.drawable.background002f)) > first.getWidth() * first.getHeight() / 2);
        assertTrue(count(first, Color.WHITE) > 0);
        // Frames 200 ms apart differ, which shows the snow keeps moving.
        assertFalse(first.sameAs(frameAfter(200)));
    }

    @Test
    public void dragHoldsSnowAndOffsetsShiftIt() {
        MainWallpaper.MainEngine engine = createEngine();
        show(engine);
        // A move event with no up event freezes the snow, so two frames 100 ms apart match
        // exactly.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        Bitmap held = frameAfter(100);
        assertTrue(held.sameAs(frameAfter(100)));
        // Changing the horizontal offset redraws the frame shifted even while the snow is held.
        // The frame after that one matches the next, so the snow is still frozen.
        engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
        Bitmap shifted = frameAfter(40);
        assertFalse(held.sameAs(shifted));
        assertTrue(shifted.sameAs(frameAfter(100)));
        // Lifting the touch lets the snow move again.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(shifted.sameAs(frameAfter(100)));
    }

    @Test
    public void noBackgroundShowsToastAndDrawsNothing() {
        MainWallpaper.MainEngine engine = createEngine();
        // The pref is blanked after createEngine, so seeding cannot refill it before the frame is
        // drawn.
        prefs.edit().putString("backgroundImage", "").commit();
        show(engine);
        frameAfter(200);
        assertEquals("Error: No Background! Choose one to continue...", ShadowToast.getTextOfLatestToast());
        // Every pixel still holds the bitmap's initial 0, so no frame was drawn at all.
        assertEquals(frame.getWidth() * frame.getHeight(), count(frame, 0));
    }

    @Test
    public void unreadableBackgroundIsReportedNotPolled() {
        MainWallpaper.MainEngine engine = createEngine();
        prefs.edit().putString("backgroundImage", "/no/such/background.png").commit();
        show(engine);
        assertEquals("Error: Background not readable! Choose one to continue...", ShadowToast.getTextOfLatestToast());
        // Duration.ZERO means nothing is left queued on the main looper, so the engine does not
        // keep posting draws for a file it cannot read.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void backgroundAsTallAsTheScreenIsDrawn() {
        show(createEngine());
        assertTrue(count(frame, colourOf(R.drawable.background002f)) > frame.getWidth() * frame.getHeight() / 2);
    }

    @Test
    public void settingsChoicesReachTheWallpaper() throws InterruptedException {
        MainWallpaper.MainEngine engine = createEngine();
        show(engine);
        // The hub is opened first, as a user would open it, before the chooser and basic screens.
        Robolectric.buildActivity(MainSettings.class).setup();
        SettingsChooseBackground chooser = Robolectric.buildActivity(SettingsChooseBackground.class).setup().get();
        chooser.findViewById(R.id.backgound005).performClick();
        for (int i = 0; i < 400 && !chooser.isFinishing(); i++) Thread.sleep(25); // its worker closes it
        SettingsBasic basic = Robolectric.buildActivity(SettingsBasic.class).setup().get();
        // The window checkbox is stored only when basic's goBack runs.
        basic.findViewById(R.id.checkbox_window).performClick();
        basic.goBack(null);

        // Hiding and showing the engine again makes it draw with the prefs as the screens left
        // them.
        engine.onVisibilityChanged(false);
        show(engine);
        // The expected pixel is background005's colour with the overlay drawable's colour painted
        // over it in the default blend. More than half of the frame must show that colour once the
        // window checkbox is on.
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        expected.eraseColor(colourOf(R.drawable.background005f));
        new Canvas(expected).drawColor(colourOf(R.drawable.overlay));
        assertTrue(count(frame, expected.getPixel(0, 0)) > frame.getWidth() * frame.getHeight() / 2);
    }
}
