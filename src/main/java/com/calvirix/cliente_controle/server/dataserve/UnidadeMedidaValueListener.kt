/*
 * Copies unit-of-measure records from a Firebase snapshot into the local store on an IO coroutine.
 * A record whose item_excluido is 3 deletes the local row. Every other record is inserted or
 * updated depending on verifyID. Cancellation is only logged.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.UnidadeMedidaDAO
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UnidadeMedidaValueListener(
    private val unidadeMedidaDAO: UnidadeMedidaDAO,
    private val db: DatabaseReference
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            dataSnapshot.children.forEach { dataSnap ->
                dataSnap.getValue(UnidadeMedidaVO::class.java)?.let { item ->
                    when (item.item_excluido != 3) {
                        true -> {
                            // Every saved row carries duplicate_serve 1, whether it is inserted or
                            // updated.
                            item.duplicate_serve = 1
                            // Here verifyID returns a Boolean: false inserts, and true overwrites
                            // the existing row unconditionally.
                            when (unidadeMedidaDAO.verifyID(item.id)) {
                                false -> {
                                    unidadeMedidaDAO.insertToLocal(item)
                                }
                                else -> {
                                    unidadeMedidaDAO.updateToLocal(item)
                                }
                            }
                        }
                        else -> unidadeMedidaDAO.deleteToLocal(item)
                    }

                }
            }
        }
        // This runs on the callback thread as soon as the coroutine is launched, without waiting
        // for the records to be saved.
        db.removeEventListener(this)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importUnidadeMedidaServ =>  ${databaseError.message}")
    }
}
