/*
 * Report aggregator that holds one TarefasBusiness, DespesasBusiness, ParcelaBusiness and
 * ComissaoBusiness, each built from the same Context, and forwards to them so report screens need
 * only this class. It mostly mirrors their Calendar and two-date-string overloads. Its own logic
 * drops the pending key from the revenue map, unboxes commission totals, and pairs the revenue and
 * expense series in one ordered map.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.FiveClientesVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RelatorioBusiness {

    private TarefasBusiness tarefasBusiness;
    private DespesasBusiness despesasBusiness;
    private ParcelaBusiness parcelaBusiness;
    private ComissaoBusiness comissaoBusiness;

    public RelatorioBusiness(Context context) {
        new EstoqueBusiness(context);
        tarefasBusiness = new TarefasBusiness(context);
        despesasBusiness = new DespesasBusiness(context);
        parcelaBusiness = new ParcelaBusiness(context);
        comissaoBusiness = new ComissaoBusiness(context);
    }

    public Map<String, Float> getReceitasTypePayment(String data1, String data2) {
        // The removal acts on the map TarefasBusiness returned, not on a copy made here, so the
        // pending entry is dropped from that object. If the key is absent, the map comes back
        // unchanged.
        Map<String, Float> map = tarefasBusiness.getReceitasFromDate(data1, data2);
        map.remove("valorPendente");
        return map;
    }

    public Map<String, Float> getReceitasTypePayment(Calendar data) {
        // Same trimming as the string overload, for the period a Calendar identifies.
        Map<String, Float> map = tarefasBusiness.getReceitasFromDate(data);
        map.remove("valorPendente");
        return map;
    }


    public double getSumTotalDespesas(String data1, String data2) {
        return despesasBusiness.getSumTotalDespesas(data1, data2);
    }


    public List<PieChartDespesa> getListPieChartProdutos(Calendar data) {
        return despesasBusiness.getListPieChartProdutos(data);
    }

    public List<PieChartDespesa> getListPieChartProdutos(String data1, String data2) {
        return despesasBusiness.getListPieChartProdutos(data1, data2);
    }

    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int category, Calendar data) {
        return despesasBusiness.getListPieChartDespesasFromTypeCategory(category, data);
    }

    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int category, String data1, String data2) {
        return despesasBusiness.getListPieChartDespesasFromTypeCategory(category, data1, data2);
    }


    public double getSumTotalDespesasFromType(int category, Calendar data) {
        return despesasBusiness.getSumTotalDespesasFromType(category, data);
    }

    public double getSumTotalDespesasFromType(int category, String data1, String data2) {
        return despesasBusiness.getSumTotalDespesasFromType(category, data1, data2);
    }

    public double getSumTotalDespesas(Calendar data) {
        return despesasBusiness.getSumTotalDespesas(data);
    }


    public double getSumTotalComissao(Calendar data) {
        // The Double from ComissaoBusiness is unboxed to double on return, so a null total throws
        // NullPointerException here.
        return comissaoBusiness.getSumComissaoFromDate(data);
    }

    public double getSumTotalComissao(String data1, String data2) {
        // Same unboxing as above, for the two-date-string range.
        return comissaoBusiness.getSumComissaoFromDate(data1, data2);
    }

    public List<ComissaoVO> getListComissaoFromDate(Calendar data) {
        return comissaoBusiness.getListComissaoFromDate(data);
    }

    public List<ComissaoVO> getListComissaoFromDate(String data1, String data2) {
        return comissaoBusiness.getListComissaoFromDate(data1, data2);
    }


    // key 1 holds the revenue series, key 2 the expense series
    public Map<Integer, List<LineChartCustom.DataValueLineChart>> getSumDespAndRec(String data1, String data2) {
        // LinkedHashMap keeps insertion order, so iteration yields key 1 before key 2. Each series
        // is fetched by a separate call over the same range.
        Map<Integer, List<LineChartCustom.DataValueLineChart>> lineChartList = new LinkedHashMap<>();
        lineChartList.put(1, tarefasBusiness.getSumReceitas(data1, data2));
        lineChartList.put(2, despesasBusiness.getSumDespesas(data1, data2));

        return lineChartList;
    }

    public Map<Integer, List<LineChartCustom.DataValueLineChart>> getSumDespAndRec(Calendar data) {
        // Calendar counterpart with the same keys and order; each series covers the period the
        // Calendar identifies.
        Map<Integer, List<LineChartCustom.DataValueLineChart>> lineChartList = new LinkedHashMap<>();
        lineChartList.put(1, tarefasBusiness.getSumReceitas(data));
        lineChartList.put(2, despesasBusiness.getSumDespesas(data));

        return lineChartList;
    }


    /**
     * The list comes ready-made from TarefasBusiness; this class does no ranking or trimming.
     */
    public List<FiveClientesVO> getFiveFiels(Calendar data) {
        return tarefasBusiness.getFiveFiels(data);
    }

    public List<FiveClientesVO> getFiveFiels(String data1, String data2) {
        return tarefasBusiness.getFiveFiels(data1, data2);
    }

    /**
     * Only the method name differs from the TarefasBusiness call; the filter, range and statusPgto
     * pass through in the same order.
     */
    public List<TarefasVO> getTarefasFromDate(String filter, String dataInicio, String dataFinal, int statusPgto) {
        return tarefasBusiness.getTarefaForDate(filter, dataInicio, dataFinal, statusPgto);
    }

    public List<TarefasVO> getTarefasFromDate(Calendar data, String filter, int statusPgto) {
        return tarefasBusiness.getTarefaForDate(data, filter, statusPgto);
    }


    /**
     * The expandable revenue groups are the installment sums from ParcelaBusiness, so this revenue
     * list is built from installments rather than from TarefasBusiness.
     */
    public List<ParcelasExpandable> getListExplandableReceitas(Calendar data1) {
        return parcelaBusiness.getSumParcelasFromDateExpladable(data1);
    }

    /**
     * Returns the boxed Double from ParcelaBusiness without unboxing, so a null result reaches the
     * caller as null.
     */
    public Double getSumPaidByIdTarefas(int identifiedTarefa) {
        return parcelaBusiness.getSumPaidByIdTarefas(identifiedTarefa);
    }

    public List<ParcelasExpandable> getListExplandableReceitas(String data1, String data2) {
        return parcelaBusiness.getSumParcelasFromDateExpladable(data1, data2);
    }

}
