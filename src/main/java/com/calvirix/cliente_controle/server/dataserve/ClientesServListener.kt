/*
 * Imports client records from Firebase and then starts the next import steps held by a
 * ServerToLocal2 instance. onDataChange stores each ClienteVo on an IO coroutine. Only after the
 * loop does it detach server.listenerClientes, report success, start the card and card-config
 * imports, and hide the progress view through the server's handler.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.ClientesDAO
import com.calvirix.cliente_controle.pojo.ClienteVo
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ClientesServListener(
    private val server: ServerToLocal2,
    private val clientesDAO: ClientesDAO,
    private val db: DatabaseReference,
    private val listenerRequest: FirebaseListener?
) :
    ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (snapshot in dataSnapshot.children) {
                val item: ClienteVo? = snapshot.getValue(ClienteVo::class.java)

                if (item != null) {
                    // records flagged with item_excluido == 3 are deleted locally
                    if (item.item_excluido != 3) {
                        item.duplicate_server = 1
                        try {
                            val vo: ClienteVo? = clientesDAO.verifyIdAsync(item.id)
                            if (vo == null) {
                                clientesDAO.insertToLocal(item)
                            } else {
                                // An existing local client is overwritten only when its own
                                // duplicate_server is 1. For example, a stored row with
                                // duplicate_server 0 keeps its local values, and the server copy
                                // is skipped.
                                if (vo.duplicate_server == 1)
                                    clientesDAO.updateToLocal(item)
                            }
                        } catch (e: Exception) {
                            // A failing lookup or write is logged, and the loop moves on to the
                            // next client.
                            Send.showLogError(
                                ServerToLocal::class.java.name,
                                "importClientesServ"
                            )
                        }
                    } else {
                        clientesDAO.deleteToLocal(item)
                    }
                }
            }

            // Removes the listener held in server.listenerClientes rather than this, so it
            // detaches this object only when that field refers to it.
            db.removeEventListener(server.listenerClientes)
            // Unlike the other listeners here, onSuccess is called on the IO thread.
            listenerRequest?.onSuccess()
            server.importCardsServ(null)
            server.importConfigCardsServ()

            // handler must be set on the server; the progress check and hiding run on the
            // handler's thread.
            server.handler!!.post {
                if (server.progress != null)
                    Send.hideView(server.progress)
            }
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importClientesServ =>  " + databaseError.message)
    }
}
