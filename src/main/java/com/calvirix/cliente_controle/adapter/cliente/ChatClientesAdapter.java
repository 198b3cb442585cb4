/*
 * Shows a list of clients as rows with a name and a photo, and filters that list by a search text.
 * The adapter keeps two list references: the full list passed in and the list currently shown.
 * Binding, item count and positions all read the shown list. getFilter builds the matching subset
 * on a worker thread and swaps it in on the UI thread, then redraws every row. Each row forwards
 * clicks to the ListenerRecycler, and a tap on the photo opens that image through FrescoCustom.
 */
package com.calvirix.cliente_controle.adapter.cliente;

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
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.ArrayList;
import java.util.List;

public class ChatClientesAdapter extends RecyclerView.Adapter<ChatClientesAdapter.ClientesVH> implements Filterable {


    private Context context;

    private ListenerRecycler listenerFramentsProfessionDespesas;

    /**
     * clienteVoList is the full source that every search scans; listFiltred is what the
     * RecyclerView displays, so adapter positions index into it.
     */
    private List<ClienteVo> clienteVoList, listFiltred;

    /**
     * Both fields start as the same reference, so until a filter result is published, changes made
     * to the caller's list show up directly.
     */
    public ChatClientesAdapter(Context context, List<ClienteVo> clienteVoList, ListenerRecycler listenerFramentsProfessionDespesas) {
        this.context = context;
        this.clienteVoList = clienteVoList;
        this.listFiltred = clienteVoList;
        this.listenerFramentsProfessionDespesas = listenerFramentsProfessionDespesas;
        new TarefasBusiness(context);
        PhoneNumberFormatter.getInstance(context);
    }

    public ChatClientesAdapter(Context context, List<ClienteVo> clienteVoList, ListenerRecycler listenerFramentsProfessionDespesas, boolean isSelectable) {
        this.context = context;
        this.clienteVoList = clienteVoList;
        this.listFiltred = clienteVoList;
        this.listenerFramentsProfessionDespesas = listenerFramentsProfessionDespesas;
        new TarefasBusiness(context);
        PhoneNumberFormatter.getInstance(context);
    }

    @NonNull
    @Override
    public ClientesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_chat_clientes, parent, false);

        return new ClientesVH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ClientesVH holder, int position) {

        // Reads from the shown list, the same one getItemCount measures, so positions stay in
        // range after a filter swaps it.
        holder.onBindView(listFiltred.get(position), listenerFramentsProfessionDespesas);

    }

    @Override
    public int getItemCount() {
        return listFiltred.size();
    }


    public class ClientesVH extends RecyclerView.ViewHolder {


        TextView nome;

        SimpleDraweeView foto;

        private ClientesVH(View view) {
            super(view);
            nome = view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            foto = view.findViewById(R.id.imv);

        }

        /**
         * Listeners are set again on every bind because holders are recycled, and each closure
         * must capture the client now bound. A photo tap opens the full image; a row tap passes
         * the client and the row view to the listener.
         */
        private void onBindView(final ClienteVo vo, ListenerRecycler listenerRecycler) {
            nome.setText(vo.getNome());
            FrescoCustom.setImageFresco(vo.getFoto(), foto);
            foto.setOnClickListener(v -> FrescoCustom.showImage(itemView.getContext(), vo.getFoto()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerRecycler.clickListener(vo, itemView);
                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. A client matches when the search text is a
        // case-insensitive substring of its name or of its cel; for example "SIL" matches the name
        // "Silva".
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String chatSearch = charSequence.toString();
                List<ClienteVo> resultList;
                // An empty search yields the full list reference itself, not a copy, so clearing
                // the search shows every client again.
                if (chatSearch.isEmpty()) {
                    // performFiltering runs on a background thread, so listFiltred is only
                    // assigned in publishResults, right before the adapter is notified.
                    resultList = clienteVoList;
                } else {
                    List<ClienteVo> tempList = new ArrayList<>();
                    for (ClienteVo tarefaVo : clienteVoList) {
                        if (tarefaVo.getNome().toLowerCase().contains(chatSearch.toLowerCase())
                                || tarefaVo.getCel().toLowerCase().contains(chatSearch.toLowerCase())) {
                            tempList.add(tarefaVo);
                        }
                    }
                    resultList = tempList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws all rows, because the number and order of
                // rows may both have changed.
                listFiltred = (ArrayList<ClienteVo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
