/*
 * Professional facade over ProfessionalDAO, whose ProfessionalVO comes from another package. It
 * lists professionals and profession strings, looks one up by a string UID, and routes saves by
 * getDuplicateServer().
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.dao.ProfessionalDAO;

import java.util.List;

public class ProfessionalBusiness {

    public static final int INDEX_TOTAL = 0;
    public static final int INDEX_FOR_ITEM = 1;

    private ProfessionalDAO professionalDAO;

    public ProfessionalBusiness(Context context) {
        professionalDAO = new ProfessionalDAO(context);
    }

    public List<ProfessionalVO> getListAll() {
        return professionalDAO.getAll();
    }

    public List<String> getProfissao() {
        return professionalDAO.getProfissao();
    }


    /**
     * The key is a String UID, unlike the int ids the other business classes use.
     */
    public ProfessionalVO getById(String UID) {
        return professionalDAO.getByID(UID);
    }


    public boolean saveInDB(ProfessionalVO professionalVO) {
        boolean isTrue = false;

        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; other values return false.
        switch (professionalVO.getDuplicateServer()) {
            case 0:
                isTrue = professionalDAO.insertToLocal(professionalVO);
                break;
            case 2:
                isTrue = professionalDAO.updateToLocal(professionalVO);
                break;
            case 3:
                isTrue = professionalDAO.deleteToServer(professionalVO);
                break;
        }
        return isTrue;
    }

}
