/*
 * An expandable list of income: each group holds the payments (ParcelaVO) of one task, and each
 * child is one payment. The group header looks up the task through the first payment's task id. It
 * shows the task's name, date and photo, a short summary of its services and products, and the sum
 * of all payment values in the group. Child rows show the date, value and payment type of one
 * payment. The business helpers are created once in the constructor and used by the inner holder
 * classes. Expanding or collapsing a group rotates the header's arrow.
 */
package com.calvirix.cliente_controle.adapter.relatorio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ApuracaoActivity;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class ExpandableReceitasAdapter extends ExpandableRecyclerViewAdapter {

    /**
     * Used to inflate rows, read string arrays and open the full-size image viewer.
     */
    private Context context;
    private ListenerRecycler listenerRecycler;
    private ServicosBusiness servicosBusiness;
    private ProdutosBusiness produtosBusiness;
    private TarefasBusiness tarefasBusiness;

    /**
     * The raw group list goes to the library base class, which tracks expansion and flat
     * positions.
     */
    public ExpandableReceitasAdapter(Context context, List groups, ListenerRecycler listenerRecycler) {
        super(groups);
        this.context = context;
        this.listenerRecycler = listenerRecycler;
        this.tarefasBusiness = new TarefasBusiness(context);
        this.servicosBusiness = new ServicosBusiness(context);
        this.produtosBusiness = new ProdutosBusiness(context);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's root layout parameters
        // are resolved for the RecyclerView.
        View view2 = LayoutInflater.from(context).inflate(R.layout.adapter_row_parcela_title, parent, false);
        TitleVH titleVH = new TitleVH(view2);
        return titleVH;
    }

    @Override
    public SubTitleVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_row_parcela_subtitle, parent, false);
        SubTitleVH subTitleVH = new SubTitleVH(view);
        return subTitleVH;
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex indexes the group's own items, each of which is cast to ParcelaVO.
        ParcelaVO parcelaVO = (ParcelaVO) group.getItems().get(childIndex);
        SubTitleVH subTitleVH = (SubTitleVH) holder;
        subTitleVH.onBindView(parcelaVO);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        TitleVH titleVH = (TitleVH) holder;
        titleVH.onBindView(group);
    }

    /**
     * An inner class, so it can use the adapter's business helpers and context.
     */
    public class TitleVH extends GroupViewHolder {
        private TextView txtTitulo, txtData;
        private TextView txtNumParcelas;
        private LinearLayout imvNextButton;
        private TextView txtIndiceValor, txtServicos;
        private SimpleDraweeView imv;
        private RelativeLayout root;

        public TitleVH(View view) {
            super(view);
            txtTitulo = view.findViewById(R.id.txtNome);
            txtData = view.findViewById(R.id.txtData);
            txtNumParcelas = view.findViewById(R.id.txtNumParcelas);
            imvNextButton = view.findViewById(R.id.imvNextButton);
            txtIndiceValor = view.findViewById(R.id.txtIndiceValor);
            // A fixed label set once when the holder is created, the same for every header.
            txtIndiceValor.setText(view.getContext().getString(R.string.total));
            txtServicos = view.findViewById(R.id.txtServicos);
            root = view.findViewById(R.id.root);
            imv = view.findViewById(R.id.imv);
        }

        public void onBindView(ExpandableGroup group) {
            // The task is found only from the first payment, so the group must not be empty, and
            // the header describes that payment's task.
            ParcelaVO parcelaVO = (ParcelaVO) group.getItems().get(0);
            TarefasVO tarefasVO = tarefasBusiness.getTarefaByID(parcelaVO.get_idtarefa());

            String servicosParsed = servicosBusiness.getServicosSelectFormatedSmall(tarefasVO);
            String produtoParsed = produtosBusiness.getProdutosSelectFormatedSmall(tarefasVO);
            // Hidden only when both strings are empty. The else branch shows it again, so a
            // recycled header hidden earlier becomes visible.
            if (servicosParsed.equalsIgnoreCase("") && produtoParsed.equalsIgnoreCase("")) {
                Send.hideView(txtServicos);
            } else {
                Send.showView(txtServicos);
                txtServicos.setText(servicosParsed + produtoParsed);
            }


            // Total of every payment in the group, for example 50.0 + 30.0 gives 80.0, shown in
            // locale money format below.
            double valiu = 0;
            for (ParcelaVO valueSubData : (List<ParcelaVO>) group.getItems()) {
                valiu += valueSubData.getValue_price();
            }

            txtTitulo.setText(tarefasVO.getNome());

            // The scheduled date is first parsed as an ISO local date-time and printed in the
            // locale's medium date style. If that throws, it is parsed as yyyy-MM-dd and shown as
            // dd/MM/yyyy. If that also fails, the raw text is shown.
            try {
                LocalDateTime dateTime = LocalDateTime.parse(tarefasVO.getDataagendada());
                String print = DateTimeFormat.mediumDate().print(dateTime);
                txtData.setText(print);
            } catch (Exception e) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date date = simpleDateFormat.parse(tarefasVO.getDataagendada());
                    txtData.setText(simpleDateFormat1.format(date));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    txtData.setText(tarefasVO.getDataagendada());
                }
            }


            txtNumParcelas.setText(MoneyValue.formatMonetaryLocale(valiu));
            FrescoCustom.setImageFresco(tarefasVO.getFoto(), imv);
            // Tapping the photo opens the task's image in the full-size viewer.
            imv.setOnClickListener(v -> {
                FrescoCustom.showImage(context, tarefasVO.getFoto());
            });
        }


        @Override
        public void expand() {
            // Expanding turns the arrow from 0 to 90 degrees, and collapse turns it back from 90
            // to 0.
            ObjectAnimator.ofFloat(imvNextButton, "rotation", 0, 90).start();

        }

        @Override
        public void collapse() {
            ObjectAnimator.ofFloat(imvNextButton, "rotation", 90, 0).start();

        }

    }

    public class SubTitleVH extends ChildViewHolder {
        private TextView txtNumParcelas, txtIndiceParcela, txtValor, txtMes,
                txtDiaMes, txtData, txtStatus;
        private View viewIcon;

        public SubTitleVH(View view) {
            super(view);
            txtNumParcelas = view.findViewById(R.id.txtNumParcelas);
            txtIndiceParcela = view.findViewById(R.id.txtIndiceParcela);
            txtMes = view.findViewById(R.id.txtMes);
            txtDiaMes = view.findViewById(R.id.txtDiaMes);
            txtData = view.findViewById(R.id.txtData);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtValor = view.findViewById(R.id.txtValor);
            viewIcon = view.findViewById(R.id.viewIcon);

            // These labels and the status style are set once per holder, so every payment row
            // shows as paid.
            txtIndiceParcela.setText(R.string.forma_de_pagamento_abrv);
            txtStatus.setText(R.string.pago);
            txtStatus.setBackgroundResource(R.drawable.bg_status_success);
            txtStatus.setTextColor(Color.WHITE);


        }

        public void onBindView(ParcelaVO parcelaVO) {
            // The date must match DateUtilsJoda.formatDate. Joda's parse throws on text that does
            // not match, and nothing here catches it.
            DateTime dt = DateTime.parse(parcelaVO.getDate_operation(), DateUtilsJoda.formatDate);
            String mes = dt.monthOfYear().getAsShortText(Locale.getDefault());
            // The day of the month, shown as text in the default locale.
            String mesdia = dt.dayOfMonth().getAsShortText(Locale.getDefault());
            String dateFormated = DateTimeFormat.mediumDate().print(dt);

            txtMes.setText(mes);
            txtDiaMes.setText(mesdia);
            txtData.setText(dateFormated);
            txtValor.setText(MoneyValue.formatMonetaryLocale(parcelaVO.getValue_price()));
            setTypePayment(parcelaVO);

            // The long-press handler is added only when a listener was given, and it passes the
            // payment to the listener.
            if (listenerRecycler != null) {
                itemView.setOnLongClickListener(v -> {
                    listenerRecycler.longClickListener(parcelaVO, v);
                    return true;
                });
            }

        }

        /**
         * type_payment indexes both the abbreviation array and
         * ApuracaoActivity.iconsSpinnerPayment, so both must have the same order and cover every
         * type value. An index outside either array throws.
         */
        private void setTypePayment(ParcelaVO parcelaVO) {
            String[] v = context.getResources().getStringArray(R.array.array_type_payment_abrv);
            txtNumParcelas.setText(v[parcelaVO.getType_payment()]);
            viewIcon.setBackgroundResource(ApuracaoActivity.iconsSpinnerPayment[parcelaVO.getType_payment()]);
        }
    }

}
