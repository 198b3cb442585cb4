// Stand-in for MPAndroidChart 3.1 PieEntry: a labelled pie slice value.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    // double: the app hands it to MoneyValue.formatMonetaryLocale(Double)
    public double getValue() { return getY(); }

    public String getLabel() { return label; }
}
