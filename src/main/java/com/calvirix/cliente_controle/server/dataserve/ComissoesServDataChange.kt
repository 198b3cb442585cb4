/*
 * Applies a commissions snapshot to local storage as a suspend function. Each child becomes a
 * ComissaoVO and is inserted, updated or deleted through the comissaoDAO held by the given
 * ComissoesListener.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.pojo.ComissaoVO
import com.google.firebase.database.DataSnapshot

internal suspend fun comissoesServDataChange(listener: ComissoesListener, dataSnapshot: DataSnapshot) {
    for (snapshot in dataSnapshot.children) {
        val item: ComissaoVO? = snapshot.getValue(ComissaoVO::class.java)

        if (item != null) {
            // records flagged with item_excluido == 3 are deleted locally
            if (item.item_excluido != 3) {
                item.duplicate_serve = 1
                // An _id already present locally means update; otherwise insert.
                if (!listener.comissaoDAO.verifyID(item._id)) {
                    listener.comissaoDAO.insertToLocal(item)
                } else {
                    listener.comissaoDAO.updateToLocal(item)
                }
            } else {
                listener.comissaoDAO.deleteToLocal(item)
            }
        }
    }
}
