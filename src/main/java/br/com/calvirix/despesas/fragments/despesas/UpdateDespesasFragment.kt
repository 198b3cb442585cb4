/*
 * Edits an existing expense passed in the fragment arguments. It fills the form from that expense,
 * lets the user change the description, value, date, paid switch and category, and then writes the
 * record back. The host DespesasActivity takes this fragment as its recycler listener, and its
 * clickListener callback runs saveDb. The date picker reports the chosen date through
 * getDateString into strDate. That date and the selected category id survive recreation through
 * onSaveInstanceState and are read back in onCreateView. The category choices in listCategoria are
 * loaded in onResume and reloaded after a category is added, filtered by the expense type.
 */
package br.com.calvirix.despesas.fragments.despesas

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.calvirix.cliente_control.R
import com.calvirix.cliente_controle.activity.DespesasActivity
import com.calvirix.cliente_controle.activity.ListCategorias
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog
import com.calvirix.cliente_controle.business.CategoriaBusiness
import com.calvirix.cliente_controle.business.DespesasBusiness
import com.calvirix.cliente_controle.interfaces.ListenerRecycler
import com.calvirix.cliente_controle.pojo.CategoriaVO
import com.calvirix.cliente_controle.pojo.DespesasVO
import com.calvirix.cliente_controle.server.network.ServerMethodos
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.GlobalValues
import com.calvirix.cliente_controle.utils.MonetaryMask
import com.calvirix.cliente_controle.utils.MoneyValue
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils
import ir.pkokabi.alertview.AlertView
import com.suke.widget.SwitchButton
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class UpdateDespesasFragment : Fragment(), DatePikerDialog.DatePikerListener,
    ListenerRecycler {

    private lateinit var mView: View
    /**
     * The expense being edited, set only from the arguments. onResume and saveDb dereference it
     * with !!, so they assume the arguments carried it. saveDb changes this same object and passes
     * it to saveInDB.
     */
    private var despesVo: DespesasVO? = null
    private var categoriaBusiness: CategoriaBusiness? = null
    /**
     * The selected category: first the record with id 0, then replaced by the expense's category,
     * a list pick or a newly added one. saveDb copies its id into the expense.
     */
    private var categoria: CategoriaVO? = null
    /**
     * Raw date in the DateUtilsJoda.formatDate pattern. The field shows a medium-style date, but
     * this string is what gets stored in date_operation and parsed for the payment status.
     */
    private var strDate = ""
    /**
     * Categories offered in the picker. It is empty until onResume fills it.
     */
    var listCategoria: List<CategoriaVO>? = ArrayList()

    override fun clickListener(`object`: Any?, view: View?) {
        // A click from the host activity saves the form.
        saveDb()
    }

    override fun longClickListener(`object`: Any?, view: View?) {
        TODO("not implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_gerar_despesas, container, false)
        val bundle = arguments
        (activity as DespesasActivity).setListenerRecycler(this)
        // The mask formats the text as it is typed. saveDb turns it back into a number with
        // convertPriceToDouble.
        mView.edtValorDespesa.addTextChangedListener(MonetaryMask(mView.edtValorDespesa, null))

        // Binds the picker to edtData. Chosen dates come back through getDateString.
        DatePikerDialog(inflater.context, mView.edtData, this)

        categoriaBusiness = CategoriaBusiness(context)
        // Default category shown when no expense was passed.
        categoria = categoriaBusiness!!.getById(0)
        mView.edtCategoria.setText(categoria!!.nomeCategoria)

        if (bundle != null) {
            despesVo = bundle.get(GlobalValues.KEY_OBJECT) as DespesasVO
            mView.edtDescricao.setText(despesVo!!.description)
            mView.edtValorDespesa.setText(MoneyValue.formatMonetaryLocale(despesVo!!.value_price))

            // A date saved before recreation wins, so a date picked before a rotation is kept.
            // Otherwise date_operation is parsed and re-printed in the same pattern.
            strDate = savedInstanceState?.getString("strDate")
                ?: LocalDateTime.parse(despesVo!!.date_operation, DateUtilsJoda.formatDate).toString(DateUtilsJoda.formatDate)
            mView.edtData.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(strDate, DateUtilsJoda.formatDate)))
            // A payment status of 2 means paid. Every other value leaves the switch off.
            mView.switchPago.setChecked(despesVo!!.status_payment == 2)

            // The saved category id is preferred. The expense's id is the fallback both inside
            // getInt and when there is no saved state.
            categoria = categoriaBusiness!!.getById(savedInstanceState?.getInt("idCategoria", despesVo!!.id_categoria) ?: despesVo!!.id_categoria)
            mView.edtCategoria.setText(categoria!!.nomeCategoria)
        }
        mView.edtCategoria.setOnClickListener { showListCatedorias() }
        mView.btnAddCategoria.setOnClickListener { showDialogAddCategoria() }
        Send.hideView(mView.fab)
        return mView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("strDate", strDate)
        // The id is written only when a category is set. onCreateView then falls back to the
        // expense's category.
        categoria?.let { outState.putInt("idCategoria", it.id) }
    }

    override fun onResume() {
        // Expense type 2 lists categories of index 1, and any other type lists index 2. The add
        // dialog and the ListCategorias extra use the same mapping.
        listCategoria = if (despesVo!!.type == 2) categoriaBusiness!!.getListAll(1)
        else categoriaBusiness!!.getListAll(2)
        super.onResume()
    }

    fun saveDb() {
        val strDescription = mView.edtDescricao.text.toString()
        val strDespesas = mView.edtValorDespesa.text.toString()

        // Only the description is required. The value text goes to convertPriceToDouble even when
        // it is empty.
        if (strDescription.isEmpty()) {
            mView.edtDescricao.error = getString(R.string.error_campo_obrigatorio)
            return
        }

        despesVo!!.description = strDescription
        despesVo!!.date_operation = strDate
        despesVo!!.value_price = MoneyValue.convertPriceToDouble(strDespesas)
        despesVo!!.id_element = despesVo!!.id_element
        despesVo!!.id_categoria = categoria!!.id
        val dataAtual = LocalDateTime.now().toDateTime(DateTimeZone.getDefault())
        val dataAgendada = LocalDateTime.parse(strDate, DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault())
        // 1 when the scheduled date has already passed
        var flag = if (dataAtual.millis > dataAgendada.millis) 1 else 0
        // The switch overrides the date check. For example, a date of yesterday with the switch
        // off stores 1, and the same date with the switch on stores 2.
        despesVo!!.status_payment = if (mView.switchPago.isChecked) 2 else flag
        despesVo!!.duplicate_server = 2

        // On success it queues server request 34, shows the success alert and leaves the screen.
        // On failure the form stays open with an error alert.
        if (DespesasBusiness(activity!!.baseContext).saveInDB(despesVo)) {
            ServerMethodos.getInstance(context).setRequestServList(34)
            AlertView(context, getString(R.string.body_alert_success), 2)
            activity!!.onBackPressed()
        } else AlertView(context, getString(R.string.body_alert_error_save_data), 0)
    }


    override fun getDateString(dataAgendada: String?) {
        // Keeps only the raw string. The picker itself handles the visible text in edtData.
        strDate = dataAgendada!!
    }

    private fun showDialogAddCategoria() {
        MaterialDialog.Builder(context!!)
            .title(R.string.nova_categoria)
            .content(R.string.defina_nome_categoria)
            .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
            .input(null, null, MaterialDialog.InputCallback { dialog, input ->
                if (!input.toString().equals("", ignoreCase = true)) {
                    val categoriaVo = CategoriaVO()
                    // Blank input skips all of this. A new category gets the index that matches
                    // the expense type, as in onResume.
                    if (despesVo!!.type == 2) categoriaVo.index_categoria = 1
                    else categoriaVo.index_categoria = 2
                    categoriaVo.setNome(input.toString())
                    categoriaVo.duplicate_serve = 0
                    // After a successful save the list is reloaded, the new category is fetched by
                    // its name and selected, and server request 36 is queued.
                    if (categoriaBusiness!!.saveInDB(categoriaVo)) {
                        listCategoria = if (despesVo!!.type == 2) categoriaBusiness!!.getListAll(1) else categoriaBusiness!!.getListAll(2)
                        categoria = categoriaBusiness!!.getByName(input.toString())
                        mView.edtCategoria.setText(categoria!!.nomeCategoria)
                        ServerMethodos.getInstance(activity).setRequestServList(36)
                    }
                }
            })
            .positiveText(R.string.salvar_button)
            .titleGravity(GravityEnum.CENTER)
            .titleColor(ThemeUtils.getColorPrimary(activity))
            .contentGravity(GravityEnum.CENTER)
            .btnStackedGravity(GravityEnum.CENTER)
            .show()
    }

    /**
     * Builds the dialog from the category names. With no categories it opens the add dialog
     * instead.
     */
    private fun showListCatedorias() {
        val array = ArrayList<String>()
        for (cate in listCategoria!!) array.add(cate.nomeCategoria)
        if (array.size > 0) {
            MaterialDialog.Builder(context!!)
                .title(R.string.categorias)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(activity))
                .items(array)
                .itemsCallback(MaterialDialog.ListCallback { dialog, itemView, position, text ->
                    mView.edtCategoria.setText(text)
                    // The picked row is resolved back to a record by its displayed name.
                    categoria = categoriaBusiness!!.getByName(text.toString())
                })
                .positiveText(getString(R.string.alterar))
                .onPositive { dialog, which ->
                    if (despesVo!!.type == 2) startActivity(Intent(context!!, ListCategorias::class.java)
                        .putExtra(GlobalValues.KEY_OBJECT, 1))
                    else startActivity(Intent(context!!, ListCategorias::class.java)
                        .putExtra(GlobalValues.KEY_OBJECT, 2))
                }
                .show()
        } else showDialogAddCategoria()
    }
}

/**
 * These getters call findViewById on every access, with no caching, and always look inside the
 * given view.
 */
private val View.edtValorDespesa get() = findViewById<EditText>(R.id.edtValorDespesa)
private val View.edtData get() = findViewById<EditText>(R.id.edtData)
private val View.edtCategoria get() = findViewById<EditText>(R.id.edtCategoria)
private val View.edtDescricao get() = findViewById<EditText>(R.id.edtDescricao)
private val View.switchPago get() = findViewById<SwitchButton>(R.id.switchPago)
private val View.btnAddCategoria get() = findViewById<View>(R.id.btnAddCategoria)
private val View.fab get() = findViewById<View>(R.id.fab)
