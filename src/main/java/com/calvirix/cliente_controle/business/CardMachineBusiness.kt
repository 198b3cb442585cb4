/*
 * Keeps card machine records in the local ObjectBox store and mirrors them to the Firebase
 * Realtime Database under CardMachine, then the user uid, then the record id. Reads and deletes
 * act only on the local box. update and savePost first check connectivity and show an alert when
 * offline. Otherwise they write the whole object to the server, and in the completion callback
 * they decide whether to store it locally through savePostLocal and call the caller's listener.
 */
package com.calvirix.cliente_controle.business

import android.content.Context
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.database.ObjectBox
import com.calvirix.cliente_controle.pojo.CardMachine
import com.calvirix.cliente_controle.pojo.CardMachine_
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.TypeAlert
import io.objectbox.Box
import ir.pkokabi.alertview.AlertView

class CardMachineBusiness {

    companion object {

        /**
         * Returns every stored machine whose item_excluido is not 3, then appends a freshly
         * constructed CardMachine, so the list is never empty; for example, two matching rows give
         * a list of size three.
         */
        fun getAll(): MutableList<CardMachine> {

            val listInfo = ObjectBox.boxStore.boxFor(CardMachine::class.java).query()
                    .notEqual(CardMachine_.item_excluido, 3)
                    .build().find()

            listInfo.add(addDefaultCardMachine())

            return listInfo
        }

        /**
         * Looks the row up through a query on the primary key and returns null when no row has
         * that id.
         */
        fun getByID(id:Long): CardMachine? =  ObjectBox.boxStore.boxFor(CardMachine::class.java)
                .query()
                .equal(CardMachine_.id, id)
                .build()
                .findFirst()

        fun deleteAll() {

            val box :Box<CardMachine> = ObjectBox.boxStore.boxFor(CardMachine::class.java)
            box.removeAll()
        }

        fun delete(cardMachine:CardMachine) {

            val box : Box<CardMachine> = ObjectBox.boxStore.boxFor(CardMachine::class.java)
            box.remove(cardMachine.id)
        }

        /**
         * Inserts the record when its id is not yet in the box. An existing row is overwritten
         * only when that stored row's duplicate_serve is 1; otherwise the local copy stays as it
         * was.
         */
        internal fun savePostLocal(post: CardMachine) {

            val box :Box<CardMachine> = ObjectBox.boxStore.boxFor(CardMachine::class.java)

            val bdPost = box.get(post.id)

            if (bdPost == null)
                box.put(post)
            else {
                if (bdPost.duplicate_serve == 1) box.put(post)
            }
        }

        private fun addDefaultCardMachine(): CardMachine {

            return CardMachine()
        }

        /**
         * The completion listener runs whether the server write succeeded or failed, so the local
         * save and responseListener happen in both cases. When offline, only the alert is shown
         * and responseListener is never called.
         */
        fun update(context: Context, cardMachine: CardMachine, responseListener: () -> Unit) {

            if (Send.isOnline(context)) {

                FirebaseSingleton.getInstance().database.child("CardMachine")
                        .child(PreferenceDefaultApp.getInstance().uid)
                        .child(cardMachine.id.toString())
                        .setValue(cardMachine).addOnCompleteListener {

                            savePostLocal(cardMachine)
                            responseListener()
                        }

            } else
                AlertView(context, context.getString(R.string.body_internet_offline), 0)
        }

        fun savePost(context: Context, cardMachine: CardMachine, responseListener: () -> Unit) {

            if (Send.isOnline(context)) {

                // The progress dialog is built before the write and dismissed in the completion
                // callback, so it stays up until the server answers.
                val builder = AlertDialogGif.Builder(context)
                builder.setTitle(R.string.title_save_data)
                builder.setMessage(R.string.body_save_data)
                builder.setType(TypeAlert.ALERT_PROGRESS)
                builder.build()

                FirebaseSingleton.getInstance().database.child("CardMachine")
                        .child(PreferenceDefaultApp.getInstance().uid)
                        .child(cardMachine.id.toString())
                        .setValue(cardMachine).addOnCompleteListener {

                            builder.dismiss()
                            responseListener()

                            // responseListener has already run by this point on either outcome.
                            // Only a failed server write stores the record locally; on success
                            // this method leaves the local box untouched.
                            if (!it.isSuccessful()) {
                                savePostLocal(cardMachine)
                                AlertView(context, context.getString(R.string.body_alert_error_save_data), 0)
                            } else
                                AlertView(context, context.getString(R.string.body_alert_success), 2)

                        }
            } else
                AlertView(context, context.getString(R.string.body_internet_offline), 0)

        }
    }
}
