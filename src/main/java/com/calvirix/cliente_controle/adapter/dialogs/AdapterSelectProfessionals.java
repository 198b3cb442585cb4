/*
 * Builds a list of professionals to pick from. The constructor fills the list once: when the
 * stored preferences mark the user as administrator, the user's own professional entry comes
 * first, followed by every professional returned by ProfessionalBusiness. Each row shows a name, a
 * profession and a profile image. A tap on a row passes that row's ProfessionalVO to the listener
 * kept in a static field, which every instance of the adapter shares.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ProfessionalBusiness;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectProfessionals extends RecyclerView.Adapter<AdapterSelectProfessionals.SeleProfessinalVH>{

    public interface SelectProfessionalListener{
        void eventClick(ProfessionalVO professionalVO);
    }

    private LayoutInflater inflater;
    private List<ProfessionalVO> listItem = new ArrayList<>();
    /**
     * Static, so each construction overwrites it, and rows of any existing adapter then report
     * clicks to the listener supplied most recently.
     */
    private static SelectProfessionalListener listener;

    public AdapterSelectProfessionals(Context context, SelectProfessionalListener eventListener){
        // The administrator's own entry is added first, so it sits at position 0, ahead of the
        // stored professionals.
        if(PreferenceDefaultApp.getInstance().userIsADM()){
            listItem.add(PreferenceDefaultApp.getInstance().getProfissionalEuMesmo());
        }
        // The store is read only here, so later changes to it do not appear until a new adapter is
        // built.
        listItem.addAll(new ProfessionalBusiness(context).getListAll());
        inflater    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listener    = eventListener;
    }

    @Override
    public SeleProfessinalVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_row_professinal, parent,false);
        return new SeleProfessinalVH(view,listener);
    }

    @Override
    public void onBindViewHolder(SeleProfessinalVH holder, int position) {
        holder.bindView(listItem.get(position));
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


    public static class SeleProfessinalVH extends RecyclerView.ViewHolder{

        private LinearLayout root;
        private TextView txtNome;
        private TextView txtProfissao;
        private TextView txtStatus;
        private SimpleDraweeView imgProfile;

        public SeleProfessinalVH(View itemView,SelectProfessionalListener eventListener) {
            super(itemView);
            txtNome     = (TextView) itemView.findViewById(com.calvirix.cliente_control.R.id.txtTitle);
            txtStatus   = (TextView) itemView.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
            txtProfissao= (TextView) itemView.findViewById(com.calvirix.cliente_control.R.id.txtDesc);
            imgProfile  = (SimpleDraweeView) itemView.findViewById(R.id.imv);
            root        = (LinearLayout)itemView.findViewById(R.id.viewParent);
        }

        public void bindView(ProfessionalVO professionalVO){
            txtNome.setText(professionalVO.getNomeProfessional());
            txtProfissao.setText(professionalVO.getProfissao());
            FrescoCustom.setImageFresco(professionalVO.getImage_profile(), imgProfile);
            // The click handler is attached again on every bind because a recycled holder shows a
            // different professional, and the handler captures the one just bound.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the outer static listener, not the constructor argument, so the
                    // callback is whichever listener was set last when the click happens.
                    listener.eventClick(professionalVO);
                }
            });
        }
    }
}
