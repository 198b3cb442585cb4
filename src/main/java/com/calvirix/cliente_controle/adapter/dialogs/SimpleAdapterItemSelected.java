/*
 * Binds a mixed, untyped list of services and products into compact rows showing name, quantity
 * and price, plus a portion line for products. onBindViewHolder checks each item's runtime type
 * and sends it to the matching SimpleAdapterVH.onBindView overload. For a product it first looks
 * up the measurement unit through the UnidadeMedidaBusiness that the constructor creates from the
 * given Context. The list is stored by reference, not copied, so later changes to it show once the
 * adapter is notified.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;

import java.util.List;

public class SimpleAdapterItemSelected extends RecyclerView.Adapter<SimpleAdapterItemSelected.SimpleAdapterVH> {

    /**
     * Raw list that may hold both ServicoVO and ProdutoVO entries; getItemCount reports its full
     * size.
     */
    private List listNameItem;
    private UnidadeMedidaBusiness unidadeMedidaBusiness;

    public SimpleAdapterItemSelected(Context context, List listNameItem) {
        this.listNameItem = listNameItem;
        unidadeMedidaBusiness = new UnidadeMedidaBusiness(context);
    }

    @NonNull
    @Override
    public SimpleAdapterVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_row_item_simples, null);
        return new SimpleAdapterVH(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleAdapterVH simpleAdapterVH, int i) {
        // ServicoVO is tested first, and an element of neither type gets no binding call.
        if (listNameItem.get(i) instanceof ServicoVO) {
            simpleAdapterVH.onBindView((ServicoVO) listNameItem.get(i));
        } else if (listNameItem.get(i) instanceof ProdutoVO) {
            // The unit is fetched by the product's unit id, narrowed to int, on every bind rather
            // than cached.
            simpleAdapterVH.onBindView((ProdutoVO) listNameItem.get(i),
                    unidadeMedidaBusiness.getUnidadeByID(((ProdutoVO) listNameItem.get(i)).get_id_uni_medida().intValue()));
        }
    }

    @Override
    public int getItemCount() {
        return listNameItem.size();
    }

    public class SimpleAdapterVH extends RecyclerView.ViewHolder {

        /**
         * txtPorcoes is hidden for services and shown for products, so each bind sets its
         * visibility whichever item the recycled row showed before.
         */
        TextView txtNomeItem, txtValueItem, txtQntItem, txtPorcoes;

        public SimpleAdapterVH(@NonNull View itemView) {
            super(itemView);
            txtNomeItem = itemView.findViewById(R.id.txtNameItem);
            txtValueItem = itemView.findViewById(R.id.txtValue);
            txtQntItem = itemView.findViewById(R.id.txtQnt);
            txtPorcoes = itemView.findViewById(R.id.txtPorcoes);
        }

        public void onBindView(ServicoVO vo) {
            txtNomeItem.setText(vo.getNome_servico());
            txtQntItem.setText("x " + vo.getQnt());
            txtValueItem.setText(MoneyValue.formatMonetaryLocale(vo.getPriceForItem()));
            Send.hideView(txtPorcoes);
        }

        public void onBindView(ProdutoVO vo, UnidadeMedidaVO unidadeMedida) {
            txtNomeItem.setText(vo.getNome_produto());
            txtQntItem.setText("x " + vo.getQntItem());
            // The row total is the unit sale price times the quantity, e.g. 2.50 × 3 gives 7.50
            // before locale formatting.
            txtValueItem.setText(MoneyValue.formatMonetaryLocale(vo.getValor_venda() * vo.getQntItem()));
            Send.showView(txtPorcoes);
            // When no unit is found the name part is empty, so a portion total of 3 shows as "( 3
            // )".
            txtPorcoes.setText("( " + vo.getTotalPorcaoSelected() + " " + (unidadeMedida != null ? unidadeMedida.getNome_uni_medida() : "") + " )");
        }
    }
}
