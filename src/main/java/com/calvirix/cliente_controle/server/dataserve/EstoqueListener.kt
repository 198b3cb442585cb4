/*
 * Imports stock records from a server snapshot into the local store on an IO coroutine, then
 * detaches after that single read. Each child is mapped to EstoqueVO. An item_excluido of 3
 * triggers a local delete. Any other value sets duplicate_serve to 1, then inserts or updates
 * depending on whether verifyID finds the id. It starts no further import.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.EstoqueDAO
import com.calvirix.cliente_controle.pojo.EstoqueVO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EstoqueListener(val estoqueDAO: EstoqueDAO, val db: DatabaseReference) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (dados in dataSnapshot.children) {
                val estoque = dados.getValue(EstoqueVO::class.java)
                if (estoque != null) {
                    if (estoque.item_excluido != 3) {
                        estoque.duplicate_serve = 1
                        if (!estoqueDAO.verifyID(estoque.id))
                            estoqueDAO.insertToLocal(estoque)
                        else
                            estoqueDAO.updateToLocal(estoque)
                    } else
                        estoqueDAO.deleteToLocal(estoque)
                }
            }
        }
        // The listener detaches immediately after the launch, not after the loop has finished.
        db.removeEventListener(this)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importEstoqueServ =>  " + databaseError.message)
    }
}
