// Stand-in for MPAndroidChart 3.1 ColorTemplate: named colour palettes for chart data.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes hold other RGB values than MPAndroidChart's, so colours taken from them
     * differ from the library's.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 235, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 150), Color.rgb(160, 225, 245), Color.rgb(255, 170, 170)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 150, 40), Color.rgb(250, 215, 50), Color.rgb(100, 190, 80), Color.rgb(40, 160, 200)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 50), Color.rgb(250, 190, 0), Color.rgb(60, 170, 80), Color.rgb(30, 110, 190), Color.rgb(140, 60, 170)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 235), Color.rgb(140, 210, 210), Color.rgb(100, 180, 190), Color.rgb(60, 140, 160), Color.rgb(30, 100, 130)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(170, 150, 190), Color.rgb(230, 180, 200), Color.rgb(180, 210, 230), Color.rgb(200, 230, 190), Color.rgb(250, 220, 180)};

    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }
}
