/*
 * Every few frames picks a new wind strength with a random sign, smooths it over the last four
 * picks and writes it to local.xWind, which flakes read when they re-roll their speeds.
 */
package com.zensaro.holidaysnow.lite;

public class MyWind {

    private static final String TAG = "MyWind"; // Used to identify the source of a log message
    private Local local = null;
    private int cycles = 0;
    private int currentCount = 0;
    private double avg[] = new double[4];

    public MyWind(Local local) {
        MyLogger.log(MyLogger.IS_DEBUG, MyLogger.LEVEL_INFO, TAG, "MyWind > MyWind");
        MyHelpers.memoryStats(TAG);

        this.local = local;

        for (int i=0; i<this.avg.length; i++) {
            this.avg[i] = 0;
        }
    }

    public void checkWind() {
        // Both counters start at 0, so the first call only counts and the second call picks a
        // wind.
        if (this.currentCount > this.cycles) {
            this.currentCount = 0;
            this.cycles = MyHelpers.randomNumberInt(5, this.local.framesPerSecond*3);
            double damper = (double) MyHelpers.randomNumberInt(10, 40) / 100;

            if (MyHelpers.randomNumberInt(1,10) > 7 ) {
                damper = (double) MyHelpers.randomNumberInt(40, 90) / 100;
            }

            // For example, seekBar_wind 30 gives a value with bounds of 2.5 and 5.
            double w = MyHelpers.randomNumberDbl(this.local.seekBar_wind*0.5f, this.local.seekBar_wind)/6;

            System.arraycopy(this.avg, 0, this.avg, 1, this.avg.length-1);
            this.avg[0] = w;

            // The history starts as zeros, which shrinks the first picks: the first one is divided
            // by four.
            for (int i=1; i<this.avg.length; i++) { // w already holds avg[0]
                w += this.avg[i];
            }
            w /= this.avg.length;

            if (MyHelpers.randomNumberInt(1,6) > 3 ) {
                this.local.xWind = w * damper;
            } else {
                this.local.xWind = -w * damper;
            }
        }
        this.currentCount++;
    }

}
