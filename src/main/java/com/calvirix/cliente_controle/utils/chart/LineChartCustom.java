/*
 * Draws one line per map entry on an MPAndroidChart LineChart. Each point's "yyyy-MM-dd" date
 * becomes a day count from the epoch. Values of the same day are summed in a TreeMap, so entries
 * come out in ascending x. The series key picks the label and colour, and the x-axis formatter
 * turns day counts back into "dd/MM".
 */
package com.calvirix.cliente_controle.utils.chart;

import android.app.Activity;
import android.graphics.Color;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Line chart of daily totals: key 1 of the map is the revenue series, key 2 the expense series.
 * x is the day (days since 1970-01-01), so points of the same date are summed.
 */
public class LineChartCustom {

    /**
     * Origin of the x axis; the builder and the axis formatter must use the same date for the
     * labels to match the points.
     */
    private static final LocalDate EPOCH = new LocalDate(1970, 1, 1);

    private final Activity activity;
    private final Map<Integer, List<DataValueLineChart>> series;

    public LineChartCustom(Activity activity, Map<Integer, List<DataValueLineChart>> series) {
        this.activity = activity;
        this.series = series;
    }

    public void build(LineChart lineChart) {
        List<LineDataSet> dataSets = new ArrayList<>();
        for (Map.Entry<Integer, List<DataValueLineChart>> serie : series.entrySet()) {
            TreeMap<Integer, Float> byDay = new TreeMap<>();
            for (DataValueLineChart point : serie.getValue()) {
                // The date must be "yyyy-MM-dd" or parseLocalDate throws. For example,
                // "1970-01-11" gives day 10.
                int day = Days.daysBetween(EPOCH, DateUtilsJoda.formatDate.parseLocalDate(point.getDateOperation())).getDays();
                // Points on the same day add up: values 50 and 30 on day 10 give one entry (10,
                // 80).
                byDay.merge(day, point.getValue(), Float::sum);
            }
            List<Entry> entries = new ArrayList<>();
            // TreeMap iterates in ascending key order, which gives the chart its entries sorted by
            // x.
            for (Map.Entry<Integer, Float> day : byDay.entrySet())
                entries.add(new Entry(day.getKey(), day.getValue()));
            // Any key other than 1 is labelled and coloured as expenses.
            boolean revenue = serie.getKey() == 1;
            LineDataSet dataSet = new LineDataSet(entries, activity.getString(revenue ? R.string.receitas : R.string.despesas));
            dataSet.setColor(Color.parseColor(revenue ? "#01d2ac" : "#ff0015"));
            dataSets.add(dataSet);
        }
        // Math.round absorbs float error in x before converting it back. Day 10 prints as "11/01",
        // and the year is not shown.
        lineChart.getXAxis().setValueFormatter((value, axis) -> DateTimeFormat.forPattern("dd/MM").print(EPOCH.plusDays(Math.round(value))));
        lineChart.setData(new LineData(dataSets.toArray(new LineDataSet[0])));
        lineChart.invalidate();
    }

    public static class DataValueLineChart {

        private String dateOperation;
        private int type;
        private int type_payment;
        private float value;

        public DataValueLineChart() {
        }

        /**
         * Takes only the date, types and price of the installment; the double price is narrowed to
         * float.
         */
        public DataValueLineChart(ParcelaVO parcela) {
            dateOperation = parcela.getDate_operation();
            type = parcela.getType_parcela();
            type_payment = parcela.getType_payment();
            value = (float) parcela.getValue_price();
        }

        public String getDateOperation() {
            return dateOperation;
        }

        public void setDateOperation(String dateOperation) {
            this.dateOperation = dateOperation;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType_payment() {
            return type_payment;
        }

        public void setType_payment(int type_payment) {
            this.type_payment = type_payment;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
