/*
 * Handles a read of liked posts by handing the snapshot to likesPostsOnDataChange on an IO
 * coroutine. It then detaches itself from dbReference and tells the optional FirebaseListener
 * whether the read succeeded or failed.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportLikesPostsListener(private val dbReference: DatabaseReference,
                               private val listenerRequest: FirebaseListener?): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        // launch returns immediately, so the listener is removed and success is reported before
        // likesPostsOnDataChange has finished.
        CoroutineScope(Dispatchers.IO).launch {
            likesPostsOnDataChange(dataSnapshot)
        }

        // Detaching after the first delivery keeps later changes at dbReference from starting
        // another import.
        dbReference.removeEventListener(this)

        listenerRequest?.onSuccess()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importLikePostServ =>  " + databaseError.message)

        listenerRequest?.onError()
    }

}
