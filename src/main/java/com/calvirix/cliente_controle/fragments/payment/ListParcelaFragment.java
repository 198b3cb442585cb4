/*
 * Lists installment groups from ParcelaBusiness in an expandable RecyclerView and lets the user
 * act on one item: record a payment, send an SMS reminder, open its task's details, or undo a paid
 * mark. onCreateView calls initView, which wires the views and business objects; onResume then
 * rebuilds the list. A tap stores the installment in parcelaVO and its task in tvo, and
 * showPopupMenu offers actions based on payment status. The pay dialog compares the typed amount
 * with the pending value and either asks to confirm, offers to keep the surplus as credit, or
 * shows an error. The confirm and credit paths end in confirmedPayment, which reads parcelaVO,
 * strDateAgend and TYPE_PAYMENT and expects them to be set first.
 */
package com.calvirix.cliente_controle.fragments.payment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.activity.ApuracaoActivity;
import com.calvirix.cliente_controle.activity.HelperAssistantSMS;
import com.calvirix.cliente_controle.activity.ListPendentesActivity;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.adapter.dialogs.DetalhesDialog;
import com.calvirix.cliente_controle.adapter.payments.ExpandableParcelsAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ParcelasExpandable;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.PopupMenuCustom.PopupButton.PopupCustomListener;
import com.calvirix.cliente_controle.utils.RefreshLayoutView;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Fields are shared between the popup lambdas and confirmedPayment, so the pay flow depends on
 * values left by earlier callbacks rather than on parameters.
 */
public class ListParcelaFragment extends Fragment {
    private ListPendentesActivity activity;
    private RelativeLayout viewHead;
    private TextView txtTitle;
    private RecyclerView recycleProfissionais;
    private LinearLayout empyView;
    private TextView txtEmpy;
    private RelativeLayout viewContainerRecycler;
    private MaterialSearchView searchView;
    private FloatingActionButton btnNewAdd;
    /**
     * Payment date string in DateUtilsJoda.formatDate. It is set to today in initView and when the
     * pay dialog opens, and replaced by whatever the date picker returns; confirmedPayment writes
     * it as the payment date.
     */
    private String strDateAgend = null;
    private ParcelaBusiness parcelaBusiness;
    private SMSBusiness smsBusiness;
    ServerMethodos methodos;
    TarefasBusiness tarefasBusiness;
    TarefasVO tvo;
    ClientesBusiness clienteBusiness;
    /**
     * Installment last tapped in the list; confirmedPayment updates and saves this object.
     */
    private ParcelaVO parcelaVO;
    /**
     * Filled by the Save button: the pending amount, the typed amount, and their absolute
     * difference. The credit dialog callbacks read result later, after the click handler has
     * returned.
     */
    double valorPago, valorPendente, result;
    /**
     * Index of the selected entry in the payment-type spinner, stored on the installment by
     * confirmedPayment.
     */
    int TYPE_PAYMENT = 0;

    public ListParcelaFragment() {
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_base_tarefas, null);
        setHasOptionsMenu(true);
        initView(view);
        return view;
    }

    /**
     * Rebuilt on every resume, so each save that ends in onResume shows fresh data from the
     * database.
     */
    private void populateRecycler() {

        List<ParcelasExpandable> listParcelas = parcelaBusiness.getListAllExpandable();

        // Group-level listener passed to the adapter; its callbacks do nothing, so only
        // installment rows react to taps.
        ListenerRecycler listenerRecyclerTarefas = new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View view) {

            }

            @Override
            public void longClickListener(Object object, View view) {

            }
        };

        // Row-level listener. A click casts the item to ParcelaVO, looks up its task by _idtarefa
        // and opens the action menu, leaving both in fields for later callbacks.
        final ListenerRecycler parcelaListener = new ListenerRecycler() {

            @Override
            public void clickListener(Object object, View view) {
                parcelaVO = (ParcelaVO) object;
                tvo = tarefasBusiness.getTarefaByID(parcelaVO.get_idtarefa());
                showPopupMenu(parcelaVO, tvo);
            }
            @Override
            public void longClickListener(Object object, View view) {

            }
        };

        ExpandableParcelsAdapter recyclerAdapterParcelas = new ExpandableParcelsAdapter(getContext(), listParcelas, listenerRecyclerTarefas, parcelaListener);
        recycleProfissionais.setAdapter(recyclerAdapterParcelas);
        // Binds an empty-state message to the RecyclerView, shown when the adapter has no items.
        TViewUtil.EmptyViewBuilder.getInstance(getContext()).setEmptyText(getString(R.string.empty_parcela)).setEmptyTextSize(16).setEmptyTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark)).bindView(recycleProfissionais);
    }

    /**
     * Must run before onResume, because populateRecycler uses recycleProfissionais and
     * parcelaBusiness, which are assigned here.
     */
    private void initView(View view) {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // ListPendentesActivity. The refresh callback relies on that activity's server object.
        activity = (ListPendentesActivity) getActivity();
        smsBusiness = new SMSBusiness(getContext());

        viewHead = (RelativeLayout) view.findViewById(R.id.viewHead);
        // These ids come from the com.calvirix.cliente_control R class, while the rest use this
        // package's R.
        txtTitle = (TextView) view.findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        txtEmpy = (TextView) view.findViewById(R.id.textView3);
        empyView = (LinearLayout) view.findViewById(R.id.empyView);
        recycleProfissionais = (RecyclerView) view.findViewById(com.calvirix.cliente_control.R.id.rv);
        viewContainerRecycler = (RelativeLayout) view.findViewById(R.id.viewContainerRecycler);
        searchView = (MaterialSearchView) view.findViewById(R.id.search_view);
        btnNewAdd = (FloatingActionButton) view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        // Adds 10 units of spacing between list rows and none in the other direction.
        recycleProfissionais.addItemDecoration(new SpacingItemDecoration(0, 10));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycleProfissionais.setLayoutManager(llm);

        methodos = ServerMethodos.getInstance(getContext());
        tarefasBusiness = new TarefasBusiness(getContext());
        parcelaBusiness = new ParcelaBusiness(getContext());
        clienteBusiness = new ClientesBusiness(getContext());
        btnNewAdd = (FloatingActionButton) view.findViewById(com.calvirix.cliente_control.R.id.btn_new_add);
        Send.hideView(btnNewAdd);

        LocalDateTime now = LocalDateTime.now();
        strDateAgend = now.toString(DateUtilsJoda.formatDate);

        // Pull-to-refresh asks the host activity's server object to import installments and then
        // tasks. The list is redrawn only by populateRecycler, which runs on resume.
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

    /**
     * Status 2 is treated as paid: unpaid items get Pay, Remind and Details, and paid items get
     * only the undo action. Button indexes follow the order of addButton calls, so getButton(0..2)
     * must match that order.
     */
    private void showPopupMenu(ParcelaVO parcela, TarefasVO tarefa) {
        PopupMenuCustom menuCustom = new PopupMenuCustom(getContext());
        
        // Builds a new dialog on each tap. Its date field shows today in medium format while
        // strDateAgend is reset to today in the storage format, so the two stay aligned until the
        // picker changes them.
        final PopupCustomListener payListener = () -> {
            final Dialog dialog = new Dialog(getContext(), R.style.customDialog);
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pagar_pendente, null);
            dialog.setContentView(view);
            EditText edtValor = (EditText) view.findViewById(R.id.edtValor);
            final EditText edtDataAgendamento = (EditText) view.findViewById(R.id.edtDataAgendamento);
            edtDataAgendamento.setText(DateTimeFormat.mediumDate().print(LocalDateTime.now()));
            strDateAgend = LocalDateTime.now().toString(DateUtilsJoda.formatDate);
            MoneyValue.setTextValue(edtValor);
            Button btnSalvar = (Button) view.findViewById(R.id.btnSalvar);
            TextView txtValorPendente = (TextView) view.findViewById(R.id.txtValorPendente);
            // Shows the installment's full value_price as the pending amount, formatted for the
            // device locale.
            txtValorPendente.setText(Html.fromHtml(getString(R.string.info_valor_pendente, MoneyValue.formatMonetaryLocale(parcela.getValue_price()))));
            final Spinner spnTypePayment = (Spinner) view.findViewById(R.id.spnType_payment);

            ArrayAdapter<String> spinnerTypePayment = new ArrayAdapter<>(getContext(), R.layout.spinner_item_default, getResources().getStringArray(R.array.array_type_payment));
            spnTypePayment.setAdapter(spinnerTypePayment);

            final View iconSpnTypePayment = view.findViewById(R.id.iconSpnTypePayment);

            // The picker's callback overwrites strDateAgend with the chosen date, which
            // confirmedPayment later saves.
            new DatePikerDialog(getContext(), edtDataAgendamento, strDate -> strDateAgend = strDate);

            spnTypePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The same position indexes ApuracaoActivity.iconsSpinnerPayment, so that
                    // array needs an entry for every item in array_type_payment.
                    TYPE_PAYMENT = position;
                    iconSpnTypePayment.setBackgroundResource(ApuracaoActivity.iconsSpinnerPayment[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The mask reformats input as money, and convertPriceToDouble parses it back when Save
            // is pressed.
            edtValor.addTextChangedListener(new MonetaryMask(edtValor, null));

            btnSalvar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean valueOk = false;

                    // An empty field shows an error and leaves valueOk false, which skips all
                    // three outcome branches below.
                    if (!TextUtils.isEmpty(edtValor.getText().toString()) && !edtValor.getText().toString().equalsIgnoreCase("")) {
                        valueOk = true;

                        valorPendente = parcela.getValue_price();
                        valorPago = MoneyValue.convertPriceToDouble(edtValor.getText().toString());
                        // result is the absolute difference. With a pending amount of 100: paying
                        // 60 gives 40, paying 150 gives 50, and paying 100 gives 0.
                        if (valorPendente > valorPago) result = valorPendente - valorPago;
                        else
                            result = valorPago - valorPendente;
                        // Differences that format the same as zero, such as 0.004, count as exact
                        // payment. Setting valorPendente to valorPago also stops the overpayment
                        // test below from firing for that leftover fraction.
                        if (MoneyValue.formatMonetaryLocale(result).equals(MoneyValue.formatMonetaryLocale(0.0))) {
                            result = 0;
                            valorPendente = valorPago;
                        }
                    } else {
                        MaterialDialog.Builder alertError = new MyAlerts(getContext()).builder(TypeAlert.ALERT_ERROR);
                        alertError.title("Valor inválido");
                        alertError.content("Insira um valor para o pagamento!");
                        alertError.positiveText("Ok");
                        alertError.show();
                    }

                    // Exact payment: asks the user to confirm settling the debt, and
                    // confirmedPayment runs only on the positive button.
                    if (valueOk && result == 0) {
                        dialog.dismiss();
                        new AlertDialogGif.Builder(getActivity())
                                .setTitle(getString(R.string.title_alert_warning))
                                .setMessage(Html.fromHtml(String.format(getString(R.string.body_alert_quitacao_divida), MoneyValue.formatMonetaryLocale(valorPago))))
                                .setPositiveBtnText(getString(R.string.confirm_button))
                                .setNegativeBtnText(getString(R.string.cancel_button))
                                .OnPositiveClicked(() -> ListParcelaFragment.this.confirmedPayment())
                                .OnNegativeClicked(() -> {
                                })
                                .build();
                    }

                    boolean CASE_CLIENTE_OWED;
                    // Overpayment, for example 150 typed against 100 pending, leaves result at 50
                    // and opens the credit dialog instead of the exact-payment prompt.
                    if (valueOk && (valorPago > valorPendente)) {
                        CASE_CLIENTE_OWED = true;
                        dialog.dismiss();
                    } else
                        CASE_CLIENTE_OWED = false;

                    if (CASE_CLIENTE_OWED) {
                        // The neutral button only closes the dialog, so the installment stays
                        // unpaid. Both other buttons save the surplus and then call
                        // confirmedPayment.
                        MaterialDialog.Builder dialogCreditoCliente = new MaterialDialog.Builder(getActivity());
                        dialogCreditoCliente.title(R.string.title_alert_warning);
                        dialogCreditoCliente.titleColor(ThemeUtils.getColorPrimary(getContext()));
                        dialogCreditoCliente.titleGravity(GravityEnum.CENTER);

                        dialogCreditoCliente.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado_cvo_null)));
                        dialogCreditoCliente.neutralText(R.string.cancel_button);
                        dialogCreditoCliente.positiveText(R.string.caixinha);
                        // The positive button keeps the surplus on the task. The save result only
                        // decides whether setRequestServList(2) is called; confirmedPayment runs
                        // either way.
                        dialogCreditoCliente.onPositive((dialog1, which) -> {
                            // Adds the surplus to the task's saldo_cxa, as the client branch below
                            // does for the client's balance.
                            tvo.setSaldo_cxa(tvo.getSaldo_cxa() + result);

                            tvo.setDuplicate_server(2);
                            if ((tarefasBusiness.saveInDB(tvo)))
                                methodos.setRequestServList(2);
                            confirmedPayment();

                        });
                        // When the task has a linked contact, the text changes and a second choice
                        // stores the surplus on that client's balance instead.
                        if (tvo.get_idcontatos() != 0) {
                            dialogCreditoCliente.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado)));
                            dialogCreditoCliente.negativeText(R.string.carteira);
                            dialogCreditoCliente.onNegative((dialog1, which) -> {
                                // Reads result when the button is pressed, so it uses the value
                                // from this Save click.
                                ClienteVo clienteVo = clienteBusiness.getById(tvo.get_idcontatos());
                                clienteVo.setSaldo_cxa(clienteVo.getSaldo_cxa() + result);

                                clienteVo.setDuplicate_server(2);
                                if ((clienteBusiness.saveInDB(clienteVo)))
                                    methodos.setRequestServList(1);
                                confirmedPayment();

                            });
                        }

                        dialogCreditoCliente.build().show();
                    }

                    // Remaining case: a valid amount below the pending value, for example 60
                    // against 100, leaving result 40. The dialog closes and an error is shown
                    // without saving.
                    if (valueOk && !CASE_CLIENTE_OWED && result != 0) {
                        dialog.dismiss();
                        new AlertDialogGif.Builder(getActivity())
                                .setTitle(getString(R.string.title_alert_error))
                                .setMessage(getString(R.string.body_alert_error_valor_menor))
                                .setPositiveBtnText(getString(R.string.ok_button))
                                .setType(TypeAlert.ALERT_ERROR)
                                .OnPositiveClicked(() -> {
                                })
                                .build();
                    }
                }
            });
            dialog.show();
        };

        // If the SMS assistant app is installed, sendSmsCobranca sends the charge message for this
        // installment; otherwise HelperAssistantSMS opens.
        final PopupCustomListener reminderListener = () -> new AlertDialogGif.Builder(getActivity())
                .setTitle(R.string.lembrete)
                .setMessage(R.string.body_alert_debito_pendente)
                .setPositiveBtnText(R.string.button_text_send)
                .setType(TypeAlert.ALERT_INFO)
                .OnPositiveClicked(() -> {
                    if (Send.checkAssistantSMSinstalled(getContext()))
                        smsBusiness.sendSmsCobranca(parcela);
                    else
                        startActivity(new Intent(getContext(), HelperAssistantSMS.class));
                })
                .build();

        // Builds details from the tvo field set by the row click; any exception there becomes a
        // short toast.
        final PopupCustomListener detalhesListener = () -> {
            try {
                new DetalhesDialog(getContext()).build(tvo);
            } catch (Exception e) {
                Toast.makeText(getContext(), "Erro ao buscar Detalhes", Toast.LENGTH_SHORT).show();
            }
        };

        if (parcela.getStatus_payment()!=2) {
            menuCustom.addButton(getString(R.string.pagou), payListener);
            menuCustom.addButton(getString(R.string.lembrar), reminderListener);
            menuCustom.getButton(0).setIconLeft(R.drawable.ic_dollar_accent_36dp);
            menuCustom.getButton(1).setIconLeft(R.drawable.ic_backup_accent_36dp);

            menuCustom.addButton(getString(R.string.detalhes), detalhesListener);
            menuCustom.getButton(2).setIconLeft(R.drawable.ic_info_accent_36dp);
        }else{
            // Undo for a paid item: the status returns to 1 if the operation date is already past,
            // otherwise to 0, and the item is flagged with duplicate_serve 2 before saving.
            menuCustom.addButton(getString(R.string.desmarcar_pago), () -> {
                parcela.setDuplicate_serve(2);
                // Both times are converted with the default zone so their millisecond values
                // compare consistently. The parse uses DateUtilsJoda.formatDate, the same format
                // this class writes.
                DateTime now = LocalDateTime.now().toDateTime(DateTimeZone.getDefault());
                DateTime stringDate = LocalDateTime.parse(
                        parcela.getDate_operation(), DateUtilsJoda.formatDate)
                        .toDateTime(DateTimeZone.getDefault());
                if(stringDate.getMillis() < now.getMillis())
                    parcela.setStatus_payment(1);
                else parcela.setStatus_payment(0);

                // The list is reloaded by calling onResume directly, but only when the save
                // succeeds.
                if (parcelaBusiness.saveInDB(parcela)) {
                    methodos.setRequestServList(54);
                    onResume();
                }

            });
            menuCustom.getButton(0).setIconLeft(R.drawable.ic_desmarcou_vector_36dp);
        }

        // The menu is rebuilt on every tap, so the buttons always match the current status of the
        // item.
        menuCustom.build().show();
    }

    /**
     * Marks parcelaVO as paid (type_parcela 2, status 2) using strDateAgend and TYPE_PAYMENT as
     * they stand. A null parcelaVO would throw, so this is only reached from the pay flow after a
     * row click.
     */
    final void confirmedPayment() {
        parcelaVO.setType_parcela(2);
        parcelaVO.setDate_payment(strDateAgend);
        parcelaVO.setType_payment(TYPE_PAYMENT);
        parcelaVO.setStatus_payment(2);
        parcelaVO.setDuplicate_serve(2);
        // The success dialog and the sync request via setRequestServList(54) happen only if the
        // save returns true. Its OK button calls onResume to redraw the list.
        if ((parcelaBusiness.saveInDB(parcelaVO))) {
            methodos.setRequestServList(54);
            new AlertDialogGif.Builder(getActivity())
                    .setTitle(getString(R.string.title_alert_sucess))
                    .setMessage(getString(R.string.body_alert_success))
                    .setPositiveBtnText(getString(R.string.ok_button))
                    .OnPositiveClicked(this::onResume)
                    .setType(TypeAlert.ALERT_SUCCESS)
                    .isCancellable(false)
                    .build();
        }
    }

    @Override
    public void onResume() {
        // Rebuilds the adapter before the framework's resume work. The fragment also calls this
        // method itself to refresh after saves.
        populateRecycler();
        super.onResume();
    }
}
