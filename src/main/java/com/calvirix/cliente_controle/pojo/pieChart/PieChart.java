/*
 * Empty base type that PieChartDespesa extends for pie chart entries.
 */
package com.calvirix.cliente_controle.pojo.pieChart;

public class PieChart {
}
