/*
 * Lists DespesasVO records. Each row shows the day of month and short weekday parsed from
 * date_operation, the description, the price formatted by FormatRoot, and a coloured bar for
 * status_payment. Taps and long presses go to a ListenerFramentsProfessionDespesas. Each holder
 * finds its views once, when it is built, and bindAdapter refills them for whichever record the
 * row now shows.
 */
package com.calvirix.cliente_controle.adapter.despesas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.interfaces.ListenerFramentsProfessionDespesas
import com.calvirix.cliente_controle.pojo.DespesasVO
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.FormatRoot
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import org.joda.time.LocalDateTime

class AdapterDespesas(val context : Context, val list : List<DespesasVO>, val listener : ListenerFramentsProfessionDespesas):
RecyclerView.Adapter<AdapterDespesas.DespesasVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DespesasVH {
        // Passing parent with attachToRoot false applies the row's XML layout params but leaves
        // attaching the row to RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.row_despesas_adapter, parent, false)
        return DespesasVH(view)
    }

    override fun onBindViewHolder(holder: DespesasVH, position: Int) {
       holder.bindAdapter(list[position], listener)
    }

    override fun getItemCount() = list.size


    class DespesasVH(view: View) : RecyclerView.ViewHolder(view) {

       /**
        * The views are looked up once per holder and reused on every bind, not searched again each
        * time.
        */
       private val txtNome: TextView = view.findViewById(com.calvirix.cliente_control.R.id.txtNome)
       private val txtPrice: TextView = view.findViewById(R.id.txtPrice)
       private val txtDiaMes: TextView = view.findViewById(R.id.txtDiaMes)
       private val txtDiaSemana: TextView = view.findViewById(R.id.txtDiaSemana)
       private val cardView: LinearLayout = view.findViewById(R.id.viewParent)
       private val viewStatusPayment: View = view.findViewById(R.id.viewStatusPayment)

        fun bindAdapter(despesasVO: DespesasVO, listener: ListenerFramentsProfessionDespesas) {

            // Both date fields are set inside one try, so if parsing fails both show "---" and
            // neither keeps text from the row's previous record.
            try {

                // date_operation must match DateUtilsJoda.formatDate. Any exception thrown while
                // parsing or formatting goes to the placeholder branch, and the rest of the row is
                // still bound.
                val date = LocalDateTime.parse(despesasVO.date_operation, DateUtilsJoda.formatDate)

                txtDiaMes.text = date.dayOfMonth.toString()
                // The weekday uses the locale from PreferenceDefaultApp.getLocaleDefault(). For
                // example, a Monday shows as "Mon" under an English locale.
                txtDiaSemana.text = date.dayOfWeek().getAsShortText(PreferenceDefaultApp.getLocaleDefault())
            }catch (error : Exception){
                txtDiaMes.text = "---"
                txtDiaSemana.text = "---"

            }
            txtNome.text = despesasVO.description
            txtPrice.text = FormatRoot.formatPrice(despesasVO.value_price)

            // The listener is reset on each bind so it reports the record currently shown.
            cardView.setOnClickListener {
                listener.rowClickRecycler(despesasVO)
            }



            // Only status_payment 2 gets colorAccent, and any other value, 0 included, gets
            // vermelho_sangue. Both branches set a colour, so a recycled row never keeps the
            // previous row's colour.
            if (despesasVO.status_payment == 2) {
                viewStatusPayment.setBackgroundColor(ContextCompat.getColor(cardView.context, R.color.colorAccent))
            } else {
                viewStatusPayment.setBackgroundColor(ContextCompat.getColor(cardView.context, R.color.vermelho_sangue))
            }


            cardView.setOnLongClickListener {
                listener.rowLongClickRecycler(despesasVO)
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                true
            }

        }

    }
}
