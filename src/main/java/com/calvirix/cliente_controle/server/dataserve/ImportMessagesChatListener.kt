/*
 * Mirrors chat messages from a snapshot into local storage through MessageBusiness on an IO
 * coroutine, then reports success to the optional FirebaseListener. Unlike the likes and products
 * listeners, it holds no DatabaseReference, so it never detaches itself.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.chat.Message
import com.calvirix.cliente_controle.chat.MessageBusiness
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportMessagesChatListener(private val messageBusiness: MessageBusiness,
                                 private val listenerRequest: FirebaseListener?): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        CoroutineScope(Dispatchers.IO).launch {
            // Children that cannot be mapped to Message yield null and are skipped.
            for (d in dataSnapshot.children) {
                val prod = d.getValue(Message::class.java) ?: continue

                // A message with neither body nor imgURL text is ignored entirely, even when it is
                // marked for deletion. Null and empty strings are treated alike.
                if ((prod.body?.isNotEmpty() == true || prod.imgURL?.isNotEmpty() == true)) {
                    // An item_excluido of exactly 3 removes the message locally; every other value
                    // inserts or updates it.
                    if (prod.item_excluido != 3) {
                        //salvar localmente
                        messageBusiness.insertOrUpdate(prod)
                    } else {
                        messageBusiness.delete(prod)
                    }
                }
            }
        }

        // This runs right after the coroutine is launched, so success is reported before any
        // message is written.
        listenerRequest?.onSuccess()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onSuccess()
        Send.showLog("importEstoqueServ =>  " + databaseError.message)
    }
}
