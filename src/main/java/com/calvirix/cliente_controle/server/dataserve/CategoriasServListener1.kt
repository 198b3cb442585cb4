/*
 * Imports category records from a Firebase snapshot into local storage via CategoriasDAO and
 * notifies a caller. onDataChange converts each child to a CategoriaVO on an IO coroutine,
 * inserts, updates or deletes it, and calls onSuccess on the main thread after the last one. The
 * listener detaches from db in the same call.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.CategoriasDAO
import com.calvirix.cliente_controle.pojo.CategoriaVO
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CategoriasServListener1 (private val categoriasDAO: CategoriasDAO, private val listenerRequest: FirebaseListener?, private val db: DatabaseReference): ValueEventListener{
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Not awaited: the listener removal below happens while this loop may still
        // be running.
        CoroutineScope(Dispatchers.IO).launch {
            for (snapshot in dataSnapshot.children) {
                val item = snapshot.getValue(CategoriaVO::class.java)
                if (item != null) {
                    // records flagged with item_excluido == 3 are deleted locally
                    if (item.item_excluido != 3) {
                        item.duplicate_serve = 1
                        // Each kept category needs a non-null id. A null id throws here, which
                        // ends the coroutine without reaching onSuccess or onError.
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
            // Switching to Main makes the caller's callback run on the UI thread, not on the IO
            // thread doing the writes.
            withContext(Dispatchers.Main) {
                listenerRequest?.onSuccess()
            }
        }

        // The callback is fired from the coroutine once all categories are written.
        db.removeEventListener(this)
    }

    /**
     * Logs the Firebase message and then reports the error; the listener is not removed here.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importCategoriasServ =>  " + databaseError.message)
        listenerRequest?.onError()
    }
}
