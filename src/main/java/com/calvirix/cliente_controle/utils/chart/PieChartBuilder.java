/*
 * Sums the positive totals of each labelled key into pie slices and puts their sum in the chart's
 * centre. Values are shown as percentages, and the colours come from PieChartBuilderDespesas. With
 * no positive total, the chart's data is cleared instead.
 */
package com.calvirix.cliente_controle.utils.chart;

import android.graphics.Color;

import com.calvirix.cliente_controle.utils.MoneyValue;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pie chart of revenue by type of payment: labels[i] names the total stored under keys.get(i);
 * empty totals get no slice, and the centre shows the sum of the slices.
 */
public class PieChartBuilder {

    private final String[] labels;
    private final List<String> keys;
    private final Map<String, Float> totals;

    public PieChartBuilder(String[] labels, List<String> keys, Map<String, Float> totals) {
        this.labels = labels;
        this.keys = keys;
        this.totals = totals;
    }

    public void create(PieChart pieChart) {
        List<PieEntry> entries = new ArrayList<>();
        float total = 0;
        // Labels and keys are paired by index up to the shorter of the two; extra items on either
        // side are ignored.
        for (int i = 0; i < Math.min(labels.length, keys.size()); i++) {
            Float value = totals.get(keys.get(i));
            // Missing keys and totals of zero or below get no slice and are left out of the centre
            // total.
            if (value != null && value > 0) {
                entries.add(new PieEntry(value, labels[i]));
                total += value;
            }
        }
        // With percent values on, PercentFormatter prints each slice as its share of the sum. For
        // example, totals 30 and 10 show 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setCenterText("Total \n" + MoneyValue.formatMonetaryLocale((double) total));
        pieChart.setDrawEntryLabels(false);
        if (entries.isEmpty()) {
            // Clearing the data drops any slices from an earlier call, so the chart shows no
            // slices at all.
            pieChart.setData(null);
        } else {
            List<Integer> colors = new ArrayList<>();
            // The chart reuses this list in cycles when there are more slices than colours.
            for (int c : PieChartBuilderDespesas.COLORS_CUSTOM)
                colors.add(c);
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setSliceSpace(3f);
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            pieChart.setData(data);
        }
        pieChart.invalidate();
    }
}
