/*
 * Pass-through layer over ComissaoDAO for commission totals and lists, taken either for the period
 * a Calendar identifies or between two date strings, plus a name search. Saves go through
 * saveInDB, which chooses insert, update or delete from the object's getDuplicate_serve() flag.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.ComissaoDAO;
import com.calvirix.cliente_controle.pojo.ComissaoVO;

import java.util.Calendar;
import java.util.List;

public class ComissaoBusiness {

    private ComissaoDAO comissaoDAO;

    public ComissaoBusiness(Context context){
        comissaoDAO = new ComissaoDAO(context);
    }

    /**
     * Returns a boxed Double straight from the DAO, so callers that unbox it, as RelatorioBusiness
     * does, need a non-null result.
     */
    public Double getSumComissaoFromDate(Calendar calendar){
        return comissaoDAO.getSumComissaoFromDate(calendar);
    }

    public Double getSumComissaoFromDate(String data1, String data2){
        return comissaoDAO.getSumComissaoFromDate(data1,data2);
    }

    public List<ComissaoVO> getListComissaoFromDate(Calendar data1){
        return comissaoDAO.getListComissaoFromDate(data1);
    }

    public List<ComissaoVO> getListComissaoFromDate(String data1, String data2){
        return comissaoDAO.getListComissaoFromDate(data1,data2);
    }
    public List<ComissaoVO> getListFromName(String name){
        return comissaoDAO.getListFromName(name);
    }

    public boolean saveInDB(ComissaoVO comissaoVO){
        boolean isTrue = false;

        // Flag values other than 0, 2 and 3 fall through and return false.
        switch (comissaoVO.getDuplicate_serve()){
            case 0:
                isTrue = comissaoDAO.insertToLocal(comissaoVO);
                break;
            case 2:
                isTrue = comissaoDAO.updateToLocal(comissaoVO);
                break;
            case 3:
                isTrue = comissaoDAO.deleteToServer(comissaoVO);
                break;
        }

        return isTrue;
    }
}
