/*
 * Post record stored by ObjectBox under a caller-assigned id; its liked-post list lives only in
 * memory and is skipped by both ObjectBox and Firebase serialization.
 */
package com.calvirix.cliente_controle.pojo

import com.google.firebase.database.Exclude
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient

@Entity
data class Post (
    @Id(assignable = true)
    var id: Long = 0L,
    var item_excluido:Int = 0,
    var duplicate_serve:Int = 0,
    var timestamp:Long = 0L,
    var description: String = "",
    var imgURL: String = "",
    @Exclude
    @Transient
    var listLikedPost:ArrayList<LikedPost>? = arrayListOf(),
    )
