/*
 * ObjectBox entity with a name, three Double taxa fields and two Int marker fields, all defaulted
 * so it can be built without arguments.
 */
package com.calvirix.cliente_controle.pojo

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CardMachine(
    @Id(assignable = true) var id: Long = 0,
    var name: String = "N/A",
    var taxaDebito: Double = 0.0,
    var taxaCredito: Double = 0.0,
    var taxaCreditoParcelado: Double = 0.0,
    var duplicate_serve: Int = 0,
    var item_excluido: Int = 0
)
