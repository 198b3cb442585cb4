/*
 * Receipt facade over RecibosDao that lists all receipts, looks one up by receipt id or by
 * document id, and saves through saveInDB, which routes on getDuplicate_serve().
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import com.calvirix.cliente_controle.dao.RecibosDao;
import com.calvirix.cliente_controle.pojo.RecibosVO;

import java.util.List;

public class RecibosBusiness {

    private RecibosDao recibosDao;


    public RecibosBusiness(Context context) {
        recibosDao = new RecibosDao(context);
    }


    public List<RecibosVO> getListAll() {
        return recibosDao.getAll();
    }

    public RecibosVO getById(int id) {
        return recibosDao.getById(id);
    }

    /**
     * Keyed by the document id instead of the receipt id that getById uses.
     */
    public RecibosVO getByIdDocyment(int UidDocument) {
        return recibosDao.getByIdDocyment(UidDocument);
    }


    public boolean saveInDB(RecibosVO recibosVO) {
        boolean isTrue = false;


        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; any other flag leaves the
        // result false.
        switch (recibosVO.getDuplicate_serve()) {
            case 0:
                isTrue = recibosDao.insertToLocal(recibosVO);
                break;
            case 2:
                isTrue = recibosDao.updateToLocal(recibosVO);
                break;
            case 3:
                isTrue = recibosDao.deleteToServer(recibosVO);
                break;
        }

        return isTrue;
    }

}
