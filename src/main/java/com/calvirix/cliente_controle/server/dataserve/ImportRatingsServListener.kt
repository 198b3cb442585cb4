/*
 * Copies each child of a Firebase ratings snapshot into the local store through RatingDAO, keyed
 * by id_tarefas: when verifyID is false the rating is inserted, otherwise it is updated. The copy
 * runs in a coroutine on the IO dispatcher. Meanwhile the listener detaches itself from
 * dbReference and calls onSuccess on the optional FirebaseListener. A cancelled read calls onError
 * and passes the message to Send.showLog.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.RatingDAO
import com.calvirix.cliente_controle.pojo.Ratings
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportRatingsServListener(
    private val ratingDAO: RatingDAO,
    private val dbReference: DatabaseReference,
    private val listenerRequest: FirebaseListener?
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
            for (ds in dataSnapshot.children) {
                // A child that cannot map to Ratings gives null, and the let below skips it.
                val ratings = ds.getValue(Ratings::class.java)
                ratings?.let {
                    if (!ratingDAO.verifyID(it.id_tarefas)) {
                        ratingDAO.insertToLocal(it)
                    }else{
                        ratingDAO.updateToLocal(it)
                    }
                }
            }
        }
        dbReference.removeEventListener(this)
        listenerRequest?.onSuccess()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()
        Send.showLog("importRatingsServ =>  " + databaseError.message)
    }
}
