// Stand-in for MPAndroidChart 3.1 Description: the chart's description label, switched on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {}
