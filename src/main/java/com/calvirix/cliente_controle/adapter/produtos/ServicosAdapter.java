/*
 * A RecyclerView adapter that lists services, filters them by name and lets the user pick them
 * with a quantity. The full list stays in listSp, and listFiltred is what the rows show. getFilter
 * builds a new list of matches and swaps it in on publishResults. Each holder reads the check
 * state and quantity from its ServicoVO when bound and writes changes back to the same object, so
 * a choice follows the item through filtering and view recycling. The ListenerRecycler is told
 * after each toggle or quantity change.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.utils.FormatRoot;
import com.calvirix.cliente_controle.utils.IncDecView;
import com.calvirix.cliente_controle.utils.Send;

import java.util.ArrayList;
import java.util.List;

public class ServicosAdapter
        extends RecyclerView.Adapter<ServicosAdapter.ProdutosVH>
        implements Filterable {

    /**
     * Full list as passed to the constructor; filtering reads from it but never adds to or removes
     * from it.
     */
    private List<ServicoVO> listSp;
    /**
     * List the rows are drawn from; positions and the item count refer to it. It starts as the
     * same list object as listSp and is replaced only by the filter.
     */
    private List<ServicoVO> listFiltred;
    private ListenerRecycler listener;
    private LayoutInflater layoutInflater;
    /**
     * Set once in the constructor, so every holder bound by this adapter gets the same check-box
     * visibility.
     */
    private boolean checkBoxActive = false;

    public ServicosAdapter(Context context, List<ServicoVO> fiados,
                           ListenerRecycler listener, boolean checkBoxActive) {
        this.listSp = fiados;
        this.listFiltred = fiados;
        this.listener = listener;
        this.layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ServicosDao cdb = new ServicosDao(context);
        this.checkBoxActive = checkBoxActive;
    }

    @NonNull
    @Override
    public ProdutosVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.adapter_servico, parent, false);
        return new ProdutosVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProdutosVH holder, final int position) {
        // Position indexes the filtered list, so while a filter is active it does not match the
        // index in listSp.
        ServicoVO servicoVO = listFiltred.get(position);
        // Only a hide branch is needed because the flag never changes after construction, so a
        // recycled holder never needs the box shown again.
        if (!checkBoxActive) {
            holder.cbkSelected.setVisibility(View.GONE);
        }
        holder.onBindView(servicoVO, listener);
    }

    @Override
    public int getItemCount() {
        return listFiltred.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on the service name: the query
                // "cor" keeps a row named "Corte" and drops one named "Barba".
                String charString = charSequence.toString();
                List<ServicoVO> result;
                // An empty query gives back listSp itself, not a copy, which restores the
                // unfiltered view.
                if (charString.isEmpty()) {
                    result = listSp;
                } else {
                    List<ServicoVO> filteredList = new ArrayList<>();
                    for (ServicoVO row : listSp) {
                        if (row.getNome_servico().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // The shown list is only replaced in publishResults, on the UI thread, right
                    // before the UI is notified.
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so swapping the list and then notifying here keeps
                // getItemCount and onBindViewHolder in step with what is drawn.
                listFiltred = (ArrayList<ServicoVO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public static class ProdutosVH extends RecyclerView.ViewHolder {
        TextView txtNomeServico, txtPreco, txtDuaracao;
        CheckBox cbkSelected;
        RelativeLayout root;
        private final IncDecView incDec;

        public ProdutosVH(View itemView) {
            super(itemView);
            SparseBooleanArray selected = new SparseBooleanArray();
            txtNomeServico = itemView.findViewById(R.id.txtServico);
            txtPreco = itemView.findViewById(R.id.txtPreco);
            txtDuaracao = itemView.findViewById(R.id.txtDuaracao);
            root = itemView.findViewById(R.id.root);
            cbkSelected = itemView.findViewById(R.id.cbkSelected);
            incDec = itemView.findViewById(R.id.incdec);
        }

        /**
         * Every visible value is set again from servicoVO, which holds the selection and quantity,
         * so a recycled row never keeps another item's state.
         */
        public void onBindView(final ServicoVO servicoVO, final ListenerRecycler listener) {
            txtNomeServico.setText(servicoVO.getNome_servico());
            txtPreco.setText(FormatRoot.formatPrice(servicoVO.getPreco()));
            txtDuaracao.setText(servicoVO.getPeriodo_final());

            if (servicoVO.isChecked()) {
                cbkSelected.setChecked(true);
                Send.showView(incDec);
            } else {
                cbkSelected.setChecked(false);
                Send.hideView(incDec);
            }

            incDec.setNumber(String.valueOf(servicoVO.getQnt()));
            incDec.setEmptyColor();

            // Row taps and long presses are wired only when a listener exists, so without one the
            // rows cannot be toggled.
            if (listener != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping flips the selection: an unchecked item becomes checked with
                        // quantity 1, and a checked one becomes unchecked with quantity 0. The
                        // change is written to servicoVO as well as the check box.
                        if (!cbkSelected.isChecked()) {
                            servicoVO.setQnt(1);
                            incDec.setNumber("1");
                            cbkSelected.setChecked(true);
                            servicoVO.setChecked(true);
                        } else {
                            servicoVO.setQnt(0);
                            incDec.setNumber("1");
                            cbkSelected.setChecked(false);
                            servicoVO.setChecked(false);
                        }

                        // The quantity control is visible only while the item is checked.
                        incDec.setVisibility(!servicoVO.isChecked() ? View.GONE : View.VISIBLE);
                        listener.clickListener(servicoVO, itemView);
                    }
                });


                root.setOnLongClickListener(view -> {
                    listener.longClickListener(servicoVO, view);
                    return true;
                });
            }


            // Subtract lowers the quantity only while it is above 1, so a quantity of 1 stays 1.
            // Add has no upper limit. If the widget's own counter reads 0, it is set back to "1".
            incDec.setOnClickIncDec(view -> {
                if (view.getId() == R.id.subtract_btn) {
                    if (servicoVO.getQnt() > 1) {
                        servicoVO.setQnt(servicoVO.getQnt() - 1);
                    }
                    if (incDec.getCurrentNumber() == 0) {
                        incDec.setNumber("1");
                    }
                } else {
                    servicoVO.setQnt(servicoVO.getQnt() + 1);
                }

                // Quantity changes reach the listener through the same clickListener callback as a
                // selection toggle.
                if (listener != null) {
                    listener.clickListener(servicoVO, itemView);
                }


                return null;
            });
        }
    }

    /**
     * Callback type that carries a SparseBooleanArray of selections keyed by int.
     */
    public interface SelectProdutosListener {
        void clickProditosSelected(SparseBooleanArray selectedProdutos);
    }
}
