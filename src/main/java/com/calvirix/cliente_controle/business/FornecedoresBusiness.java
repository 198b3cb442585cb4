/*
 * Supplier facade over FornecedorDAO with list, id and name lookups and a saveInDB that dispatches
 * on getDuplpicate_server(). getByName declares throws Exception, so unlike the other lookups its
 * callers must catch or rethrow.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.FornecedorDAO;
import com.calvirix.cliente_controle.pojo.FornecedorVO;

import java.util.List;

public class FornecedoresBusiness {

    private FornecedorDAO fornecedorDAO;


    public FornecedoresBusiness(Context context) {
        fornecedorDAO = new FornecedorDAO(context);
    }


    public List<FornecedorVO> getListAll() {
        return fornecedorDAO.getAll();
    }

    /**
     * Despite its name, this returns a FornecedorVO looked up by id through the DAO's getByID.
     */
    public FornecedorVO getProdutoVO(int id) {
        return fornecedorDAO.getByID(id);
    }


    public boolean saveInDB(FornecedorVO fornecedorVO) {
        boolean isTrue = false;

        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; other values give false.
        switch (fornecedorVO.getDuplpicate_server()) {
            case 0:
                isTrue = fornecedorDAO.insertToLocal(fornecedorVO);
                break;
            case 2:
                isTrue = fornecedorDAO.updateToLocal(fornecedorVO);
                break;
            case 3:
                isTrue = fornecedorDAO.deleteToServer(fornecedorVO);
                break;
        }
        return isTrue;
    }

    public FornecedorVO getByName(String name) throws Exception{
        return fornecedorDAO.getByName(name);
    }
}
