/*
 * Client facade over ClientesDAO that forwards list, lookup and name-check queries and routes
 * saves by the client's getDuplicate_server() flag. Only the status card list adds work of its
 * own: it sorts the DAO result by name in memory with the androidlinq Linq stream.
 */
package com.calvirix.cliente_controle.business;

import android.content.Context;

import androidx.annotation.Nullable;

import br.com.zbra.androidlinq.Linq;

import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.pojo.ClienteVo;

import java.util.List;

public class ClientesBusiness {


    private ClientesDAO clientesDAO;


    public ClientesBusiness(Context context) {
        clientesDAO = new ClientesDAO(context);
    }

    public List<ClienteVo> getListAll(@Nullable String filter) {
        try {
            return clientesDAO.getAll(filter);
        } catch (Exception ex) {
            return clientesDAO.getAll(filter);
        }
    }

    public List<ClienteVo> getListCardsFromStatus(int status) {
        try {
            return Linq.stream(clientesDAO.getListCardsFromStatus(status))
                    .orderBy(ClienteVo::getNome)
                    .toList();
        } catch (Exception ex) {
            return clientesDAO.getListCardsFromStatus(status);
        }
    }

    public ClienteVo getById(int id) {
        return clientesDAO.getById(id);
    }

    public ClienteVo getByUid(String Uid) {
        return clientesDAO.getByUID(Uid);
    }

    public List<ClienteVo> getListAnivers() {
        return clientesDAO.getListAnivers();
    }

    public boolean isExistsByName(String name) {
        return clientesDAO.verifyName(name);
    }

    public boolean saveInDB(ClienteVo vo) {
        boolean isTrue = false;

        // Flag 0 inserts, 2 updates and 3 deletes via deleteToServer; other values return false.
        switch (vo.getDuplicate_server()) {
            case 0:
                isTrue = clientesDAO.insertToLocal(vo);
                break;
            case 2:
                isTrue = clientesDAO.updateToLocal(vo);
                break;
            case 3:
                isTrue = clientesDAO.deleteToServer(vo);
                break;
        }
        return isTrue;
    }

}
