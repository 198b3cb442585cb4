/*
 * Manages quote records in the local ObjectBox store and on the Firebase Realtime Database under
 * orcamentos, then the user uid, then the record id. Queries read only the local box. update and
 * savePost write the whole object to the server without checking connectivity first. Once the
 * write completes, they call saveLocal and then the caller's listener.
 */
package com.calvirix.cliente_controle.business

import android.content.Context
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.database.ObjectBox
import com.calvirix.cliente_controle.pojo.OrcamentoVO
import com.calvirix.cliente_controle.pojo.OrcamentoVO_
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.TypeAlert
import io.objectbox.Box

class OrcamentosBusiness {

    companion object {

        /**
         * Drops rows whose item_excluido is 3 and sorts the newest timestamp first; an empty box
         * gives an empty list.
         */
        fun getAll(): MutableList<OrcamentoVO> {

            val listOrcamento = ObjectBox.boxStore.boxFor(OrcamentoVO::class.java).query()
                    .notEqual(OrcamentoVO_.item_excluido, 3)
                    .orderDesc(OrcamentoVO_.timestamp)
                    .build().find()

            return listOrcamento
        }

        fun getByID(id: Long): OrcamentoVO? =
                ObjectBox.boxStore.boxFor(OrcamentoVO::class.java).query()
                        .equal(OrcamentoVO_.id, id).build().findFirst()

        /**
         * Matches on the iddocument field rather than the primary key and returns the first hit,
         * or null if there is none.
         */
        fun getByIdDocyment(id: Long): OrcamentoVO? =
                ObjectBox.boxStore.boxFor(OrcamentoVO::class.java).query()
                        .equal(OrcamentoVO_.iddocument, id).build().findFirst()


        fun deleteAll() {

            val box: Box<OrcamentoVO> = ObjectBox.boxStore.boxFor(OrcamentoVO::class.java)
            box.removeAll()
        }

        fun delete(post: OrcamentoVO) {

            ObjectBox.boxStore.boxFor(OrcamentoVO::class.java).remove(post.id)
        }

        fun saveLocal(post: OrcamentoVO) {
            // Without ObjectBox's native library the quote is kept only on the server.
            if (!ObjectBox.isReady) return
            val box = ObjectBox.boxStore.boxFor(OrcamentoVO::class.java)

            // Inserts the quote when its id is absent; an existing row is overwritten only when
            // its stored duplicate_serve is 1.
            val bdPost = box.get(post.id)

            if (bdPost == null)
                box.put(post)
            else {
                if (bdPost.duplicate_serve == 1) box.put(post)
            }
        }

        /**
         * The completion callback fires on success or failure, so saveLocal and responseListener
         * run either way, and no dialog or alert is shown.
         */
        fun update(post: OrcamentoVO, responseListener: () -> Unit) {

            FirebaseSingleton.getInstance().database.child("orcamentos")
                    .child(PreferenceDefaultApp.getInstance().uid)
                    .child(post.id.toString())
                    .setValue(post).addOnCompleteListener {

                        saveLocal(post)
                        responseListener()
                    }
        }

        /**
         * The listener receives the same post object that was sent. The progress dialog is
         * dismissed only after saveLocal and the listener have returned, whatever the outcome of
         * the write.
         */
        fun savePost(context: Context, post: OrcamentoVO, responseListener: (OrcamentoVO) -> Unit) {

            val builder = AlertDialogGif.Builder(context)
            builder.setTitle(R.string.title_save_data)
            builder.setMessage(R.string.body_save_data)
            builder.setType(TypeAlert.ALERT_PROGRESS)
            builder.build()

            FirebaseSingleton.getInstance().database.child("orcamentos")
                    .child(PreferenceDefaultApp.getInstance().uid)
                    .child(post.id.toString())
                    .setValue(post).addOnCompleteListener {

                        saveLocal(post)
                        responseListener(post)

                        builder.dismiss()
                    }
        }
    }
}
