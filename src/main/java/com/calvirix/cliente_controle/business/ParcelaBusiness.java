/*
 * Installment facade over ParcelaDAO covering lookups by installment id or task id, overdue and
 * upcoming lists, grouped ParcelasExpandable lists, and sums for charts and reports. Each method
 * forwards to one DAO call, except saveInDB, which picks insert, update or delete from
 * getDuplicate_serve(). RelatorioBusiness reads the expandable date sums and getSumPaidByIdTarefas
 * from here.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.ParcelaDAO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.chart.LineChartCustom;

import java.util.Calendar;
import java.util.List;

public class ParcelaBusiness {

    private ParcelaDAO parcelaDAO;

    public ParcelaBusiness(Context context) {
        parcelaDAO = new ParcelaDAO(context);
    }

    /**
     * Single-object lookup by installment id; getListById takes the same id but returns a list.
     */
    public ParcelaVO getById(int id) {
        return parcelaDAO.getSingleById(id);
    }

    /**
     * Returns one ParcelaVO for a task id, whereas getListByIdTarefas returns a list for the same
     * id.
     */
    public ParcelaVO getByIdTarefa(int uidTarefas) {
        return parcelaDAO.getSingleByIdTarefa(uidTarefas);
    }

    public List<ParcelaVO> getParcelSPayment(int idTarefa) {
        return parcelaDAO.getParcelsPayment(idTarefa);
    }

    public List<ParcelaVO> getParcelasVencidas() {
        return parcelaDAO.getParcelasVencidas();
    }

    public List<ParcelaVO> getParcelasaVencer() {
        return parcelaDAO.getParcelasaVencer();
    }

    public List<ParcelaVO> getListById(int id) {
        return parcelaDAO.getListById(id);
    }

    public List<ParcelaVO> getListByIdTarefas(int uidTarefas) {
        return parcelaDAO.getListByIdTarefa(uidTarefas);
    }


    public List<ParcelaVO> getListAll() {
        return parcelaDAO.getListAll();
    }

    public List<ParcelasExpandable> getListAllExpandable() {
        return parcelaDAO.getListAllExpandable();
    }


    public List<ParcelasExpandable> getListParcelPayment() {
        return parcelaDAO.getListParcelPayment();
    }


    /**
     * Calendar overload of the expandable sum; the two-string overload below takes the range as
     * text.
     */
    public List<ParcelasExpandable> getSumParcelasFromDateExpladable(Calendar data1) {
        return parcelaDAO.getSumParcelasFromDateExpladable(data1);
    }

    public Double getSumPaidByIdTarefas(int uidTarefa) {
        return parcelaDAO.getSumPaidByIdTarefas(uidTarefa);
    }


    public List<ParcelasExpandable> getSumParcelasFromDateExpladable(String data1, String data2) {
        return parcelaDAO.getSumParcelasFromDateExpladable(data1, data2);
    }

    /**
     * This method and getSumParcelasToDate call the same DAO method with the same arguments, so
     * both return the same series for a given range.
     */
    public List<LineChartCustom.DataValueLineChart> getSumParcelasToChart(String data1, String data2) {
        return parcelaDAO.getSumParcelasFromDate(data1, data2);
    }

    /**
     * Despite "Sum" in its name, this returns a list of ParcelaVO from the DAO's
     * getSumParcelasByID.
     */
    public List<ParcelaVO> getSumParcelasByIdTarefas(int uidTarefas) {
        return parcelaDAO.getSumParcelasByID(uidTarefas);
    }

    public List<LineChartCustom.DataValueLineChart> getSumParcelasToDate(String data1, String data2) {
        return parcelaDAO.getSumParcelasFromDate(data1, data2);
    }

    public Double getFiveClientFiel(int position, String data1, String data2) {
        return parcelaDAO.getFiveClientsFiels(position, data1, data2);
    }


    public boolean saveInDB(ParcelaVO parcelaVO) {
        boolean isTrue = false;
        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; other values return false.
        switch (parcelaVO.getDuplicate_serve()) {
            case 0:
                isTrue = parcelaDAO.insertToLocal(parcelaVO);
                break;
            case 2:
                isTrue = parcelaDAO.updateToLocal(parcelaVO);
                break;
            case 3:
                isTrue = parcelaDAO.deleteToServer(parcelaVO);
                break;
        }
        return isTrue;
    }

    /**
     * Takes a whole TarefasVO instead of a ParcelaVO and bypasses the flag switch in saveInDB.
     */
    public boolean deleteToServerByIdTarefa(TarefasVO tarefasVO){
        return parcelaDAO.deleteToServerByIdTarefa(tarefasVO);
    }

    public boolean deleteAgendamentoConcluido(int id){
        return  parcelaDAO.deleteAgendamentoConcluido(id);
    }
}
