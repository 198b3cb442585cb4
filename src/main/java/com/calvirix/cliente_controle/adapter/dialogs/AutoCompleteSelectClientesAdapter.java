/*
 * Supplies the suggestion popup of an autocomplete field used to pick a client. The constructor
 * loads all clients once, sorted by name. Each query from the autocomplete library filters that
 * list in memory and rebinds the inner adapter. Rows show a client's name and photo and report a
 * tap through the library's dispatchClick. When nothing matches, a single placeholder row appears
 * instead, and for administrators it offers a button that calls the clickBtnCadastrar listener.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteSelectClientesAdapter extends RecyclerViewPresenter<ClienteVo> {
    private AutoCompletSelectClientListener listener;
    /**
     * Assigned in instantiateAdapter, and onQuery dereferences it, so queries must arrive only
     * after the library has created the adapter.
     */
    protected Adapter adapter;

    public interface  AutoCompletSelectClientListener{
        void clickBtnCadastrar();
    }

    public AutoCompleteSelectClientesAdapter(Context context,AutoCompletSelectClientListener listener) {
        super(context);
        ClientesDAO clientesDAO = new ClientesDAO(context);
        // The client list is a snapshot taken once, so clients added later are not offered until a
        // new presenter is constructed.
        listAll = clientesDAO.getAll(ClientesDAO.QUERY_SORT_NAME);
        this.listener = listener;
    }

    private List<ClienteVo> listAll;

    @Override
    protected PopupDimensions getPopupDimensions() {
        PopupDimensions dims = new PopupDimensions();
        // The width is fixed at 600 while the height follows the rows, so a single placeholder row
        // gives a short popup.
        dims.width = 600;
        dims.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return dims;
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new Adapter();
        return adapter;
    }

    @Override
    protected void onQuery(@Nullable CharSequence query) {
        List<ClienteVo> filtered = listAll;
        // A null or empty query keeps the full list object. Any other query keeps the names that
        // contain it as a case-insensitive substring: typing "AN" keeps every name with "an"
        // anywhere in it, at the start or in the middle.
        if (!TextUtils.isEmpty(query)) {
            filtered = new ArrayList<>();
            String q = query.toString().toLowerCase();
            for (ClienteVo clientesVo : listAll) {
                // getNome() is dereferenced, so every stored client needs a non-null name, and
                // both sides are lowercased with the default locale.
                if (clientesVo.getNome().toLowerCase().contains(q)) {
                    filtered.add(clientesVo);
                }
            }
        }
        adapter.setData(filtered);
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private List<ClienteVo> data;

        public void setData(List<ClienteVo> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // Reports one row when there is no data, including before the first query while data
            // is still null, so the placeholder row can be drawn.
            return isEmpty() ? 1 : data.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_row_auto_complete_select_clients, parent, false));
        }

        private boolean isEmpty() {
            return data == null || data.isEmpty();
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (isEmpty()) {
                holder.name.setText("Nenhum cliente encontrado!");
                holder.imgView.setImageResource(R.drawable.ic_error_red_600_24dp);
                // The register button is visible only when the preferences mark the user as
                // administrator.
                holder.btnCadastrar.setVisibility(PreferenceDefaultApp.getInstance().userIsADM()?View.VISIBLE:View.GONE);
                holder.btnCadastrar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.clickBtnCadastrar();
                    }
                });
                // Clears any click handler left from a client row this holder showed before, so
                // tapping the placeholder selects nothing.
                holder.root.setOnClickListener(null);
                return;
            }

            // The button is hidden again because a recycled holder may have shown the placeholder
            // row before.
            holder.btnCadastrar.setVisibility(View.GONE);
            ClienteVo user = data.get(position);
            holder.name.setText(user.getNome());
            holder.imgView.setImageURI(user.getFoto());
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // dispatchClick hands the chosen client back to the autocomplete library,
                    // which handles the selection.
                    dispatchClick(user);
                }
            });
        }

        public class Holder extends RecyclerView.ViewHolder {
            private View root;
            private TextView name;
            private SimpleDraweeView imgView;
            private FButton btnCadastrar;

            public Holder(View itemView) {
                super(itemView);
                root = itemView;
                name   = (TextView) itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
                imgView= (SimpleDraweeView)itemView.findViewById(R.id.imv);
                btnCadastrar= (FButton)itemView.findViewById(R.id.btnCadastrar);
            }
        }
    }
}
