/*
 * Imports card records from a Firebase snapshot into the local store through CardDAO, once.
 * onDataChange walks every child on an IO coroutine, turning each into a CardVO and inserting,
 * updating or deleting it locally, then reports onSuccess or onError on the main thread. The
 * listener unregisters itself from db right after launching that work.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.CardDAO
import com.calvirix.cliente_controle.pojo.CardVO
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

/**
 * The optional FirebaseListener is the only way a caller learns when the import ends; passing null
 * makes the import silent.
 */
internal class CardsServListener(private val cardDAO: CardDAO, private val db: DatabaseReference, private val listenerRequest: FirebaseListener?) :
    ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            // The loop runs on a background coroutine; success is reported from it once every
            // card is stored.
            CoroutineScope(Dispatchers.IO).launch {
                // Any exception from getValue or a DAO call stops the loop here and reports
                // onError; cards written before it stay stored.
                try {
                for (snapshot in dataSnapshot.children) {
                    val item: CardVO? = snapshot.getValue(CardVO::class.java)

                    if (item != null) {
                        // records flagged with item_excluido == 3 are deleted locally
                        if (item.item_excluido != 3) {
                            item.duplicate_server = 1
                            // verifyID looks for a local row with this _id: none means insert, one
                            // means overwrite.
                            if (!cardDAO.verifyID(item._id)) {
                                cardDAO.insertToLocal(item)
                            } else {
                                cardDAO.updateToLocal(item)
                            }
                        } else {
                            cardDAO.deleteToLocal(item)
                        }
                    }
                }
                withContext(Dispatchers.Main) { listenerRequest?.onSuccess() }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { listenerRequest?.onError() }
                }
            }

            // Stops listening right after launching so the import runs once.
            db.removeEventListener(this)

        } catch (e: Exception) {
        }

    }

    /**
     * Reports the failure before logging it; the listener is not removed on this path.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()
        Send.showLog("importCardsServ =>  " + databaseError.message)
    }
}
