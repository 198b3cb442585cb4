/*
 * Callback contract whose implementers handle a click or a long click on a row, each given that
 * row's Pessoa.
 */
package com.calvirix.cliente_controle.interfaces

import com.calvirix.cliente_controle.pojo.Pessoa

interface ListenerFramentsProfessionDespesas {
    fun rowClickRecycler(objVO: Pessoa);
    fun rowLongClickRecycler(objVO: Pessoa)
}
