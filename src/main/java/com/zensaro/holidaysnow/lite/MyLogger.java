/*
 * Routes a message to the Android log at one of four levels, but only when the caller passes a
 * true flag; both flags here are false, so every call made with them logs nothing.
 */
package com.zensaro.holidaysnow.lite;

import android.util.Log;

public class MyLogger {

    public static final boolean IS_DEBUG = false;
    public static final boolean IS_DEBUG_2 = false;
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_ERROR = 3;

    public static void log(final boolean debugBoolean, final int debugLevel, final String tag, final String message) {

        if(debugBoolean) {
            switch (debugLevel) {
                case LEVEL_DEBUG:
                    // Prepending "" turns a null message into the text "null" rather than passing
                    // null on to Log.
                    Log.d(tag, "" + message);
                    break;
                case LEVEL_INFO:
                    Log.i(tag, "" + message);
                    break;
                case LEVEL_WARN:
                    Log.w(tag, "" + message);
                    break;
                case LEVEL_ERROR:
                    Log.e(tag, "" + message);
                    break;
                // Any level outside 0 to 3 falls back to debug output.
                default:
                    Log.d(tag, "" + message);
                    break;
            }
        }

    }

}
