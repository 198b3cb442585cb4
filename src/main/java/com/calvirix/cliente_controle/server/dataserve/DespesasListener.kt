/*
 * Imports expense records from a server snapshot into the local store on an IO coroutine, then
 * detaches and starts the commissions and categories imports. Each child is mapped to DespesasVO.
 * Rows whose item_excluido is 3 are deleted locally. Every other row gets duplicate_server = 1 and
 * is inserted when verifyID does not know its id, or updated otherwise.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.DespesasDAO
import com.calvirix.cliente_controle.pojo.DespesasVO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DespesasListener(val serverToLocal2: ServerToLocal2, val despesasDAO: DespesasDAO, val db: DatabaseReference) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (dados in dataSnapshot.children) {
                val despesas = dados.getValue(DespesasVO::class.java)
                // Children that cannot be mapped to a DespesasVO come back null and are skipped
                // without any log.
                if (despesas != null) {
                    if (despesas.item_excluido != 3) {
                        despesas.duplicate_server = 1
                        if (!despesasDAO.verifyID(despesas.id))
                            despesasDAO.insertToLocal(despesas)
                        else
                            despesasDAO.updateToLocal(despesas)
                    } else
                        despesasDAO.deleteToLocal(despesas)
                }
            }
        }
        // This follows the launch at once, so both follow-up imports may begin before any expense
        // row is written.
        db.removeEventListener(this)
        serverToLocal2.importComissoesServ()
        serverToLocal2.importCategoriasServ()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importDespesasServ =>  " + databaseError.message)
    }
}
