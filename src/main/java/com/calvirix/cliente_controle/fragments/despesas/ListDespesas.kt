/*
 * Shows the expenses of one month as a list with three totals (all, paid, unpaid), picked through
 * a year spinner and a month spinner. onCreateView inflates the layout, fills the year spinner and
 * wires the listeners. A change of month or year, or a tap on one of the three total views, runs
 * refresh. refresh queries DespesasBusiness with the "yyyy-MM" key from getMonth and the
 * STATUS_PAYMENT code, then rebuilds the totals and the adapter. Row taps open the update screen,
 * and long presses open a delete confirmation whose confirm button saves the row and refreshes.
 */
package com.calvirix.cliente_controle.fragments.despesas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.calvirix.despesas.fragments.despesas.InsertDespesaFragment
import br.com.calvirix.despesas.fragments.despesas.UpdateDespesasFragment

import com.barryzhang.temptyview.TViewUtil
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.adapter.despesas.AdapterDespesas
import com.calvirix.cliente_controle.business.DespesasBusiness
import com.calvirix.cliente_controle.interfaces.ListenerFramentsProfessionDespesas
import com.calvirix.cliente_controle.pojo.DespesasVO
import com.calvirix.cliente_controle.pojo.Pessoa
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.GlobalValues
import com.calvirix.cliente_controle.utils.MoneyValue
import com.calvirix.cliente_controle.utils.TypeAlert
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener

import ir.pkokabi.alertview.AlertView

import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class ListDespesas : Fragment(), ListenerFramentsProfessionDespesas, View.OnClickListener {
    private var rv: RecyclerView? = null
    private var empyView: LinearLayout? = null
    private var fabSelectPeriod: FloatingActionButton? = null
    private var btnNewAdd: FloatingActionButton? = null
    private var viewContainerRecycler: RelativeLayout? = null
    private var despesasBusiness: DespesasBusiness? = null
    private var adapter: AdapterDespesas? = null
    private var txtTotal: TextView? = null
    private var txtTotalNaoPago: TextView? = null
    private var txtTotalPago: TextView? = null
    private var spnYear: Spinner? = null
    private var spnMonth: Spinner? = null
    private var viewPago: LinearLayout? = null
    private var viewNaoPago: LinearLayout? = null
    private var viewTotal: LinearLayout? = null
    private var btnSelectPeriod: Button? = null
    private var textView3: TextView? = null
    /**
     * Payment filter code passed to getListAll. onClick sets it to 10 (viewTotal), 2 (viewPago) or
     * 1 (viewNaoPago). It starts at 10, and retainInstance keeps it on the same fragment instance
     * across configuration changes.
     */
    private var STATUS_PAYMENT = 10
    /**
     * Builds the period key from the selected year text and the zero-based month position plus
     * one, padded to two digits. For example, year "2024" and position 2 give "2024-03". Both
     * spinners must be bound and have a selection, or the !! and selectedItem calls fail.
     */
    fun getMonth(): String {
        return spnYear!!.selectedItem.toString() + "-" + String.format("%02d", spnMonth!!.selectedItemPosition + 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        despesasBusiness = DespesasBusiness(context)
        val v = inflater.inflate(R.layout.list_despesas_fragment, container, false)
        retainInstance = true
        initView(v)
        rv!!.addItemDecoration(SpacingItemDecoration(0, 10))
        rv!!.layoutManager = LinearLayoutManager(activity)
        // Year choices run from the current year back ten years, eleven entries in all, with the
        // current year at index 0. The year spinner therefore starts on the current year.
        val list: MutableList<String> = ArrayList()
        val date = LocalDate(System.currentTimeMillis(), DateTimeZone.getDefault())
        var i = 0
        while (i <= 10) {
            val d = date.minusYears(i)
            list.add(DateTimeFormat.forPattern("yyyy").print(d));
            i++
        }
        // Both spinners share the same reaction: any new selection reloads the list for the
        // combined period.
        spnMonth?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                refresh()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spnYear?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                refresh()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // getMonthOfYear is 1..12 while spinner positions are 0-based, so January maps to position
        // 0.
        spnMonth?.setSelection(LocalDateTime.now().getMonthOfYear().minus(1), true)
        spnYear?.adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, list)
        btnNewAdd!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity!!.supportFragmentManager.beginTransaction()
                        .replace(R.id.content, InsertDespesaFragment()).commit()
            }
        })
        return v
    }

    /**
     * Assumes every row the adapter reports is a DespesasVO. Any other Pessoa subtype makes the
     * cast throw. The expense is handed to UpdateDespesasFragment as a serializable argument under
     * GlobalValues.KEY_OBJECT.
     */
    override fun rowClickRecycler(vo: Pessoa) {
        val fragment: Fragment = UpdateDespesasFragment()
        val bundle = Bundle()
        bundle.putSerializable(GlobalValues.KEY_OBJECT, vo as DespesasVO)
        fragment.arguments = bundle
        activity!!.supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.content, fragment).commit()
    }

    /**
     * Sets duplicate_server to 3 on the row object and asks for confirmation with the delete-style
     * alert. Only the positive button persists it through saveInDB. On success the list reloads
     * and a success alert shows, and on failure a Snackbar shows on R.id.content. The negative
     * button does nothing.
     */
    override fun rowLongClickRecycler(objVo: Pessoa) {
        val vo = objVo as DespesasVO
        vo.duplicate_server= 3
        AlertDialogGif.Builder(context)
                .setType(TypeAlert.ALERT_DELETE)
                .OnNegativeClicked(object : FancyGifDialogListener {
                    override fun OnClick() {

                    }
                }).OnPositiveClicked(object : FancyGifDialogListener {
                    override fun OnClick() {
                        if (despesasBusiness!!.saveInDB(vo)) {
                            refresh()
                            AlertView(context, getString(R.string.body_alert_success), 2);
                        } else {
                            Snackbar.make(activity!!.findViewById<View>(R.id.content), "Erro!!", Snackbar.LENGTH_LONG).show()
                        }
                    }
                }).build()
    }

    /**
     * Recomputes the sums from the fetched list on each call. All rows go into total, status 0 or
     * 1 goes into the unpaid sum and status 2 goes into the paid sum. For example, 50 (status 0),
     * 30 (status 2) and 20 (status 5) give total 100, unpaid 50 and paid 30. Rows with other
     * statuses count only in the total. A row with a null value_price throws.
     */
    private fun refresh() {
        val list = despesasBusiness!!.getListAll(getMonth(), STATUS_PAYMENT)
        var total = 0.0
        var totalPago = 0.0
        var totalNaoPago = 0.0
        for (d in list) {
            total += d.value_price!!
            if (d.status_payment == 0 || d.status_payment == 1) {
                totalNaoPago += d.value_price!!
            }
            if (d.status_payment == 2) {
                totalPago += d.value_price!!
            }
        }
        txtTotal!!.text = MoneyValue.formatMonetaryLocale(total)
        txtTotalPago!!.text = MoneyValue.formatMonetaryLocale(totalPago)
        txtTotalNaoPago!!.text = MoneyValue.formatMonetaryLocale(totalNaoPago)
        // A new adapter is built on each refresh rather than updating the old one, so the list
        // always mirrors the latest query.
        adapter = AdapterDespesas(activity!!.baseContext, list, this)
        rv!!.adapter = adapter
        // Rebinds the empty-state text to the RecyclerView so the empty message appears when the
        // fetched list has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(context)
                .setEmptyText(getString(R.string.empty_despesas))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(context!!, R.color.colorPrimaryDark))
                .bindView(rv!!)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Init view
     */
    private fun initView(v: View) {
        // Every lookup is cast to a concrete widget type. A layout whose view under that id has a
        // different type fails here with a ClassCastException.
        textView3 = v.findViewById<View>(R.id.textView3) as TextView
        btnSelectPeriod = v.findViewById<View>(R.id.btnSelectPeriod) as Button
        btnSelectPeriod!!.setOnClickListener(this)
        empyView = v.findViewById<View>(R.id.empyView) as LinearLayout
        rv = v.findViewById<View>(com.calvirix.cliente_control.R.id.rv) as RecyclerView
        viewContainerRecycler = v.findViewById<View>(R.id.viewContainerRecycler) as RelativeLayout
        fabSelectPeriod = v.findViewById<View>(R.id.fabSelectPeriod) as FloatingActionButton
        btnNewAdd = v.findViewById<View>(com.calvirix.cliente_control.R.id.btn_new_add) as FloatingActionButton
        txtTotalPago = v.findViewById<View>(R.id.txtTotalPago) as TextView
        txtTotalNaoPago = v.findViewById<View>(R.id.txtTotalNaoPago) as TextView
        txtTotal = v.findViewById<View>(R.id.txtTotal) as TextView
        spnMonth = v.findViewById<View>(R.id.spnMonth) as Spinner
        spnYear = v.findViewById<View>(R.id.spnYear) as Spinner
        viewPago = v.findViewById<View>(R.id.viewPago) as LinearLayout
        viewPago!!.setOnClickListener(this)
        viewNaoPago = v.findViewById<View>(R.id.viewNaoPago) as LinearLayout
        viewNaoPago!!.setOnClickListener(this)
        viewTotal = v.findViewById<View>(R.id.viewTotal) as LinearLayout
        viewTotal!!.setOnClickListener(this)
    }


    /**
     * executa evento de clik na view
     */
    override fun onClick(v: View) {
        // Each total view picks a status code and reloads immediately. Other registered views,
        // such as btnSelectPeriod, fall through with no effect.
        when (v.id) {
            R.id.viewPago -> {
                STATUS_PAYMENT = 2
                refresh()
            }
            R.id.viewNaoPago -> {
                STATUS_PAYMENT = 1
                refresh()
            }
            R.id.viewTotal -> {
                STATUS_PAYMENT = 10
                refresh()
            }
        }
    }

}
