// Stand-in for MPAndroidChart 3.1 LineChart: a View drawing each data set as a path, with x axis labels from the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private float yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(LineData data) {
        this.data = data;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.dataSets)
            for (Entry e : set.entries) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data or no entries nothing is drawn, where the library shows its no-data text
        // instead.
        if (data == null || xMin > xMax) return;
        float left = getPaddingLeft() + 8 * dp, top = getPaddingTop() + 8 * dp;
        float w = getWidth() - getPaddingRight() - 8 * dp - left, h = getHeight() - getPaddingBottom() - 24 * dp - top;
        float xSpan = Math.max(xMax - xMin, 1), ySpan = Math.max(yMax - yMin, 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * dp);
        for (LineDataSet set : data.dataSets) {
            Path path = new Path();
            for (Entry e : set.entries) {
                float x = left + (e.getX() - xMin) / xSpan * w, y = top + h - (e.getY() - yMin) / ySpan * h;
                if (path.isEmpty()) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            paint.setColor(set.color);
            canvas.drawPath(path, paint);
        }
        // Only five evenly spaced x labels are drawn; the library by default also draws grid
        // lines, left and right y axes, a legend and a description.
        if (!xAxis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= 4; i++) {
            float value = xMin + (xMax - xMin) * i / 4;
            canvas.drawText(xAxis.label(value), left + (value - xMin) / xSpan * w, top + h + 16 * dp, paint);
        }
    }
}
