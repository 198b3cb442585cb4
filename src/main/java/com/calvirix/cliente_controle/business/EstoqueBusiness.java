/*
 * Stock facade over EstoqueDAO. It offers the current stock count and stock records for a product
 * id, a monthly total read from a month string, and saveInDB, which routes by the record's
 * getDuplicate_serve() flag.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.EstoqueDAO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;

import java.util.List;

public class EstoqueBusiness {

    private EstoqueDAO estoqueDAO;


    public EstoqueBusiness(Context context) {
        estoqueDAO = new EstoqueDAO(context);
    }

    /**
     * Backed by the DAO's getEstoqueAtual, this returns a boxed Integer, so callers must allow for
     * null if the DAO yields one.
     */
    public Integer getTotalEstoque(int uidProduto) {
        return estoqueDAO.getEstoqueAtual(uidProduto);
    }


    public EstoqueVO getEstoqueFromProduct(int uidProduto) {
        return estoqueDAO.getEstoqueFromProduct(uidProduto);
    }


    public List<EstoqueVO> getListAllFromProduct(int idProuto) {
        return estoqueDAO.getListFromProduct(idProuto);
    }

    public Double totaDespesasMonth(String month) {
        return estoqueDAO.getTotalDespesasMonth(month);
    }


    public boolean saveInDB(EstoqueVO estoqueVO) {
        boolean isTrue = false;

        // Flag 0 inserts, 2 updates and 3 deletes; anything else returns false.
        switch (estoqueVO.getDuplicate_serve()) {
            case 0:
                isTrue = estoqueDAO.insertToLocal(estoqueVO);
                break;
            case 2:
                isTrue = estoqueDAO.updateToLocal(estoqueVO);
                break;
            case 3:
                isTrue = estoqueDAO.deleteToServer(estoqueVO);
                break;
        }
        return isTrue;
    }

}
