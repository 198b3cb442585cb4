/*
 * Shows instalments grouped by task in an expandable list: each group header describes the task
 * the instalments belong to, and each child row is one instalment. The header loads the task
 * through TarefasBusiness using the first instalment's task id and builds a services-and-products
 * summary with ServicosBusiness and ProdutosBusiness. It also formats the scheduled date and
 * counts overdue instalments for a badge. Child rows show the due date parts, an "n/total" number,
 * the formatted value and colours chosen from the payment status. Taps go out through two
 * ListenerRecycler callbacks: the header body passes the task and a child passes its instalment,
 * while the header's next button toggles expansion.
 */
package com.calvirix.cliente_controle.adapter.payments;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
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
import com.google.gson.Gson;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class ExpandableParcelsAdapter extends ExpandableRecyclerViewAdapter {

    /**
     * Used to inflate both the header and the child layouts.
     */
    private Context context;
    /**
     * listnerParentMenu receives header taps and listnerSubMenu receives child taps.
     */
    private ListenerRecycler listnerParentMenu, listnerSubMenu;
    private TarefasBusiness tarefasBusiness;
    private ServicosBusiness servicosBusiness;
    private ProdutosBusiness produtosBusiness;

    public ExpandableParcelsAdapter(Context context, List<? extends ExpandableGroup> listGroup,
                                    ListenerRecycler listnerMenu,
                                    ListenerRecycler listnerSubMenu) {
        super(listGroup);

        this.context = context;
        this.listnerParentMenu = listnerMenu;
        this.listnerSubMenu = listnerSubMenu;
        this.tarefasBusiness = new TarefasBusiness(context);
        this.servicosBusiness = new ServicosBusiness(context);
        this.produtosBusiness = new ProdutosBusiness(context);
    }

    public class TitleVH extends GroupViewHolder {

        private TextView txtTitulo, txtData, txtNumParcelas, badgeCountVencidas;
        private SimpleDraweeView imv;
        private LinearLayout imvNextButton;
        private TextView txtServicos;

        public TitleVH(View itemView) {
            super(itemView);

            txtTitulo = itemView.findViewById(com.calvirix.cliente_control.R.id.txtNome);
            txtData = itemView.findViewById(R.id.txtData);
            txtNumParcelas = itemView.findViewById(R.id.txtNumParcelas);
            badgeCountVencidas = itemView.findViewById(R.id.badgeCountVencidas);
            imvNextButton = itemView.findViewById(R.id.imvNextButton);
            imv = itemView.findViewById(R.id.imv);
            txtServicos = itemView.findViewById(R.id.txtServicos);
        }

        public void onBindView(ExpandableGroup group, int groupPosition) {
            // Every group must hold at least one ParcelaVO, because the first one's task id and
            // instalment count stand for the whole group.
            ParcelaVO parcela = (ParcelaVO) group.getItems().get(0);
            TarefasVO tarefa = tarefasBusiness.getTarefaByID(parcela.get_idtarefa());

            Log.d("TESTE", new Gson().toJson(tarefa));

            txtTitulo.setText(tarefa.getNome());

            String servicos = servicosBusiness.getServicosSelectFormatedSmall(tarefa);
            String produtos = produtosBusiness.getProdutosSelectFormatedSmall(tarefa);

            // The summary row is hidden only when both strings are empty; otherwise they are
            // joined with no separator.
            if (servicos.equalsIgnoreCase("") && produtos.equalsIgnoreCase("")) {
                Send.hideView(txtServicos);
            } else {
                txtServicos.setText(servicos + produtos);
                Send.showView(txtServicos);
            }

            try {
                // Three attempts run in order: a Joda ISO parse printed as a locale medium date,
                // then "yyyy-MM-dd" reprinted as "dd/MM/yyyy", and finally the raw stored text.
                LocalDateTime dataObj = LocalDateTime.parse(tarefa.getDataagendada());
                String dataFormatada = DateTimeFormat.mediumDate().print(dataObj);
                txtData.setText(dataFormatada);
            } catch (Exception e) {
                SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat formatoSaida = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    Date date = formatoEntrada.parse(tarefa.getDataagendada());
                    txtData.setText(formatoSaida.format(date));
                } catch (ParseException e1) {
                    e1.printStackTrace();

                    txtData.setText(tarefa.getDataagendada());
                }
            }

            // The total number of instalments is read from the first item, not from the group
            // size.
            txtNumParcelas.setText(String.valueOf(((ParcelaVO) group.getItems().get(0)).getQnt_parcel()));

            FrescoCustom.setImageFresco(tarefa.getFoto(), imv);

            int qtdVencidas = 0;
            // Status code 1 marks an overdue instalment, so statuses 0, 1, 1, 2 give a badge of 2.
            for (ParcelaVO parcelaVO : (ArrayList<ParcelaVO>) group.getItems()) {
                if (parcelaVO.getStatus_payment() == 1)
                    qtdVencidas++;
            }

            // The badge is shown only when the group has overdue instalments.
            if (qtdVencidas > 0) {
                badgeCountVencidas.setText(String.valueOf(qtdVencidas));
                Send.showView(badgeCountVencidas);
            } else {
                Send.hideView(badgeCountVencidas);
            }

            // Listeners are reattached on every bind, so a recycled header reports the task it
            // currently shows.
            itemView.setOnClickListener(view -> listnerParentMenu.clickListener(tarefa, view));
            // Setting the item view's own click listener replaces the header's default
            // expand-on-click, so only this button expands or collapses the group.
            imvNextButton.setOnClickListener(view -> onGroupClick(getAdapterPosition()));
        }
    }

    public class SubTitleVH extends ChildViewHolder {

        private TextView txtNumParcelas, txtMes, txtDiaMes, txtData, txtStatus, txtValor;

        public SubTitleVH(View itemView) {
            super(itemView);

            txtNumParcelas = itemView.findViewById(R.id.txtNumParcelas);
            txtMes = itemView.findViewById(R.id.txtMes);
            txtDiaMes = itemView.findViewById(R.id.txtDiaMes);
            txtData = itemView.findViewById(R.id.txtData);
            txtStatus = itemView.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
            txtValor = itemView.findViewById(R.id.txtValor);
        }

        public void onBindView(ParcelaVO parcela) {
            try {
                // The date is parsed with DateUtilsJoda.formatDate; any failure shows "---" in all
                // three date views.
                LocalDateTime dataObj = LocalDateTime.parse(parcela.getDate_operation(), DateUtilsJoda.formatDate);
                // Month and day text follow the device's default locale.
                txtMes.setText(dataObj.monthOfYear().getAsShortText(Locale.getDefault()));
                txtDiaMes.setText(dataObj.dayOfMonth().getAsShortText(Locale.getDefault()));
                txtData.setText(DateTimeFormat.mediumDate().print(dataObj));
            } catch (Exception e) {
                txtMes.setText("---");
                txtDiaMes.setText("---");
                txtData.setText("---");
            }

            // Shows the instalment number over the total, so instalment 2 of 5 reads "2/5".
            txtNumParcelas.setText(String.valueOf(parcela.getNumber_parcel()) + "/" + String.valueOf(parcela.getQnt_parcel()));
            txtValor.setText(MoneyValue.formatMonetaryLocale(parcela.getValue_price()));

            setStatusPayment(parcela);

            itemView.setOnClickListener(view -> listnerSubMenu.clickListener(parcela, view));
        }

        public void setStatusPayment(ParcelaVO parcela) {
            // Status codes other than 0, 1 and 2 change none of the status, value or date views.
            switch (parcela.getStatus_payment()) {
                //A VENCER//
                case 0: {
                    txtStatus.setTextColor(Color.parseColor("#024070"));
                    txtStatus.setText(R.string.a_vencer);
                    txtStatus.setBackgroundResource(R.drawable.bg_status_default);

                    txtValor.setTextColor(Color.parseColor("#009fa4"));
                    txtDiaMes.setTextColor(Color.parseColor("#009fa4"));
                    txtMes.setBackgroundColor(Color.parseColor("#01d2ac"));
                    break;
                }

                //VENCIDA//
                case 1: {
                    txtStatus.setTextColor(Color.WHITE);
                    txtStatus.setText(R.string.vencida);
                    txtStatus.setBackgroundResource(R.drawable.bg_status_danger);

                    txtValor.setTextColor(Color.parseColor("#f11824"));
                    txtDiaMes.setTextColor(Color.parseColor("#f11824"));
                    txtMes.setBackgroundColor(Color.parseColor("#f11824"));
                    break;
                }

                //PAGA//
                case 2: {
                    txtStatus.setTextColor(Color.WHITE);
                    txtStatus.setText(R.string.pago);
                    txtStatus.setBackgroundResource(R.drawable.bg_status_success);

                    txtValor.setTextColor(Color.parseColor("#06a627"));
                    txtDiaMes.setTextColor(Color.parseColor("#06a627"));
                    txtMes.setBackgroundColor(Color.parseColor("#06a627"));
                    break;
                }
            }
        }
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_row_parcela_title, parent, false);
        return new TitleVH(view);
    }

    @Override
    public SubTitleVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_row_parcela_subtitle, parent, false);
        return new SubTitleVH(view);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex is the position within this group's items, not within the flattened list.
        final ParcelaVO parcela = (ParcelaVO) group.getItems().get(childIndex);
        ((SubTitleVH) holder).onBindView(parcela);
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        final TitleVH titleVH = ((TitleVH) holder);
        // The flat position is passed along, but the header binding reads only the group.
        titleVH.onBindView(group, flatPosition);
    }
}
