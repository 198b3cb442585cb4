/*
 * Lists selected clients in a row layout chosen by the caller. Each row shows a name, a photo and
 * a formatted mobile number, plus a close control that asks the SelectClientsListener to remove
 * that client. The adapter keeps a reference to the caller's list and never changes it or calls
 * notify itself, so removing the item and refreshing the view are left to the listener's
 * implementation.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_control.R;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.List;

public class SelectedClientAdapter extends RecyclerView.Adapter<SelectedClientAdapter.SelectedClientesViewHolder> {

    private Context context;
    private List<ClienteVo> voList;
    private SelectClientsListener selectClientsListener;
    private int resLayout;
    /**
     * Obtained once from PhoneNumberFormatter.getInstance and reused for every row.
     */
    private final PhoneNumberFormatter phoneNumberFormatter;

    public SelectedClientAdapter(Context context, int resIdLayout, List<ClienteVo> modelList, SelectClientsListener listener) {
        this.context = context;
        this.voList = modelList;
        this.selectClientsListener = listener;
        this.resLayout = resIdLayout;
        phoneNumberFormatter = PhoneNumberFormatter.getInstance(context);
    }

    @Override
    public SelectedClientesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(resLayout, parent, false);
        return new SelectedClientesViewHolder(view, selectClientsListener);
    }

    @Override
    public void onBindViewHolder(SelectedClientesViewHolder holder, int position) {
        // Reads the list passed to the constructor, so changes the caller makes to it appear after
        // the matching notify call.
        ClienteVo vo = voList.get(position);
        holder.onBindView(vo);

    }

    @Override
    public int getItemCount() {
        return voList.size();
    }

    class SelectedClientesViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNome;
        private TextView txtCel;
        private TextView txtData;
        private SimpleDraweeView imvView;
        private TextView btnClose;
        private RelativeLayout root;
        private SelectClientsListener selectClientsListener;

        public SelectedClientesViewHolder(View itemView, SelectClientsListener selectClientsListener) {
            super(itemView);
            txtNome = (TextView) itemView.findViewById(R.id.txtNome);
            txtCel = (TextView) itemView.findViewById(com.calvirix.cliente_controle.R.id.txtCel);
            txtData = (TextView) itemView.findViewById(com.calvirix.cliente_controle.R.id.txtData);
            root = (RelativeLayout) itemView.findViewById(com.calvirix.cliente_controle.R.id.layoutFormCliente);
            imvView = (SimpleDraweeView) itemView.findViewById(com.calvirix.cliente_controle.R.id.imv);
            btnClose = (TextView) itemView.findViewById(com.calvirix.cliente_controle.R.id.btnClose);
            this.selectClientsListener = selectClientsListener;
        }

        public void onBindView(final ClienteVo vo) {
            txtNome.setText(vo.getNome());
            // getCel() must be non-null, and an empty number shows the numero_nao_cadastr text
            // instead of being passed to the formatter.
            txtCel.setText(vo.getCel().isEmpty()?
                    context.getString(com.calvirix.cliente_controle.R.string.numero_nao_cadastr)
                    :phoneNumberFormatter.format(vo.getCel()));
            // The same emptiness test colours the missing-number message red and formatted numbers
            // with cinza_claro.
            txtCel.setTextColor(vo.getCel().isEmpty()?
                    Color.RED
                    :ContextCompat.getColor(context, com.calvirix.cliente_controle.R.color.cinza_claro));
            FrescoCustom.setImageFresco(vo.getFoto(), imvView);
            // The handler is replaced on each bind so it always refers to the client now shown,
            // and the list returned by removeClient is ignored.
            btnClose.setOnClickListener(view -> {
                selectClientsListener.removeClient(vo);
            });
        }
    }

    public interface SelectClientsListener {
        /**
         * Receives the client to drop, and the adapter does not use the list it returns.
         */
        List<ClienteVo> removeClient(ClienteVo model);
    }
}
