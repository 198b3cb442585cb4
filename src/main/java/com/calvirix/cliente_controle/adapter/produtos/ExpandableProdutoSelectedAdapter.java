/*
 * Lets the user pick quantities of products grouped by category. The headers work as in the plain
 * product list, and each product row adds an increment and decrement counter. Each tap updates the
 * holder's running portion count, writes the count and a checked flag back into the bound
 * ProdutoVO, and then notifies the listener. The running count lives in the holder and is reloaded
 * from the product on every bind, so a recycled row starts from the product's saved selection.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ExpandableProdutos;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.utils.IncDecView;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public class ExpandableProdutoSelectedAdapter extends ExpandableRecyclerViewAdapter {

    private Context context;
    private UnidadeMedidaBusiness unidadeMedidaBusiness;
    private ListenerRecycler listnerSubMenu;

    /**
     * Only listnerSubMenu is kept, and it receives the counter events from every product row.
     */
    public ExpandableProdutoSelectedAdapter(Context context, List<ExpandableProdutos> groups,
                                            ListenerRecycler listnerRecycler, ListenerRecycler listnerSubMenu) {
        super(groups);
        this.context = context;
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
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_row_produto_selected, parent, false);
        return new SubTitleVH(v);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {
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
     * Category header with a rotating arrow, the same as in the plain product adapter.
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
         * Turns the arrow 90 degrees about its centre over 300 ms and holds it there until the
         * group collapses.
         */
        private void animateExpand() {
            RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            imv.setAnimation(rotate);
        }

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
        private TextView txtQntEstoque;
        private TextView txtQntPorcoes;
        private Button btnIncrement;
        private IncDecView incDec;
        /**
         * The portion count for the product currently bound to this holder. The counter callback
         * changes it on each tap.
         */
        private int qntPorcao;

        public SubTitleVH(View view) {
            super(view);
            imv = (SimpleDraweeView) view.findViewById(R.id.imv);
            nomeProduto = (TextView) view.findViewById(R.id.txtNomeProduto);
            txtQntEstoque = (TextView) view.findViewById(R.id.txtQntEstoque);
            txtQntPorcoes = (TextView) view.findViewById(R.id.txtQntPorcoes);
            incDec = (IncDecView) view.findViewById(R.id.incdec);
            // The add button inside the counter view. It is always the view passed to the
            // listener, whichever button was tapped.
            btnIncrement = (Button) incDec.findViewById(R.id.add_btn);
        }

        public void onBindView(final ProdutoVO produtoVO, final UnidadeMedidaVO unidadeMedida,
                               final ListenerRecycler listenerRecycler) {
            // Unlike ExpandableProdutoAdapter there is no try here. getFoto must not return null,
            // or the bind throws.
            int cPorcoes = (int) (produtoVO.getEstoque_total()/ produtoVO.getPorcao());
            // An empty photo path shows the bundled logo instead of loading an image.
            if(!produtoVO.getFoto().isEmpty()) {
                FrescoCustom.setImageFresco(produtoVO.getFoto(), imv);
            }else{
                imv.setActualImageResource(R.drawable.logo_pro2);
            }
            imv.setOnClickListener(v ->
                    FrescoCustom.showImage(itemView.getContext(), produtoVO.getFoto())
            );
            nomeProduto.setText(produtoVO.getNome_produto());

            // With no unit, the name is empty, so the stock and portion texts end in a bare space.
            String nomeUniMedida = unidadeMedida != null ? unidadeMedida.getNome_uni_medida() : "";
            txtQntEstoque.setText(String.valueOf((int) produtoVO.getEstoque_total() + " " + nomeUniMedida));
            txtQntPorcoes.setText(String.valueOf(cPorcoes) + " de "
                    + produtoVO.getPorcao() + " " + nomeUniMedida);

            // The counter's upper limit is the stock truncated to an int, and its lower limit is
            // zero.
            incDec.setRange(0, (int) produtoVO.getEstoque_total());
            incDec.setPorcao((int) produtoVO.getPorcao());
            // The display is restored as portions times the portion size, so 2 portions of 3 shows
            // 6. With no saved portions the counter shows 0.
            qntPorcao = produtoVO.getQntItem();
            if (produtoVO.getQntItem() > 0) {
                incDec.setNumber(String.valueOf((int) produtoVO.getPorcao() * qntPorcao));
            } else {
                incDec.setNumber("0");
            }
            incDec.setEmptyColor();


            // The callback captures this bind's produtoVO. When the holder is rebound, a new
            // callback replaces it and qntPorcao is reloaded, so taps never update a product the
            // row no longer shows.
            incDec.setOnClickIncDec((vIncDec) -> {
                if (vIncDec.getId() == R.id.subtract_btn) {
                    qntPorcao--;
                } else {
                    qntPorcao++;
                }
                // A positive count is stored only while the stored count times the portion is below
                // stock, and this check uses the value from before the tap. At zero the count is
                // reset. Checked follows whether the displayed number is above zero.
                if (Integer.valueOf(incDec.getNumber()) > 0) {
                    if ((produtoVO.getQntItem() * produtoVO.getPorcao()) < (int) produtoVO.getEstoque_total()) {
                        produtoVO.setQntItem(qntPorcao);
                    }
                    produtoVO.setChecked(true);
                } else {
                    produtoVO.setQntItem(0);
                    produtoVO.setChecked(false);
                }
                // The listener is notified after every tap, including taps whose count was not
                // stored.
                listenerRecycler.clickListener(produtoVO, btnIncrement);
                return null;
            });

        }
    }
}
