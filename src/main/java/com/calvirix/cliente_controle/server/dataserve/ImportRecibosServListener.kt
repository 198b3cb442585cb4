/*
 * Syncs receipts from a Firebase snapshot into RecibosDao, one child at a time, in a coroutine on
 * the IO dispatcher. Items with item_excluido 3 go to deleteToLocal. All others get
 * duplicate_serve set to 1 and are inserted or updated depending on verifyID. After the copy
 * starts, the listener detaches from dbReference and calls onSuccess. An exception thrown by these
 * steps, or a cancelled read, calls onError and passes the message to Send.showLog.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.RecibosDao
import com.calvirix.cliente_controle.pojo.RecibosVO
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportRecibosServListener(private val recibosDao: RecibosDao, private val dbReference: DatabaseReference, private val listenerRequest: FirebaseListener?) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                for (ds in dataSnapshot.children) {
                    val recibosVO = ds.getValue(RecibosVO::class.java)
                    // Each child is logged as JSON, which is the text null when the child does not
                    // map to RecibosVO.
                    Send.showLog(Gson().toJson(recibosVO))
                    recibosVO?.let {
                        // item_excluido 3 marks an item deleted on the server
                        if (it.item_excluido == 3) {
                            recibosDao.deleteToLocal(it)
                        } else {
                            // The flag is set before the insert-or-update choice, so both paths
                            // store it.
                            it.duplicate_serve = 1
                            if (!recibosDao.verifyID(it.id)) {
                                recibosDao.insertToLocal(it)
                            } else {
                                recibosDao.updateToLocal(it)
                            }
                        }
                    }
                }

            }
            dbReference.removeEventListener(this)
            listenerRequest?.onSuccess()

        } catch (e: Exception) {
            Send.showLog(e.message)
            listenerRequest?.onError()
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importRecibosServ =>  " + databaseError.message)
        listenerRequest?.onError()
    }
}
