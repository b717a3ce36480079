package com.zensaro.holidaysnow.lite;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the snow and the settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MainSettings", 0);

    @Test
    public void randomNumberIntIncludesBothBounds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 500; i++) seen.add(MyHelpers.randomNumberInt(3, 5));
        assertEquals(Set.of(3, 4, 5), seen);
        assertEquals(7, MyHelpers.randomNumberInt(7, 7));
    }

    @Test
    public void parallaxRatioGrowsByLevel() {
        Local local = new Local();
        local.parallaxWidth = 1200;
        local.screenWidth = 800;
        local.parallaxRatio = new double[3];
        MyHelpers.updateParallaxRatio(local);
        assertEquals(1 / 3.0, local.parallaxRatio[0], 1e-9);
        assertEquals(1.15 / 3, local.parallaxRatio[1], 1e-9);
        assertEquals(1.15 * 1.15 / 3, local.parallaxRatio[2], 1e-9);
    }

    @Test
    public void updateVariablesDerivesSleepAndKeepsMissingKeys() {
        prefs.edit().putInt("seekBar_fps", 30).commit();
        Local local = new Local();
        local.seekBar_snowflakes = 77;
        local.updateVariables(new MyPrefs(prefs));
        assertEquals(33, local.sleepMills);
        assertEquals(77, local.seekBar_snowflakes);
    }

    @Test
    public void prefsReadNumbersAndFlagsStoredAsStrings() {
        prefs.edit().putString("count", "42").putString("flag", "true").commit();
        MyPrefs myPrefs = new MyPrefs(prefs);
        assertEquals(42, myPrefs.getInt("count", 0));
        assertEquals(42, prefs.getInt("count", 0));
        assertTrue(myPrefs.getBoolean("flag", false));
        assertTrue(prefs.getBoolean("flag", false));
    }
}
