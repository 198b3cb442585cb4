/*
 * Lists ClienteVo entries with name, photo, birth date and age, and marks today's birthdays.
 * dateAtual is captured once when the adapter is built, so the "today" test and the age both use
 * that day even if the list stays open past midnight. A tap on the photo opens it with
 * FrescoCustom.showImage; a tap on the row sends the client to the listener if one is set.
 * AniversVH is an inner, non-static class so it can read the adapter's context and dateAtual.
 */
package com.calvirix.cliente_controle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public class AniversAdapter extends RecyclerView.Adapter<AniversAdapter.AniversVH>{

    private List<ClienteVo> list;
    private Context context;
    /**
     * The reference day for both the birthday match and the age, fixed when the adapter is
     * constructed.
     */
    private LocalDate dateAtual = LocalDate.now();
    private ListenerRecycler listenerRecycler;

    public AniversAdapter(Context context,List<ClienteVo> list,ListenerRecycler listenerRecycler){
        this.list = list;
        this.context = context;
        this.listenerRecycler = listenerRecycler;
    }

    @NonNull
    @Override
    public AniversVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater
                .from(context)
                .inflate(R.layout.adapter_anivers,null);

        return new AniversVH(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull AniversVH holder, int position) {
        holder.onBindView(list.get(position),listenerRecycler);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class AniversVH extends RecyclerView.ViewHolder{

        private TextView mTxtNome,mTxtData,mTxtIdade;
        private SimpleDraweeView mImv;

        public AniversVH(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void onBindView(ClienteVo vo,ListenerRecycler listenerRecycler){
            mTxtNome.setText(vo.getNome()) ;
            mTxtData.setText(formatDate(vo));
            FrescoCustom.setImageFresco(vo.getFoto(), mImv);
            mImv.setOnClickListener(v -> FrescoCustom.showImage(context, vo.getFoto()));
            itemView.setOnClickListener(v -> {
                if(listenerRecycler!=null)listenerRecycler.clickListener(vo,itemView);
            });

        }

        /**
         * The birth date must be in yyyy-MM-dd form. When its day and month equal dateAtual's, the
         * text is the hoje string; otherwise it is getDatanascConvert. The age is dateAtual's year
         * minus the birth year, so a birth year of 1990 seen in 2024 gives 34.
         */
        private String formatDate(ClienteVo vo) {

            String date;
            try {

                LocalDate date2 = LocalDate.parse( vo.getDatanasc(),DateTimeFormat.forPattern("yyyy-MM-dd"));
                if (date2.getDayOfMonth() == dateAtual.getDayOfMonth() && date2.getMonthOfYear() == dateAtual.getMonthOfYear()) {
                    date = context.getString(R.string.hoje);
                } else {
                    date = vo.getDatanascConvert();
                }
                mTxtIdade.setText(String.format(context.getString(R.string.idade), (dateAtual.getYear() - date2.getYear())));

            } catch (Exception ex) {
                // If parsing fails, the converted birth date is shown and mTxtIdade keeps whatever
                // text it already had.
                date = vo.getDatanascConvert();
            }
            return date;
        }

        private void initView(@NonNull View itemView) {
            mTxtData = itemView.findViewById(R.id.txtData);
            mTxtNome = itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            mTxtIdade = itemView.findViewById(R.id.txtIdade);
            mImv = itemView.findViewById(R.id.imv);
        }
    }
}
