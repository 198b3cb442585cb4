/*
 * Each commission total becomes one row of a shared five-field row layout. The phone and image
 * views are hidden, and the total is shown as a negative amount. Taps and long presses are passed
 * to ListenerRecycler together with the row's ComissaoVO. The list is kept by reference, so the
 * caller must notify the adapter after changing it.
 */
package com.calvirix.cliente_controle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;

import java.util.List;

/** Commission totals per professional in the expense report, shown as an outgoing amount. */
public class ComissoesAdapter extends RecyclerView.Adapter<ComissoesAdapter.ComissaoVH> {

    private Context context;
    private List<ComissaoVO> list;
    private ListenerRecycler listenerRecycler;

    public ComissoesAdapter(Context context, List<ComissaoVO> list, ListenerRecycler listenerRecycler) {
        this.context = context;
        this.list = list;
        this.listenerRecycler = listenerRecycler;
    }

    @NonNull
    @Override
    public ComissaoVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The generic row layout is reused, which is why the holder hides the views commissions
        // have no value for.
        return new ComissaoVH(LayoutInflater.from(context).inflate(R.layout.adapter_row_five_fiels, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ComissaoVH holder, int position) {
        holder.onBind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ComissaoVH extends RecyclerView.ViewHolder {

        private TextView mTxtNome, mTxtTotal;

        ComissaoVH(View view) {
            super(view);
            mTxtNome = view.findViewById(R.id.txtNome);
            mTxtTotal = view.findViewById(R.id.txtTotal);
            // A commission has only a name and a total, so the phone and image views of the shared
            // layout are hidden.
            Send.hideView(view.findViewById(R.id.txtTel));
            Send.hideView(view.findViewById(R.id.imv));
        }

        void onBind(ComissaoVO vo) {
            mTxtNome.setText(vo.getName_professional());
            // The minus sign marks the amount as an expense; a total of 150 shows as "-" followed
            // by 150 in the locale's currency format.
            mTxtTotal.setText("-" + MoneyValue.formatMonetaryLocale(vo.getValue_total()));
            // Listeners are set again on every bind, so a recycled row always reports its current
            // item.
            itemView.setOnClickListener(v -> listenerRecycler.clickListener(vo, v));
            itemView.setOnLongClickListener(v -> {
                listenerRecycler.longClickListener(vo, v);
                // Returning true consumes the long press, so the normal click is not fired after
                // it.
                return true;
            });
        }
    }
}
