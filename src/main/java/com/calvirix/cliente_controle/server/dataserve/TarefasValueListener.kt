/*
 * Copies the task records in a Firebase snapshot into the local store on an IO coroutine. Each
 * child record goes through setupPrincipalRegister, which inserts, overwrites or deletes it. After
 * the loop, the coroutine detaches the listener held in local.listenerTarefas, tells
 * listenerRequest the import succeeded and posts a "ReceptorImportData" broadcast. It then starts
 * the product and service imports. On cancellation the error is reported and the same listener is
 * detached.
 */
package com.calvirix.cliente_controle.server.dataserve

import android.content.Intent
import android.os.Handler

import com.calvirix.cliente_controle.dao.TarefasDAO
import com.calvirix.cliente_controle.pojo.TarefasVO
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TarefasValueListener(
    val local: ServerToLocal2,
    private val tarefasDAO: TarefasDAO,
    private val db: DatabaseReference,
    private val listenerRequest: FirebaseListener?
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A new IO scope is created for each snapshot, so DAO calls stay off the thread that
        // delivered the callback.
        CoroutineScope(Dispatchers.IO).launch {
            dataSnapshot.children.forEach { dataSnap ->
                dataSnap.getValue(TarefasVO::class.java)?.let { item ->
                    try {
                        setupPrincipalRegister(item)
                    } catch (_: Exception) {
                        // item com erro e ignorado, segue para o proximo
                    }
                }
            }
            // Detaching happens only after every record has been processed, so listenerRequest and
            // the broadcast see a finished import.
            db.removeEventListener(local.listenerTarefas) // importa apenas uma vez
            listenerRequest?.onSuccess()
            try {
                // The broadcast is posted through local.handler when one is set. If posting
                // throws, the fallback creates a Handler bound to the current thread's Looper.
                if (local.handler != null) {
                    local.handler!!.post {
                        val r = Intent("ReceptorImportData")
                        r.addCategory(Intent.CATEGORY_DEFAULT)
                        local.context.sendBroadcast(r)
                    }
                }
            } catch (_: Exception) {
                try {
                    Handler().post {
                        val r = Intent("ReceptorImportData")
                        r.addCategory(Intent.CATEGORY_DEFAULT)
                        local.context.sendBroadcast(r)
                    }
                } catch (_: Exception) {
                    // falha ao postar o aviso e ignorada
                }
            }

            // atualizar base de dados agora...
            local.importProdutosServ(null)
            local.importServicosServ(null)
        }

    }

    private fun setupPrincipalRegister(item: TarefasVO) {
        // An item_excluido of 3 marks a server-side deletion; any other value keeps the record.
        when (item.item_excluido != 3) {
            true -> {
                // insere se nao existir localmente, atualiza se o registro local estiver marcado como duplicado do servidor
                val verifyItem = tarefasDAO.verifyID(item._idtarefas)
                // For example, a record with no local row is inserted. An existing row with
                // duplicate_serve 1 is overwritten. An existing row with any other duplicate_serve
                // is left untouched.
                when {
                    null == verifyItem -> tarefasDAO.insertToLocal(item)
                    verifyItem.duplicate_serve == 1 -> {
                        tarefasDAO.updateToLocal(item)
                    }
                }
            }
            else -> { /* item excluido == 3: remove localmente e do calendario */
                // The calendar event keyed by the same _idtarefas is removed as well as the row.
                tarefasDAO.deleteToLocal(item._idtarefas)
                tarefasDAO.deleteEventToCalendar(item._idtarefas)
            }
        }
    }


    /**
     * The failure is reported to listenerRequest before the log and toast, so callers learn of it
     * even if posting the toast fails.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()
        Send.showLog("importTarefasServ =>  ${databaseError.message}")
        try {
            if (local.handler != null) {
                local.handler!!.post {
                    Send.toastLong(databaseError.message, local.context)
                }
            }
        } catch (_: Exception) {
            try {
                Handler().post {
                    Send.toastLong(databaseError.message, local.context)
                }
            } catch (_: Exception) {
                // falha ao postar o aviso e ignorada
            }
        } finally {
            // The finally block detaches the listener even when both toast attempts throw.
            db.removeEventListener(local.listenerTarefas)
        }
    }
}
