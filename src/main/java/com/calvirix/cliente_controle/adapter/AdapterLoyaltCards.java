/*
 * Lists CardVO entries and supports a text search by client name through Filterable. It keeps two
 * list references: lista, the full list given to the constructor, and listFiltred, which drives
 * the count and binding. Both start as the same object. The filter builds its match list on a
 * worker thread, then publishResults swaps it into listFiltred and redraws. An empty query
 * restores the full list. Each row shows the client name, the promo title, the issue date
 * formatted with a fallback chain, and a photo that opens through FrescoCustom.showImage on tap.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AdapterLoyaltCards extends RecyclerView.Adapter<AdapterLoyaltCards.CardVH> implements Filterable {

    /**
     * The full source list. It is never replaced, and the filter only reads it.
     */
    private List<CardVO> lista;
    /**
     * The list currently shown. Every adapter position indexes into this list, not into lista.
     */
    private List<CardVO> listFiltred;
    private Context ctx;
    private ListenerRecycler listenerRecycler;

    public AdapterLoyaltCards(Context ctx,List<CardVO> lista,ListenerRecycler listenerRecycler) {
        this.lista = lista;
        this.listFiltred = lista;
        this.ctx = ctx;
        this.listenerRecycler = listenerRecycler;
    }

    @NonNull
    @Override
    public CardVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardVH(LayoutInflater.from(ctx)
                .inflate(R.layout.adapter_card_small,null));
    }

    @Override
    public void onBindViewHolder(@NonNull CardVH holder, int position) {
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
                // Matching is case-insensitive because both sides are lowercased. For example, the
                // query "ab" matches a name stored as "XABY".
                String charString = constraint.toString();
                List<CardVO> result;
                if (charString.isEmpty()) {
                    // listFiltred itself is only assigned in publishResults, on the main thread.
                    result = lista;
                } else {
                    ArrayList<CardVO> filteredList = new ArrayList<>();
                    for (CardVO row : lista) {

                        // match on the client name
                        if (row.getNomecliente().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filter result replaces listFiltred on the main thread. notifyDataSetChanged
                // then redraws every row, since no diff is computed.
                listFiltred = (ArrayList<CardVO>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class CardVH extends RecyclerView.ViewHolder{

        private TextView txtNome,txtData,txtTitlePromo;
        private SimpleDraweeView imv;

        public CardVH(View itemView) {
            super(itemView);
            txtNome = itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            txtData = itemView.findViewById(R.id.txtData);
            txtTitlePromo = itemView.findViewById(R.id.txtTitlePromo);
            imv = itemView.findViewById(R.id.imv);
        }

        public void onBind(CardVO cardVO,ListenerRecycler lis) {

            txtNome.setText(cardVO.getNomecliente());
            txtTitlePromo.setText(cardVO.getTitulo_promo());

            // The date is tried in order. First, Joda parses the issue date and prints it in the
            // locale's medium date style. If that throws, a yyyy-MM-dd parse is printed as
            // dd/MM/yyyy. If that also fails, the raw string is shown unchanged.
            try {
                DateTimeFormatter fmt = DateTimeFormat.mediumDate();
                LocalDateTime dateTime = LocalDateTime.parse(cardVO.getDataemissao());
                String resultFormatted = fmt.print(dateTime);
                txtData.setText(resultFormatted);

            }catch (Exception ex){
                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat dt2 = new SimpleDateFormat("dd/MM/yyyy");
                Date date;
                try {
                    date = dt.parse(cardVO.getDataemissao());
                    txtData.setText(dt2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    txtData.setText(cardVO.getDataemissao());
                }

            }

            FrescoCustom.setImageFresco(cardVO.getFoto(), imv);
            // A tap on the image opens it through FrescoCustom.showImage; taps elsewhere on the
            // row go to the listener instead.
            imv.setOnClickListener(view -> FrescoCustom.showImage(itemView.getContext(), cardVO.getFoto()));



            // Both listeners are set on the row, and the null check lets the adapter be
            // built without a listener.
            itemView.setOnClickListener(view -> {
                if (lis != null) lis.clickListener(cardVO, view);
            });

            itemView.setOnLongClickListener(view -> {
                if (lis != null) lis.longClickListener(cardVO, view);
                // Returning true consumes the long press even when no listener is set, so no plain
                // click follows it.
                return true;
            });

        }
    }
}
