// Stand-in for MPAndroidChart 3.1 PieDataSet: pie slices with their colours and how their values are placed.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.Collections;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    public final List<PieEntry> entries;
    public final String label;
    public List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    public float sliceSpace, selectionShift = 18f, line1OffsetPercentage = 75f, line1Length = 0.3f, line2Length = 0.4f;
    public boolean sliceColorAsValueLine;
    public ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE, yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    // Entries made from a value and a label carry no icons, so there is nothing to draw or offset.
    public void setDrawIcons(boolean draw) {}

    public void setIconsOffset(MPPointF offset) {}

    /**
     * The value is stored as given, where MPAndroidChart clamps it to 0–20 dp and converts it to
     * pixels.
     */
    public void setSliceSpace(float space) { sliceSpace = space; }

    public void setSelectionShift(float shift) { selectionShift = shift; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setValueLinePart1OffsetPercentage(float percent) { line1OffsetPercentage = percent; }

    public void setValueLinePart1Length(float length) { line1Length = length; }

    public void setValueLinePart2Length(float length) { line2Length = length; }

    public void setUsingSliceColorAsValueLineColor(boolean use) { sliceColorAsValueLine = use; }

    public void setXValuePosition(ValuePosition position) { xValuePosition = position; }

    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }
}
