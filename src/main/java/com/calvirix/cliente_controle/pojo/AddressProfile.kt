/*
 * Immutable address value whose text parts default to empty strings and whose lat and lng default
 * to zero, while all of them still accept null.
 */
package com.calvirix.cliente_controle.pojo

data class AddressProfile(
    val addresLine: String? = "",
    val logradouro: String? = "",
    val numero: String? = "",
    val bairro: String? = "",
    val cidade: String? = "",
    val uf: String? = "",
    val cep: String? = "",
    val lat: Float? = 0.0f,
    val lng: Float? = 0.0f,
)
