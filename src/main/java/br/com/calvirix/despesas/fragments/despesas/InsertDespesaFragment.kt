/*
 * Provides a form for entering one expense (despesa) and saving it to the local store.
 * onCreateView sets up the value mask, the date picker and the default category, and registers the
 * fragment with DespesasActivity as its ListenerRecycler. Any click the activity reports through
 * that interface runs saveDb. saveDb validates the form, builds a DespesasVO and saves it. If the
 * save succeeds, it queues a server request, shows an alert and leaves the screen. Category
 * selection goes through two MaterialDialog flows that share the categoria, listCategoria and
 * categoriaBusiness fields.
 */
package br.com.calvirix.despesas.fragments.despesas

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageButton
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
import com.calvirix.cliente_controle.utils.FormatRoot
import com.calvirix.cliente_controle.utils.GlobalValues
import com.calvirix.cliente_controle.utils.MonetaryMask
import com.calvirix.cliente_controle.utils.MoneyValue
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.suke.widget.SwitchButton
import ir.pkokabi.alertview.AlertView
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class InsertDespesaFragment : Fragment(), DatePikerDialog.DatePikerListener, ListenerRecycler {
    private lateinit var mView: View
    /**
     * This is the value that saveDb stores and parses, kept in DateUtilsJoda.formatDate. The date
     * field on screen shows mediumDate instead, so only this string reaches the record.
     * getDateString replaces it.
     */
    var strDate: String = LocalDateTime.now(DateTimeZone.getDefault()).toString(DateUtilsJoda.formatDate)
    private var categoria: CategoriaVO? = null
    private var categoriaBusiness: CategoriaBusiness? = null
    /**
     * Starts empty and is replaced by getListAll(2) in onCreateView and again after a category is
     * added.
     */
    var listCategoria: List<CategoriaVO>? = ArrayList()

    override fun longClickListener(obj: Any?, view: View?) {
        TODO("not implemented")
    }

    /**
     * The obj and view arguments are ignored, so any reported click tries to save the form.
     */
    override fun clickListener(obj: Any?, view: View?) {
        saveDb()
    }

    override fun getDateString(dataAgendada: String?) {
        // A null date from the picker throws here.
        strDate = dataAgendada!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_gerar_despesas, container, false).also {
        mView = it
        // The mask is attached before the initial 0.0 text is set further down, so that text also
        // passes through the mask.
        it.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtValorDespesa).addTextChangedListener(MonetaryMask(it.findViewById(com.calvirix.cliente_controle.R.id.edtValorDespesa), null))
        DatePikerDialog(inflater.context, it.findViewById(com.calvirix.cliente_controle.R.id.edtData), this)
        it.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtData).setText(DateTimeFormat.mediumDate().print(LocalDateTime.now(DateTimeZone.getDefault())))
        it.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtValorDespesa).setText(FormatRoot.formatPrice(0.0))
        Send.hideView(it.findViewById<FloatingActionButton>(com.calvirix.cliente_controle.R.id.fab))
        (activity as DespesasActivity).setListenerRecycler(this)

        // Because the instance is retained across configuration changes, the null check below
        // keeps a category the user already picked instead of resetting it to id 0.
        retainInstance = true
        categoriaBusiness = CategoriaBusiness(context)
        // If getById(0) returns null, the !! on the next line throws.
        if (categoria == null) categoria = categoriaBusiness!!.getById(0)
        it.findViewById<AutoCompleteTextView>(com.calvirix.cliente_controle.R.id.edtCategoria).setText(categoria!!.nomeCategoria)
        // Index 2 is the same value written to new categories and sent to ListCategorias, so all
        // three refer to the same group.
        listCategoria = categoriaBusiness!!.getListAll(2)

        it.findViewById<AutoCompleteTextView>(com.calvirix.cliente_controle.R.id.edtCategoria).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showListCatedorias()
            }
        })
        it.findViewById<ImageButton>(com.calvirix.cliente_controle.R.id.btnAddCategoria).setOnClickListener {
            showDialogAddCategoria()
        }
    }

    fun saveDb() {
        val nomeDespesa: String = mView.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtDescricao).text.toString()
        val despesa = mView.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtValorDespesa).text.toString()
        // Only the description is required. The value field is converted as it stands.
        if (nomeDespesa.isEmpty()) {
            mView.findViewById<EditText>(com.calvirix.cliente_controle.R.id.edtDescricao).error = getString(R.string.error_campo_obrigatorio)
            return
        }
        val despesasVO = DespesasVO()
        despesasVO.description = nomeDespesa
        despesasVO.date_operation = strDate
        despesasVO.type = 1
        despesasVO.id_categoria = categoria!!.id
        despesasVO.value_price = MoneyValue.convertPriceToDouble(despesa)
        val now = LocalDateTime.now().toDateTime(DateTimeZone.getDefault())
        // The chosen date is read back with formatDate in the default zone. If it is yesterday,
        // now is later and status is 1. If it is tomorrow, status is 0.
        var status = if (now.millis > LocalDateTime.parse(strDate, DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault()).millis) 1 else 0
        // A checked paid switch sets 2 and overrides the date-based status.
        despesasVO.status_payment = if (mView.findViewById<SwitchButton>(com.calvirix.cliente_controle.R.id.switchPago).isChecked) 2 else status
        despesasVO.duplicate_server = 0

        // On failure the form stays open with its values intact. On success, onBackPressed closes
        // it after the request with code 33 is queued.
        if (DespesasBusiness(activity!!.baseContext).saveInDB(despesasVO)) {
            ServerMethodos.getInstance(context).setRequestServList(33)
            AlertView(context, getString(R.string.body_alert_success), 2)
            activity!!.onBackPressed()
        } else AlertView(context, getString(R.string.body_alert_error_save_data), 0)
    }

    /**
     * Only a completely empty input is skipped, so text made only of spaces is saved as a category
     * name.
     */
    private fun showDialogAddCategoria() {
        MaterialDialog.Builder(context!!)
                .title(R.string.nova_categoria)
                .content(R.string.defina_nome_categoria)
                .inputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(null, null) { dialog, input ->
                    if (!input.toString().equals("", ignoreCase = true)) {
                        val categoriaVO = CategoriaVO()
                        categoriaVO.index_categoria = 2
                        categoriaVO.setNome(input.toString())
                        categoriaVO.duplicate_serve = 0
                        if (categoriaBusiness!!.saveInDB(categoriaVO)) {
                            ServerMethodos.getInstance(activity).setRequestServList(36)
                            listCategoria = categoriaBusiness!!.getListAll(2)
                            // The category is read back by name, so categoria becomes the stored
                            // record rather than the local object, whose id this code never sets.
                            // The category list is reloaded just before this so the picker
                            // includes the new entry.
                            categoria = categoriaBusiness!!.getByName(input.toString())
                            mView.findViewById<AutoCompleteTextView>(com.calvirix.cliente_controle.R.id.edtCategoria).setText(categoria!!.nomeCategoria)
                        }
                    }
                }.positiveText(R.string.salvar_button).titleGravity(GravityEnum.CENTER).titleColor(ThemeUtils.getColorPrimary(activity)).contentGravity(GravityEnum.CENTER).btnStackedGravity(GravityEnum.CENTER)
                .show()
    }

    /**
     * When listCategoria has no names, the add dialog opens instead of an empty picker.
     */
    private fun showListCatedorias() {
        val arrayList: MutableList<CharSequence?> = java.util.ArrayList()
        for (categoriaVO in listCategoria!!) arrayList.add(categoriaVO.nomeCategoria)
        if (arrayList.size > 0) {
            MaterialDialog.Builder(context!!).title(R.string.categorias).titleGravity(GravityEnum.CENTER)
                    .titleColor(ThemeUtils.getColorPrimary(activity)).items(arrayList)
                    .itemsCallback { dialog, view, which, text ->
                        mView.findViewById<AutoCompleteTextView>(com.calvirix.cliente_controle.R.id.edtCategoria).setText(text)
                        // The category is resolved by its displayed name, so if two categories
                        // share a name, categoria is whichever one getByName returns.
                        categoria = categoriaBusiness!!.getByName(text.toString())
                    }.positiveText(getString(R.string.alterar))
                    .onPositive { dialog, which -> startActivity(Intent(context!!, ListCategorias::class.java).putExtra(GlobalValues.KEY_OBJECT, 2)) }.show()
        } else showDialogAddCategoria()
    }
}
