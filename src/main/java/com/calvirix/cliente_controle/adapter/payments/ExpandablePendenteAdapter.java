/*
 * Shows tasks with an outstanding balance as an expandable list: each header row is a task with
 * its name, service and product labels, scheduled date, pending amount and photo, and each child
 * row is one recorded instalment with its date, amount and payment-type icon. The adapter binds
 * headers and children, while the two inner view holders fill the views and read the adapter's
 * context and business helpers directly. A group can hold instalments (ParcelasExpandable), in
 * which case the task is looked up from the first instalment, or it can hold the task itself. That
 * choice also decides whether tapping the header expands the group or goes straight to the
 * listener.
 */
package com.calvirix.cliente_controle.adapter.payments;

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
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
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

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class ExpandablePendenteAdapter extends ExpandableRecyclerViewAdapter {

    private Context context;
    private ListenerRecycler listenerRecycler;
    private TarefasBusiness tarefasBusiness;
    private ServicosBusiness servicosBusiness;
    private ProdutosBusiness produtosBusiness;

    /**
     * The task, service and product helpers are built once here and shared by every header bind,
     * so binding never creates new helpers.
     */
    public ExpandablePendenteAdapter(Context context, List groups, ListenerRecycler listenerRecycler) {
        super(groups);
        this.context = context;
        this.listenerRecycler = listenerRecycler;
        this.tarefasBusiness = new TarefasBusiness(context);
        new ParcelaBusiness(context);
        this.servicosBusiness = new ServicosBusiness(context);
        this.produtosBusiness = new ProdutosBusiness(context);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View groupView = LayoutInflater.from(context).inflate(R.layout.adapter_row_parcela_title, parent, false);
        return new TitleVH(groupView);
    }

    @Override
    public SubTitleVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View subTitleView = LayoutInflater.from(context).inflate(R.layout.adapter_row_parcela_subtitle, parent, false);
        return new SubTitleVH(subTitleView);
    }

    @Override
    public void onBindChildViewHolder(final ChildViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        // The cast to ParcelaVO is made only for ParcelasExpandable groups, whose items are
        // instalments indexed by childIndex.
        if (group instanceof ParcelasExpandable) {
            final ParcelaVO parcelaVO = (ParcelaVO) group.getItems().get(childIndex);
            final SubTitleVH subTitulo = (SubTitleVH) holder;
            subTitulo.onBindView(parcelaVO);
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int position, ExpandableGroup group) {
         TarefasVO tarefasVO;
        if (group instanceof ParcelasExpandable) {
            // Reading index 0 requires a non-empty group. The first instalment's task id stands
            // for the whole group, so every instalment in a group is taken to belong to the same
            // task.
            ParcelaVO parcelaVO = (ParcelaVO) group.getItems().get(0);
            tarefasVO = tarefasBusiness.getTarefaByIDPendentes(parcelaVO.get_idtarefa());
        }else {
            // For any other group type, the first item must itself be a TarefasVO, or this cast
            // throws ClassCastException.
            tarefasVO = (TarefasVO) group.getItems().get(0);
        }

        TitleVH titulo = (TitleVH) holder;

        titulo.onBindView(group,tarefasVO,listenerRecycler,position);
    }

    /**
     * Header row for one task. Its click wiring depends on whether the group holds the task or its
     * instalments.
     */
    public class TitleVH extends GroupViewHolder {
        private RelativeLayout root;
        private TextView txtTitulo;
        private TextView txtData;
        private TextView txtNumParcelas;
        private TextView txtIndiceValor;
        private TextView txtServicos;
        private SimpleDraweeView imv;
        private LinearLayout imvNextButton;

        public TitleVH(View view){
            super(view);
            txtTitulo = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            txtData = (TextView) view.findViewById(R.id.txtData);
            txtNumParcelas =(TextView) view.findViewById(R.id.txtNumParcelas);
            imvNextButton =(LinearLayout) view.findViewById(R.id.imvNextButton);
            txtIndiceValor =(TextView) view.findViewById(R.id.txtIndiceValor);
            txtServicos = (TextView) view.findViewById(R.id.txtServicos);

            // The index label and the orange colour are the same for every header, so they are set
            // once when the holder is created rather than on each bind.
            txtIndiceValor.setText(view.getContext().getString(R.string.pendente));
            txtNumParcelas.setTextColor(Color.parseColor("#d35400"));

            root = (RelativeLayout) view.findViewById(com.calvirix.cliente_control.R.id.root);
            imv = (SimpleDraweeView) view.findViewById(R.id.imv);

        }

        /**
         * position is the flat adapter position passed in by the group bind. A row tap expands
         * or collapses the row's current adapter position, which moves as groups above open.
         */
        public void onBindView(final ExpandableGroup group, final TarefasVO tarefasVO,
                               final ListenerRecycler listenerRecycler, final int position){

            txtTitulo.setText(tarefasVO.getNome());

            String servicosLabel = servicosBusiness.getServicosSelectFormatedSmall(tarefasVO);
            String produtosLabel = produtosBusiness.getProdutosSelectFormatedSmall(tarefasVO);

            // Calling equalsIgnoreCase on a null label would throw, so both helpers are expected
            // to return an empty string when there is nothing to show.
            if(servicosLabel.equalsIgnoreCase("") && produtosLabel.equalsIgnoreCase("")){
                // The else branch shows this view again, so a recycled row that was hidden once
                // reappears when it has labels.
                Send.hideView(txtServicos);
            }else{
                // The two labels are joined as they are; no separator is added here.
                txtServicos.setText(servicosLabel + produtosLabel);
                Send.showView(txtServicos);
            }

            // Dates are tried in three steps. First a Joda ISO parse printed as a medium date in
            // the default locale. If that throws, a yyyy-MM-dd parse reprinted as dd/MM/yyyy. If
            // that fails too, the raw stored text is shown, so the date field is always
            // overwritten on a recycled row.
            try{
                LocalDateTime dataAgendada = LocalDateTime.parse(tarefasVO.getDataagendada());
                String dataFormatadaPopUp = DateTimeFormat.mediumDate().print(dataAgendada);
                txtData.setText(dataFormatadaPopUp);
            }catch (Exception ex){
                SimpleDateFormat eDF = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sDF = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    Date data = eDF.parse(tarefasVO.getDataagendada());
                    txtData.setText(sDF.format(data));
                } catch (ParseException e) {
                    e.printStackTrace();
                    txtData.setText(tarefasVO.getDataagendada());
                }
            }

            // The header shows the task's pending amount, formatted as money for the current
            // locale.
            txtNumParcelas.setText(MoneyValue.formatMonetaryLocale(tarefasVO.getValorpendente()));

            FrescoCustom.setImageFresco(tarefasVO.getFoto(), imv);

            // Groups whose items are tasks have nothing to expand, so the whole row opens the task
            // and the next button is hidden. Instalment groups expand on a row tap and open the
            // task through the next button instead.
            if(group.getItems().get(0) instanceof  TarefasVO){
                root.setOnClickListener(v -> {
                    listenerRecycler.clickListener(tarefasVO,v);
                });
                // Both hide and show are called on every bind because a recycled holder may have
                // been bound to the other kind of group.
                Send.hideView(imvNextButton);
            }else{
                root.setOnClickListener(v -> {
                    onGroupClick(getAdapterPosition());
                });
                imvNextButton.setOnClickListener(v -> {
                    listenerRecycler.clickListener(tarefasVO,v);
                });
                Send.showView(imvNextButton);
            }

        }

        @Override
        public void expand() {
            animateExpand();
        }

        @Override
        public void collapse() {
            animateCollapse();
        }

        private void animateExpand() {

        }

        private void animateCollapse() {

        }
    }

    /**
     * Child row for one instalment. The status badge is fixed to the paid style for every row.
     */
    public class SubTitleVH extends ChildViewHolder {
        private TextView txtNumParcelas;
        private TextView txtIndiceParcela;
        private TextView txtMes;
        private TextView txtDiaMes;
        private TextView txtData;
        private TextView txtStatus;
        private TextView txtValor;
        private View viewIcon;

        public SubTitleVH(View view) {
            super(view);
            txtNumParcelas = (TextView) view.findViewById(R.id.txtNumParcelas);
            txtIndiceParcela = (TextView) view.findViewById(R.id.txtIndiceParcela);
            txtMes = (TextView) view.findViewById(R.id.txtMes);
            txtDiaMes = (TextView) view.findViewById(R.id.txtDiaMes);
            txtData = (TextView) view.findViewById(R.id.txtData);
            txtStatus = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
            txtValor = (TextView) view.findViewById(R.id.txtValor);
            viewIcon = (View) view.findViewById(R.id.viewIcon);

            // These labels and the badge style are the same on every instalment row, so they are
            // set once in the constructor.
            txtIndiceParcela.setText(R.string.forma_de_pagamento_abrv);

            txtStatus.setText(R.string.pago);
            txtStatus.setBackgroundResource(R.drawable.bg_status_success);
            txtStatus.setTextColor(Color.WHITE);
        }

        public void onBindView(ParcelaVO parcela) {
            try {
                // date_operation is parsed with the shared DateUtilsJoda pattern. The short month
                // name and day go into the calendar badge, and a medium date goes into the text
                // field.
                LocalDateTime dateParcela = LocalDateTime.parse(parcela.getDate_operation(),
                        DateUtilsJoda.formatDate);
                txtMes.setText(dateParcela.monthOfYear().getAsShortText(Locale.getDefault()));
                txtDiaMes.setText(dateParcela.dayOfMonth().getAsShortText(Locale.getDefault()));
                String dataFormatada = DateTimeFormat.mediumDate().print(dateParcela);
                txtData.setText(dataFormatada);
            }catch (Exception ex){
                // Any parse failure, including a missing date, replaces all three fields with
                // dashes so a recycled row does not keep another instalment's date.
                txtMes.setText("---");
                txtDiaMes.setText("---");
                txtData.setText("---");
            }

            txtValor.setText(MoneyValue.formatMonetaryLocale(parcela.getValue_price()));

            setTypePayment(parcela);
        }

        /**
         * type_payment indexes both the abbreviated label array and
         * ApuracaoActivity.iconsSpinnerPayment, so it must fall inside both arrays. For example,
         * type 1 takes the second label and the second icon.
         */
        private void setTypePayment(ParcelaVO parcelaVO) {
            String[] array_type_payment = context.getResources().getStringArray(R.array.array_type_payment_abrv);
            txtNumParcelas.setText(array_type_payment[parcelaVO.getType_payment()]);
            viewIcon.setBackgroundResource(ApuracaoActivity.iconsSpinnerPayment[parcelaVO.getType_payment()]);

        }
    }

}
