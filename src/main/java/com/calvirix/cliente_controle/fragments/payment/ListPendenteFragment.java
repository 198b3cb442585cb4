/*
 * Shows the tasks that still have a pending payment in a RecyclerView and lets the user act on
 * one. Tapping an item stores the task and its client in tvo and cvo, then opens a popup menu with
 * three actions: record a payment, send a reminder SMS, or show details. The payment dialog
 * compares the typed amount with the pending value and leads to one of three confirmations: exact,
 * overpaid or partial. Each confirmation calls confirmedPayment, which saves a payment record,
 * updates the task and possibly the client balance, queues server sync requests and then offers a
 * receipt. The dialogs and confirmedPayment pass data only through the fragment's fields, so every
 * menu action relies on clickListener having set tvo first.
 */
package com.calvirix.cliente_controle.fragments.payment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ApuracaoActivity;
import com.calvirix.cliente_controle.activity.BuildRecibos;
import com.calvirix.cliente_controle.activity.HelperAssistantSMS;
import com.calvirix.cliente_controle.activity.ListPendentesActivity;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.adapter.payments.ExpandablePendenteAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.email_controller.EmailControllerServer;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

//TODO utilizado em conjunto com ListPendentesActivity
public class ListPendenteFragment extends Fragment {

    
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflating with a null parent means the layout's root parameters are not applied against
        // a container; the view is returned as it is and attached by the fragment manager.
        View view = inflater.inflate(R.layout.list_base_tarefas, null);

        setHasOptionsMenu(true);

        // initView must run here because populateRecycler, called from onResume, needs rv and
        // tarefasBusiness; the fragment lifecycle always calls onCreateView before onResume.
        initView(view);

        return view;
    }

    /**
     * Host activity, whose server field the pull-to-refresh handler uses to import data.
     */
    private ListPendentesActivity activity;

    /**
     * Shared instance from getInstance; setRequestServList is called after each successful local
     * save to queue that data for the server.
     */
    ServerMethodos methodos;
    private TarefasBusiness tarefasBusiness;
    private ParcelaBusiness parcelaBusiness;
    private ExpandablePendenteAdapter adapter;
    private TextView txtTitle;
    private TextView txtEmpy;
    private LinearLayout empyView;
    private RelativeLayout viewHead;
    private RecyclerView rv;
    private FloatingActionButton btnNewAdd;
    private RelativeLayout viewContainerRecycler;
    private MaterialSearchView searchView;
    /**
     * Payment date string in DateUtilsJoda.formatDate. It is set to today in initView and again
     * each time the payment dialog opens, and the date picker callback overwrites it. It is used
     * as the payment date, the operation date and the receipt date.
     */
    private String strDateAgend;
    private SMSBusiness smsBusiness;
    ClientesBusiness clienteBusiness;

    /**
     * Overpayment flags. CAIXINHA_ATIVO marks that the excess goes to the tip box and
     * CARTEIRA_ATIVO that it goes to the client's wallet. Both are reset whenever the payment
     * dialog opens, and both are read later by confirmedPayment and gerarRecibo.
     */
    boolean CAIXINHA_ATIVO = false;
    boolean CARTEIRA_ATIVO = false;

    /**
     * Pending value of the selected task, the amount typed by the user, and the non-negative
     * difference between the two, computed in the confirm button handler.
     */
    double valorPendente;
    double valorPago;
    double result;

    /**
     * The selected task and its client, set in clickListener. The code checks cvo for null before
     * it uses it.
     */
    TarefasVO tvo;
    ClienteVo cvo;
    /**
     * Spinner position of the chosen payment type. It is stored in type_payment on the saved
     * records and on the receipt.
     */
    int TYPE_PAYMENT = 0;

    /**
     * Método para carregar e mostrar os dados
     */
    private void populateRecycler() {
        // Raw list; clickListener casts each clicked item to TarefasVO, so every element must be a
        // TarefasVO.
        List list = tarefasBusiness.getListParcelPayment();

        // A new adapter is built on each call, so every onResume reloads the list from the
        // database.
        adapter = new ExpandablePendenteAdapter(getContext(), list, new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View view) {
                tvo = (TarefasVO) object;
                // Looks up the client by the task's contact id, which can be 0 when no contact is
                // linked.
                cvo = clienteBusiness.getById(tvo.get_idcontatos());
                showPopupMenu(view);
            }

            @Override
            public void longClickListener(Object object, View view) {
            }
        });

        rv.setAdapter(adapter);

        // Binds a placeholder to rv that shows the "no pending payments" text when the adapter has
        // no items.
        TViewUtil.EmptyViewBuilder.getInstance(getContext())
                .setEmptyText(getString(R.string.empty_pagamentos_pendentes))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimaryDark))
                .bindView(rv);
    }


    private void initView(View view) {
        // The cast fails with ClassCastException if this fragment is hosted by any activity other
        // than ListPendentesActivity.
        activity = (ListPendentesActivity) getActivity();
        viewHead = view.findViewById(R.id.viewHead);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtEmpy = view.findViewById(R.id.textView3);
        empyView = view.findViewById(R.id.empyView);
        rv = view.findViewById(R.id.rv);
        viewContainerRecycler = view.findViewById(R.id.viewContainerRecycler);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        methodos = ServerMethodos.getInstance(getContext());
        tarefasBusiness = new TarefasBusiness(getContext());
        parcelaBusiness = new ParcelaBusiness(getContext());
        clienteBusiness = new ClientesBusiness(getContext());
        btnNewAdd = view.findViewById(R.id.btn_new_add);
        SpacingItemDecoration decor = new SpacingItemDecoration(0, 10);
        rv.addItemDecoration(decor);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        smsBusiness = new SMSBusiness(getContext());
        new EmailControllerServer(getContext());

        // The add button is hidden because this list only shows and settles existing debts.
        Send.hideView(btnNewAdd);
        strDateAgend = LocalDateTime.now().toString(DateUtilsJoda.formatDate);

    /*
    * Capturando 'RecyclerView.ItemAnimator' para personalizar o comportamento dos itens
    * */
        RecyclerView.ItemAnimator animator = rv.getItemAnimator();
        // Turning off change animations stops the default cross-fade when an item is updated in
        // place.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Pull-to-refresh imports installments and tasks from the server through the host
        // activity. onLoad is left empty, so there is no load-more behaviour.
        new RefreshLayoutView(activity, new RefreshLayoutView.ListenerRefresh() {
            @Override
            public void onRefresh() {
                activity.server.importParcelasServ();
                activity.server.importTarefasServ(null);
            }

            @Override
            public void onLoad() {

            }
        }).initLayout();


    }

    //========================= POPUP MENU ======================================================

    @SuppressLint("StringFormatMatches")
    private void showPopupMenu(View view) {
        PopupMenuCustom popupMenu = new PopupMenuCustom(getContext());

        // The payment sheet is built fresh each time the action is chosen, so no view state
        // carries over between tasks.
        PopupMenuCustom.PopupButton.PopupCustomListener pagamentoListener = () -> {
            final Dialog mBottomSheetDialog = new Dialog(getContext(), R.style.customDialog);
            @SuppressLint("InflateParams") View sheetDialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pagar_pendente, null);
            mBottomSheetDialog.setContentView(sheetDialog);

            //=============/// view de pagamento \\\===========================================
            final EditText edtNameItem = sheetDialog.findViewById(R.id.edtValor);
            final EditText edtDate = sheetDialog.findViewById(R.id.edtDataAgendamento);
            // Resets the date and both overpayment flags so that values from an earlier payment do
            // not leak into this one.
            edtDate.setText(DateTimeFormat.mediumDate().print(LocalDateTime.now()));
            strDateAgend = LocalDateTime.now().toString(DateUtilsJoda.formatDate);
            CAIXINHA_ATIVO = false;
            CARTEIRA_ATIVO = false;
            MoneyValue.setTextValue(edtNameItem);
            Button btnConfirma = sheetDialog.findViewById(R.id.btnSalvar);
            TextView txtValorPendente = sheetDialog.findViewById(R.id.txtValorPendente);
            Spinner spnTypePayment = sheetDialog.findViewById(R.id.spnType_payment);

            //====repopulando spinner de acordo com o layout
            final List<String> listMask = Arrays.asList(getResources().getStringArray(R.array.array_type_payment));
            // The spinner position also indexes ApuracaoActivity.iconsSpinnerPayment, so that icon
            // array needs at least as many entries as array_type_payment.
            ArrayAdapter<String> adapterspinner = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_default, listMask);
            spnTypePayment.setAdapter(adapterspinner);
            View iconTypePayment = sheetDialog.findViewById(R.id.iconSpnTypePayment);

            txtValorPendente.setText(Html.fromHtml(getString(R.string.info_valor_pendente,
                    MoneyValue.formatMonetaryLocale(tvo.getValorpendente()))));


            // The picker writes the chosen date into edtDate and passes the formatted string back
            // into strDateAgend.
            DatePikerDialog myPikerDialog = new DatePikerDialog(getContext(), edtDate, result -> strDateAgend = result);

            spnTypePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    TYPE_PAYMENT = position;
                    iconTypePayment.setBackgroundResource(ApuracaoActivity.iconsSpinnerPayment[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Formats the typed text as currency; convertPriceToDouble later parses that text back
            // into a number.
            edtNameItem.addTextChangedListener(new MonetaryMask(edtNameItem, null));

            btnConfirma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean valid = false;
                    if (!TextUtils.isEmpty(edtNameItem.getText().toString()) && !edtNameItem.getText().toString().equalsIgnoreCase("")) {
                        valorPendente = tvo.getValorpendente();
                        valorPago = MoneyValue.convertPriceToDouble(edtNameItem.getText().toString());
                        // result is always the absolute difference. For example, pending 100 and
                        // paid 60 gives 40, and pending 100 and paid 130 gives 30.
                        if (valorPendente > valorPago) {
                            result = valorPendente - valorPago;
                        } else
                            result = valorPago - valorPendente;
                        // Comparing formatted strings treats any difference that rounds to zero
                        // when displayed as an exact payment. Setting valorPendente to valorPago
                        // then keeps the overpayment branch below from firing.
                        if (MoneyValue.formatMonetaryLocale(result).equals(MoneyValue.formatMonetaryLocale(0.0))) {
                            result = 0;
                            valorPendente = valorPago;
                        }

                        valid = true;
                    } else {
                        MaterialDialog.Builder builder = new MyAlerts(getContext()).builder(TypeAlert.ALERT_ERROR);
                        builder.title("Valor inválido");
                        builder.content("Insira um valor para o pagamento!");
                        builder.positiveText("Ok");
                        builder.show();

                    }
                    // Exact payment: after confirmation the task is settled with status 2.
                    if (valid && (result == 0)) {
                        mBottomSheetDialog.dismiss();
                        new AlertDialogGif.Builder(getActivity())
                                .setTitle(getString(R.string.title_alert_warning))
                                .setMessage(Html.fromHtml(String.format(getString(R.string.body_alert_quitacao_divida), MoneyValue.formatMonetaryLocale(valorPago))))
                                .setPositiveBtnText(getString(R.string.confirm_button))
                                .setNegativeBtnText(getString(R.string.cancel_button))
                                .OnPositiveClicked(() -> {
                                    confirmedPayment(2);
                                })
                                .OnNegativeClicked(() -> {
                                })
                                .build();
                    }
                    // Overpayment. Here result is also non-zero, so valid is set to false at the
                    // end of this branch to stop the partial-payment branch from firing as well.
                    if (valid && valorPago > valorPendente) {
                        mBottomSheetDialog.dismiss();
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                        builder.title(R.string.title_alert_warning);
                        builder.titleColor(ThemeUtils.getColorPrimary(getContext()));
                        builder.titleGravity(GravityEnum.CENTER);
                        builder.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado_cvo_null)));
                        builder.neutralText(R.string.cancel_button);

                        builder.positiveText(R.string.caixinha);
                        // Tip-box choice: sets the flag so that confirmedPayment also saves the
                        // excess (result) as a separate payment of type 4.
                        builder.onPositive((dialog, which) -> {
                            CAIXINHA_ATIVO = true;
                            confirmedPayment(2);
                        });

                        // The wallet option and the client-specific text are offered only when the
                        // task is linked to a contact (id not 0).
                        if (tvo.get_idcontatos() != 0) {
                            builder.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado)));
                            builder.negativeText(R.string.carteira);
                            // Credits the excess to the client's saldo_cxa before confirming. For
                            // example, a balance of 10 with an excess of 30 becomes 40. If cvo is
                            // null, the payment is still confirmed, but nothing is credited and
                            // CARTEIRA_ATIVO stays false.
                            builder.onNegative((dialog, which) -> {
                                if (cvo != null) {
                                    CARTEIRA_ATIVO = true;
                                    cvo.setSaldo_cxa(cvo.getSaldo_cxa() + result);
                                    cvo.setDuplicate_server(2);
                                    if (clienteBusiness.saveInDB(cvo)) {
                                        methodos.setRequestServList(1);
                                    }
                                }
                                confirmedPayment(2);
                            });
                        }


                        builder.build().show();
                        valid = false;
                    }
                    // Partial payment. For example, pending 100 and paid 60 gives result 40; the
                    // task keeps 40 pending and gets status 1.
                    if (valid && result != 0) {
                        mBottomSheetDialog.dismiss();
                        new AlertDialogGif.Builder(getActivity())
                                .setTitle(getString(R.string.title_alert_warning))
                                .setMessage(Html.fromHtml(String.format(getString(R.string.body_alert_divida_pendente), MoneyValue.formatMonetaryLocale(valorPago), MoneyValue.formatMonetaryLocale(result))))
                                .setPositiveBtnText(getString(R.string.confirm_button))
                                .setNegativeBtnText(getString(R.string.cancel_button))
                                .OnPositiveClicked(() -> {
                                    confirmedPayment(1);
                                })
                                .OnNegativeClicked(() -> {
                                })
                                .build();
                    }
                }
            });


            mBottomSheetDialog.show();


        };


        // Reminder action: sends the collection SMS for tvo if the SMS assistant is installed, and
        // otherwise opens the screen that helps install it.
        PopupMenuCustom.PopupButton.PopupCustomListener lembretePagamentoListener = () -> {
            new AlertDialogGif.Builder(getActivity())
                    .setTitle(R.string.lembrete)
                    .setMessage(R.string.body_alert_debito_pendente)
                    .setPositiveBtnText(R.string.button_text_send)
                    .setType(TypeAlert.ALERT_INFO)
                    .OnPositiveClicked(() -> {
                        if (Send.checkAssistantSMSinstalled(getContext())) {
                            smsBusiness.sendSmsCobranca(tvo);
                        } else {
                            startActivity(new Intent(getContext(), HelperAssistantSMS.class));
                        }
                    }).build();
        };


        // Any exception while building the details dialog is caught and shown as a short toast
        // instead of crashing.
        PopupMenuCustom.PopupButton.PopupCustomListener detailsListener = () -> {
            try {
                TarefasBusiness.Companion.dialogDetalhes(requireActivity(), tvo);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Erro ao buscar Detalhes", Toast.LENGTH_SHORT).show();
            }
        };


        popupMenu.addButton(getString(R.string.pagou), pagamentoListener);
        popupMenu.addButton(getString(R.string.lembrar), lembretePagamentoListener);
        popupMenu.addButton(getString(R.string.detalhes), detailsListener);

        // Button indexes follow the order of the addButton calls above, so reordering those calls
        // means these indexes must change too.
        popupMenu.getButton(0).setIconLeft(R.drawable.ic_dollar_accent_36dp);
        popupMenu.getButton(1).setIconLeft(R.drawable.ic_backup_accent_36dp);
        popupMenu.getButton(2).setIconLeft(R.drawable.ic_info_accent_36dp);

        popupMenu.build().show();
    }


    /**
     * StatusPayment is 2 for an exact or overpaid task and 1 for a partial one. The method reads
     * the fields set by the payment dialog: tvo, cvo, valorPago, result, TYPE_PAYMENT,
     * strDateAgend and both flags. The payment record always stores valorPago as its value.
     */
    final void confirmedPayment(int StatusPayment) {

        ParcelaVO vo = new ParcelaVO();
        vo.set_idtarefa(tvo.get_idtarefas());
        vo.set_idcliente(tvo.get_idcontatos());
        vo.setType_parcela(3);
        vo.setDuplicate_serve(0);
        vo.setDate_payment(strDateAgend);
        vo.setDate_operation(strDateAgend);
        vo.setType_payment(TYPE_PAYMENT);
        vo.setValue_price(valorPago);
        vo.setStatus_payment(2);
        // Everything else, including the task update and the receipt offer, happens only when this
        // first save succeeds; if it fails, the method silently does nothing.
        if (parcelaBusiness.saveInDB(vo)) {
            methodos.setRequestServList(54);

            // A full or over payment clears the pending value; a part payment keeps result, the
            // remaining debt. Status 2 marks the task as paid in full.
            tvo.setValorpendente(StatusPayment == 2 ? 0 : result);
            tvo.setStatuspagamentos(StatusPayment);
            tvo.setDuplicate_server(2);

            // With CARTEIRA_ATIVO set, the wallet handler has already changed and saved the client
            // balance, so this block is skipped to avoid changing it twice.
            if (!CARTEIRA_ATIVO) {//== caso esteja true não é necessário salvar o saldo novamente pois já foi salvo manualmente.

                if (cvo != null) { //se o ID do contato não é 0 e o saldo do cliente for abaixo de 0
                    // Only a negative balance, meaning the client owes money, is reduced by the
                    // amount paid. For example, -50 with a payment of 30 becomes -20. The full
                    // valorPago is added, not result.
                    if (cvo.getId() != 0 && cvo.getSaldo_cxa() < 0) {
                        //seta novo saldo_cxa do ClienteVo
                        cvo.setSaldo_cxa(cvo.getSaldo_cxa() + valorPago);
                        cvo.setDuplicate_server(2);

                        //salva o saldo_cxa atualizado.
                        if (clienteBusiness.saveInDB(cvo)) {
                            methodos.setRequestServList(1);
                        }
                    }
                }
            }


            // Saves the same vo again, now with the excess as its value and payment type 4, after
            // the first save already stored valorPago.
            if (CAIXINHA_ATIVO) {
                vo.setValue_price(result);
                vo.setType_payment(4);
                parcelaBusiness.saveInDB(vo);
            }


            // The success dialog appears only after the task is saved. Its OK button reloads the
            // list by calling onResume directly and then offers a receipt.
            if (tarefasBusiness.saveInDB(tvo)) {
                methodos.setRequestServList(53);
                methodos.setRequestServList(2);
                new AlertDialogGif.Builder(getActivity())
                        .setTitle(getString(R.string.title_alert_sucess))
                        .setMessage(getString(R.string.body_alert_success))
                        .setPositiveBtnText(getString(R.string.ok_button))
                        .OnPositiveClicked(() -> {
                            onResume();
                            gerarRecibo();
                        })
                        .setType(TypeAlert.ALERT_SUCCESS)
                        .isCancellable(false)
                        .build();
            }
        }

    }

    /**
     * Metodo para gerar Recibo de Operação para o cliente.
     */
    public void gerarRecibo() {
        // Receipt offer. On "yes" it builds a RecibosVO with random ids, the payment date, the
        // current time, valorPago as total and, when the tip box was used, result as the tip. The
        // RecibosVO is put into a Bundle under KEY_OBJECT, which is passed to BuildRecibos as an
        // Intent extra under the same key.
        new AlertDialogGif.Builder(getActivity())
                .setTitle(getString(R.string.title_alert_emitir_recibo))
                .setMessage(getString(R.string.body_alert_emitir_recibo))
                .setNegativeBtnText(getString(R.string.nao_button))
                .setPositiveBtnBackground("#01d2ac")
                .setPositiveBtnText(getString(R.string.sim_button))
                .setNegativeBtnBackground("#FFA9A7A8")
                .isCancellable(false)
                .OnPositiveClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        RecibosVO vo = new RecibosVO();
                        vo.setId(Send.generateRandomID());
                        vo.setIddocument(Send.generateRandomID());
                        vo.setDate(strDateAgend);
                        vo.setHora(LocalDateTime.now().toString(DateUtilsJoda.formatHour));
                        vo.setDesconto(0.0);
                        if (CAIXINHA_ATIVO) {
                            vo.setGorjeta(result);
                        }
                        vo.setIdtarefa(tvo.get_idtarefas());
                        vo.setTotal(valorPago);
                        vo.setSubtotal(0.0);
                        vo.setType_payment(TYPE_PAYMENT);

                        Bundle obj = new Bundle();
                        obj.putSerializable(GlobalValues.KEY_OBJECT, vo);
                        Intent it = new Intent(getContext(), BuildRecibos.class)
                                .putExtra(GlobalValues.KEY_OBJECT, obj);
                        startActivity(it);
                        // Finishes the host activity, so after the receipt screen opens the user
                        // does not return to this list.
                        getActivity().finish();
                    }
                })
                .OnNegativeClicked(() -> {
                })
                .build();
    }

    @Override
    public void onResume() {
        // Rebuilding the list before super.onResume means it is reloaded every time the fragment
        // resumes, for example after returning from another screen.
        populateRecycler();
        super.onResume();
    }
}
