/*
 * Models a server reply: a status code plus nested data holding a sent flag.
 */
package com.calvirix.cliente_controle.pojo

data class WhatsServer(
    val statusCode:Int,
    val data: Data
){
    inner class Data(
        val sent:Boolean
    )
}
