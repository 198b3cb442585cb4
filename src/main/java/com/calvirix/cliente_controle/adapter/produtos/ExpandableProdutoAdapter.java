/*
 * Lists products grouped by category in an expandable list. A category header shows the group
 * title and an arrow that rotates when the group opens or closes. Each product row shows the
 * photo, name, stock with its unit of measure, and how many whole portions the stock covers, with
 * low stock shown in red. The unit is looked up for each child bind. Row taps, long taps and photo
 * taps are handled per product, and row events go to the fourth constructor argument.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ExpandableProdutos;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class ExpandableProdutoAdapter extends ExpandableRecyclerViewAdapter {

    private Context context;
    private UnidadeMedidaBusiness unidadeMedidaBusiness;
    private ListenerRecycler listnerSubMenu;

    /**
     * Only listnerSubMenu is kept. It receives the click and long-click events from every product
     * row.
     */
    public ExpandableProdutoAdapter(Context context,List<ExpandableProdutos> groups,
                                    ListenerRecycler listnerRecycler, ListenerRecycler listnerSubMenu) {
        super(groups);
        this.context=context;
        this.listnerSubMenu = listnerSubMenu;
        this.unidadeMedidaBusiness = new UnidadeMedidaBusiness(context);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.category_expandable_group, parent, false);
        return new TitleVH(v);
    }

    @Override
    public SubTitleVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_row_produto, parent, false);
        return new SubTitleVH(v);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {
        // Each child item is cast to ProdutoVO. The unit lookup may return null, and the holder
        // handles that case.
        ProdutoVO produtoVO = (ProdutoVO) group.getItems().get(childIndex);
        UnidadeMedidaVO unidadeMedida = unidadeMedidaBusiness.getUnidadeByID(produtoVO.get_id_uni_medida());
        SubTitleVH subTitleVH = (SubTitleVH) holder;
        subTitleVH.onBindView(produtoVO,unidadeMedida,listnerSubMenu);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int position, ExpandableGroup group) {
        TitleVH titleVH = (TitleVH) holder;
        titleVH.onBindView(group,position);
    }


    /**
     * Category header. It binds only the title, and the arrow's rotation follows the library's
     * expand and collapse callbacks.
     */
    public class TitleVH extends GroupViewHolder {

        private TextView txtTitulo;
        private ImageView imv;

        public TitleVH(View view) {
            super(view);
            txtTitulo = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            imv= (ImageView) view.findViewById(R.id.imvStateExpandable);

        }

        public void onBindView(final ExpandableGroup group, final int position) {

            txtTitulo.setText(group.getTitle());
        }

        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        /**
         * Rotates the arrow from 0 to 90 degrees about its centre over 300 ms. fillAfter keeps it
         * at 90 once the animation ends, so an open group keeps its turned arrow.
         */
        private void animateExpand() {
            RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            imv.setAnimation(rotate);
        }

        /**
         * Mirror of animateExpand: it turns the arrow from 90 back to 0 and holds it there.
         */
        private void animateCollapse() {
            RotateAnimation rotate = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            imv.setAnimation(rotate);
        }
    }

    public class SubTitleVH extends ChildViewHolder {

        private SimpleDraweeView imv;
        private TextView nomeProduto;
        private TextView qntEstoque;
        private TextView qntPorcoes;

        public SubTitleVH(View view) {
            super(view);
            imv = (SimpleDraweeView) view.findViewById(R.id.imv);
            nomeProduto = (TextView) view.findViewById(R.id.txtNomeProduto);
            qntEstoque = (TextView) view.findViewById(R.id.txtQntEstoque);
            qntPorcoes = (TextView) view.findViewById(R.id.txtQntPorcoes);
        }

        public void onBindView(final ProdutoVO produtoVO, final UnidadeMedidaVO unidadeMedida,
                               final ListenerRecycler listenerRecycler) {
            try {
                // Whole portions are the stock divided by the portion size, truncated. For
                // example, stock 10 with portion 3 gives 3.
                int cPorcoes = (int) (produtoVO.getEstoque_total()/produtoVO.getPorcao());
                FrescoCustom.setImageFresco(produtoVO.getFoto(), imv);
                // Tapping the photo opens the full image in place of the row's own click handling.
                imv.setOnClickListener(v ->
                        FrescoCustom.showImage(context, produtoVO.getFoto())
                );
                nomeProduto.setText(produtoVO.getNome_produto());

                if(unidadeMedida!=null) {
                    // With a unit, stock 10 and portion 3 in kg read "10 kg" and "3 de 3 kg".
                    // Without a unit they read "10." and "3 de 3.".
                    qntEstoque.setText(String.valueOf((int)produtoVO.getEstoque_total()) + " " + unidadeMedida.getNome_uni_medida());
                    qntPorcoes.setText(String.valueOf(cPorcoes)+" de "+(int)produtoVO.getPorcao()+ " " + unidadeMedida.getNome_uni_medida());
                }else {
                    qntEstoque.setText(String.valueOf((int)produtoVO.getEstoque_total())+".");
                    qntPorcoes.setText(String.valueOf(cPorcoes)+" de "+(int)produtoVO.getPorcao()+".");
                }
                // Stock equal to the minimum already counts as low and turns red. Above the
                // minimum it is drawn in teal.
                if(produtoVO.getEstoque_total() <= produtoVO.getEstoque_min()) {
                    qntEstoque.setTextColor(Color.RED);
                }else {
                    qntEstoque.setTextColor(Color.parseColor("#016669"));
                }
                // The listeners go on this row's itemView, so each row opens its own product.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listenerRecycler.clickListener(produtoVO,view);
                    }
                });
                itemView.setOnLongClickListener(v -> {
                    listenerRecycler.longClickListener(produtoVO,v);
                    return true;
                });

            }catch(Exception ignored){}


        }
    }

}
