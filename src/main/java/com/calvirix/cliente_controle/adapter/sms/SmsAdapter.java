/*
 * Shows a list of SmsVo records in a RecyclerView, one row per record, read by position straight
 * from the list given to the constructor. Each holder looks up its views once and then, on every
 * bind, fills the name, the body text, a date-or-time label and a colored status label. When a
 * ListenerRecycler is given, taps and long presses on the body text report the bound SmsVo to it.
 * The list is held by reference, so the caller must notify the adapter after changing it for the
 * rows to update.
 */
package com.calvirix.cliente_controle.adapter.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.Send;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.SmsVH> implements View.OnClickListener {

    private Context context;
    /**
     * Read by index in onBindViewHolder and sized in getItemCount; it is the caller's list object,
     * not a copy.
     */
    private List<SmsVo> lisFiltred;
    private ListenerRecycler listenerRecycler;


    public SmsAdapter(Context context, List<SmsVo> lisFiltred, ListenerRecycler listenerRecycler) {
        this.lisFiltred = lisFiltred;
        this.context = context;
        this.listenerRecycler = listenerRecycler;
        TarefasBusiness tarefasBusiness = new TarefasBusiness(context);
    }


    @NonNull
    @Override
    public SmsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sms, null);

        return new SmsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SmsVH holder, int position) {
        // Binding happens again each time a holder is reused, so the click handlers set in onBind
        // are replaced for the new record each time.
        holder.onBind(lisFiltred.get(position), listenerRecycler);
    }

    @Override
    public int getItemCount() {
        return lisFiltred.size();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Inner (non-static) class so inisStatus can use the adapter's context to resolve colors and
     * strings.
     */
    class SmsVH extends RecyclerView.ViewHolder {

        private TextView mTxtNome;
        private TextView mTxtDataHora;
        private TextView mTxtStatus;
        private SimpleDraweeView imv;
        private ExpandableTextView mExpandableTextView;

        public SmsVH(View view) {
            super(view);
            initView(view);
        }

        public void onBind(SmsVo smsVo, ListenerRecycler listenerRecycler) {
            mTxtNome.setText(smsVo.getNome());
            mExpandableTextView.setText(smsVo.getBody_sms());
            if (listenerRecycler != null) {
                // Handlers go on the inner text view with id expandable_text inside the
                // ExpandableTextView, not on the widget itself. Both handlers pass the bound
                // record and the touched view.
                mExpandableTextView.findViewById(R.id.expandable_text).setOnLongClickListener(v -> {
                    listenerRecycler.longClickListener(smsVo, v);
                    // Returning true consumes the long press, so the click handler is not also
                    // fired for the same gesture.
                    return true;
                });
                mExpandableTextView.findViewById(R.id.expandable_text).setOnClickListener(v -> {
                    listenerRecycler.clickListener(smsVo, v);
                });

            }

            // formateDate also sets the status label, so when the date fails to parse the status
            // label is not updated on this bind.
            formateDate(smsVo);

            if (smsVo.getModel() == 4 || smsVo.getModel() == 6 || smsVo.getModel() == 7) {
                imv.setImageResource(R.drawable.ic_chat_accent_24dp);
            } else {
                imv.setImageResource(R.drawable.ic_chat_accent_24dp);
            }
        }


        /**
         * Builds one string from the scheduled date and the hour joined by a space, then parses it
         * with "yyyy-MM-dd HH:mm". A null field becomes the text "null" through concatenation, and
         * the parse then throws.
         */
        private void formateDate(SmsVo smsVo) {
            try {
                DateTimeFormatter formatPeriodo = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
                LocalDateTime parse = LocalDateTime.parse(smsVo.getDataagendada() + " " + smsVo.getHora(), formatPeriodo);

                // A record due today shows only its short time in the device locale (for example
                // 14:30). Any other day shows only the short date.
                if (DateUtilsJoda.isToday(parse)) {
                    mTxtDataHora.setText(DateTimeFormat.shortTime().print(parse));
                } else {
                    mTxtDataHora.setText(DateTimeFormat.shortDate().print(parse));
                }
                inisStatus(smsVo);
            } catch (Exception e) {
                // Every exception, including parse errors, is only logged with its message, and
                // the row keeps its other bound values.
                Send.showLog(e.getMessage());
            }
        }


        private void inisStatus(SmsVo smsVo) {

            // Status 0 is shown as pending in dark orange, 1 as sent in green and 3 as error in
            // red. Any other value leaves the text and color set by an earlier bind of this
            // holder.
            switch (smsVo.getStatus_invit_sms()) {
                case 0:
                    mTxtStatus.setTextColor(ContextCompat.getColor(context, R.color.fbutton_color_laranja_escuro_shadow));
                    mTxtStatus.setText(context.getString(R.string.pendente));
                    break;
                case 1:
                    mTxtStatus.setTextColor(ContextCompat.getColor(context, R.color.material_green_500));
                    mTxtStatus.setText(context.getString(R.string.enviado));
                    break;

                case 3:
                    mTxtStatus.setTextColor(ContextCompat.getColor(context, R.color.vermelho_sangue));
                    mTxtStatus.setText(context.getString(R.string.erro));
                    break;
            }
        }

        private void initView(@NonNull View view) {
            imv = (SimpleDraweeView) view.findViewById(R.id.iconTypeSMS);
            mTxtDataHora = (TextView) view.findViewById(R.id.txtDataHora);
            mTxtNome = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            mTxtStatus = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
            mExpandableTextView = (ExpandableTextView) view.findViewById(R.id.expandableTextView);
        }
    }


}
