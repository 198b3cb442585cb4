/*
 * Lists products in a RecyclerView with photo, stock, portion count and unit of measure, and
 * filters them by name. The full list and the shown list start as the same reference. A Filter
 * builds a new shown list and swaps it in on publish. Each bind looks up the product's unit, and
 * clicks are forwarded to a ListenerRecycler.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.ArrayList;
import java.util.List;

public class ProdutosAdapter extends RecyclerView.Adapter<ProdutosAdapter.ProdutoVH> implements Filterable {

    /**
     * The full, unfiltered list; filtering reads it and never changes it.
     */
    private List<ProdutoVO> listItens;
    /**
     * The rows being shown; getItemCount and onBindViewHolder read only this list.
     */
    private List<ProdutoVO> listFiltred;
    private Context context;
    private ListenerRecycler listenerRecycler;

    private UnidadeMedidaBusiness unidadeMedidaBusiness;

    public ProdutosAdapter(Context context, List<ProdutoVO> list, ListenerRecycler listenerRecycler) {
        this.listItens = list;
        this.listFiltred = list;
        this.context = context;
        this.listenerRecycler = listenerRecycler;

        new EstoqueBusiness(context);
        unidadeMedidaBusiness = new UnidadeMedidaBusiness(context);
    }


    @Override
    public ProdutoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_produto, null);
        ProdutoVH holder = new ProdutoVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProdutoVH holder, int position) {
        ProdutoVO produtoVO = this.listFiltred.get(position);
        // The unit is fetched again on every bind; a null result is turned into an empty unit name
        // by the holder.
        UnidadeMedidaVO unidadeMedidaVO = unidadeMedidaBusiness.getUnidadeByID(produtoVO.get_id_uni_medida());
        holder.onBindView(produtoVO, unidadeMedidaVO, listenerRecycler);
    }

    @Override
    public int getItemCount() {

        return this.listFiltred.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String filtro = charSequence.toString();
                List<ProdutoVO> filtredList;

                // An empty query gives back the full list itself; otherwise the match is a
                // case-insensitive substring test that keeps the original order, e.g. "arr" keeps
                // "Arroz" and "Farra".
                if (filtro.isEmpty()) {
                    filtredList = listItens;
                } else {
                    filtredList = new ArrayList<>();

                    for (ProdutoVO produtoVO : listItens) {
                        if (produtoVO.getNome_produto().toLowerCase().contains(filtro.toLowerCase())) {
                            filtredList.add(produtoVO);
                        }
                    }
                }
                // listFiltred is assigned only in publishResults on the UI thread.

                FilterResults results = new FilterResults();
                results.values = filtredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the new list and redraws every row, since the filter gives no per-item
                // changes.
                listFiltred = (ArrayList<ProdutoVO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ProdutoVH extends RecyclerView.ViewHolder {

        private TextView nomeProduto, qntEstoque, qntPorcoes;
        private SimpleDraweeView imv;

        public ProdutoVH(View itemView) {
            super(itemView);

            imv = itemView.findViewById(R.id.imv);
            nomeProduto = itemView.findViewById(R.id.txtNomeProduto);
            qntEstoque = itemView.findViewById(R.id.txtQntEstoque);
            qntPorcoes = itemView.findViewById(R.id.txtQntPorcoes);
        }

        public void onBindView(ProdutoVO produtoVO, UnidadeMedidaVO unidadeMedidaVO, ListenerRecycler listenerRecycler) {

            // Whole portions in stock, truncated by the int cast, e.g. stock 17 with portion 5
            // gives 3.
            int qnt_por_pocao = (int) (produtoVO.getEstoque_total() / produtoVO.getPorcao());

            //Fresco IMAGE
            FrescoCustom.setImageFresco(produtoVO.getFoto(), imv);
            imv.setOnClickListener((v) ->
                    FrescoCustom.showImage(context, produtoVO.getFoto()));

            nomeProduto.setText(produtoVO.getNome_produto());
            String nomeUniMedida = unidadeMedidaVO != null ? unidadeMedidaVO.getNome_uni_medida() : "";
            qntEstoque.setText(String.valueOf((int) produtoVO.getEstoque_total()) + " " + nomeUniMedida);
            // Reads, for example, "3 de 5 kg", or "3 de 5 " when no unit was found.
            qntPorcoes.setText(String.valueOf(qnt_por_pocao) + " de " + (int) produtoVO.getPorcao() + " " + nomeUniMedida);

            // At or below the minimum counts as low, e.g. stock 2 with minimum 2 turns red. Both
            // branches set a colour because holders are recycled.
            if (produtoVO.getEstoque_total() <= produtoVO.getEstoque_min()) {
                qntEstoque.setTextColor(Color.RED);
            } else {
                qntEstoque.setTextColor(Color.parseColor("#016669"));
            }

            // Handlers are set again on each bind so that they capture the product now shown in
            // this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerRecycler.clickListener(produtoVO, v);
                }
            });

            // Consuming the long press keeps the plain click from also firing.
            itemView.setOnLongClickListener(v -> {
                listenerRecycler.longClickListener(produtoVO, v);
                return true;
            });
        }
    }
}
