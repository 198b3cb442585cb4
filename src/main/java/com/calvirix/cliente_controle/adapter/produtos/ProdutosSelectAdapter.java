/*
 * Lets the user pick how many portions of each product to take, through a filterable list whose
 * rows carry an increment/decrement control. Filtering works as in the plain products adapter: a
 * full list, a shown list, and a case-insensitive name match. Each bind restores the product's
 * saved portion count into the control. Each press then updates qntItem and the checked flag on
 * the ProdutoVO itself before telling the listener.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.utils.IncDecView;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.ArrayList;
import java.util.List;

/**
 * The list, filter and unit lookup mirror ProdutosAdapter; only the row layout and the holder's
 * selection logic differ.
 */
public class ProdutosSelectAdapter extends RecyclerView.Adapter<ProdutosSelectAdapter.ProdutoVH> implements Filterable {

    private List<ProdutoVO> listItens;
    private List<ProdutoVO> listFiltred;
    private Context context;
    private ListenerRecycler listenerRecycler;

    private UnidadeMedidaBusiness unidadeMedidaBusiness;

    public ProdutosSelectAdapter(Context context, List<ProdutoVO> list, ListenerRecycler listenerRecycler) {
        this.listItens = list;
        this.listFiltred = list;
        this.context = context;
        this.listenerRecycler = listenerRecycler;

        unidadeMedidaBusiness = new UnidadeMedidaBusiness(context);
    }


    @Override
    public ProdutoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_produto_selected, null);
        ProdutoVH holder = new ProdutoVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProdutoVH holder, int position) {
        ProdutoVO vo = this.listFiltred.get(position);
        UnidadeMedidaVO unidadeMedidaVO = unidadeMedidaBusiness.getUnidadeByID(vo.get_id_uni_medida());
        holder.onBindView(vo, unidadeMedidaVO, listenerRecycler);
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

                if (filtro.isEmpty()) {
                    // An empty query shows the full list itself; otherwise products whose name
                    // contains the query, ignoring case, are kept in their original order.
                    filtredList = listItens;
                } else {
                    filtredList = new ArrayList<>();

                    for (ProdutoVO produtoVO : listItens) {
                        if (produtoVO.getNome_produto().toLowerCase().contains(filtro.toLowerCase())) {
                            filtredList.add(produtoVO);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws all rows.
                listFiltred = (ArrayList<ProdutoVO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so it reaches its Context through itemView rather than through the adapter.
     */
    public static class ProdutoVH extends RecyclerView.ViewHolder {

        private TextView nomeProduto, txtQntEstoque, txtQntPorcoes;

        private IncDecView incDec;
        private SimpleDraweeView imv;
        private Button btnIncrement;
        /**
         * Portions chosen for the product bound now; it is reloaded from the product on each bind,
         * so the count does not carry over between recycled rows.
         */
        private int qntPorcao;

        public ProdutoVH(View itemView) {
            super(itemView);

            imv = itemView.findViewById(R.id.imv);
            nomeProduto = itemView.findViewById(R.id.txtNomeProduto);
            txtQntEstoque = itemView.findViewById(R.id.txtQntEstoque);
            txtQntPorcoes = itemView.findViewById(R.id.txtQntPorcoes);
            incDec = itemView.findViewById(R.id.incdec);

            btnIncrement = incDec.findViewById(R.id.add_btn);
        }

        public void onBindView(final ProdutoVO vo, UnidadeMedidaVO unidadeMedida, final ListenerRecycler recycler) {
            // Whole portions available, truncated, e.g. stock 12 with portion 5 gives 2.
            int qnt_por_porcao = (int) (vo.getEstoque_total() / vo.getPorcao());

            // getFoto must not be null here; an empty photo falls back to the app's logo drawable.
            if (!vo.getFoto().isEmpty())
                FrescoCustom.setImageFresco(vo.getFoto(), imv);
            else
                imv.setActualImageResource(R.drawable.logo_pro2);

            imv.setOnClickListener((v) -> FrescoCustom.showImage(itemView.getContext(), vo.getFoto()));

            nomeProduto.setText(vo.getNome_produto());
            String nomeUniMedida = unidadeMedida != null ? unidadeMedida.getNome_uni_medida() : "";
            txtQntEstoque.setText(String.valueOf((int) vo.getEstoque_total() + " " + nomeUniMedida));
            txtQntPorcoes.setText(String.valueOf(qnt_por_porcao) + " de " + vo.getPorcao() + " " + nomeUniMedida);

            // The control counts units of stock from 0 to the total, stepping by the portion size.
            incDec.setRange(0, (int) vo.getEstoque_total());
            incDec.setPorcao((int) vo.getPorcao());
            qntPorcao = vo.getQntItem();

            // Restores the saved selection, e.g. 2 portions of 5 shows 10; reset to 0 when nothing
            // was picked.
            if (Integer.valueOf(incDec.getNumber()) <= vo.getEstoque_total() && vo.getQntItem() > 0)
                incDec.setNumber(String.valueOf(((int) vo.getPorcao()) * qntPorcao));
            else if (vo.getQntItem() <= 0)
                incDec.setNumber("0");

            incDec.setEmptyColor();

            // Subtract lowers the portion count and stops at 0. Any other button raises it only
            // while the new total fits the stock. For example, with portion 5 and stock 12 the
            // count goes 0, 1, 2, and the third press is refused because 15 exceeds 12.
            incDec.setOnClickIncDec(view -> {

                if (view.getId() == R.id.subtract_btn) {
                    qntPorcao--;
                    if (qntPorcao < 0) qntPorcao = 0;
                } else {
                    if ((qntPorcao + 1) * vo.getPorcao() <= vo.getEstoque_total()) ++qntPorcao;
                }

                Send.showLog(incDec.getNumber());

                // This branch reads the number shown in the control, not qntPorcao. The inner
                // guard tests the quantity stored before this press, and only when that fits the
                // stock is the new count saved. Reaching zero clears both the quantity and the
                // checked flag.
                if (Integer.valueOf(incDec.getNumber()) > 0) {
                    if ((vo.getQntItem() * vo.getPorcao()) <= vo.getEstoque_total())
                        vo.setQntItem(qntPorcao);
                    vo.setChecked(true);

                } else {
                    vo.setQntItem(0);
                    vo.setChecked(false);
                }

                // The add button is passed as the view for both buttons, so the listener cannot
                // tell which one was pressed from this argument.
                recycler.clickListener(vo, btnIncrement);
                // The callback has to return a value, and nothing uses it here.
                return null;
            });
        }
    }
}
