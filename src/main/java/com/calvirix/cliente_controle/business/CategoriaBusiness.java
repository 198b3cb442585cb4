/*
 * Wraps a CategoriasDAO built from an Android Context and exposes category lookups by type, name
 * and id, plus one save entry point. saveInDB picks the DAO write from the object's
 * getDuplicate_serve() flag, so callers set that flag before calling it.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.CategoriasDAO;
import com.calvirix.cliente_controle.pojo.CategoriaVO;

import java.util.List;

public class CategoriaBusiness {

    public static final int INDEX_PRODUTOS_CATEGORY = 1;
    public static final int INDEX_DESPESAS_CATEGORY = 2;
    public static final int INDEX_SERVICOS_CATEGORY = 3;

    private CategoriasDAO categoriasDAO;


    public CategoriaBusiness(Context context) {
        categoriasDAO = new CategoriasDAO(context);
    }

    public List<CategoriaVO> getListAll(int type) {
        return categoriasDAO.getAll(type);
    }

    public CategoriaVO getByName(String name) {
        return categoriasDAO.getByName(name);
    }

    public CategoriaVO getById(int id) {
        return categoriasDAO.getByID(id);
    }


    public boolean saveInDB(CategoriaVO categoriaVO) {
        boolean isTrue = false;

        // Flag 0 inserts, 2 updates and 3 deletes through deleteToServer. Any other value, such as
        // 1, matches no case, so the method returns false without touching the DAO.
        switch (categoriaVO.getDuplicate_serve()) {
            case 0:
                isTrue = categoriasDAO.insertToLocal(categoriaVO);
                break;
            case 2:
                isTrue = categoriasDAO.updateToLocal(categoriaVO);
                break;
            case 3:
                isTrue = categoriasDAO.deleteToServer(categoriaVO);
                break;
        }
        return isTrue;
    }

}
