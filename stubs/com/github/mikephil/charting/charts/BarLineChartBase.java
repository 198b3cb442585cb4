// Stand-in for MPAndroidChart 3.1 BarLineChartBase: a chart over an x range, with a labelled x axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;

public abstract class BarLineChartBase<T> extends View {
    protected final AxisBase xAxis = new AxisBase();
    protected T data;
    protected float xMin, xMax;

    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public AxisBase getXAxis() { return xAxis; }

    public float getVisibleXRange() { return xMax - xMin; }
}
