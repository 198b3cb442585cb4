/*
 * Imports services from a Firebase snapshot into ServicosDao in a coroutine on the IO dispatcher.
 * Items flagged as deleted are removed locally. The rest get duplicate_server set to 1 and are
 * inserted or updated depending on verifyID of _id. Once the copy is launched, the listener
 * reports success, detaches from dbReference and asks serverToLocal2 to import categories, so this
 * is one step in a chain of imports. A cancelled read reports an error and does not start the
 * category import.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.ServicosDao
import com.calvirix.cliente_controle.pojo.ServicoVO
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportServicosServListener(
    private val serverToLocal2: ServerToLocal2,
    private val servicosDao: ServicosDao,
    private val listenerRequest: FirebaseListener?,
    private val dbReference: DatabaseReference
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // launch returns at once, so the success callback, the detach and the category import
        // below begin while this loop may still be running.
        CoroutineScope(Dispatchers.IO).launch {
            for (ds in dataSnapshot.children) {
                val servicoVO = ds.getValue(ServicoVO::class.java)
                servicoVO?.let {
                    // item_excluido 3 marks an item deleted on the server
                    if (it.item_excluido == 3) {
                        servicosDao.deleteToLocal(it)
                    } else {

                        it.duplicate_server = 1

                        if (!servicosDao.verifyID(it._id)) {
                            servicosDao.insertToLocal(it)
                        } else {
                            servicosDao.updateToLocal(it)
                        }

                    }
                }
            }
        }

        listenerRequest?.onSuccess()

        dbReference.removeEventListener(this)

        serverToLocal2.importCategoriasServ()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()
        Send.showLog("importServicosServ =>  " + databaseError.message)
    }
}
