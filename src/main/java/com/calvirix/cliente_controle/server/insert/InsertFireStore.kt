/*
 * Keeps task records in step between Firestore and the local store. initTasks writes one TarefasVO
 * to the signed-in user's "tarefas" subcollection, or deletes it there, using the task id as the
 * document key. getTasks listens to that same subcollection and replays each reported change into
 * TarefasDAO. Both paths find the user document through the UID held by PreferenceDefaultApp, so
 * that UID must be set before either method is called.
 */
package com.calvirix.cliente_controle.server.insert

import android.content.Context
import com.calvirix.cliente_controle.dao.TarefasDAO
import com.calvirix.cliente_controle.database.FirebaseSingleton
import com.calvirix.cliente_controle.pojo.TarefasVO
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.google.firebase.firestore.DocumentChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InsertFireStore {

    companion object {
        /**
         * type picks the action: 0 and 2 write vo with set, which replaces the whole document, and
         * 3 deletes it; any other value does nothing. For example, type 3 with _idtarefas 7
         * deletes document "7".
         */
        fun initTasks(
            type: Int,
            vo: TarefasVO
        ) {
            when(type) {
                0 -> {
                    // The document id is the string form of _idtarefas, so writing a task with the
                    // same id overwrites the existing document instead of adding a second one.
                    FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                        .collection("tarefas")
                        .document(vo._idtarefas.toString())
                        .set(vo)
                        .addOnSuccessListener {
                            FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                                .collection("tarefas")
                                .document(vo._idtarefas.toString())
                                .set(vo)
                        }
                }
                2 -> {
                    FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                        .collection("tarefas")
                        .document(vo._idtarefas.toString())
                        .set(vo)
                        .addOnSuccessListener {
                            FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                                .collection("tarefas")
                                .document(vo._idtarefas.toString())
                                .set(vo)
                        }
                }
                3 -> {
                    // The delete starts in a new IO coroutine that nobody waits on, so initTasks
                    // returns before the delete finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                            .collection("tarefas")
                            .document(vo._idtarefas.toString())
                            .delete()
                    }
                }
            }
        }

        /**
         * Firestore first reports every existing document as ADDED, then reports each later
         * change, so the local store is filled on the first call and kept in step after that.
         */
        fun getTasks(
            context: Context
        ) {
            FirebaseSingleton.fsTask.document(PreferenceDefaultApp.getInstance().getUID())
                .collection("tarefas")
                .addSnapshotListener { snapshot, e ->

                    val dao = TarefasDAO(context)

                    // When the listener gets an error, no change from that call reaches the local
                    // store.
                    if (e != null) {
                        return@addSnapshotListener
                    }
                    for (dc in snapshot!!.documentChanges) {
                        // Each change runs in its own IO coroutine, so the DAO calls for one
                        // snapshot can finish in any order.
                        CoroutineScope(Dispatchers.IO).launch {
                            when (dc.type) {
                                DocumentChange.Type.ADDED -> {
                                    val vo: TarefasVO = dc.document.toObject(TarefasVO::class.java)
                                    vo?.let { dao.insertToLocal(it) }
                                }

                                DocumentChange.Type.MODIFIED -> {
                                    val vo: TarefasVO? = dc.document.toObject(TarefasVO::class.java)
                                    vo?.let { dao.updateToLocal(it) }
                                }
                                // A REMOVED change still carries the document's last data, so the
                                // task can be rebuilt and passed to deleteToLocal.
                                DocumentChange.Type.REMOVED -> {
                                    val vo: TarefasVO? = dc.document.toObject(TarefasVO::class.java)
                                    vo?.let { dao.deleteToLocal(it) }
                                }
                            }

                        }
                    }
                }
        }
    }
}
