/*
 * Shows a list of ProfessionalVO records as RecyclerView rows. The adapter inflates one
 * adapter_row_professinal view per holder and passes the record at each position, along with the
 * shared listener, to the holder's onBindView. The holder fills in the name, profession and photo.
 * Row taps and long taps go back to the listener with that record, while a tap on the photo runs a
 * fragment transaction directly. The adapter keeps a reference to the caller's list and reads it
 * only by index and size.
 */
package br.com.calvirix.despesas.adapter.profissionais

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.calvirix.despesas.model.ProfessionalVO
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_control.R
import com.calvirix.cliente_controle.fragments.profissionais.UpdateProfissionaisFragment
import com.calvirix.cliente_controle.interfaces.ListenerFramentsProfessionDespesas
import com.calvirix.cliente_controle.utils.GlobalValues
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom

class ProfessionalAdapter(private val context: Context, private val list:List<ProfessionalVO>,private val listener: ListenerFramentsProfessionDespesas) : RecyclerView.Adapter<ProfessionalAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the row gets the parent's layout params but RecyclerView
        // attaches it itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_row_professinal, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBindView(list[position],listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The view parameter is nullable but is forced with !!, so a null view throws while the holder
     * is being constructed.
     */
    class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

        private val txtNome: TextView = itemView!!.findViewById(R.id.txtTitle)
        private val txtProfissao: TextView = itemView!!.findViewById(R.id.txtDesc)
        private val txtStatus: TextView = itemView!!.findViewById(R.id.txtStatus)
        private val ImageProfile: SimpleDraweeView = itemView!!.findViewById(R.id.imv)


        /**
         * The listeners are set again on every bind, so a recycled holder acts on the record it
         * now shows, not on the one it showed before.
         */
        fun onBindView(professionalVO: ProfessionalVO, listenerFramentsProfessionDespesas: ListenerFramentsProfessionDespesas) {

            txtNome.text = professionalVO.nomeProfessional
            txtProfissao.text = professionalVO.profissao
            FrescoCustom.setImageFresco(professionalVO.image_profile, ImageProfile)

            itemView.setOnClickListener {
                listenerFramentsProfessionDespesas.rowClickRecycler(professionalVO)
            }
            itemView.setOnLongClickListener{
                listenerFramentsProfessionDespesas.rowLongClickRecycler(professionalVO)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                true
            }
            // The photo opens the row's edit form in the host's content frame.
            ImageProfile.setOnClickListener {
                // The row's context is cast to FragmentActivity, which throws ClassCastException
                // for any other context, and the transaction is not added to the back stack.
                val edit = UpdateProfissionaisFragment()
                // ProfessionalVO is passed whole under GlobalValues.KEY_OBJECT, so the edit
                // fragment gets the record without looking it up again.
                edit.arguments = Bundle().apply { putSerializable(GlobalValues.KEY_OBJECT, professionalVO) }
                (itemView.context as FragmentActivity).supportFragmentManager.beginTransaction().replace(R.id.content, edit).commit()
            }
        }
    }
}
