/*
 * Callback for a finished server request, with the response typed as Any.
 */
package com.calvirix.cliente_controle.chat.services

interface RequestServerListener{

    fun completed(response: Any)
}
