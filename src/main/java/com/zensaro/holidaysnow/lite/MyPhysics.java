/*
 * Holds every snowflake and drives them each frame: createsnowflakesArrayList builds the list from
 * the saved count and the loaded images, moveObjects advances the shared wind and then each flake,
 * and drawObjects paints them on a canvas. The wind, the flakes and this class share state through
 * the same Local object.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public class MyPhysics {

    private static final String TAG = "MyPhysics"; // Used to identify the source of a log message
    private ArrayList<MySnowflakes> snowflakesArrayList = new ArrayList<MySnowflakes>();
    private MyPrefs myPrefs = null;
    private Context context = null;
    private Local local = null;
    private MyWind wind = null;

    public MyPhysics(Context context, Local local) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "MyPhysics > MyPhysics()");
        MyHelpers.memoryStats(TAG);

        this.local = local;
        // Opens the store named by MyPrefs.PREFS_NAME, the same store the rest of MyPrefs works
        // on.
        this.myPrefs = new MyPrefs(context.getSharedPreferences(MyPrefs.PREFS_NAME, Context.MODE_PRIVATE));
        this.context = context;

        this.wind = new MyWind(this.local);
    }

    public void createsnowflakesArrayList() {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "MyPhysics > createsnowflakesArrayList()");
        // The flag is true only while the list is being rebuilt and is cleared again at the end.
        local.isOverridePause = true;
        int snowflakesCount = myPrefs.getInt("seekBar_snowflakes", 0);
        MySnowflakeLoader mySnowflakesLoader = new MySnowflakeLoader(this.context);
        // getCount must run before addSnowflakes, because it fills the name list that
        // addSnowflakes loads its bitmaps from.
        int snowflakesOrigCount = mySnowflakesLoader.getCount();
        mySnowflakesLoader.addSnowflakes();

        this.snowflakesArrayList.clear();

        for (int i = 0; i < snowflakesCount; i++) {
            // The random value minus one is used both as the index into the loaded images and as
            // the flake's layer.
            int level = MyHelpers.randomNumberInt(2, snowflakesOrigCount)-1;
            MySnowflakes snowflake = new MySnowflakes(local, i, level, mySnowflakesLoader.getSnowflake(level));
            this.snowflakesArrayList.add(snowflake);
        }

        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, ">>> snowflakeCreated: "+this.snowflakesArrayList.size());

        // The loader's lists are emptied, but each flake keeps its own reference to its bitmap.
        mySnowflakesLoader.clearMemory();
        local.isOverridePause = false;
    }

    public void moveObjects() {
        // Wind is updated first, so flakes that pick new speeds this frame read the fresh
        // local.xWind.
        this.wind.checkWind();

        for (int i = 0; i < this.snowflakesArrayList.size(); i++) {
            MySnowflakes snowflake = this.snowflakesArrayList.get(i);
            snowflake.moveX();
            snowflake.moveY();
            // Runs after both moves, so a flake that has just passed the bottom is respawned at
            // the top within the same frame.
            snowflake.resetDetect();
        }
    }

    public void drawObjects(Canvas canvas) {
        if(this.snowflakesArrayList.size()>0) {
            for (int i = 0; i < this.snowflakesArrayList.size(); i++) {
                MySnowflakes snowflake = this.snowflakesArrayList.get(i);
                if(snowflake != null) {
                    canvas.drawBitmap(snowflake.bitmap, snowflake.x, snowflake.y, null);
                }
            }
        }

    }

}
