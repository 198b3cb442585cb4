/*
 * Wraps the ObjectBox box for LikedPost in companion functions that insert, delete, look up and
 * list entries. Each function fetches the box from ObjectBox.boxStore on every call, so boxStore
 * must be set up before any of them runs.
 */
package br.com.calvirix.personalclientes.business

import com.lordano.xtension.extensions.tryOrIgnore
import com.calvirix.cliente_controle.database.ObjectBox
import com.calvirix.cliente_controle.pojo.LikedPost
import com.calvirix.cliente_controle.pojo.LikedPost_

class LikesPostsBusiness {
    companion object{
        fun insertOrUpdate(event: LikedPost) {
            val postBoxObjects = ObjectBox.boxStore!!.boxFor(LikedPost::class.java)

            // A null result means no entry with this id is stored yet.
            val m = postBoxObjects[event.id] as LikedPost?
            // An existing entry is only overwritten when it is marked with duplicate_serve == 1
            if (m == null) {
                postBoxObjects.put(event)
            } else if (m.duplicate_serve == 1) {
                postBoxObjects.put(event)
            }
        }
        fun delete(id: Long) {
            tryOrIgnore {
            val chatBoxObjects = ObjectBox.boxStore!!.boxFor(LikedPost::class.java)
            chatBoxObjects.remove(id)
            }
        }
        fun deleteAll() {
            val postBoxObjects = ObjectBox.boxStore!!.boxFor(LikedPost::class.java)
            // Clears the whole box, across all posts.
            postBoxObjects.removeAll()
        }
        fun getById(id: Long): LikedPost?{

            val box = ObjectBox.boxStore.boxFor(LikedPost::class.java)

            // findUnique returns null when no entry matches the id.
            val query = box.query().equal(LikedPost_.id, id).build()

            return query.findUnique()

        }

        fun getAll(idPost: Long): MutableList<LikedPost>{

            val box = ObjectBox.boxStore.boxFor(LikedPost::class.java)

            // Keeps this post's likes whose item_excluido is not 3, highest id first; ids 5, 9 and
            // 7 come back as 9, 7, 5.
            var list = box.query().equal(LikedPost_.idPost,idPost).notEqual(LikedPost_.item_excluido,3L).orderDesc(LikedPost_.id).build().find()

            return list

        }
        fun getAll(): MutableList<LikedPost>{

            val box = ObjectBox.boxStore.boxFor(LikedPost::class.java)

            // Unlike the filtered overload, this also returns entries whose item_excluido is 3.
            var list = box.getAll()

            return list

        }
    }
}
