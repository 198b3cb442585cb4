// Stand-in for MPAndroidChart 3.1 AxisBase: an axis whose labels come from a value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private IAxisValueFormatter formatter = (value, axis) -> String.valueOf((int) value);

    public void setValueFormatter(IAxisValueFormatter formatter) { this.formatter = formatter; }

    public String label(float value) { return formatter.getFormattedValue(value, this); }
}
