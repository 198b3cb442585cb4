/*
 * Wraps ProdutosDAO for product queries and saves, and turns a task's products_selected JSON into
 * product lists and text. The JSON holds ProdutoSelectedVO entries with a product id and a
 * quantity. getItensSelected parses those entries, looks up each product by id and sets its
 * qntItem. The two formatting methods build on that result and render one line per product with
 * its quantity and title-cased name. formatProdutosSelected goes the other way: it builds the JSON
 * from products, places it in a temporary TarefasVO and renders it through
 * getProdutosSelectFormated.
 */
package com.calvirix.cliente_controle.business

import android.content.Context
import com.lordano.xtension.extensions.toTitleCase
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.dao.ProdutosDAO
import com.calvirix.cliente_controle.pojo.ExpandableProdutos
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO
import com.calvirix.cliente_controle.pojo.ProdutoVO
import com.calvirix.cliente_controle.pojo.TarefasVO
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ProdutosBusiness(private val context: Context) {

    companion object{
        const val INDEX_TOTAL  = 0
        const val INDEX_FOR_ITEM  = 1
    }

    private val produtosDAO: ProdutosDAO = ProdutosDAO(context)
    private val gson: Gson = Gson()

    fun getAllFromCategory(): List<ExpandableProdutos> {
        return produtosDAO.getAllFromCategory()
    }

    fun getListAll(): List<ProdutoVO> {
        return produtosDAO.getAll()
    }

    fun getByIdCategory(indexCategory: Int): List<ProdutoVO> {
        return produtosDAO.getByIdCategory(indexCategory)
    }

    fun getByIdUnidadeMedida(indexCategory: Int): List<ProdutoVO> {
        return produtosDAO.getByIdUnidadeMedida(indexCategory)
    }

    fun getById(id: Int): ProdutoVO? {
        return produtosDAO.getByID(id)
    }

    /**
     * Maps duplicate_serve 0 to insertToLocal, 2 to updateToLocal and 3 to deleteToServer. Any
     * other value, such as 1, returns false without calling the DAO.
     */
    fun saveInDB(produtoVO: ProdutoVO): Boolean {
        // the sync state of the product decides the local operation
        return when (produtoVO.duplicate_serve) {
            0 -> {
                produtosDAO.insertToLocal(produtoVO)
            }
            2 -> {
                produtosDAO.updateToLocal(produtoVO)
            }
            3 -> {
                produtosDAO.deleteToServer(produtoVO)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Returns an empty list when products_selected is empty. Selected ids that getById cannot find
     * are skipped.
     */
    fun getItensSelected(tvo: TarefasVO): List<ProdutoVO> {

        val listAll = getListAll()
        val listPS: MutableList<ProdutoVO> = mutableListOf()

        if (!tvo.products_selected.equals("", true)) {

            val listPSelected: MutableList<ProdutoSelectedVO>
            val typeProdutosSelected = object : TypeToken<ArrayList<ProdutoSelectedVO>>() {}.type
            // The TypeToken gives Gson the generic list type, so each element becomes a
            // ProdutoSelectedVO with idProduto and qnt.
            listPSelected = gson.fromJson(tvo.products_selected, typeProdutosSelected)

            for (item_s in listPSelected.indices) {
                val pvo = getById(listPSelected[item_s].idProduto)

                if (pvo != null) {

                    val index = listAll.indexOf(pvo)
                    listAll[index].isChecked = true
                    listAll[index].qntItem = listPSelected[item_s].qnt

                    // The returned product takes its quantity from the JSON: an entry with
                    // idProduto 4 and qnt 3 yields product 4 with qntItem 3.
                    pvo.qntItem = listPSelected[item_s].qnt

                    listPS.add(pvo)

                    if (!listPS.contains(pvo))
                        listPS.add(pvo)
                }
            }
        }//FIM - não está vazio.
        return listPS
    }

    /**
     * Returns an empty string when nothing is selected. Otherwise it writes a blank-line-padded
     * header around the "produtos" string, then one line per product. A quantity of 2 gives "_  x2
     * " followed by the title-cased name.
     */
    fun getProdutosSelectFormated(tarefasVO: TarefasVO): String {

        val sb: StringBuilder = StringBuilder()

        val listPS = getItensSelected(tarefasVO)

        val listPSelected: MutableList<ProdutoVO> = ArrayList(listPS)

        if (listPSelected.size > 0) {

            sb.apply {
                append("\n")
                append("\n")
                append("   ")
                append("--- ---")
                append(context.getString(R.string.produtos))
                append("--- ---")
                append("\n")
                append("\n")
            }

            for (p in listPSelected) {
                sb.append("_ ").append(" x").append(p.qntItem.toString())
                    .append("  ").append(p.nome_produto.toTitleCase())

                sb.append("\n")
            }

            sb.append("\n")
        }

        return sb.toString()
    }

    /**
     * Same lines without the header, each starting "-  x" and the quantity, and an empty string
     * when nothing is selected.
     */
    fun getProdutosSelectFormatedSmall(tarefasVO: TarefasVO): String {

        val sb: StringBuilder = StringBuilder()

        val listPS = getItensSelected(tarefasVO)
        val listPSelected: MutableList<ProdutoVO> = ArrayList(listPS)

        if (listPSelected.size > 0) {

            for (p in listPSelected) {
                sb.append("- ").append(" x").append(p.qntItem.toString()).append("  ")
                sb.append(p.nome_produto.toTitleCase())
                sb.append("\n")
            }

        }

        return sb.toString()
    }

    /**
     * Every product must have a non-null _id, or the !! throws. Because rendering re-reads
     * products by id, names come from the DAO while quantities come from the qntItem values passed
     * in.
     */
    fun formatProdutosSelected(listProdutos: List<ProdutoVO>): String {

        val listPS: MutableList<ProdutoSelectedVO> = ArrayList()

        for (p in listProdutos)
            listPS.add(ProdutoSelectedVO(p._id!!, p.qntItem))

        val tvo = TarefasVO()
        tvo.products_selected = gson.toJson(listPS)

        return getProdutosSelectFormated(tvo)
    }
}
