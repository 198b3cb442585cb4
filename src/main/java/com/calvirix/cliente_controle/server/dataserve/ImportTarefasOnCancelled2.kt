/*
 * Same behaviour as ImportTarefasOnCancelled1: it broadcasts ReceptorImportData in the default
 * category through the listener's local context, if that context is set.
 */
package com.calvirix.cliente_controle.server.dataserve

import android.content.Intent

internal class ImportTarefasOnCancelled2(private val listener : TarefasValueListener) : Runnable {
    override fun run() {
        val intent = Intent("ReceptorImportData")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        listener.local.context?.sendBroadcast(intent)
    }
}
