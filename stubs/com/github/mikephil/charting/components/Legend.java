// Stand-in for MPAndroidChart 3.1 Legend: where and how a chart lists its labels and colours.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { VERTICAL }

    public float yEntrySpace, yOffset;

    // The chart draws its legend top-left, one entry per line, inside the chart: the only layout asked for.
    public void setVerticalAlignment(LegendVerticalAlignment alignment) {}

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {}

    public void setOrientation(LegendOrientation orientation) {}

    public void setDrawInside(boolean inside) {}

    /**
     * Ignored here; MPAndroidChart keeps the x spacing between legend entries.
     */
    public void setXEntrySpace(float space) {}

    public void setYEntrySpace(float space) { yEntrySpace = space; }

    public void setYOffset(float offset) { yOffset = offset; }
}
