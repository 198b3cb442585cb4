/*
 * Copies SMS records from a Firebase snapshot into SmsDao in a coroutine on the IO dispatcher.
 * Records flagged as deleted are removed locally. Others get duplicate_server set to 1 through the
 * setter, then are inserted when verifyID of _id is false and updated otherwise. After launching
 * the copy, the listener detaches from dbReference and calls onSuccess. A cancelled read calls
 * onError and logs the message.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.SmsDao
import com.calvirix.cliente_controle.pojo.sms.SmsVo
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportSmsServListener(private val smsDao: SmsDao, private val dbReference: DatabaseReference, private val listenerRequest: FirebaseListener?) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        CoroutineScope(Dispatchers.IO).launch {
        for (ds in dataSnapshot.children) {
            // A child that does not map to SmsVo yields null and is skipped.
            val smsVo = ds.getValue(SmsVo::class.java)
            smsVo?.let {
                // item_excluido 3 marks an item deleted on the server
                if (it.item_excluido == 3) {
                    smsDao.deleteToLocal(it)
                }else{
                        it.setDuplicate_server(1)
                        if (!smsDao.verifyID(it._id)) {
                            smsDao.insertToLocal(it)
                        } else {
                            smsDao.updateToLocal(it)
                        }
                }
            }
        }
        }


        // Detaching makes this a one-shot read, so later changes under dbReference do not start
        // another import.
        dbReference.removeEventListener(this)
        listenerRequest?.onSuccess()
    }

    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()
        Send.showLog("importSmsServ =>  " + databaseError.message)
    }
}
