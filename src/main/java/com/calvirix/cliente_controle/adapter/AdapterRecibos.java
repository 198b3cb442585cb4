/*
 * Shows RecibosVO records in a RecyclerView, with a Filterable search. Each row shows the client
 * name, an "ID :#" id label, the date and the total. list holds what the caller passed in;
 * listFiltred is what the adapter counts and binds, and it starts as the same reference. A filter
 * pass finds matches on a worker thread, then publishResults replaces listFiltred and refreshes
 * the whole list. A blank query maps back to list. The row layout and view ids are the same ones
 * AdapterOrcamentos uses. Row taps and long presses go to the ListenerRecycler when one was
 * supplied.
 */
package com.calvirix.cliente_controle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.utils.MoneyValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AdapterRecibos extends RecyclerView.Adapter<AdapterRecibos.RecibosVH> implements Filterable {
    /**
     * Source data kept as given; filtering never changes it.
     */
    private List<RecibosVO> list;
    /**
     * Shown data. Positions from the RecyclerView index into this list.
     */
    private List<RecibosVO> listFiltred;
    private Context context ;
    private ListenerRecycler listenerRecycler;

    public AdapterRecibos(Context context, List<RecibosVO> list, ListenerRecycler listenerRecycler){
        this.list = list;
        this.listFiltred = list;
        this.context = context;
        this.listenerRecycler = listenerRecycler;
    }


    @NonNull
    @Override
    public RecibosVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecibosVH(LayoutInflater.from(context).inflate(R.layout.adapter_recibo,null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecibosVH holder, int position) {
        holder.onBind(listFiltred.get(position),listenerRecycler);
    }



    @Override
    public int getItemCount() {
        return listFiltred.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<RecibosVO> resultList;
                // An empty query returns the same list object rather than a copy, so the display
                // goes back to sharing the caller's list.
                if (charString.isEmpty()) {
                    resultList = list;
                } else {
                    ArrayList<RecibosVO> filteredList = new ArrayList<>();
                    // A row is kept when the lowercased query appears in the client name or in the
                    // id turned into text. For example, "7" keeps both id 17 and id 70.
                    for (RecibosVO row : list) {

                        // match on the client name or the document id
                        if (row.getClientname().toLowerCase().contains(charString.toLowerCase()) || String.valueOf(row.getIddocument()).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                listFiltred = (ArrayList<RecibosVO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class RecibosVH extends RecyclerView.ViewHolder{
        private TextView   txtDateHora ,txtNomeCliente,txtPrice,txtIdDocument;

        public RecibosVH(View itemView) {
            super(itemView);
            this.txtDateHora = itemView.findViewById(R.id.txtDataHora);
            this.txtNomeCliente = itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            this.txtPrice = itemView.findViewById(R.id.txtPrice);
            this.txtIdDocument = itemView.findViewById(R.id.txtId);
        }

        public void onBind(final RecibosVO recibosVO,ListenerRecycler listenerRecycler){

            txtNomeCliente.setText(recibosVO.getClientname());
            this.txtIdDocument.setText("ID :#"+recibosVO.getIddocument());


            // The date is tried in order. First, a Joda local date-time parse is printed in medium
            // style. Otherwise a yyyy-MM-dd parse is re-printed as dd/MM/yyyy. If both fail, the
            // raw getDate value is shown.
            try {
                DateTimeFormatter fmt = DateTimeFormat.mediumDate();
                LocalDateTime dateTime = LocalDateTime.parse(recibosVO.getDate());
                String resultFormatted = fmt.print(dateTime);
                this.txtDateHora.setText(resultFormatted);

            }catch (Exception ex){
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dt2 = new SimpleDateFormat("dd/MM/yyyy");
                Date date;
                try {
                    date = dt.parse(recibosVO.getDate());
                    txtDateHora.setText(dt2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    txtDateHora.setText(recibosVO.getDate());
                }

            }

            // The total's text comes from MoneyValue, so the amount format is decided there.
            this.txtPrice.setText(MoneyValue.formatMonetaryLocale(recibosVO.getTotal()));
            // The listener is checked at tap time, so with a null listener a tap simply does
            // nothing.
            itemView.setOnClickListener(view -> {
                        if (listenerRecycler != null) {
                        listenerRecycler.clickListener(recibosVO, view);
                    }
                });

            itemView.setOnLongClickListener(v -> {
                if(listenerRecycler!=null){
                    listenerRecycler.longClickListener(recibosVO,v);

                }
            // Returning true marks the long press as handled even with no listener, which stops a
            // click from following it.
            return true;
            });

            }
    }
}
