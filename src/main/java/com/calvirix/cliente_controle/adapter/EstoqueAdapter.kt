/*
 * Lists stock-restock entries (EstoqueVO) as date cards. Each row shows the restock date, day of
 * month, short weekday name and item count. The holder finds its views once when it is created,
 * and each bind refills them from the entry at that position. Taps and long presses are reported
 * with the entry and the view through the shared ListenerRecycler.
 */
package com.calvirix.cliente_controle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.interfaces.ListenerRecycler
import com.calvirix.cliente_controle.pojo.EstoqueVO
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp

import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

class EstoqueAdapter(val context: Context, val list: List<EstoqueVO>, val listener: ListenerRecycler) :
    RecyclerView.Adapter<EstoqueAdapter.EstoqueVH>() {
    /**
     * View lookups happen once per holder in these field initializers, and the views are reused
     * each time the holder is rebound.
     */
    class EstoqueVH(view: View) : RecyclerView.ViewHolder(view) {
        private val txtNome = view.findViewById<TextView>(com.calvirix.cliente_control.R.id.txtNome)
        private val txtPrice = view.findViewById<TextView>(R.id.txtPrice)
        private val txtDiaMes = view.findViewById<TextView>(R.id.txtDiaMes)
        private val txtDiaSemana = view.findViewById<TextView>(R.id.txtDiaSemana)
        private val cardView = view.findViewById<LinearLayout>(R.id.viewParent)
        private val viewStatusPayment = view.findViewById<View>(R.id.viewStatusPayment)

        fun bindAdapter(estoqueVO: EstoqueVO, listener: ListenerRecycler) {
            // date_resposition must match the DateUtilsJoda.formatDate pattern. It is read as a
            // local date-time and placed in the device's default time zone before any field is
            // shown.
            val parseLocalTime = LocalDateTime.parse(estoqueVO.date_resposition, DateUtilsJoda.formatDate)
            val dateTime = parseLocalTime.toDateTime(DateTimeZone.getDefault())
            // The name view gets the full date in the medium style of the default locale, while
            // the two day views below show the parts separately.
            val dtfOut = DateTimeFormat.mediumDate()
            txtNome.text = dtfOut.print(dateTime)
            txtPrice.text = estoqueVO.qnt_itens.toInt().toString()
            txtDiaMes.text = dateTime.dayOfMonth.toString()
            // The weekday is abbreviated using the app's chosen locale, not the system one.
            txtDiaSemana.text = dateTime.dayOfWeek().getAsShortText(PreferenceDefaultApp.getLocaleDefault())
            cardView.setOnClickListener { listener.clickListener(estoqueVO, it) }
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire for the same gesture.
            cardView.setOnLongClickListener {
                listener.longClickListener(estoqueVO, it); return@setOnLongClickListener true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EstoqueVH {
        // Inflating with parent and attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to RecyclerView.
        return EstoqueVH(LayoutInflater.from(context).inflate(R.layout.adapter_row_estoque, parent, false))
    }

    override fun onBindViewHolder(holder: EstoqueVH, position: Int): Unit
    = holder.bindAdapter(list[position], listener)

    override fun getItemCount(): Int = list.size
}
