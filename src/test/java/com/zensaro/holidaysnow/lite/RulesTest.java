/*
 * Checks the rules the snow and settings rest on, one helper per test: bounds of the random
 * helper, parallax ratios per level, how Local takes values from MyPrefs, how MyPrefs reads values
 * saved as strings, the thumbs database, and decoding a grid image. Each test drives the helper
 * directly rather than through an activity or the engine.
 */
package com.zensaro.holidaysnow.lite;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules the snow and the settings rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE);

    @Test
    public void randomNumberIntIncludesBothBounds() {
        Set<Integer> seen = new HashSet<>();
        // With 500 draws from three values, missing one of them has a chance of (2/3)^500, so the
        // whole set {3, 4, 5} showing up proves both bounds are inclusive.
        for (int i = 0; i < 500; i++) seen.add(MyHelpers.randomNumberInt(3, 5));
        assertEquals(Set.of(3, 4, 5), seen);
        // Equal bounds must return that bound.
        assertEquals(7, MyHelpers.randomNumberInt(7, 7));
    }

    @Test
    public void parallaxRatioGrowsByLevel() {
        Local local = new Local();
        // With a 1200 parallax width and an 800 screen width, level 0 gets 1/3, and each deeper
        // level multiplies the one before it by 1.15.
        local.parallaxWidth = 1200;
        local.screenWidth = 800;
        // The array's length sets how many levels are filled; all three slots are checked.
        local.parallaxRatio = new double[3];
        MyHelpers.updateParallaxRatio(local);
        assertEquals(1 / 3.0, local.parallaxRatio[0], 1e-9);
        assertEquals(1.15 / 3, local.parallaxRatio[1], 1e-9);
        assertEquals(1.15 * 1.15 / 3, local.parallaxRatio[2], 1e-9);
    }

    @Test
    public void updateVariablesDerivesSleepAndKeepsMissingKeys() {
        // 30 frames per second must give a 33 ms sleep, one thirtieth of a second rounded down.
        prefs.edit().putInt("seekBar_fps", 30).commit();
        Local local = new Local();
        // No snowflakes key is stored in the prefs, so the field keeps the 77 it had before
        // updateVariables.
        local.seekBar_snowflakes = 77;
        local.updateVariables(new MyPrefs(prefs));
        assertEquals(33, local.sleepMills);
        assertEquals(77, local.seekBar_snowflakes);
    }

    @Test
    public void prefsReadNumbersAndFlagsStoredAsStrings() {
        // Both values are saved as strings, the form MyPrefs must turn into an int and a boolean.
        prefs.edit().putString("count", "42").putString("flag", "true").commit();
        MyPrefs myPrefs = new MyPrefs(prefs);
        assertEquals(42, myPrefs.getInt("count", 0));
        // A plain SharedPreferences getInt throws ClassCastException on a stored String. Reading
        // 42 here shows that MyPrefs rewrote the entry as a typed value in the file, and not only
        // in what it returned.
        assertEquals(42, prefs.getInt("count", 0));
        assertTrue(myPrefs.getBoolean("flag", false));
        assertTrue(prefs.getBoolean("flag", false));
    }

    @Test
    public void thumbsDatabaseStoresAndFindsRows() {
        MyDatabaseAdapter adapter = new MyDatabaseAdapter(RuntimeEnvironment.getApplication()).open(true);
        // The apostrophe in the file name checks that lookups by filename still match it exactly.
        adapter.createRow("/sdcard/it's.png", 90, 1, 0, 2);
        assertTrue(adapter.existsRow(MyDatabaseAdapter.KEY_FILENAME, "/sdcard/it's.png"));
        Cursor row = adapter.fetchRowByFilename("/sdcard/it's.png");
        // The cursor is read without moveToFirst, so fetchRowByFilename must return it already on
        // the row.
        assertEquals(90, row.getLong(row.getColumnIndex(MyDatabaseAdapter.KEY_ROTATION)));
        row.close();
        // Robolectric gives each test fresh app data, so the single row added here is the whole
        // table.
        assertEquals(1, adapter.getCount());
        adapter.close();
    }

    @Test
    public void gridImageKeepsTheDecodedWidthWhenNoneIsSet() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 400 by 300 PNG is written to the cache so that newImage decodes an actual file.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        MyGridViewImages image = new MyGridViewImages();
        // Width and height of 0 mean none is set; the decoded bitmap must still come out with a
        // positive size.
        image.newImage(file.getPath(), 0, 0, null);
        assertTrue(image.bitmap.getWidth() > 0 && image.bitmap.getHeight() > 0);
    }
}
