/*
 * Builds and styles a pie chart of expense totals, one slice per list item, labelled by product
 * name when type is 2 and by category name otherwise. create stores the chart, sums every item's
 * total into the center text, and sets styling, the legend and a selection listener. It then calls
 * setData, which reads the stored chart, so create must run first. Selecting a slice puts that
 * slice's amount and label in the center, and clearing the selection restores the summed total.
 */
package com.calvirix.cliente_controle.utils.chart;

import android.graphics.Color;
import android.view.View;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieChartBuilderDespesas {

    public static final int[] COLORS_CUSTOM = {
            Color.rgb(0, 206, 209), Color.rgb(32, 178, 170), Color.rgb(0, 128, 128),
            Color.rgb(143, 188, 143), Color.rgb(0, 250, 154), Color.rgb(46, 139, 87),

    };

    /**
     * Red palette placed first in the slice color list, so the first nine slices take these shades
     * in order; the shade (255,102,102) appears twice, so slices 2 and 7 share a color.
     */
    public static final int[] COLORS_CUSTOM_2 = {
            Color.rgb(255, 0, 0), Color.rgb(255, 102, 102), Color.rgb(102, 0, 0),
            Color.rgb(255, 0, 153), Color.rgb(255, 204, 204), Color.rgb(51, 0, 0),
            Color.rgb(255, 102, 102), Color.rgb(153, 0, 0), Color.rgb(255, 51, 51)
    };

    private PieChart pieChart;

    private List<PieChartDespesa> listPieChart = new ArrayList<>();
    /**
     * Sum of all item totals, accumulated in create and shown in the center text whenever nothing
     * is selected.
     */
    private double totalValuePieChart = 0;
    /**
     * Chooses the slice label source in setData: 2 means product names, any other value means
     * category names.
     */
    private int type;

    public PieChartBuilderDespesas(List<PieChartDespesa> listPieChart, int type) {
        // Copies the caller's list, so later changes to that list do not alter the slices.
        this.listPieChart = new ArrayList<>(listPieChart);
        this.type = type;
    }

    public View create(PieChart pieChart) {

        this.pieChart = pieChart;

        // Slice values are drawn as shares of the whole: totals 30 and 70 appear as 30% and 70%
        // once the percent formatter is applied in setData.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Example: totals 10.5, 20 and 4.5 give 35.0, formatted as money under "Total".
        for (PieChartDespesa pie : listPieChart) {
            totalValuePieChart = totalValuePieChart + pie.getTotal_value();
        }
        pieChart.setCenterText("Total \n" + MoneyValue.formatMonetaryLocale(totalValuePieChart));

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterTextSize(13f);
        // Left and right padding of 20 leaves room for the labels and lines drawn outside the
        // slices.
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);

        pieChart.setCenterTextColor(Color.RED);

        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                PieEntry pe = (PieEntry) e;
                // Tapping an empty area can deliver no entry, so the center text is left as it is.
                if (pe == null)
                    return;

                // getValue is the raw total passed to the entry, not the percentage, so the center
                // shows the slice's money amount and its label.
                pieChart.setCenterText("Total \n" + MoneyValue.formatMonetaryLocale(pe.getValue()) + "\n" + pe.getLabel());
            }

            @Override
            public void onNothingSelected() {
                pieChart.setCenterText("Total \n" + MoneyValue.formatMonetaryLocale(totalValuePieChart));
            }
        });

        // Slices grow vertically over 1400 ms with a bounce easing.
        pieChart.animateY(1400, Easing.EaseInBounce);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(true);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        pieChart.getDescription().setEnabled(false);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelTextSize(12f);


        // Must come after the chart field is assigned above, because setData writes into it.
        setData();

        // Returns the root of the view hierarchy that contains the chart.
        return pieChart.getRootView();
    }

    private void setData() {
        try {

            ArrayList<PieEntry> entries = new ArrayList<>();

            // Each slice's size is its total cast to float; only the label source depends on type.
            if (type == 2) {
                for (PieChartDespesa pie : listPieChart) {
                    entries.add(new PieEntry((float) pie.getTotal_value(), pie.getProdutoVO().getNome_produto()));
                }
            } else {
                for (PieChartDespesa pie : listPieChart) {
                    entries.add(new PieEntry((float) pie.getTotal_value(), pie.getCategoriaVO().getNomeCategoria()));
                }
            }

            // An empty list sets null data, which leaves the chart in its no-data state.
            if (entries.size() > 0) {
                PieDataSet dataSet = new PieDataSet(entries, "");

                dataSet.setDrawIcons(true);
                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(5f);

                // add a lot of colors

                ArrayList<Integer> colors = new ArrayList<>();

                // The chart library picks colors by slice index from this list and wraps around
                // when there are more slices than colors, so order here decides which slice gets
                // which shade.
                for (int c : COLORS_CUSTOM_2)
                    colors.add(c);

                for (int c : ColorTemplate.VORDIPLOM_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.JOYFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.COLORFUL_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.LIBERTY_COLORS)
                    colors.add(c);

                for (int c : ColorTemplate.PASTEL_COLORS)
                    colors.add(c);

                colors.add(ColorTemplate.getHoloBlue());

                dataSet.setColors(colors);
                // With a shift of zero, highlighted slices stay in place instead of popping
                // outward.
                dataSet.setSelectionShift(0f);

                dataSet.setValueLinePart1OffsetPercentage(80.f);
                dataSet.setValueLinePart1Length(0.2f);
                dataSet.setValueLinePart2Length(0.4f);

                dataSet.setUsingSliceColorAsValueLineColor(true);
                // Both labels and percentages sit outside the slices, joined by lines in the
                // slice's own color.
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(R.color.branca);
                pieChart.setData(data);
                // Clears any existing highlight, so no slice starts out selected.
                pieChart.highlightValues(null);
                pieChart.invalidate();
            } else {
                pieChart.setData(null);
            }

        } catch (Exception e) {
        }
    }
}
