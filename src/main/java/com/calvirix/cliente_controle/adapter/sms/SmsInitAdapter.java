/*
 * Lists SmsPattern entries, each showing text produced by the caller's PatternSMSInterface and a
 * word-based description of its time offset followed by a before/after label. A tap on the row
 * reports the pattern to ListenerRecycler. The close button first reports the holder's adapter
 * position and then removes the pattern from the shared list. No notify call is made in this file
 * after that removal.
 */
package com.calvirix.cliente_controle.adapter.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;

import java.util.List;
import java.util.Locale;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormat;

public class SmsInitAdapter extends RecyclerView.Adapter<SmsInitAdapter.SMSInitVH> {


    private Context context;
    private List<SmsPattern> listBody;
    private ListenerRecycler listenerRecycler;
    /**
     * Supplies the body text shown for each pattern, so the formatting of a pattern lives with the
     * host.
     */
    private PatternSMSInterface patternSMSInterface;


    public SmsInitAdapter(Context context, List<SmsPattern> listBody, ListenerRecycler listenerRecycler, PatternSMSInterface patternSMSInterface) {
        this.context = context;
        this.listBody = listBody;
        this.listenerRecycler = listenerRecycler;
        this.patternSMSInterface = patternSMSInterface;

    }

    @Override
    public SMSInitVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_init_sms, null);

        return new SMSInitVH(view);
    }

    @Override
    public void onBindViewHolder(SMSInitVH holder, int position) {
        SmsPattern smsPattern = listBody.get(position);
        holder.onBindView(context, listBody, smsPattern, listenerRecycler, patternSMSInterface);
    }


    @Override
    public int getItemCount() {
        return listBody.size();
    }


    /**
     * Static holder, so context, list and callbacks reach it as onBindView arguments instead of
     * through the adapter.
     */
    public static class SMSInitVH extends RecyclerView.ViewHolder {

        private TextView txtBody;
        private TextView txtPeriodo;
        private TextView btnClose;

        public SMSInitVH(View view) {
            super(view);
            txtBody = (TextView) view.findViewById(R.id.txtBody);
            txtPeriodo = (TextView) view.findViewById(R.id.txtPeriodo);
            btnClose = (TextView) view.findViewById(R.id.btnClose);
        }

        public void onBindView(Context context, List<SmsPattern> listBody, SmsPattern smsPattern, ListenerRecycler listenerRecycler, PatternSMSInterface patternSMSInterface) {
            txtBody.setText(patternSMSInterface.setPatternSMS(smsPattern));
            // getTime is a string of milliseconds, and text that is not a number throws
            // NumberFormatException here, uncaught. For example, "5400000" becomes a period of 1
            // hour 30 minutes.
            Period period = new Period(Long.parseLong(smsPattern.getTime()));
            // Zero shows only the "agora" string. Otherwise, in an English locale, 5400000 with
            // periodo 1 reads "1 hour and 30 minutes Depois".
            txtPeriodo.setText(Long.parseLong(smsPattern.getTime()) == 0 ? context.getString(R.string.agora) : period.toString(PeriodFormat.wordBased(Locale.getDefault()))+" "+getPeriodo(smsPattern));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerRecycler.clickListener(smsPattern, v);
                }
            });
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives an int position rather than the pattern, and it runs
                    // before the removal, so it still sees the item in the list.
                    listenerRecycler.clickListener(getAdapterPosition(), v);
                    // contains and remove rely on SmsPattern.equals, and remove drops only the
                    // first equal element.
                    if (listBody.contains(smsPattern)) {
                        listBody.remove(smsPattern);
                    }

                }
            });
        }

        /**
         * Maps periodo 0 to "Antes" and 1 to "Depois". Any other value falls back to "Agora".
         */
        public String getPeriodo(SmsPattern smsPattern) {
            String peri = "Agora";

            switch (smsPattern.getPeriodo()) {
                case 0:
                    peri = "Antes";
                    break;
                case 1:
                    peri = "Depois";
                    break;
            }
            return peri;
        }
    }

    public interface PatternSMSInterface {
        public String setPatternSMS(SmsPattern smsPattern);
    }
}
