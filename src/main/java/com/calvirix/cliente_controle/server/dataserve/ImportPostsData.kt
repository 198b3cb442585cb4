/*
 * Copies Post records from a snapshot into local storage synchronously. Those with item_excluido 3
 * are deleted, and the others are saved with duplicate_serve set to 1.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.business.PostBusiness
import com.calvirix.cliente_controle.pojo.Post
import com.google.firebase.database.DataSnapshot

fun importPostsData(dataSnapshot: DataSnapshot) {
    for (d in dataSnapshot.children) {
        val prod = d.getValue(Post::class.java) ?: continue

        if (prod.item_excluido != 3) {
            //salvar localmente
            prod.duplicate_serve = 1
            // A post whose save throws is skipped and the loop goes on. Exceptions from delete are
            // not caught and end the import.
            try {
                PostBusiness.savePostLocal(prod)
            } catch (e: Exception) {
                continue
            }

        } else {
            PostBusiness.delete(prod)
        }
    }
}
