/*
 * Shows selected professionals as fixed-width chips in a layout chosen by the caller, each with a
 * name, a profession and a profile image. Each holder's root gets one third of the screen width,
 * less a margin, when the holder is created. Clicking a chip's check box asks the
 * SelectClientsListener to remove that professional. The adapter keeps the caller's list object,
 * only reads it, and never changes it or calls notify itself.
 */
package com.calvirix.cliente_controle.adapter.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_control.R;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;

import java.util.List;

public class ChipsProfessionalAdapter  extends RecyclerView.Adapter<ChipsProfessionalAdapter.SelectedClientesViewHolder> {

    private Context context;
    private List<ProfessionalVO> voList;
    private SelectClientsListener selectClientsListener;
    private int resLayout;
    /**
     * The chip width in pixels, computed once in the constructor and applied to every holder as it
     * is created.
     */
    private int DP_WIDTH = 0;

    public ChipsProfessionalAdapter(Context context,int resIdLayout, List<ProfessionalVO> modelList, SelectClientsListener listener) {
        this.context = context;
        this.voList = modelList;
        this.selectClientsListener = listener;
        this.resLayout = resIdLayout;
        PhoneNumberFormatter.getInstance(context);

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division of the screen width by three, minus the result of Send.convertToDp for
        // 12: on a 1080-pixel-wide screen the first part is 360 before that subtraction.
        DP_WIDTH = (width / 3) - Send.convertToDp(context,12);
    }

    @Override
    public SelectedClientesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain every id the holder looks up, including a RelativeLayout with id
        // layoutFormCliente, or the cast or the getLayoutParams call in the holder fails.
        View view = LayoutInflater.from(context).inflate(resLayout,parent,false);
        return new SelectedClientesViewHolder(view,selectClientsListener);
    }

    @Override
    public void onBindViewHolder(SelectedClientesViewHolder holder, int position) {
        ProfessionalVO vo = voList.get(position);
        holder.onBindView(vo);

    }

    @Override
    public int getItemCount() {
        return voList.size();
    }

    /**
     * A non-static inner class, so it can read the adapter's DP_WIDTH.
     */
    class SelectedClientesViewHolder extends RecyclerView.ViewHolder{

        private TextView txtNome;
        private TextView txtCel;
        private TextView txtData;
        private SimpleDraweeView imvView;
        private CheckBox btnClose;
        private RelativeLayout rootView;
        private SelectClientsListener selectClientsListener;

        public SelectedClientesViewHolder(View itemView,SelectClientsListener selectClientsListener) {
            super(itemView);
            txtNome = (TextView)itemView.findViewById(R.id.txtNome);
            txtCel  = (TextView)itemView.findViewById(com.calvirix.cliente_controle.R.id.txtCel);
            txtData = (TextView)itemView.findViewById(com.calvirix.cliente_controle.R.id.txtData);
            imvView = (SimpleDraweeView)itemView.findViewById(com.calvirix.cliente_controle.R.id.imv);
            btnClose= (CheckBox) itemView.findViewById(com.calvirix.cliente_controle.R.id.btnClose);
            rootView= (RelativeLayout) itemView.findViewById(com.calvirix.cliente_controle.R.id.layoutFormCliente);
            this.selectClientsListener = selectClientsListener;

            // Changes the inflated layout params in place, so each holder's root gets the same
            // width, fixed when the holder is created rather than on each bind.
            ViewGroup.LayoutParams rootLayout = rootView.getLayoutParams();
            rootLayout.width = DP_WIDTH;
        }

        public void onBindView(final ProfessionalVO vo){
            txtNome.setText(vo.getNomeProfessional());
            txtCel.setText(vo.getProfissao());
            FrescoCustom.setImageFresco(vo.getImage_profile(),imvView);
            // Any click on the check box triggers removal, whatever its new checked state, and the
            // returned list is ignored here.
            btnClose.setOnClickListener(view -> {
                selectClientsListener.removeClient(vo);
            });
        }
    }

    public interface SelectClientsListener{
        /**
         * Receives the professional to drop and returns a list that the adapter does not use.
         */
        List<ProfessionalVO> removeClient(ProfessionalVO modelList);
    }
}
