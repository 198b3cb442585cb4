/*
 * Applies a snapshot of post likes synchronously on the caller's thread. Each child mapped to
 * LikedPost is deleted by id when item_excluido is 3. Otherwise it is marked duplicate_serve = 1
 * and passed to insertOrUpdate.
 */
package com.calvirix.cliente_controle.server.dataserve

import br.com.calvirix.personalclientes.business.LikesPostsBusiness
import com.calvirix.cliente_controle.pojo.LikedPost
import com.google.firebase.database.DataSnapshot

fun likesPostsOnDataChange(
        dataSnapshot: DataSnapshot) {
    for (dados in dataSnapshot.children) {
        val curtida = dados.getValue(LikedPost::class.java)
        if (curtida != null) {
            if (curtida.item_excluido != 3) {
                curtida.duplicate_serve = 1
                LikesPostsBusiness.insertOrUpdate(curtida)
            } else
                LikesPostsBusiness.delete(curtida.id)
        }
    }
}
