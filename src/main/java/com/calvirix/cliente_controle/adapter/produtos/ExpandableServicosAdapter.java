/*
 * Shows services grouped under collapsible headers, backed by the expandable-RecyclerView library,
 * which flattens the groups and asks this adapter for header and row holders. Each child row shows
 * one service's name, formatted price and final period. Tapping a row flips that service's checked
 * flag and then reports it to the listener. Headers rotate an arrow icon when the library expands
 * or collapses their group.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ExpandableServicos;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.utils.FormatRoot;
import com.calvirix.cliente_controle.utils.Send;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * The library's group type is TitleVH and its child type is SubTitleVH; the expand state and the
 * flat positions are kept by the superclass.
 */
public class ExpandableServicosAdapter extends ExpandableRecyclerViewAdapter<ExpandableServicosAdapter.TitleVH, ExpandableServicosAdapter.SubTitleVH> {
    /**
     * Receives clicks and long clicks on child rows; when it is null, bound rows get no click
     * handlers at all.
     */
    private ListenerRecycler listnerSubMenu;
    private Context context;

    /**
     * The groups go straight to the superclass, which owns the list and works out the flat
     * positions from it.
     */
    public ExpandableServicosAdapter(Context context, List<ExpandableServicos> groups, ListenerRecycler header, ListenerRecycler listnerSubMenu) {
        super(groups);
        this.context = context;
        this.listnerSubMenu = listnerSubMenu;
    }

    @Override
    public TitleVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.category_expandable_group, parent, false);
        return new TitleVH(view);
    }

    @Override
    public SubTitleVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_servico, parent, false);
        return new SubTitleVH(view);
    }

    @Override
    public void onBindChildViewHolder(SubTitleVH holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every item of every group must be a ServicoVO; any other item type fails here with a
        // ClassCastException.
        final ServicoVO servicoVO = (ServicoVO) group.getItems().get(childIndex);
        holder.onBindView(servicoVO, listnerSubMenu);
    }

    @Override
    public void onBindGroupViewHolder(TitleVH holder, int flatPosition, ExpandableGroup group) {
        holder.onBindView(group, flatPosition);
    }

    public class SubTitleVH extends ChildViewHolder {
        TextView txtNomeServico, txtPreco, txtDuaracao;
        CheckBox cbkSelected;
        RelativeLayout root;

        public SubTitleVH(View itemView) {
            super(itemView);

            txtNomeServico = itemView.findViewById(R.id.txtServico);
            txtPreco = itemView.findViewById(R.id.txtPreco);
            txtDuaracao = itemView.findViewById(R.id.txtDuaracao);
            root = itemView.findViewById(com.calvirix.cliente_control.R.id.root);
            cbkSelected = itemView.findViewById(R.id.cbkSelected);

            // The checkbox is hidden, yet its checked state is still what the click handler reads
            // to decide which way to toggle.
            Send.hideView(cbkSelected);
        }

        public void onBindView(final ServicoVO servicoVO, final ListenerRecycler listener) {
            txtNomeServico.setText(servicoVO.getNome_servico());
            txtPreco.setText(FormatRoot.formatPrice(Double.valueOf(servicoVO.getPreco())));
            txtDuaracao.setText(servicoVO.getPeriodo_final());

            // Both branches set the state because holders are recycled, so a row must not keep the
            // check mark of the service it showed before.
            if (servicoVO.isChecked()) {
                cbkSelected.setChecked(true);
            } else {
                cbkSelected.setChecked(false);
            }

            if (listener != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The view and the model are flipped together before the listener runs, so
                        // the listener sees the service's new checked value.
                        if (!cbkSelected.isChecked()) {
                            cbkSelected.setChecked(true);
                            servicoVO.setChecked(true);
                        } else {
                            cbkSelected.setChecked(false);
                            servicoVO.setChecked(false);
                        }
                        listener.clickListener(servicoVO, view);
                    }
                });
                // Returning true consumes the long press, so the normal click (and its toggle)
                // does not also fire.
                root.setOnLongClickListener(view -> {
                    listener.longClickListener(servicoVO, view);
                    return true;
                });
            }
        }
    }

    /**
     * The library calls expand() and collapse() on this holder when its group opens or closes.
     */
    public class TitleVH extends GroupViewHolder {
        private TextView txtTitulo;
        private ImageView imv;

        public TitleVH(View itemView) {
            super(itemView);
            this.txtTitulo = itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            this.imv = itemView.findViewById(R.id.imvStateExpandable);
        }

        @SuppressLint("SetTextI18n")
        public void onBindView(ExpandableGroup expandableGroup, final int position) {
            txtTitulo.setText(expandableGroup.getTitle());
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
         * Turns the arrow from 0 to 90 degrees about its centre over 300 ms; fillAfter keeps it at
         * 90 once the animation ends.
         */
        private void animateExpand() {
            RotateAnimation rotate =
                    new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            imv.setAnimation(rotate);
        }

        /**
         * Mirror of the expand animation, taking the arrow from 90 back to 0 degrees.
         */
        private void animateCollapse() {
            RotateAnimation rotate =
                    new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(300);
            rotate.setFillAfter(true);
            imv.setAnimation(rotate);
        }
    }

}
