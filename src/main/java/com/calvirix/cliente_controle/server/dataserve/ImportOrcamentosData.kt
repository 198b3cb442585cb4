/*
 * Copies OrcamentoVO records from a snapshot into local storage on the calling thread. Records
 * whose item_excluido is 3 are deleted, and the rest are saved with duplicate_serve set to 1.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.business.OrcamentosBusiness
import com.calvirix.cliente_controle.pojo.OrcamentoVO
import com.google.firebase.database.DataSnapshot

fun importOrcamentosData(dataSnapshot: DataSnapshot){
    for (d in dataSnapshot.children) {
        // Children that cannot be mapped are skipped.
        val prod = d.getValue(OrcamentoVO::class.java) ?: continue

        if (prod.item_excluido != 3) {
            //salvar localmente
            prod.setDuplicate_serve(1)
            OrcamentosBusiness.saveLocal(prod)
        } else {
            OrcamentosBusiness.delete(prod)
        }
    }
}
