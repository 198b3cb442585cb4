/*
 * Imports ProdutoVO records from a snapshot into ProdutosDAO on an IO coroutine. It then detaches
 * from dbReference, reports success and calls importEstoqueServ and importCategoriasServ on
 * ServerToLocal2. These steps follow the launch directly, so the callback and the follow-on
 * imports do not wait for the product writes to finish.
 */
package com.calvirix.cliente_controle.server.dataserve

import com.calvirix.cliente_controle.dao.ProdutosDAO
import com.calvirix.cliente_controle.pojo.ProdutoVO
import com.calvirix.cliente_controle.server.network.FirebaseListener
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportProdutosListener(private val serverToLocal: ServerToLocal2,
                             private val produtosDAO: ProdutosDAO,
                             private val dbReference: DatabaseReference,
                             private val listenerRequest: FirebaseListener?): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {

        CoroutineScope(Dispatchers.IO).launch {
            for (d in dataSnapshot.children) {
                // Children that cannot be mapped to ProdutoVO are skipped.
                val prod = d.getValue(ProdutoVO::class.java) ?: continue

                if (prod.item_excluido != 3) {
                    //salvar localmente
                    prod.setDuplicate_serve(1)
                    // An _id for which verifyID returns false is inserted; otherwise the stored
                    // row is updated.
                    if (!produtosDAO.verifyID(prod._id)) produtosDAO.insertToLocal(prod)
                    else produtosDAO.updateToLocal(prod)
                } else {
                    produtosDAO.deleteToLocal(prod)
                }
            }
        }

        // Detaching after one delivery keeps later product changes from repeating this import and
        // the follow-on imports it starts.
        dbReference.removeEventListener(this)

        listenerRequest?.onSuccess()

        //import estoque
        serverToLocal.importEstoqueServ()
        //import categorias
        serverToLocal.importCategoriasServ()
    }

    /**
     * On cancellation only the error callback and a log entry occur, and the estoque and
     * categorias imports are not started.
     */
    override fun onCancelled(databaseError: DatabaseError) {
        listenerRequest?.onError()

        Send.showLog("importProdutosServ =>  " + databaseError.message)
    }

}
