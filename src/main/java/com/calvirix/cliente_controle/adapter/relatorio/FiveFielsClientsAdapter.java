/*
 * A RecyclerView adapter for client summary rows, each showing name, formatted phone, total value
 * and image. The phone formatter is fetched once in the constructor and used by every holder bind.
 * Rows map one to one onto listData by position.
 */
package com.calvirix.cliente_controle.adapter.relatorio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.FiveClientesVO;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.List;

public class FiveFielsClientsAdapter extends RecyclerView.Adapter<FiveFielsClientsAdapter.FiveClientesFielsVH> {

    private List<FiveClientesVO> listData;
    private Context context;

    /**
     * Fetched once through getInstance and shared by all holders of this adapter.
     */
    private final PhoneNumberFormatter phoneNumberFormatter;

    public FiveFielsClientsAdapter(Context context, List<FiveClientesVO> listData) {
        this.listData = listData;
        this.context = context;
        phoneNumberFormatter = PhoneNumberFormatter.getInstance(context);
    }

    @NonNull
    @Override
    public FiveClientesFielsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout attributes are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_five_fiels, null);
        return new FiveClientesFielsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FiveClientesFielsVH holder, int position) {
        // Position indexes listData directly, with no filtering.
        holder.bindView(listData.get(position));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class FiveClientesFielsVH extends RecyclerView.ViewHolder {

        private SimpleDraweeView imv;
        private TextView txtNome, txtTelefone, txtTotal;

        public FiveClientesFielsVH(View view) {
            super(view);
            txtNome = view.findViewById(R.id.txtNome);
            txtTelefone = view.findViewById(R.id.txtTel);
            txtTotal = view.findViewById(R.id.txtTotal);
            imv = view.findViewById(R.id.imv);
        }

        public void bindView(FiveClientesVO fiveClientesVO) {
            txtNome.setText(fiveClientesVO.getNome());
            txtTelefone.setText(phoneNumberFormatter.format(fiveClientesVO.getTelefone()));
            txtTotal.setText(MoneyValue.formatMonetaryLocale(fiveClientesVO.getValueTotal()));
            // An empty path skips loading and clears the image, so a recycled view does not show the
            // previous client's image.
            if (!fiveClientesVO.getPathImage().equalsIgnoreCase("")) {
                FrescoCustom.setImageFresco(fiveClientesVO.getPathImage(), imv);
            } else {
                imv.setImageURI((String) null);
            }
            // Tapping the image opens the client's image, found by its path, in the full-size
            // viewer.
            imv.setOnClickListener(v -> {
                FrescoCustom.showImage(context, fiveClientesVO.getPathImage());
            });
        }

    }
}
