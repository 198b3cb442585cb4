/*
 * Handles a one-time read of the commissions node. The snapshot and this listener are passed to
 * comissoesServDataChange on an IO coroutine. The listener then detaches itself and starts the
 * next import, importUnidadeMedidaServ.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.ComissaoDAO
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ComissoesListener(val serverToLocal2: ServerToLocal2, val comissaoDAO: ComissaoDAO, val db: DatabaseReference) :
    ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            comissoesServDataChange(this@ComissoesListener, dataSnapshot)
        }
        // This runs right after the launch and does not wait for the coroutine, so the next import
        // can start while the snapshot is still being processed.
        db.removeEventListener(this)
        serverToLocal2.importUnidadeMedidaServ()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importComissoesServ =>  " + databaseError.message)
    }
}
