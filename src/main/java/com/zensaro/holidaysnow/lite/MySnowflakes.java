/*
 * Models one falling flake: it keeps its own horizontal position in x2 and turns it into an
 * on-screen x each frame by subtracting its layer's offset held in local. It falls at a fixed
 * speed until it passes the bottom and respawns, while its horizontal speed is re-rolled every few
 * frames from random drift plus a share of the global wind.
 */
package com.zensaro.holidaysnow.lite;

import android.graphics.Bitmap;

public class MySnowflakes {

    private Local local = null;
    public int id = 0;
    public int canvasSet = 0;
    private int cycles = 0;
    public float x = 0;
    private float x2 = 0;
    public float y = 0;
    private double avg[] = new double[3];
    private double speedX = 0;
    private double speedY = 0;
    private double speedOffset = 0;
    private double wind = 0;
    public final Bitmap bitmap;

    public MySnowflakes(Local local, int id, int canvasSet, Bitmap bitmap) {
        this.local= local;
        this.id = id;
        this.bitmap = bitmap;
        this.canvasSet = canvasSet;
        // Higher layers move faster: canvasSet 0 gives 1 and canvasSet 2 gives 1.5.
        this.speedOffset = ((double) canvasSet/4)+1;

        for (int i=0; i<avg.length; i++) {
            avg[i] = 0;
        }

        resetSnowflake();
    }

    public void moveX() {
        if(!local.isTouching) {
            x2 += speedX + wind;
        }

        // Recomputed even while touching, so a changed layer offset still moves the flake on
        // screen.
        x = -local.canvasX[canvasSet]+ x2;

        cycles--;

        if(cycles<1) {
            changeCycles();
        }
    }

    public void moveY() {
        if(!local.isTouching) {
            y += speedY;
        }
    }

    private void changeCycles() {
        double drift = local.seekBar_drift;
        // Shifts the three-entry history right and drops the oldest, so speedX becomes the mean of
        // the last three drift picks.
        System.arraycopy(avg, 0, avg, 1, avg.length-1);
        avg[0] = MyHelpers.randomNumberDbl(-drift, drift)*speedOffset/38;
        double newSpeed = 0.0;

        for (int i=0; i<avg.length; i++) {
            newSpeed += avg[i];
        }
        speedX = newSpeed/avg.length;

        int wind = local.seekBar_wind;

        // Wind below 15 is raised to 15, so the cycle bounds are at least 7 and 15.
        if(wind < 15) {
            wind = 15;
        }
        cycles = MyHelpers.randomNumberInt((int) (wind*0.5), wind);
        this.wind = ((double)MyHelpers.randomNumberInt(50, 90)/100)*local.xWind;
    }

    private void resetSnowflake() {
        int x1 = local.canvasX[canvasSet];
        int x2 = local.canvasX[canvasSet]+local.screenWidth;
        this.x2 = (float) MyHelpers.randomNumberDbl(x1, x2);

        this.y = (float) MyHelpers.randomNumberDbl(-30, 0);
        int speed = local.seekBar_maxSpeed;
        // For example, minSpeed 2, maxSpeed 5 and speedOffset 1.5 give a fall speed between bounds
        // of 0.15 and 0.45 per move.
        this.speedY = MyHelpers.randomNumberDbl(local.seekBar_minSpeed , speed+1)*this.speedOffset*0.05;

        this.changeCycles();
    }

    public void resetDetect() {
        if (this.y > local.screenHeight) {
            this.resetSnowflake();
        }
    }

}
