/*
 * Runs the same category import as CategoriasServListener1 but without a caller callback. Each
 * child of the snapshot becomes a CategoriaVO that is inserted, updated or deleted through
 * CategoriasDAO on an IO coroutine, and the listener unregisters itself from db right after
 * launching it. Since nothing is notified, a caller cannot tell when the writes finish.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.CategoriasDAO
import com.calvirix.cliente_controle.pojo.CategoriaVO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CategoriasServListener2 (private val categoriasDAO: CategoriasDAO, private val db: DatabaseReference): ValueEventListener{
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (snapshot in dataSnapshot.children) {
                val item = snapshot.getValue(CategoriaVO::class.java)
                if (item != null) {
                    // records flagged with item_excluido == 3 are deleted locally
                    if (item.item_excluido != 3) {
                        item.duplicate_serve = 1
                        // A category with a null id throws here and ends the loop, and nothing is
                        // reported.
                        if (!categoriasDAO.verifyID(item.id!!)) {
                            categoriasDAO.insertToLocal(item)
                        } else {
                            categoriasDAO.updateToLocal(item)
                        }
                    } else {
                        categoriasDAO.deleteToLocal(item)
                    }
                }
            }
        }

        db.removeEventListener(this)
    }

    /**
     * Cancellation is only logged.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importCategoriasServ =>  " + databaseError.message)
    }
}
