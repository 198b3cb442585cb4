/*
 * Serves service records from ServicosDao to the rest of the app, sorting lists by title or name
 * and falling back to the DAO's unsorted list if sorting throws. Saving dispatches on the record's
 * duplicate_server code. A task's chosen services are kept as a Gson JSON array of
 * ServicosSelectedVO in TarefasVO.servicosselected. getItensSelected parses that array, looks up
 * each ID and copies the stored quantity, and the two formatting methods turn the result into text
 * lines. formatServicosSelected goes the other way, serializing a list into a temporary TarefasVO
 * and reusing the same path.
 */
package com.calvirix.cliente_controle.business

import android.content.Context

import br.com.zbra.androidlinq.Linq

import com.lordano.xtension.extensions.toTitleCase
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.dao.ServicosDao
import com.calvirix.cliente_controle.pojo.ExpandableServicos
import com.calvirix.cliente_controle.pojo.ServicoVO
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO
import com.calvirix.cliente_controle.pojo.TarefasVO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ServicosBusiness(private val context: Context) {
    private val servicosDao = ServicosDao(context)

    private val gson = Gson()

    /**
     * Reads servicosDao.all on every access; nothing is cached in this class.
     */
    val listAll: List<ServicoVO>
        get() = servicosDao.all

    val allFromCategory : List<ExpandableServicos>
        get() {
            try {
                // On any exception the DAO is queried a second time and its order is returned
                // unchanged.
                return Linq.stream(servicosDao.allFromCategory).orderBy { it.title }.toList()
            } catch (e: Exception) {
                return servicosDao.allFromCategory
            }
        }

    fun getByIDCategory(_idcategory: Int): List<ServicoVO> {
        try {
            return Linq.stream(servicosDao.getByIDCategory(_idcategory)).orderBy { it.nome_servico }.toList()
        } catch (e: Exception) {
            return servicosDao.getByIDCategory(_idcategory)
        }
    }

    fun getByID(id: Int): ServicoVO? {
        return servicosDao.getByID(id)
    }

    fun saveInDB(servicoVO: ServicoVO): Boolean {
        // duplicate_server: 0 = insert, 2 = update, 3 = delete; anything else is ignored
        when (servicoVO.duplicate_server) {
            0 -> return servicosDao.insertToLocal(servicoVO)
            2 -> return servicosDao.updateToLocal(servicoVO)
            3 -> return servicosDao.deleteToServer(servicoVO)

        }
        // Reached for code 1 or any other value, so the caller gets false and no DAO call is made.
        return false
    }

    /**
     * Returns an empty list when servicosselected is empty, and skips entries whose ID getByID
     * cannot resolve.
     */
    fun getItensSelected(tvo: TarefasVO): List<ServicoVO> {
        val allItens = listAll
        val selecteditens = ArrayList<ServicoVO>()
        if (!tvo.servicosselected.equals("", ignoreCase = true)) {
            val listType = object : TypeToken<ArrayList<ServicosSelectedVO>>() {}.type
            val itens_selected_before = gson.fromJson<List<ServicosSelectedVO>>(tvo.servicosselected, listType)
            for (i in itens_selected_before.indices) {
                val servicoVO = getByID(itens_selected_before[i].idServico)
                if (servicoVO != null) {
                    // Marks the matching entry in the local listAll snapshot as checked with the
                    // stored quantity; that snapshot is not returned.
                    val index = allItens.indexOf(servicoVO)

                    allItens[index].isChecked = true
                    allItens[index].qnt = itens_selected_before[i].qnt

                    // The returned record carries the quantity saved with the task, not the one
                    // loaded from the database.
                    servicoVO.qnt = itens_selected_before[i].qnt
                    selecteditens.add(servicoVO)

                    if (!selecteditens.contains(servicoVO)) {
                        selecteditens.add(servicoVO)
                    }
                }
            }
        }


        return selecteditens

    }

    /**
     * Builds a blank-line-padded header around the localized R.string.servicos title, then one
     * line per service: "- ", " x", the quantity, two spaces and the title-cased name. Quantity 2
     * therefore gives a line starting "-  x2  ". Returns an empty string when nothing is selected.
     */
    fun getServicosSelectFormated(tarefasVO: TarefasVO): String {
        val sb = StringBuilder()

        val servicosSelset = ArrayList(getItensSelected(tarefasVO))

        if (servicosSelset.size > 0) {
            sb.append("\n")
            sb.append("\n")
            sb.append("   ")
            sb.append("--- ---")
            sb.append(context.getString(R.string.servicos))
            sb.append("--- ---")
            sb.append("\n")
            sb.append("\n")

            for (i in servicosSelset.indices) {
                sb.append("- ")
                sb.append(" x")
                sb.append(servicosSelset[i].qnt.toString())
                sb.append("  ")
                sb.append(servicosSelset[i].nome_servico.toTitleCase())
                sb.append("\n")
            }

            sb.append("\n")
        }

        return sb.toString()
    }

    /**
     * Writes the same per-service lines as getServicosSelectFormated, but without the header or
     * the trailing blank line.
     */
    fun getServicosSelectFormatedSmall(tarefasVO: TarefasVO): String {
        val sb = StringBuilder()

        val servicosSelset = ArrayList(getItensSelected(tarefasVO))

        if (servicosSelset.size > 0) {


            for (i in servicosSelset.indices) {
                sb.append("- ")
                sb.append(" x")
                sb.append(servicosSelset[i].qnt.toString())
                sb.append("  ")
                sb.append(servicosSelset[i].nome_servico.toTitleCase())
                sb.append("\n")
            }


        }

        return sb.toString()
    }

    /**
     * Every item is written whatever its isChecked value, because getItensSelected reads only IDs
     * and quantities. Each item's _id must be non-null, or the !! throws.
     */
    fun formatServicosSelected(servicoVOS: List<ServicoVO>): String {

        val selects = ArrayList<ServicosSelectedVO>()

        for (item in servicoVOS) {
            selects.add(ServicosSelectedVO(item._id!!, item.isChecked, item.qnt))
        }

        // A throwaway TarefasVO lets this reuse the parse-and-format path instead of formatting
        // the list directly.
        val tvo = TarefasVO()
        tvo.servicosselected = gson.toJson(selects)

        return getServicosSelectFormated(tvo)
    }

}
