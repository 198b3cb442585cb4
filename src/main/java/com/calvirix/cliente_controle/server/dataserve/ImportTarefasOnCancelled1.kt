/*
 * Broadcasts a ReceptorImportData intent in the default category through the listener's local
 * context, and sends nothing when that context is null.
 */
package com.calvirix.cliente_controle.server.dataserve

import android.content.Intent

internal class ImportTarefasOnCancelled1(private val listener : TarefasValueListener) : Runnable {
    override fun run() {
        val intent = Intent("ReceptorImportData")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        listener.local.context?.sendBroadcast(intent)
    }
}
