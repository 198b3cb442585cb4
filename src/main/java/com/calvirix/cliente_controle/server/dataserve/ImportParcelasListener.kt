/*
 * Syncs ParcelaVO records from a snapshot into ParcelaDAO on an IO coroutine. Records whose
 * item_excluido is 3 are deleted, and the others are inserted or updated by _id. It notifies no
 * caller and never detaches, and it only logs errors.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.ParcelaDAO
import com.calvirix.cliente_controle.pojo.ParcelaVO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportParcelasListener(private val parcelaDAO: ParcelaDAO): ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (d in snapshot.children) {
                val prod = d.getValue(ParcelaVO::class.java) ?: continue

                // Any value other than 3 goes down the save path.
                if (prod.item_excluido != 3) {
                    //salvar localmente
                    prod.setDuplicate_serve(1)
                    // verifyID picks the path: an _id for which it returns false is inserted, and
                    // any other is updated, with duplicate_serve already set to 1.
                    if (!parcelaDAO.verifyID(prod._id)) parcelaDAO.insertToLocal(prod)
                    else parcelaDAO.updateToLocal(prod)
                } else {
                    parcelaDAO.deleteToLocal(prod)
                }
            }
        }
    }

    /**
     * Cancellation is only logged; nothing upstream learns that the import did not happen.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importParcelasServ =>  " + databaseError.message)
    }
}
