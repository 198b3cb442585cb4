/*
 * Passes unit-of-measure reads and writes straight through to UnidadeMedidaDAO, which the
 * constructor creates from the given context.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;

import java.util.List;

public class UnidadeMedidaBusiness {

    private UnidadeMedidaDAO unidadeMedidaDAO;

    public UnidadeMedidaBusiness(Context c) {
        this.unidadeMedidaDAO = new UnidadeMedidaDAO(c);

    }

    public List<UnidadeMedidaVO> getListAll() {
        return unidadeMedidaDAO.getAll();
    }

    public UnidadeMedidaVO getUnidadeByID(int idUnidade) {
        return unidadeMedidaDAO.getByID(idUnidade);
    }

    public UnidadeMedidaVO getByName(String nome) {

        return unidadeMedidaDAO.getByName(nome);
    }

    public boolean insertDBlocal(UnidadeMedidaVO unidadeMedidaVO) {
        return unidadeMedidaDAO.insertToLocal(unidadeMedidaVO);
    }


    public boolean insertDBdefault(UnidadeMedidaVO unidadeMedidaVO) {
        // Inserts through the DAO's separate default-units method rather than insertToLocal.
        return unidadeMedidaDAO.insertDefaultUnidades(unidadeMedidaVO);
    }


    /**
     * Dispatches on duplicate status the same way as the SMS saver: 0 inserts, 2 updates, 3 calls
     * deleteToServer, and any other value returns false without writing.
     */
    public boolean saveInDB(UnidadeMedidaVO unidadeMedidaVO) {

        switch (unidadeMedidaVO.getDuplicate_serve()) {
            case 0:
                return unidadeMedidaDAO.insertToLocal(unidadeMedidaVO);

            case 2:
                return unidadeMedidaDAO.updateToLocal(unidadeMedidaVO);

            case 3:
                return unidadeMedidaDAO.deleteToServer(unidadeMedidaVO);

            default:
                return false;
        }
    }
}
