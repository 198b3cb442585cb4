// Stand-in for MPAndroidChart 3.1 PieData: a pie data set and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    public final PieDataSet dataSet;
    public PercentFormatter formatter;
    public float valueTextSize = 13f;
    public int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) { this.dataSet = dataSet; }

    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueTextColor(int color) { valueTextColor = color; }
}
