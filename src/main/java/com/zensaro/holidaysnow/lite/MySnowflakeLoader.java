/*
 * Finds drawable resources whose names contain "snowflake_", loads each as a scaled bitmap and
 * hands them out by index. The calls must come in order: getCount to collect the names,
 * addSnowflakes to build the bitmaps, getSnowflake to fetch them, and clearMemory at the end.
 */
package com.zensaro.holidaysnow.lite;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MySnowflakeLoader {

    private static final String TAG = "MySnowflakeLoader"; // Used to identify the source of a log message
    private static String IMAGE_PATTERN = "snowflake_";
    private Context context = null;
    private ArrayList<Bitmap> images = new ArrayList<Bitmap>();
    private ArrayList<String> imageNames = new ArrayList<String>();
    private int count = 0;

    public MySnowflakeLoader(Context context) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "MySnowflakeLoader > MySnowflakeLoader()");
        MyHelpers.memoryStats(TAG);
        this.context = context;
    }

    public void addSnowflakes() {

        images.clear();

        for (int i=0; i<imageNames.size(); i++) {
            int resID = MyBitmapHelpers.getResourceId(context, imageNames.get(i));
            // Two bitmaps are loaded from the same resource with different last arguments; the
            // second is scaled to the first one's width and height, and the first is recycled once
            // its size has been read.
            Bitmap bitmapOrig = MyBitmapHelpers.bitampFromResourceIdBfo(context, resID, 0);
            Bitmap bitmap = MyBitmapHelpers.bitampFromResourceIdBfo(context, resID, 1);
            bitmap = MyBitmapHelpers.scaleBitmap(bitmap, bitmapOrig.getWidth(), bitmapOrig.getHeight());
            images.add(bitmap);
            bitmapOrig.recycle();
        }
    }

    public int getCount() {
        // Reflection over the generated R.drawable class lists every drawable; a name matches if
        // the pattern appears anywhere in it.
        final Field[] fields = R.drawable.class.getFields();
        imageNames.clear();
        // Both are reset first, so a repeated call rebuilds the list and the count never adds up
        // across calls.
        count = 0;

        for (int i=0; i<fields.length; i++) {
            String name = fields[i].getName();

            if(name.contains(IMAGE_PATTERN)) {
                imageNames.add(name);
                count++;
            }
        }

        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "snowflakesOrigCount : "+count);
        return count;
    }

    public Bitmap getSnowflake(int id) {
        // The id must lie between 0 and the number of loaded bitmaps minus one, or ArrayList
        // throws IndexOutOfBoundsException.
        return images.get(id);
    }

    public void clearMemory() {
        if(images!= null) {
            images.clear();
        }

        if(imageNames!=null) {
            imageNames.clear();
        }
    }

}
