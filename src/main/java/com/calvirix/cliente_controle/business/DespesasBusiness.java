/*
 * Expense facade over DespesasDAO in which each query method forwards to one DAO call, mostly in
 * pairs where one overload takes a Calendar and the other a range as two date strings. It supplies
 * the pie-chart slices, line-chart series and totals that RelatorioBusiness combines with revenue
 * data, plus lookups by id, product name and element. Writes go through saveInDB, which picks the
 * DAO operation from getDuplicate_serve().
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.DespesasDAO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.pieChart.PieChartDespesa;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;

import java.util.Calendar;
import java.util.List;

public class DespesasBusiness {

    private DespesasDAO despesasDAO;


    public DespesasBusiness(Context context) {
        despesasDAO = new DespesasDAO(context);

    }

    public List<DespesasVO> getListAll(String filter, int type) {
        return despesasDAO.getAll(filter, type);
    }

    /**
     * The category int is passed to the DAO unchanged, and this class adds no check on its range.
     */
    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int category, Calendar data) {
        return despesasDAO.getListPieChartDespesasFromTypeCategory(category, data);
    }

    public List<PieChartDespesa> getListPieChartDespesasFromTypeCategory(int category, String data1, String data2) {
        return despesasDAO.getListPieChartDespesasFromTypeCategory(category, data1, data2);
    }

    public List<PieChartDespesa> getListPieChartProdutos(Calendar data) {
        return despesasDAO.getListPieChartProdutos(data);
    }

    public List<PieChartDespesa> getListPieChartProdutos(String data1, String data2) {
        return despesasDAO.getListPieChartProdutos(data1, data2);
    }

    public double getSumTotalDespesasFromType(int category, Calendar data) {
        return despesasDAO.getSumTotalDespesasFromType(category, data);
    }

    public double getSumTotalDespesasFromType(int category, String data1, String data2) {
        return despesasDAO.getSumTotalDespesasFromType(category, data1, data2);
    }


    public DespesasVO getById(int id) {
        return despesasDAO.getByID(id);
    }

    public DespesasVO getByNameProduct(String nameProduct) {
        return despesasDAO.getByNameProductD(nameProduct);
    }


    /**
     * Single-result counterpart of getListByIdElement: both take the same element id, but this one
     * returns one DespesasVO instead of a list.
     */
    public DespesasVO getByidElement(int uidElement) {
        return despesasDAO.getByIdElement(uidElement);
    }

    public List<DespesasVO> getListByIdElement(int uidElement) {
        return despesasDAO.getListByIdElement(uidElement);
    }

    public boolean saveInDB(DespesasVO despesasVO) {
        boolean isTrue = false;
        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; other flags leave the result
        // false.
        switch (despesasVO.getDuplicate_serve()) {
            case 0:
                isTrue = despesasDAO.insertToLocal(despesasVO);
                break;
            case 2:
                isTrue = despesasDAO.updateToLocal(despesasVO);
                break;
            case 3:
                isTrue = despesasDAO.deleteToServer(despesasVO);
                break;
        }
        return isTrue;
    }


    /**
     * Series of expense points for the line chart. RelatorioBusiness stores this series under key
     * 2, beside the revenue series.
     */
    public List<LineChartCustom.DataValueLineChart> getSumDespesas(String data1, String data2) {
        return despesasDAO.getSumDespesas(data1, data2);
    }

    public List<LineChartCustom.DataValueLineChart> getSumDespesas(Calendar data) {
        return despesasDAO.getSumDespesas(data);
    }


    /**
     * Total with no category argument, unlike getSumTotalDespesasFromType, which also takes a
     * category.
     */
    public double getSumTotalDespesas(String data1, String data2) {
        return despesasDAO.getSumTotalDespesas(data1, data2);
    }

    public double getSumTotalDespesas(Calendar data) {
        return despesasDAO.getSumTotalDespesas(data);
    }


}
