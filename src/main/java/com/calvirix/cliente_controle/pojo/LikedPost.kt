/*
 * ObjectBox entity linking idPost to a uid, nameUser, coments and imgURL, alongside Int type and
 * marker fields, all defaulted.
 */
package com.calvirix.cliente_controle.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class LikedPost(
    @Id(assignable = true) var id: Long = 0,
    var item_excluido: Int = 0,
    var duplicate_serve: Int = 0,

    var type: Int = 0,
    var idPost: Long = 0,
    var uid: String = "",
    var nameUser: String = "",
    var coments: String = "",
    var imgURL: String = "",
)
