/*
 * Shows clients as rich rows and filters them by name or cell number, with the same two-list
 * filtering as the chat list. Each bind looks up the client's task counts through TarefasBusiness
 * and formats the phone number through PhoneNumberFormatter. It also shows a favorite star, an
 * icon for clients that have a uid, and the cash balance colored by its sign. Inactive clients are
 * greyed out and struck through. In selectable mode a row tap flips the client's cartao_ativo flag
 * and redraws all rows, so each row's enabled state follows that flag. Taps and long presses are
 * passed to the ListenerRecycler.
 */
package com.calvirix.cliente_controle.adapter.cliente;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientesAdapter extends RecyclerView.Adapter<ClientesAdapter.ClientesVH> implements Filterable {


    private Context context;

    private ListenerRecycler listenerFramentsProfessionDespesas;

    /**
     * clienteVoList is the full source; listFiltred is the shown subset that positions and item
     * count refer to.
     */
    private List<ClienteVo> clienteVoList, listFiltred;

    /**
     * Queried once per bind, so each row that scrolls into view triggers a task-count lookup for
     * its client.
     */
    private TarefasBusiness tarefasBusiness;

    private PhoneNumberFormatter phoneNumberFormatter;

    /**
     * Stays false with the three-argument constructor, which turns off the enable and toggle logic
     * around cartao_ativo.
     */
    private boolean isSelectable;

    public ClientesAdapter(Context context, List<ClienteVo> clienteVoList, ListenerRecycler listenerFramentsProfessionDespesas) {
        this.context = context;
        this.clienteVoList = clienteVoList;
        this.listFiltred = clienteVoList;
        this.listenerFramentsProfessionDespesas = listenerFramentsProfessionDespesas;
        tarefasBusiness = new TarefasBusiness(context);
        phoneNumberFormatter = PhoneNumberFormatter.getInstance(context);
    }

    public ClientesAdapter(Context context, List<ClienteVo> clienteVoList, ListenerRecycler listenerFramentsProfessionDespesas, boolean isSelectable) {
        this.context = context;
        this.clienteVoList = clienteVoList;
        this.listFiltred = clienteVoList;
        this.listenerFramentsProfessionDespesas = listenerFramentsProfessionDespesas;
        tarefasBusiness = new TarefasBusiness(context);
        phoneNumberFormatter = PhoneNumberFormatter.getInstance(context);
        this.isSelectable = isSelectable;
    }

    @NonNull
    @Override
    public ClientesVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_clientes, parent, false);

        return new ClientesVH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ClientesVH holder, int position) {

        holder.onBindView(listFiltred.get(position), listenerFramentsProfessionDespesas);

    }

    @Override
    public int getItemCount() {
        return listFiltred.size();
    }


    public class ClientesVH extends RecyclerView.ViewHolder {

        /**
         * name and phone hold the text of the most recently bound client; the spans for the name
         * and phone views are built from them.
         */
        String name = "";

        String phone = "";

        TextView nome;
        private ImageButton mBtnFavorite;
        private ImageButton iconCP;
        TextView txtSaldo;
        TextView tel;

        SimpleDraweeView foto;

        TextView numeroDeVisitas;

        LinearLayout viewParentText;

        LinearLayout viewParentImage;

        private ClientesVH(View view) {
            super(view);
            mBtnFavorite = view.findViewById(R.id.btnFavorite);
            iconCP = view.findViewById(R.id.iconCP);
            nome = view.findViewById(R.id.txtRazaoSmall);
            txtSaldo = view.findViewById(R.id.txtInfoSaldo);
            tel = view.findViewById(R.id.txtTelSmall);
            foto = view.findViewById(R.id.imv);
            numeroDeVisitas = view.findViewById(R.id.txtNumeroVisitas);
            viewParentText = view.findViewById(R.id.viewParent);
            viewParentImage = view.findViewById(R.id.viewParentImage);
        }

        private void onBindView(final ClienteVo vo, ListenerRecycler listenerRecycler) {
            // Only the entry at key 2 of this array is read below, and it fills numeroDeVisitas.
            SparseIntArray stringIntegerSparseArray = tarefasBusiness.getCountTarefasFromClientes(vo.getId());
            String numeroDeTarefas;

            // A cartao_ativo of 1 disables both layouts and any other value enables them. Outside
            // selectable mode their enabled state is not touched.
            if (isSelectable) {

                if (vo.getCartao_ativo() == 1) {
                    viewParentText.setEnabled(false);
                    viewParentImage.setEnabled(false);
                } else {
                    viewParentText.setEnabled(true);
                    viewParentImage.setEnabled(true);
                }

            }

            // The iconCP icon is shown only for a non-null, non-empty uid.
            if (vo.getUid() == null || vo.getUid().equalsIgnoreCase("")) {
                Send.hideView(iconCP);
            } else {
                Send.showView(iconCP);
            }


            checkFavorite(vo);

            name = vo.getNome();

            // An empty cel shows an error text in red instead of a number. Both branches set the
            // color and size because holders are reused and would otherwise keep the previous
            // client's style.
            if (vo.getCel().isEmpty()) {
                phone = itemView.getContext().getString(R.string.error_cel_is_empty);
                tel.setTextColor(Color.RED);
                tel.setTextSize(10);
            } else {
                phone = phoneNumberFormatter.format(vo.getCel());
                tel.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cinza_claro2));
                tel.setTextSize(10);
            }

            SpannableString spannableStringName = new SpannableString(name);
            SpannableString spannableStringPhoneTel = new SpannableString(phone);

            // Any is_active other than 1 strikes through the full name and phone and turns both
            // grey, overriding the red of an empty-cel error. The else branch sets plain strings,
            // which drops spans left over from an earlier binding.
            if (vo.getIs_active() != 1) {
                spannableStringName.setSpan(new StrikethroughSpan(), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringPhoneTel.setSpan(new StrikethroughSpan(), 0, phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nome.setText(spannableStringName);
                nome.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cinza_claro2));
                tel.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.cinza_claro2));
                tel.setText(spannableStringPhoneTel);
            } else {
                nome.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorAccent));
                nome.setText(name);
                tel.setText(phone);
            }

            // An empty array gives "0"; a non-empty array without key 2 also gives "0", because
            // SparseIntArray.get returns 0 for a missing key.
            numeroDeTarefas = stringIntegerSparseArray.size() > 0 ? String.valueOf(stringIntegerSparseArray.get(2)) : "0";

            numeroDeVisitas.setText(numeroDeTarefas);
            setSaldo(vo);
            FrescoCustom.setImageFresco(vo.getFoto(), foto);
            foto.setOnClickListener(v -> FrescoCustom.showImage(itemView.getContext(), vo.getFoto()));
            // In selectable mode a tap turns a cartao_ativo of 1 into 0 and any other value into
            // 1. notifyDataSetChanged then rebinds every row so the enabled state updates. The
            // listener receives the photo view, not the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectable) {

                        if (vo.getCartao_ativo() == 1) {
                            vo.setCartao_ativo(0);
                        } else {
                            vo.setCartao_ativo(1);
                        }

                    }
                    notifyDataSetChanged();
                    listenerRecycler.clickListener(vo, foto);
                }
            });
            // Returning true consumes the long press, so no ordinary click follows it.
            itemView.setOnLongClickListener(myView -> {
                if (listenerRecycler != null) {
                    listenerRecycler.longClickListener(vo, myView);
                }
                return true;
            });
        }

        /**
         * A favorite of 0 hides the star and 1 shows it checked. Any other value leaves the button
         * as the previous binding set it.
         */
        void checkFavorite(ClienteVo clienteVo) {
            switch (clienteVo.getFavorite()) {
                case 0:
                    Send.hideView(mBtnFavorite);
                    break;
                case 1:
                    Send.showView(mBtnFavorite);
                    mBtnFavorite.setImageResource(R.drawable.ic_star_checked_24dp);
                    break;

            }


        }

        /**
         * A negative balance gets a red background, zero gets the theme accent from ThemeUtils,
         * and a positive balance gets the colorAccent resource. The text is the balance label
         * followed by the amount formatted for the locale.
         */
        public void setSaldo(ClienteVo vo) {
            try {

                if (vo.getSaldo_cxa() < 0) {
                    txtSaldo.setBackgroundColor(Color.RED);
                } else if (vo.getSaldo_cxa() == 0) {
                    txtSaldo.setBackgroundColor(ThemeUtils.getColorAccent(context));
                } else {
                    txtSaldo.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                }
                txtSaldo.setText(itemView.getContext().getString(R.string.saldo_caixa) + " " + MoneyValue.formatMonetaryLocale(vo.getSaldo_cxa()));
            } catch (Exception e) {
                e.printStackTrace();
                txtSaldo.setText("---");
            }
        }
    }


    @Override
    public Filter getFilter() {
        // Matching is a case-insensitive substring test on name or cel; an empty search returns
        // the full list reference.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String chatSearch = charSequence.toString();
                List<ClienteVo> resultList;
                if (chatSearch.isEmpty()) {
                    // performFiltering runs on a background thread, so it only builds the result.
                    // listFiltred is assigned in publishResults, right before the adapter is notified.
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
                // Swaps in the filtered list on the UI thread and redraws all rows, since rows may
                // be added, removed or reordered.
                listFiltred = (ArrayList<ClienteVo>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

}
