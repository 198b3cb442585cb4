/*
 * Records the outcome of an appointment. It takes one client, services, products and a
 * professional, works out the charged, discount, paid and remaining amounts, and saves the task
 * with its payments, commission, stock changes and scheduled messages. onCreate wires the views,
 * then populateViewEdit reloads a saved task when the intent carries the task action, and the
 * product and service panels are built over the lists it loaded. Field watchers and clicks update
 * shared fields such as valorCobrado, valorPago, desconto, valorTotal and result through
 * calcularTotal. The paid button runs pagou, which may pass through wallet, tip and installment
 * dialogs before confirmedPayment writes everything and offers a receipt.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.dialogs.AdapterSelectProfessionals;
import com.calvirix.cliente_controle.adapter.dialogs.AutoCompleteSelectClientesAdapter;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.adapter.dialogs.SelectedClientAdapter;
import com.calvirix.cliente_controle.adapter.dialogs.SimpleAdapterItemSelected;
import com.calvirix.cliente_controle.adapter.dialogs.TimePickerActivity;
import com.calvirix.cliente_controle.adapter.produtos.ProdutosSelectAdapter;
import com.calvirix.cliente_controle.adapter.produtos.ServicosAdapter;
import com.calvirix.cliente_controle.adapter.sms.SmsInitAdapter;
import com.calvirix.cliente_controle.business.CardBusiness;
import com.calvirix.cliente_controle.business.CardMachineBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ComissaoBusiness;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ProfessionalBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.dao.ComissaoDAO;
import com.calvirix.cliente_controle.interfaces.ClickButtonServico;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.CardMachine;
import com.calvirix.cliente_controle.pojo.CardVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ComissaoVO;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.NotificationBuilder;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceSMS;
import com.calvirix.cliente_controle.utils.SearchViewCustom;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.SlideAnimation;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

import ir.pkokabi.alertview.AlertView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

/**
 * Acts as the listener for its own date, hour, client-removal and button callbacks, so the pickers
 * and adapters created here call back into this instance.
 */
public class ApuracaoActivity extends BaseActivity implements ClickButtonServico,
        OnSelectDateListener, DatePikerDialog.DatePikerListener,
        TimePickerActivity.SetHoraListener, SelectedClientAdapter.SelectClientsListener,
        View.OnClickListener {
    private View viewLayoutSMS;
    private Button btnVaiPagar, btnPagou, btnAgendar, btnBuscarProduto, btnBuscarServico;
    private ProdutosSelectAdapter adapterProduto;
    private ServicosAdapter adapterServico;
    private Switch switchDesconto, switchComissao;
    private TextView txtTotal;
    private Intent it;
    private EditText edtDataAg, edtHoraAg, edtHoraTermino, edtNome, edtobsResutados, edtValorCobrado,
            edtValorDesconto, edtValorPago, edtPercentDesconto, edtValorComissao, edtPorcentagemComissao;
    private AutoCompleteTextView edtNomeFuncionario;
    private LinearLayout btnRepetir, layoutFormCliente, layoutCardMachine, viewInitSMS,
            viewGroupDesconto, viewGroupComissao;
    private RecyclerView rvProdutos, rvServicos, rvSelectedClientes, rvItensSelected;
    private Spinner spnCardMachine, spnTypePayment;
    private Autocomplete userAutocomplete;
    private CheckBox cbkSmsCliente, cbkIsWhats, cbkIsSMS, cbkIsFChat;
    private CardBusiness cardBusiness;
    private CardVO cardVo;
    private ProfessionalBusiness professionalBusiness;
    private ProfessionalVO professionalVO;
    private TarefasBusiness tarefasBusiness;
    private ParcelaBusiness parcelaBusiness;
    private SMSBusiness smsBusiness;
    private TarefasVO tvo;
    private ProdutosBusiness produtoBusines;
    private ServicosBusiness servicosBusiness;
    private ClientesBusiness clientesBusiness;
    private RelativeLayout rootView;
    private CheckBox mCbkFeedBack;
    private Handler handler;
    private AutocompletePresenter<ClienteVo> autoCompletAdapter;
    private View iconSpnTypePayment, viewModuleProfessional;
    /**
     * Indexed by the payment spinner position, so its order must match R.array.array_type_payment.
     * That array may hold at most six entries, or onItemSelected throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] iconsSpinnerPayment = {R.drawable.money_payment, R.drawable.payment_debito,
            R.drawable.payment_credito, R.drawable.cheque, R.drawable.piggybank,
            R.drawable.ic_money_accent_24dp};
    private ClienteVo cvo;
    private TextWatcher maskDescontoPercent;
    private MonetaryMask maskValorComissao, maskMonetaryDesconto, maskDesconto, maskMonetaryValorCobrado;
    private View dialogProduto, dialogServico;
    private SlideAnimation viewSelectProduto, viewSelectServicos;
    /**
     * Payment-flow flags shared by pagou, the dialogs and confirmedPayment. GORJETA_ATIVO treats
     * an overpayment as a tip. CARTEIRA_ATIVO credits it to the client's wallet.
     * DESCONTAR_SALDO_CARTEIRA means the wallet balance was already added to valorPago, and its
     * CANCELLED twin records that the user declined, so the offer is not repeated.
     * PARCELAMENTO_ATIVO makes confirmedPayment save listParcelas.
     */
    private boolean GORJETA_ATIVO = false, CARTEIRA_ATIVO = false, DESCONTAR_SALDO_CARTEIRA = false,
            DESCONTAR_SALDO_CARTEIRA_CANCELLED = false, PARCELAMENTO_ATIVO = false;
    /**
     * Spinner position of the chosen payment method, copied into parcels and into the receipt.
     */
    private int TYPE_PAYMENT = 0;
    /**
     * Holds at most one client when filled through the autocomplete, since each pick replaces the
     * earlier one; confirmedPayment reads entry 0.
     */
    private List<ClienteVo> listClientsAccepted = new ArrayList<>();
    private List<ServicoVO> listServicosVo = new ArrayList<>(), listServicosSelected = new ArrayList<>();
    private List<ProdutoVO> listProdutoVo = new ArrayList<>(), listProdutoSelect = new ArrayList<>();
    /**
     * On the close button obj is the row position; otherwise it is the SmsPattern to edit. When
     * listSMS holds a single entry, closing it unchecks cbkSmsCliente, which hides the message
     * section.
     */
    private ListenerRecycler listenerSMS = new ListenerRecycler() {
        @Override
        public void clickListener(Object obj, View v) {
            if (v.getId() == R.id.btnClose) {
                int position = (int) obj;
                smsInitAdapter.notifyItemRemoved(position);
                if (listSMS.size() - 1 == 0) {
                    cbkSmsCliente.setChecked(false);
                }
            } else {
                SmsPattern p = (SmsPattern) obj;
                showDialogEditSMS(p);
            }
        }

        @Override
        public void longClickListener(Object obj, View v) {
        }

    };
    private Gson gson = new Gson();
    /**
     * Running sums of the selected services and products; gerarRecibo uses their total as the
     * receipt subtotal.
     */
    private double priceTotalServicos = 0.0, priceTotalProdutos = 0.0;
    /**
     * Raw list mixing ServicoVO and ProdutoVO rows shown by rvItensSelected; each selection click
     * clears and rebuilds it.
     */
    private List listItensSelected = new ArrayList();
    private List<String> listCardMachine = new ArrayList<>();
    private AdapterSelectProfessionals.SelectProfessionalListener selectProfessionalListener;
    /**
     * Id of the task being edited, zero when the screen was not opened for a saved task.
     */
    private int ID = 0;
    private SmsInitAdapter smsInitAdapter;
    private List<SmsPattern> listSMS;
    /**
     * startTimeScheduler comes from the loaded task or the date picker, and confirmedPayment
     * derives periodoInicial and periodoFinal from it.
     */
    private String strHoraAgendamento, startTimeScheduler, periodoInicial, periodoFinal;
    /**
     * result is what calcularTotal leaves over: the amount still owed, the excess paid, or the
     * whole total, depending on the view that triggered it. It is never negative.
     */
    private Double valorPago = 0.00, valorCobrado = 0.00, valorTotal = 0.00, result = 0.00, desconto = 0.00;
    private List<ParcelaVO> listParcelas = new ArrayList<>();
    private SmsInitAdapter.PatternSMSInterface patternSMSInterface;
    /**
     * With an empty client uid, the message section depends on the assistant app; without it the
     * box is unchecked again and HelperAssistantSMS opens. Checking rebuilds the pattern list
     * through onRefreshSMS, and unchecking only hides it.
     */
    CompoundButton.OnCheckedChangeListener isChekSMS = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (cvo != null && cvo.getUid().equalsIgnoreCase("")) {
                if (Send.checkAssistantSMSinstalled(ApuracaoActivity.this)) {
                    if (!isChecked) {
                        Send.hideView(viewInitSMS);
                    } else {
                        onRefreshSMS();
                        Send.showView(viewInitSMS);
                    }
                } else {
                    cbkSmsCliente.setChecked(false);
                    startActivity(new Intent(ApuracaoActivity.this,
                            HelperAssistantSMS.class));
                }
            } else {
                if (!isChecked) {
                    Send.hideView(viewInitSMS);
                } else {
                    Send.showView(viewInitSMS);
                    onRefreshSMS();
                }
            }
        }
    };


    /**
     * Order matters. initView assigns every view and business field. initRecyclerClientes sets the
     * layout manager before populateViewEdit may fill rvSelectedClientes. populateViewEdit
     * replaces listServicosVo and listProdutoVo before iniViewsProdutoAndServices builds adapters
     * on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apuracao);
        initView();
        initRecyclerClientes();
        buildAutoComplet();
        populateViewEdit();
        iniViewsProdutoAndServices();
    }

    /**
     * Creates the business helpers, loads card machine names, finds every view and attaches the
     * listeners that do not depend on loaded data.
     */
    public void initView() {
        handler = new Handler();
        it = getIntent();
        tvo = new TarefasVO();
        smsBusiness = new SMSBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        professionalBusiness = new ProfessionalBusiness(this);
        clientesBusiness = new ClientesBusiness(this);
        cardBusiness = new CardBusiness(this);
        // The instance is not kept; only its construction runs here.
        new EstoqueBusiness(this);
        parcelaBusiness = new ParcelaBusiness(this);

        // ObjectBox cannot open where it has no native library.
        try {
            for (CardMachine machine : CardMachineBusiness.Companion.getAll()) {
                listCardMachine.add(machine.getName());
            }
        } catch (RuntimeException e) {
            Send.showLog(e.toString());
        }

        // Non-admin users cannot pick a professional, so the selector is hidden and pagou falls
        // back to their own profile.
        viewModuleProfessional = findViewById(R.id.viewSelectProfessional);

        if (!PreferenceDefaultApp.getInstance().userIsADM()) {
            Send.hideView(viewModuleProfessional);
        }

        btnAgendar = findViewById(R.id.btnGerarRecibo);
        btnBuscarProduto = findViewById(R.id.btnBuscarProduto);
        btnBuscarServico = findViewById(R.id.btnBuscarServico);
        cbkSmsCliente = findViewById(R.id.cbkSmsCliente);
        edtDataAg = findViewById(R.id.edtDataAgendamento);
        edtHoraAg = findViewById(R.id.edtHoraAgendamento);
        edtHoraTermino = findViewById(R.id.edtHoraTermino);
        edtNome = findViewById(com.calvirix.cliente_control.R.id.edtNome);
        layoutFormCliente = findViewById(R.id.layoutFormCliente);
        rvSelectedClientes = findViewById(R.id.rvClientesSelected);
        btnRepetir = findViewById(R.id.btnRepetir);
        layoutCardMachine = findViewById(R.id.layoutCardMachine);
        viewInitSMS = findViewById(R.id.viewInitSMS);
        dialogProduto = findViewById(R.id.dialogProduto);
        dialogServico = findViewById(R.id.dialogServico);
        rootView = findViewById(R.id.rootView);
        rvItensSelected = findViewById(R.id.rvItensSelected);
        switchDesconto = findViewById(R.id.switchDesconto);
        switchComissao = findViewById(R.id.switchComissao);
        viewGroupComissao = findViewById(R.id.viewGroupComissao);
        viewGroupDesconto = findViewById(R.id.viewGroupDesconto);
        edtPorcentagemComissao = findViewById(R.id.edtPercentComissao);
        edtPercentDesconto = findViewById(R.id.edtPercentDesconto);
        edtValorComissao = findViewById(R.id.edtValorComissao);
        edtNomeFuncionario = findViewById(R.id.edtNomeProfissonal);
        iconSpnTypePayment = findViewById(R.id.iconSpnTypePayment);
        edtValorCobrado = findViewById(R.id.edtValorCobrado);
        edtValorDesconto = findViewById(R.id.edtValorDesconto);
        txtTotal = findViewById(R.id.txtTotal);
        edtValorPago = findViewById(R.id.edtValorPago);
        spnTypePayment = findViewById(R.id.spnType_payment);
        spnCardMachine = findViewById(R.id.spnCardMachine);
        edtobsResutados = findViewById(R.id.edtobsResutados);
        btnVaiPagar = findViewById(R.id.btnVaiPagar);
        btnVaiPagar.setOnClickListener(this);
        btnPagou = findViewById(R.id.btnPagou);
        btnPagou.setOnClickListener(this);
        cbkIsSMS = findViewById(R.id.cbkIsSMS);
        cbkIsFChat = findViewById(R.id.cbkIsFChat);
        cbkIsWhats = findViewById(R.id.cbkIsWhats);

        // Turning the discount off clears both discount fields and the cached desconto, so the
        // next calcularTotal charges the full value.
        switchDesconto.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                Send.showView(viewGroupDesconto);
            } else {
                Send.hideView(viewGroupDesconto);
                desconto = 0.00;
                edtPercentDesconto.setText("");
                edtValorDesconto.setText("");
            }
        });

        rvItensSelected.setLayoutManager(new LinearLayoutManager(this));

        cbkSmsCliente.setOnCheckedChangeListener(isChekSMS);
        // Spinner labels come from array_type_payment, and their positions are the payment codes
        // kept in TYPE_PAYMENT.
        spnTypePayment.setAdapter(new ArrayAdapter(this, R.layout.spinner_item_default, getResources().getStringArray(R.array.array_type_payment)));
        spnTypePayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TYPE_PAYMENT = i;
                iconSpnTypePayment.setBackgroundResource(iconsSpinnerPayment[i]);
                // Positions 1 and 2 leave layoutCardMachine as it is; every other method hides it.
                if (i != 1 && i != 2) {
                    Send.hideView(layoutCardMachine);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnCardMachine.setAdapter(new ArrayAdapter(this, R.layout.spinner_item_default, listCardMachine));
        MoneyValue.setTextValue(edtValorPago);

        viewModuleProfessional.setOnClickListener(view -> {
            dialogSelectProfessinal();
        });

        mCbkFeedBack = findViewById(R.id.cbkFeedBack);
        // Feedback messages need the same assistant check as SMS when the client has no uid. A
        // failed check unchecks cbkSmsCliente and opens the helper screen.
        mCbkFeedBack.setOnCheckedChangeListener((view, isChecked) -> {
            if (cvo != null && cvo.getUid().equalsIgnoreCase("")) {
                if (!Send.checkAssistantSMSinstalled(this)) {
                    cbkSmsCliente.setChecked(false);
                    startActivity(new Intent(this,
                            HelperAssistantSMS.class));
                }
            }
        });

    }

    /**
     * Loads the full service and product catalogs. When the intent carries the task action and a
     * non-zero id, it also fills the form from that saved task. It then builds the money masks and
     * the discount and commission logic, which run in both cases.
     */
    public void populateViewEdit() {
        String action = it.getAction();
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();

        // Any other action, or a zero id, leaves tvo as the empty TarefasVO from initView.
        if (action != null && action.equalsIgnoreCase("action_tarefa")) {
            ID = it.getIntExtra(GlobalValues.ID, 0);
            if (ID != 0) {
                tvo = tarefasBusiness.getTarefaByID(ID);
                cvo = clientesBusiness.getById(tvo.get_idcontatos());
                // When the task's contact no longer exists, a placeholder client with id 0 is
                // built from the name, photo and phone stored on the task. Id 0 later skips the
                // card, wallet and client saves.
                if (cvo == null) {
                    cvo = new ClienteVo();
                    cvo.setId(0);
                    cvo.setNome(tvo.getNome());
                    cvo.setFoto(tvo.getFoto());
                    cvo.setCel(tvo.getTelefone());
                }
                listClientsAccepted.add(cvo);
                acceptCliente(listClientsAccepted);
                if (cvo.getId() != 0) {
                    cardVo = cardBusiness.getFromCliente(cvo.getId());
                }
                // A professional uid of "0" or empty means the current user's own professional
                // entry.
                if (tvo.get_uidprofessional().equalsIgnoreCase("0") || tvo.get_uidprofessional().equalsIgnoreCase("")) {
                    professionalVO = PreferenceDefaultApp.getInstance().getProfissionalEuMesmo();
                } else {
                    professionalVO = professionalBusiness.getById(tvo.get_uidprofessional());
                }
                txtTotal.setText(MoneyValue.formatMonetaryLocale(tvo.getValorcobrado()));
                edtValorCobrado.setText(MoneyValue.formatMonetaryLocale(tvo.getValorcobrado()));
                valorCobrado = tvo.getValorcobrado();
                // Parsing and reprinting with the same formatters normalises the stored date and
                // hour. A value not matching formatDate or formatHour throws here.
                startTimeScheduler = DateUtilsJoda.formatDate.print(LocalDateTime.parse(tvo.getDataagendada(), DateUtilsJoda.formatDate));
                strHoraAgendamento = DateUtilsJoda.formatHour.print(LocalDateTime.parse(tvo.getHora(), DateUtilsJoda.formatHour));
                if (professionalVO != null) {
                    professionalSelected(professionalVO);
                }
                edtHoraAg.setText(tvo.getHora());
                edtHoraTermino.setText(tvo.getHoratermino());
                edtDataAg.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(tvo.getDataagendada(), DateUtilsJoda.formatDate)));
                // The pickers are only created for a loaded task, and they report back through
                // getDateString and getHora.
                new DatePikerDialog(this, edtDataAg, this);
                new TimePickerActivity(this,
                        edtHoraAg,
                        edtHoraTermino, this);
                getItensSelected(tvo);
            }
        }
        // The watchers are attached further down, after the task values were written into the
        // fields, so those writes do not run their callbacks.
        maskMonetaryDesconto = new MonetaryMask(edtValorDesconto, null);
        // Every change to the charged amount copies the formatted text into txtTotal and resets
        // valorTotal and valorCobrado from it. This drops any discount until calcularTotal runs
        // again.
        maskMonetaryValorCobrado = new MonetaryMask(edtValorCobrado, (value, mask) -> {
            txtTotal.setText(value);
            valorTotal = MoneyValue.convertPriceToDouble(value);
            valorCobrado = MoneyValue.convertPriceToDouble(value);
        });

        // A null view only refreshes valorPago, valorCobrado, desconto and valorTotal; result
        // keeps its previous value.
        calcularTotal(null);
        buildComissao();
        buildViewsDesconto();
        // The product panel slides in from the bottom and the service panel from the top, both
        // inside rootView; onBackPressed hides them.
        viewSelectProduto = new SlideAnimation(rootView, dialogProduto, Gravity.BOTTOM, 0);
        viewSelectServicos = new SlideAnimation(rootView, dialogServico, Gravity.TOP, 0);
        // valorPago follows the paid field on every edit, and the commission watchers rely on
        // that.
        edtValorPago.addTextChangedListener(new MonetaryMask(edtValorPago, (value, mask) -> {
            valorPago = MoneyValue.convertPriceToDouble(edtValorPago.getText().toString());
        }));
        edtValorCobrado.addTextChangedListener(maskMonetaryValorCobrado);
        edtValorDesconto.addTextChangedListener(maskMonetaryDesconto);
    }

    /**
     * Populates the selected items list with the services and products stored on the Tarefa object.
     *
     * @param tvo task whose selected services and products are loaded
     */
    private void getItensSelected(TarefasVO tvo) {
        // An empty JSON string means no services were saved, which is what confirmedPayment writes
        // when none are selected.
        if (!tvo.getServicosselected().equalsIgnoreCase("")) {
            // Runs off the main thread and posts only the adapter swap back through handler.
            Runnable r = () -> {
                Type type = new TypeToken<List<ServicosSelectedVO>>() {
                }.getType();
                List<ServicosSelectedVO> ss = gson.fromJson(tvo.getServicosselected(), type);
                ServicoVO v;
                for (int i = 0; i < ss.size(); i++) {
                    v = servicosBusiness.getByID(ss.get(i).getIdServico());
                    if (v != null) {
                        // Finds the catalog entry equal to the looked-up service, so its checkbox
                        // state and quantity show in the service panel.
                        int position = listServicosVo.indexOf(v);
                        listServicosVo.get(position).setChecked(true);
                        listServicosVo.get(position).setQnt(ss.get(i).getQnt());
                        v.setQnt(ss.get(i).getQnt());
                        listItensSelected.add(v);
                        if (!listServicosSelected.contains(v)) {
                            listServicosSelected.add(v);
                        }
                        // Adds the unit price once per saved service, not multiplied by the
                        // quantity.
                        priceTotalServicos += listServicosVo.get(position).getPreco();
                    }
                }
                handler.post(() -> {
                    rvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected));
                });
            };
            new Thread(r).start();
        }
        if (!tvo.getProducts_selected().equalsIgnoreCase("")) {
            Runnable r = () -> {
                Type type = new TypeToken<List<ProdutoSelectedVO>>() {
                }.getType();
                List<ProdutoSelectedVO> pselect = gson.fromJson(tvo.getProducts_selected(), type);
                ProdutoVO pvo;
                // This local sum shadows the field and is copied to it after each item, so the
                // field holds the running total of price times quantity.
                double priceTotalProdutos = 0.00;
                for (int i = 0; i < pselect.size(); i++) {
                    pvo = produtoBusines.getById(pselect.get(i).getIdProduto());
                    if (pvo != null) {
                        int position = listProdutoVo.indexOf(pvo);
                        listProdutoVo.get(position).setChecked(true);
                        listProdutoVo.get(position).setQntItem(pselect.get(i).getQnt());
                        listItensSelected.add(listProdutoVo.get(position));
                        if (!listProdutoSelect.contains(listProdutoVo.get(position))) {
                            listProdutoSelect.add(listProdutoVo.get(position));
                        }
                        // For 2 units at 15.00 and 1 unit at 10.00 the total becomes 40.00.
                        priceTotalProdutos += listProdutoVo.get(position).getValor_venda() * listProdutoVo.get(position).getQntItem();
                    }
                    this.priceTotalProdutos = priceTotalProdutos;
                    handler.post(() -> {
                        rvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected));
                    });
                }
            };
            new Thread(r).start();
        }
    }

    /**
     * Keeps the discount amount and percentage fields in step, each measured against valorCobrado,
     * while the discount switch is on and a charge exists.
     */
    public void buildViewsDesconto() {
        maskDesconto = new MonetaryMask(edtValorDesconto, (value, mask) -> {
            if (switchDesconto.isChecked()) {
                if (valorCobrado > 0) {
                    // The percent watcher is detached while its field is rewritten, so the two
                    // watchers do not trigger each other without end.
                    edtPercentDesconto.removeTextChangedListener(maskDescontoPercent);
                    edtPercentDesconto.setText(GlobalValues.df.format(MoneyValue.convertToPercecent(valorCobrado,
                            MoneyValue.convertPriceToDouble(edtValorDesconto.getText().toString()))));
                    edtPercentDesconto.addTextChangedListener(maskDescontoPercent);
                    // Recomputes valorTotal as charged minus discount and shows it.
                    calcularTotal(null);
                    txtTotal.setText(MoneyValue.formatMonetaryLocale(valorTotal));
                }
                // Keeps the cursor at the end after the mask rewrites the text.
                edtValorDesconto.setSelection(edtValorDesconto.length());
            }
        });

        // Percent-to-amount direction: the typed percent is parsed with Double.parseDouble and
        // turned into a formatted amount through convertFromPercecent.
        maskDescontoPercent = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (switchDesconto.isChecked() && valorCobrado > 0) {
                        if (!s.equals("")) {
                            // Same detach-and-reattach as above, in the other direction.
                            edtValorDesconto.removeTextChangedListener(maskDesconto);
                            edtValorDesconto.setText(MoneyValue.formatMonetaryLocale(
                                    MoneyValue.convertFromPercecent(valorCobrado, Double.parseDouble(s.toString()))));
                            edtValorDesconto.addTextChangedListener(maskDesconto);
                            calcularTotal(null);
                            txtTotal.setText(MoneyValue.formatMonetaryLocale(valorTotal));
                        } else {
                            edtValorDesconto.setText("");
                            edtPercentDesconto.setText("");
                            desconto = 0.00;
                        }
                    }
                } catch (Exception e) {
                    // A percent that does not parse, such as one typed with a comma, clears the
                    // amount and zeroes desconto. The amount watcher is attached again because the
                    // failure may come after it was removed.
                    edtValorDesconto.setText("");
                    edtValorDesconto.addTextChangedListener(maskDesconto);
                    desconto = 0.00;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        edtPercentDesconto.addTextChangedListener(maskDescontoPercent);
        edtValorDesconto.addTextChangedListener(maskDesconto);

    }

    /**
     * Shows or hides the commission group with a slide animation and links the commission amount
     * and percentage. Both are measured against the paid value, not the charged one.
     */
    public void buildComissao() {

        switchComissao.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isChecked()) {
                YoYo.with(Techniques.SlideInDown)
                        .duration(600)
                        .onStart(animator -> Send.showView(viewGroupComissao))
                        .playOn(viewGroupComissao);
            } else {
                YoYo.with(Techniques.SlideOutUp)
                        .duration(600)
                        .onEnd(animator -> Send.hideView(viewGroupComissao))
                        .playOn(viewGroupComissao);
            }
        });

        // Names offered by the autocomplete come from earlier commission records.
        List<String> listProfissionis = new ComissaoDAO(this).getNamesComissionados();
        ArrayAdapter<String> adapterAuto = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listProfissionis);
        edtNomeFuncionario.setAdapter(adapterAuto);

        maskValorComissao = new MonetaryMask(edtValorComissao, (value, mask) -> {
            // Amount-to-percent runs only while the switch is on and something was paid, so a zero
            // paid value is never used as the base.
            if (switchComissao.isChecked() && valorPago > 0) {
                edtPorcentagemComissao.setText(GlobalValues.df.format(MoneyValue.convertToPercecent(MoneyValue.convertPriceToDouble(edtValorPago.getText().toString()),
                        MoneyValue.convertPriceToDouble(edtValorComissao.getText().toString()))));
                edtValorComissao.setSelection(edtValorComissao.length());
            }
        });
        edtValorComissao.addTextChangedListener(maskValorComissao);
        edtPorcentagemComissao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (switchComissao.isChecked() && valorPago > 0) {
                        if (!s.equals("")) {
                            edtValorComissao.removeTextChangedListener(maskValorComissao);
                            // Commas become dots before parsing, so a percent typed as 12,5 reads
                            // as 12.5.
                            edtValorComissao.setText(MoneyValue.formatMonetaryLocale(
                                    MoneyValue.convertFromPercecent(MoneyValue.convertPriceToDouble(edtValorPago.getText().toString()),
                                            Double.parseDouble(s.toString().replace(",", ".")))));
                            edtValorComissao.addTextChangedListener(maskValorComissao);
                        } else {
                            edtValorComissao.setText("");
                            edtPorcentagemComissao.setText("");
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure clears the amount and attaches its watcher again, in case
                    // it had been removed.
                    edtValorComissao.setText("");
                    edtValorComissao.addTextChangedListener(maskValorComissao);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Stores the period as its standard-duration milliseconds in text form, with a day counted as
     * 24 hours; 2 hours becomes "7200000".
     */
    public void setTimeSms(Period p, SmsPattern smsPattern) {
        smsPattern.setTime(String.valueOf(p.toStandardDuration().getMillis()));
    }

    /**
     * Reads viewLayoutSMS, so it only works after showDialogEditSMS has inflated the message
     * dialog. It hands the pressed button to PreferenceSMS along with the body field id.
     */
    public void setPatternText(View v) {
        Button b = (Button) v;
        PreferenceSMS.setPadraoText(viewLayoutSMS, b, R.id.edtBodySMS);
    }

    /**
     * Shows the chosen professional's name, profession and photo, and keeps it as the professional
     * that confirmedPayment records.
     */
    private void professionalSelected(ProfessionalVO professionalVO) {
        TextView txtTitle = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        TextView txtStatus = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
        TextView txtDesc = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtDesc);
        SimpleDraweeView imv = viewModuleProfessional.findViewById(R.id.imv);

        txtTitle.setText(professionalVO.getNomeProfessional());
        txtDesc.setText(professionalVO.getProfissao());
        FrescoCustom.setImageFresco(professionalVO.getImage_profile(), imv);

        this.professionalVO = professionalVO;
    }

    private void initRecyclerClientes() {
        // Client chips, at most two per row.
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.BOTTOM)
                .setMaxViewsInRow(2)
                .setOrientation(1)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();
        // Forces left-to-right so chip placement does not flip in right-to-left locales.
        ViewCompat.setLayoutDirection(rvSelectedClientes, ViewCompat.LAYOUT_DIRECTION_LTR);
        rvSelectedClientes.setLayoutManager(layoutManager);
        rvSelectedClientes.setHasFixedSize(true);
    }

    private void buildAutoComplet() {
        // The adapter's register button opens the new-client dialog and closes the suggestion
        // popup.
        autoCompletAdapter = new AutoCompleteSelectClientesAdapter(this, new AutoCompleteSelectClientesAdapter.AutoCompletSelectClientListener() {
            @Override
            public void clickBtnCadastrar() {
                dialogCadastroCliente();
                userAutocomplete.dismissPopup();
            }
        });
        AutocompleteCallback<ClienteVo> callback = new AutocompleteCallback<ClienteVo>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, ClienteVo clientes) {
                // Clearing the typed name is posted, so it runs after the library finishes
                // handling the click.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        edtNome.setText("");
                    }
                });
                // A new pick replaces any earlier client, so only one client stays accepted. It
                // also loads that client's card for confirmedPayment.
                if (!listClientsAccepted.contains(clientes)) {
                    if (listClientsAccepted.size() > 0) {
                        listClientsAccepted.clear();
                    }
                    listClientsAccepted.add(clientes);
                    cvo = clientes;
                    cardVo = cardBusiness.getFromCliente(clientes.getId());
                    acceptCliente(listClientsAccepted);
                } else {
                    // Picking the client already accepted only shows a styled toast.
                    Toast toast = Toast.makeText(ApuracaoActivity.this, "Cliente já foi adicionado", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    TextView text = view.findViewById(android.R.id.message);
                    text.setTextColor(Color.parseColor("#FFFFFF"));
                    view.setBackgroundResource(R.drawable.bg_btn_default);
                    toast.show();
                }
                // Returning true marks the click as handled here.
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean b) {
            }
        };

        Drawable dr = null;
        // Context.getDrawable exists from API 21; older devices get a flat light grey background
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            dr = getDrawable(R.drawable.bg_row_adapter);
        } else {
            dr = new ColorDrawable(ContextCompat.getColor(this, R.color.cinza_claro));
        }

        userAutocomplete = Autocomplete
                .<ClienteVo>on(edtNome)
                .with(6)
                .with(dr)
                .with(autoCompletAdapter)
                .with(callback)
                .build();

    }

    /**
     * Back first closes an open product or service panel, and only leaves the screen when neither
     * is visible.
     */
    @Override
    public void onBackPressed() {
        if (dialogProduto.getVisibility() == View.VISIBLE) {
            viewSelectProduto.hide(false);
        } else if (dialogServico.getVisibility() == View.VISIBLE) {
            viewSelectServicos.hide(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs listServicosVo and listProdutoVo already loaded by populateViewEdit, since the
     * adapters are built over those lists.
     */
    public void iniViewsProdutoAndServices() {

        rvProdutos = findViewById(R.id.rvProdutos);
        rvServicos = findViewById(R.id.rvListServico);
        populateProdutoSelected();
        populateServicosSelected();
    }

    private void populateServicosSelected() {
        // Each click rebuilds the selection from the checked services. It sets the charged value
        // to services plus products and recomputes the end time from the summed service durations.
        adapterServico = new ServicosAdapter(this, listServicosVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View v) {
                listItensSelected.clear();
                listServicosSelected.clear();
                priceTotalServicos = 0.00;
                // valorCobrado is zeroed before the sum, so the charged field ends as services
                // plus products only and replaces any amount typed by hand.
                valorCobrado = 0.00;
                Period period = Period.ZERO;
                String finalTime = edtHoraAg.getText().toString();
                for (ServicoVO s : listServicosVo) {
                    if (s.isChecked()) {
                        listItensSelected.add(s);
                        listServicosSelected.add(s);
                        priceTotalServicos += s.getPriceForItem();
                        // Each service's duration, measured from midnight, adds its hours and
                        // minutes to the running period; 30 and 45 minutes give 1 hour 15.
                        Period timeWorksService = DateUtilsJoda.calculateWorkTimeByService("00:00", s);
                        period =
                                period.plusHours(timeWorksService.getHours()).plusMinutes(timeWorksService.getMinutes());
                    }
                }
                // calculateTimeBetween receives the start hour and the printed total. If it
                // throws, finalTime keeps the start hour text.
                try {
                    Period periodFInal = DateUtilsJoda.calculateTimeBetween(edtHoraAg.getText().toString(), GlobalValues.PERIOD_FORMATTER.print(period));
                    finalTime = GlobalValues.PERIOD_FORMATTER.print(periodFInal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The mask is detached while the total is written, so its callback does not reset
                // valorTotal and valorCobrado; calcularTotal re-reads the field later.
                edtValorCobrado.removeTextChangedListener(maskMonetaryValorCobrado);
                edtValorCobrado.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + valorCobrado));
                edtValorCobrado.addTextChangedListener(maskMonetaryValorCobrado);
                txtTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + valorCobrado));
                // With no service selected, the end time defaults to one hour after
                // the start hour in edtHoraAg, parsed through formatHour.
                if (listServicosSelected.isEmpty()) {
                    edtHoraTermino.setText(DateUtilsJoda.formatHour.print(LocalDateTime.parse(edtHoraAg.getText().toString(), DateUtilsJoda.formatHour).plusHours(1)));
                } else {
                    edtHoraTermino.setText(finalTime);
                }
                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(ApuracaoActivity.this, listItensSelected));
            }

            @Override
            public void longClickListener(Object object, View v) {

            }
        }, true);

        // Search text filters the service list as it changes; submitting is left to the search
        // view's default handling.
        SearchViewCustom.initSearchResView(this, rootView.findViewById(R.id.src_view_servico), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterServico.getFilter().filter(newText);
                return true;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvServicos.setLayoutManager(linearLayoutManager);
        rvServicos.setAdapter(adapterServico);
    }

    public void populateProdutoSelected() {
        adapterProduto = new ProdutosSelectAdapter(this, listProdutoVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object obj, View v) {
                // Rebuilds the product selection and sums sale price times quantity, so 2 at 15.00
                // plus 1 at 10.00 gives 40.00. listItensSelected is cleared first, so
                // rvItensSelected then lists only the checked products.
                listProdutoSelect.clear();
                listItensSelected.clear();
                double total = 0.000;
                valorCobrado = 0.00;
                for (ProdutoVO p : listProdutoVo) {
                    if (p.isChecked()) {
                        listProdutoSelect.add(p);
                        total += p.getValor_venda() * p.getQntItem();
                        listItensSelected.add(p);
                    }
                }

                priceTotalProdutos = total;
                // The total is written with the mask detached, as for services; txtTotal is not
                // updated here.
                edtValorCobrado.removeTextChangedListener(maskMonetaryValorCobrado);
                edtValorCobrado.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos
                        + valorCobrado));
                edtValorCobrado.addTextChangedListener(maskMonetaryValorCobrado);
                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(ApuracaoActivity.this, listItensSelected));
            }

            @Override
            public void longClickListener(Object obj, View v) {

            }
        });

        SearchViewCustom.initSearchResView(this, rootView.findViewById(R.id.src_view_produto), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapterProduto.getFilter().filter(newText);
                return true;
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvProdutos.setLayoutManager(linearLayoutManager);
        rvProdutos.setAdapter(adapterProduto);
    }

    /**
     * Zero-pads hour and minute, so "9:5" becomes "09:05". Input without a colon, or with
     * non-numeric parts, throws.
     */
    public static String formatHoraString(String hora) {
        int horasCalc = Integer.parseInt(hora.split(":")[0]);
        int minCalc = Integer.parseInt(hora.split(":")[1]);
        return String.format("%02d:%02d", horasCalc, minCalc);

    }

    /**
     * Shows the client block, adopts the given list as listClientsAccepted and picks the single or
     * multi-client row layout. The message and feedback boxes appear for a client with a uid, or
     * without one but with a phone number. Otherwise they are hidden and SMS is unchecked.
     */
    public void acceptCliente(List<ClienteVo> listCliente) {
        Send.showView(layoutFormCliente);
        this.listClientsAccepted = listCliente;
        int layout;

        if (listCliente.size() > 1) {
            layout = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layout = R.layout.adapter_row_single_selected_cliente;
        }
        SelectedClientAdapter adapter = new SelectedClientAdapter(this,
                layout,
                listCliente, this);
        rvSelectedClientes.setAdapter(adapter);
        if (this.listClientsAccepted.size() > 0) {
            if (this.listClientsAccepted.get(0).getUid().equalsIgnoreCase("")) {
                if (!this.listClientsAccepted.get(0).getCel().isEmpty()) {
                    Send.showView(cbkSmsCliente);
                    Send.showView(mCbkFeedBack);
                } else {
                    cbkSmsCliente.setChecked(false);
                    Send.hideView(cbkSmsCliente);
                    Send.hideView(mCbkFeedBack);
                }

            } else {
                Send.showView(cbkSmsCliente);
                Send.showView(mCbkFeedBack);
            }
        } else {
            Send.hideView(cbkSmsCliente);
            Send.hideView(mCbkFeedBack);
        }
        Send.closeVirtualKeyboard(this);
    }

    /**
     * Date picker callback. Unchecking SMS fires isChekSMS, which hides the message list; checking
     * it again reloads the list with the new date.
     */
    @Override
    public void getDateString(String dateScheduler) {
        this.startTimeScheduler = dateScheduler;
        cbkSmsCliente.setChecked(false);

    }

    /**
     * Hour picker callback; this hour is later written into the receipt.
     */
    @Override
    public void getHora(String hora) {
        this.strHoraAgendamento = hora;
    }

    /**
     * The client is removed from the shared list at once, while the adapter rebuild is posted to
     * run after the calling adapter returns. The updated list goes back to the caller.
     */
    @Override
    public List<ClienteVo> removeClient(ClienteVo client) {
        if (listClientsAccepted.contains(client)) {
            listClientsAccepted.remove(client);
            handler.post(() -> {
                onRefreshAdapterClients();
            });
        }
        return listClientsAccepted;
    }

    /**
     * This and the following service-click callbacks are required by the implemented interfaces
     * and have empty bodies.
     */
    @Override
    public void selectItem(SparseBooleanArray array) {

    }

    @Override
    public void editarServico(int idServico) {

    }

    @Override
    public void excluirServico(int idServico) {

    }

    @Override
    public void selectRecibo(String idRecibo) {

    }

    @Override
    public void selectedChecBox(ServicoVO servicoVO) {

    }

    /**
     * Rebuilds the client adapter after a removal, and always unchecks and hides the SMS box.
     */
    void onRefreshAdapterClients() {
        int layout;
        if (listClientsAccepted.size() > 1) {
            layout = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layout = R.layout.adapter_row_single_selected_cliente;
        }
        SelectedClientAdapter adapter = new SelectedClientAdapter(this,
                layout,
                listClientsAccepted, this);
        rvSelectedClientes.setAdapter(adapter);
        cbkSmsCliente.setChecked(false);
        Send.hideView(cbkSmsCliente);
        if (listClientsAccepted.size() < 0) {
            Send.hideView(layoutFormCliente);
        }
    }

    /**
     * Forwards results so the photo picker opened from the new-client dialog receives the chosen
     * image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }

    /**
     * Reloads the scheduled message patterns and rebinds rvSms. Each pattern body is filled from
     * the first entry of generateSMSFormated, so an accepted client must exist when the adapter
     * formats a row; with none, get(0) throws.
     */
    public void onRefreshSMS() {
        listSMS = PreferenceSMS.getInstance(this).getListBodySMSSchedule(3);
        patternSMSInterface = patternSMS -> {
            FormateSmsPattern pf = generateSMSFormated().get(0);
            return PreferenceSMS.formaterPatternSMS(patternSMS.getBody(), pf);
        };
        smsInitAdapter = new SmsInitAdapter(this, listSMS, listenerSMS, patternSMSInterface);
        RecyclerView rvSms = findViewById(R.id.rvSms);
        rvSms.setLayoutManager(new LinearLayoutManager(this));
        rvSms.setAdapter(smsInitAdapter);

    }

    /**
     * Builds one formatting entry per accepted client from the current field texts, so messages
     * reflect the form at the moment the adapter asks.
     */
    public List<FormateSmsPattern> generateSMSFormated() {
        List<FormateSmsPattern> listF = new ArrayList<>();
        for (int i = 0; i < listClientsAccepted.size(); i++) {
            listF.add(new FormateSmsPattern(listClientsAccepted.get(i).getNome(),
                    servicosBusiness.formatServicosSelected(listServicosSelected),
                    produtoBusines.formatProdutosSelected(listProdutoSelect),
                    edtHoraTermino.getText().toString(),
                    edtHoraAg.getText().toString(),
                    edtDataAg.getText().toString(),
                    edtValorCobrado.getText().toString()));
        }
        return listF;
    }

    /**
     * btnPagou starts the payment flow. btnVaiPagar records a charge to be paid later:
     * calcularTotal sets result to the full total, and a positive value leads through a
     * confirmation to showDialogParcelar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPagou:
                pagou();
                break;
            case R.id.btnVaiPagar:
                calcularTotal(v);
                if (result > 0) {
                    new AlertDialogGif.Builder(this)
                            .setTitle(R.string.title_alert_warning)
                            .setMessage(Html.fromHtml(String.format(getString(R.string.body_alert_ira_pagar), MoneyValue.formatMonetaryLocale(valorCobrado))))
                            .setType(TypeAlert.ALERT_WARNING)
                            .setPositiveBtnText(R.string.confirm_button)
                            .OnPositiveClicked(this::showDialogParcelar)
                            .setNegativeBtnText(R.string.cancel_button)
                            .OnNegativeClicked(() -> {
                            })
                            .build();
                } else {
                    // A total of zero after discount only shows a warning.
                    Toast.makeText(this, R.string.toast_info_valor_menor_zero, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Validates the form and chooses the next step. showDialogSaldoCliente calls it again after
     * the wallet choice. Each failing check sets isOk to false and shows its own alert.
     */
    private void pagou() {

        // An empty paid field stops here with an error dialog.
        if (TextUtils.isEmpty(edtValorPago.getText().toString()) || edtValorPago.getText().toString().equalsIgnoreCase("")) {
            MaterialDialog.Builder builder = new MyAlerts(this).builder(TypeAlert.ALERT_ERROR);
            builder.title("Valor inválido");
            builder.content("Insira um valor para o pagamento!");
            builder.positiveText("Ok");
            builder.show();
            return;
        }

        boolean isOk = true;
        // Passing btnPagou makes result the absolute gap between the total and the paid value.
        calcularTotal(btnPagou);
        if (listClientsAccepted.size() > 0) {
            if (professionalVO == null) {
                // Admins must pick a professional; other users default to their own profile.
                if (PreferenceDefaultApp.getInstance().userIsADM()) {
                    showDialogProfessionalEmpy();
                    isOk = false;
                } else {
                    professionalVO = PreferenceDefaultApp.getInstance().getProfileProfessional();
                }
            }
        } else {
            showDialogClienteIsEmpy();
            isOk = false;
        }
        // With commission on, the professional name, amount and percentage are all required.
        if (switchComissao.isChecked()) {
            if (edtNomeFuncionario.getText().toString().equalsIgnoreCase("")) {
                edtNomeFuncionario.setError(getString(R.string.campo_obrigatorio));
                alertErrorEmpty();
                isOk = false;
            }
            if (edtValorComissao.getText().toString().equalsIgnoreCase("")) {
                edtValorComissao.setError(getString(R.string.campo_obrigatorio));
                alertErrorEmpty();
                isOk = false;
            }
            if (edtPorcentagemComissao.getText().toString().equalsIgnoreCase("")) {
                edtPorcentagemComissao.setError(getString(R.string.campo_obrigatorio));
                alertErrorEmpty();
                isOk = false;
            }
        }

        // Overpayment: when paid is above total with a non-zero gap and no wallet deduction, the
        // user is asked whether the excess is a tip or a wallet credit. The wallet button only
        // appears for a stored client. For total 90.00 and paid 100.00, result is 10.00. isOk then
        // becomes false, so the rest of pagou is skipped and the dialog buttons call
        // confirmedPayment directly.
        if (isOk && valorPago > valorTotal && result != 0 && DESCONTAR_SALDO_CARTEIRA == false) {
            isOk = false;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.title_alert_warning);
            builder.titleColor(ThemeUtils.getColorPrimary(this));
            builder.titleGravity(GravityEnum.CENTER);
            builder.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado)));
            builder.neutralText(R.string.cancel_button);
            builder.positiveText(R.string.gorjeta);
            builder.onPositive((dialog, which) -> {
                GORJETA_ATIVO = true;
                confirmedPayment(2);
            });
            if (cvo.getId() != 0) {
                builder.content(Html.fromHtml(getString(R.string.body_alert_valor_cobrado)));
                builder.negativeText(R.string.carteira);
                builder.onNegative((dialog, which) -> {
                    CARTEIRA_ATIVO = true;
                    confirmedPayment(2);
                });
            }
            builder.build().show();
        }

        if (isOk) {
            // A positive wallet balance is offered once, unless it was already used or declined in
            // this flow.
            if (cvo.getSaldo_cxa() > 0 && DESCONTAR_SALDO_CARTEIRA == false && DESCONTAR_SALDO_CARTEIRA_CANCELLED == false) {
                showDialogSaldoCliente();
            } else {
                // An exact settlement asks for confirmation. Cancelling resets the wallet and
                // overpayment flags, so a later attempt starts fresh.
                if (result == 0.00) {
                    new AlertDialogGif.Builder(this)
                            .setTitle(getString(R.string.title_alert_warning))
                            .setMessage(Send.fromHtml(String.format(getString(R.string.body_alert_quitacao_divida),
                                    MoneyValue.formatMonetaryLocale(valorPago))))
                            .setPositiveBtnText(getString(R.string.confirm_button))
                            .setNegativeBtnText(getString(R.string.cancel_button))
                            .isCancellable(false)
                            .OnPositiveClicked(() -> confirmedPayment(2))
                            .OnNegativeClicked(() -> {
                                DESCONTAR_SALDO_CARTEIRA = false;
                                DESCONTAR_SALDO_CARTEIRA_CANCELLED = false;
                                GORJETA_ATIVO = false;
                                CARTEIRA_ATIVO = false;
                            })
                            .build();
                } else {
                    // A remaining debt is shown, such as 40.00 when 50.00 of 90.00 is paid, and
                    // confirming leads to the installment offer.
                    new AlertDialogGif.Builder(this)
                            .setTitle(getString(R.string.title_alert_warning))
                            .setMessage(Send.fromHtml(String.format(getString(R.string.body_alert_divida_pendente),
                                    MoneyValue.formatMonetaryLocale(valorPago), MoneyValue.formatMonetaryLocale(result))))
                            .setPositiveBtnText(getString(R.string.confirm_button))
                            .setNegativeBtnText(getString(R.string.cancel_button))
                            .OnNegativeClicked(() -> PARCELAMENTO_ATIVO = false)
                            .OnPositiveClicked(this::showDialogParcelar)
                            .build();
                }
            }
        }

    }

    /**
     * Brief required-field banner shown next to the field errors.
     */
    public void alertErrorEmpty() {
        new AlertView(this, getString(R.string.campo_obrigatorio), 0);
    }

    /**
     * Copies the form into tvo and saves it. Only when that save succeeds does it write the
     * commission, payment parcels, wallet balance, card, messages, stock and installments, then
     * offer a receipt. statusPayment is stored as the task's payment status; the calls here pass
     * 2, or 1 when the installment offer is declined.
     */
    public void confirmedPayment(int statusPayment) {
        if (switchDesconto.isChecked()) {
            tvo.setValorcobradodesc(MoneyValue.convertPriceToDouble(edtValorDesconto.getText().toString()));
            tvo.setDesconto(edtPercentDesconto.getText().toString());
        }
        // A tip or a wallet credit leaves nothing pending; otherwise result is the pending amount.
        tvo.setValorpendente(GORJETA_ATIVO || CARTEIRA_ATIVO ? 0.00 : result);
        tvo.setValorcobrado(MoneyValue.convertPriceToDouble(edtValorCobrado.getText().toString()));
        tvo.setObsresultado(edtobsResutados.getText().toString());
        tvo.setStatuspagamentos(statusPayment);
        tvo.setStatusagendamento(2);
        tvo.setTypepayment(spnTypePayment.getSelectedItemPosition());
        // Period strings are the date, a space, then the hour with seconds added and colons turned
        // into dashes, so hour 14:30 gives 14-30-00. They must match DateUtilsJoda.formatPeriodo
        // for the week lookup below.
        periodoInicial = startTimeScheduler + " " + (edtHoraAg.getText().toString() + ":00").replace(":", "-");
        periodoFinal = startTimeScheduler + " " + (edtHoraTermino.getText().toString() + ":00").replace(":", "-");
        // Name, phone, photo and id come from the first accepted client, so that list must not be
        // empty here.
        tvo.setNome(listClientsAccepted.get(0).getNome());
        tvo.setTelefone(listClientsAccepted.get(0).getCel());
        tvo.setDataagendada(startTimeScheduler);
        tvo.setHora(edtHoraAg.getText().toString());
        tvo.setHoratermino(edtHoraTermino.getText().toString());
        tvo.setFoto(listClientsAccepted.get(0).getFoto());
        tvo.set_idcontatos(listClientsAccepted.get(0).getId());
        tvo.set_idcalendar(9283);
        // LocalDateTime.parse without a formatter uses the ISO parser, so startTimeScheduler must
        // be set and must be an ISO date.
        tvo.setDia(LocalDateTime.parse(startTimeScheduler).getDayOfMonth());
        tvo.setIdsemana(LocalDateTime.parse(periodoInicial, DateUtilsJoda.formatPeriodo).getWeekOfWeekyear());
        // professionalVO must be non-null here; pagou or the loaded task provides it.
        tvo.set_uidprofessional(professionalVO.get_uIDProfessional());
        tvo.setPeriodo_inicial(periodoInicial);
        tvo.setPeriodo_final(periodoFinal);
        tvo.setDuplicate_server(2);
        // Selections are stored as JSON lists of id and quantity, or as an empty string when there
        // are none, matching what getItensSelected reads back.
        if (listProdutoSelect.size() > 0) {
            List<ProdutoSelectedVO> listProductSelected = new ArrayList<>();
            for (ProdutoVO p : listProdutoSelect) {
                listProductSelected.add(new ProdutoSelectedVO(p.get_id(), p.getQntItem()));
            }
            tvo.setProducts_selected(gson.toJson(listProductSelected));
        } else {
            tvo.setProducts_selected("");
        }
        if (listServicosSelected.size() > 0) {
            List<ServicosSelectedVO> listServices = new ArrayList<>();
            for (ServicoVO s : listServicosSelected) {
                listServices.add(new ServicosSelectedVO(s.get_id(), true, s.getQnt()));
            }
            tvo.setServicosselected(gson.toJson(listServices));
        } else {
            tvo.setServicosselected("");
        }

        if (tarefasBusiness.saveInDB(tvo)) {
            // Each successful save queues a server sync request with its own fixed code.
            ServerMethodos.getInstance(this).setRequestServList(2);
            if (switchComissao.isChecked()) {
                ComissaoVO comissaoVO = new ComissaoVO();
                // The commission's total is valorTotal after discount, while its amount is the
                // typed commission value.
                comissaoVO.set_id(Send.generateRandomID());
                comissaoVO.setValue_total(valorTotal);

                comissaoVO.setDate_operation(startTimeScheduler);
                comissaoVO.setValue_calculated(MoneyValue.convertPriceToDouble(edtValorComissao.getText().toString()));
                // The percentage field is filled from a decimal format, so it is parsed as a
                // decimal and rounded to a whole percent.
                comissaoVO.setPercent_comission((int) Math.round(Double.parseDouble(edtPorcentagemComissao.getText().toString().replace(",", "."))));
                comissaoVO.set_idtarefas(tvo.get_idtarefas());
                comissaoVO.setName_professional(edtNomeFuncionario.getText().toString());
                comissaoVO.setDuplicate_serve(0);
                new ComissaoBusiness(this).saveInDB(comissaoVO);
                ServerMethodos.getInstance(this).setRequestServList(56);

            }
            // A payment parcel is saved only when something was paid.
            if (valorPago > 0) {
                ParcelaVO pvo = new ParcelaVO();
                pvo.setDuplicate_serve(0);
                pvo.set_idtarefa(tvo.get_idtarefas());
                pvo.set_idcliente(tvo.get_idcontatos());
                pvo.setDate_operation(startTimeScheduler);
                pvo.setDate_payment(startTimeScheduler);
                pvo.setType_parcela(3);
                pvo.setStatus_payment(2);
                if (!GORJETA_ATIVO) {
                    pvo.setType_payment(TYPE_PAYMENT);
                    pvo.setValue_price(valorPago);
                    parcelaBusiness.saveInDB(pvo);
                } else {
                    // With a tip the paid value is split. For total 90.00 and paid 100.00, one
                    // parcel of 90.00 uses the chosen method and a second of 10.00 uses payment
                    // type 4.
                    pvo.setType_payment(TYPE_PAYMENT);
                    pvo.setValue_price(valorPago - result);
                    parcelaBusiness.saveInDB(pvo);
                    // the tip is saved as its own parcel
                    ParcelaVO pvo2 = new ParcelaVO();
                    pvo2.setDuplicate_serve(0);
                    pvo2.set_idtarefa(tvo.get_idtarefas());
                    pvo2.set_idcliente(tvo.get_idcontatos());
                    pvo2.setDate_operation(startTimeScheduler);
                    pvo2.setDate_payment(startTimeScheduler);
                    pvo2.setType_parcela(3);
                    pvo2.setStatus_payment(2);
                    pvo2.setValue_price(result);
                    pvo2.setType_payment(4);
                    parcelaBusiness.saveInDB(pvo2);
                }
                // Wallet changes apply only to stored clients (id not 0). A wallet credit adds the
                // excess. Otherwise result is subtracted, unless the wallet was already drawn on
                // or the excess was a tip, so 40.00 still owed lowers the balance by 40.00.
                if (cvo != null) {
                    if (cvo.getId() != 0) {
                        if (CARTEIRA_ATIVO) {
                            cvo.setSaldo_cxa(cvo.getSaldo_cxa() + result);
                        } else if (!DESCONTAR_SALDO_CARTEIRA && !GORJETA_ATIVO) {
                            cvo.setSaldo_cxa(cvo.getSaldo_cxa() - result);
                        }
                        cvo.setDuplicate_server(2);
                        if (clientesBusiness.saveInDB(cvo)) {
                            ServerMethodos.getInstance(this).setRequestServList(1);
                        }
                    }
                }
            }

            if (cvo != null) {
                // The client's card, loaded when the client was chosen, is updated with the paid
                // amount.
                if (cvo.getId() != 0 && cardVo != null) {
                    cardBusiness.updateCard(cardVo, valorPago);
                }
            }
            // Each pattern's model code follows the checked boxes: cbkIsSMS alone gives 1,
            // cbkIsFChat alone 2, FChat with SMS 3, SMS with Whats 4, FChat with Whats 5, Whats
            // alone 6, and all three 7. With no box checked, nothing is sent.
            if (cbkSmsCliente.isChecked()) {
                for (SmsPattern sms : listSMS) {
                    if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                        sms.setModel(3);
                    } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                        sms.setModel(2);
                    } else if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                        sms.setModel(7);
                    } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                        sms.setModel(4);
                    } else if (!cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                        sms.setModel(6);
                    } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                        sms.setModel(1);
                    }
                    if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                        sms.setModel(5);
                    }
                    if (cbkIsSMS.isChecked() || cbkIsFChat.isChecked() || cbkIsWhats.isChecked()) {
                        smsBusiness.sendSmsScheduler(tvo, sms);
                    }
                }
            }

            // The rating message uses the same channel codes. With no channel box checked, via
            // stays 1, or 2 when the client has a uid.
            if (mCbkFeedBack.isChecked()) {
                int via = 1;
                if (cvo != null && !cvo.getUid().equalsIgnoreCase("")) {
                    via = 2;
                }
                if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                    via = 3;
                } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                    via = 2;
                } else if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                    via = 7;
                } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                    via = 4;
                } else if (!cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                    via = 6;
                } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                    via = 1;
                }
                if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                    via = 5;
                }
                String body = PreferenceSMS.formaterPatternSMS(getString(R.string.body_sms_rating), new FormateSmsPattern(this, tvo));
                smsBusiness.sendSms(body, cvo, via, false);
            }

            if (listProdutoSelect.size() > 0) {
                double estoqueAtual;
                for (ProdutoVO p : listProdutoSelect) {
                    // Stock drops by the selected portion and is floored at zero, so 5 in stock
                    // with 7 selected leaves 0. A low-stock notification fires when a minimum is
                    // set and the new total is at or below it.
                    estoqueAtual = p.getEstoque_total() - p.getTotalPorcaoSelected();
                    if (estoqueAtual < 0) {
                        estoqueAtual = 0.00;
                    }
                    p.setEstoque_total(estoqueAtual);
                    p.setDuplicate_serve(2);
                    if (produtoBusines.saveInDB(p)) {
                        if (p.getEstoque_min() > 0 && p.getEstoque_total() <= p.getEstoque_min()) {
                            NotificationBuilder notification = new NotificationBuilder(this);
                            notification.buildNotificationEstoqueBaixo(p);
                        }

                        ServerMethodos.getInstance(this).setRequestServList(31);
                    }
                }
            }
            // Installment parcels built in onSelect are saved only when the user confirmed them.
            if (PARCELAMENTO_ATIVO) {
                for (ParcelaVO parcelaVO : listParcelas) {
                    parcelaBusiness.saveInDB(parcelaVO);
                }
            }

            ServerMethodos.getInstance(this).setRequestServList(53);
            // The success dialog cannot be dismissed; its button leads to the receipt question.
            new AlertDialogGif.Builder(this)
                    .setTitle(getString(R.string.title_alert_sucess))
                    .setMessage(getString(R.string.body_alert_success))
                    .setPositiveBtnText(getString(R.string.ok_button))
                    .OnPositiveClicked(this::gerarRecibo)
                    .setType(TypeAlert.ALERT_SUCCESS)
                    .isCancellable(false)
                    .build();
        }
    }

    /**
     * Re-reads the charged value, the discount and, unless the wallet was applied, the paid value,
     * then sets valorTotal to charged minus discount. The view decides result. btnPagou gives the
     * absolute gap, so total 90.00 with paid 50.00 or 130.00 both give 40.00. Any other non-null
     * view gives valorTotal, and null leaves result unchanged. Negative results are clamped to
     * 0.00. The formatted result is returned, and callers here ignore it.
     */
    public String calcularTotal(View v) {
        // Skipping the field keeps the wallet balance that showDialogSaldoCliente added to
        // valorPago.
        if (!DESCONTAR_SALDO_CARTEIRA) {
            valorPago = MoneyValue.convertPriceToDouble(edtValorPago.getText().toString());
        }
        valorCobrado = MoneyValue.convertPriceToDouble(edtValorCobrado.getText().toString());

        String dtext = edtValorDesconto.getText().toString();
        if (dtext.equalsIgnoreCase("")) {
            desconto = 0.00;
        } else {
            desconto = MoneyValue.convertPriceToDouble(dtext);
        }
        valorTotal = valorCobrado - desconto;

        if (v != null) {
            switch (v.getId()) {
                case R.id.btnPagou:
                    if (valorTotal >= valorPago) {
                        result = valorTotal - valorPago;
                    } else {
                        result = valorPago - valorTotal;
                    }

                    break;

                case R.id.btnVaiPagar:
                    result = valorTotal;
                    break;
                case R.id.edtValorDesconto:
                    result = valorTotal;
                    break;
                default:
                    result = valorTotal;
                    break;
            }
        }
        if (result <= 0) {
            result = 0.00;
        }
        return MoneyValue.formatMonetaryLocale(result);
    }

    /**
     * Either answer ends the activity; yes first opens BuildRecibos with a RecibosVO.
     */
    public void gerarRecibo() {
        new AlertDialogGif.Builder(this)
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
                        RecibosVO rvo = new RecibosVO();
                        rvo.setId(Send.generateRandomID());
                        rvo.setIddocument(Send.generateRandomID());
                        rvo.setDate(startTimeScheduler);
                        rvo.setHora(strHoraAgendamento);
                        rvo.setDesconto(desconto);
                        // The tip is recorded only when the overpayment was taken as a tip.
                        if (GORJETA_ATIVO) {
                            rvo.setGorjeta(result);
                        }
                        rvo.setIdtarefa(tvo.get_idtarefas());
                        rvo.setTotal(valorPago);
                        rvo.setSubtotal(priceTotalProdutos + priceTotalServicos);
                        rvo.setType_payment(TYPE_PAYMENT);
                        Bundle bundle = new Bundle();
                        // The receipt goes into a Bundle, and that Bundle is itself passed as the
                        // extra under the same key.
                        bundle.putSerializable(GlobalValues.KEY_OBJECT, rvo);
                        Intent it = new Intent(ApuracaoActivity.this,
                                BuildRecibos.class).putExtra(GlobalValues.KEY_OBJECT, bundle);
                        startActivity(it);
                        finish();
                    }
                })
                .OnNegativeClicked(new FancyGifDialogListener() {
                    @Override
                    public void OnClick() {
                        finish();
                    }
                }).build();
    }

    /**
     * Installment date callback. It builds one parcel per chosen day, each with status 0, the
     * chosen payment method and the day printed with formatDate, and they share result evenly.
     * Three days for 300.00 give three parcels of 100.00 numbered 1 to 3.
     */
    @Override
    public void onSelect(List<Calendar> listCalendar) {
        listParcelas.clear();
        List<Calendar> convertertCalendarToDateTime = new ArrayList<>();
        Calendar calendar;
        List<ParcelaVO> listP = new ArrayList<>();
        double valorParcela;
        DateTime dateTime;
        ParcelaVO pvo;
        java.util.Iterator iterator = listCalendar.iterator();
        while (iterator.hasNext()) {
            calendar = (Calendar) iterator.next();
            convertertCalendarToDateTime.add(calendar);
            dateTime = new LocalDateTime(calendar).toDateTime(DateTimeZone.getDefault());
            pvo = new ParcelaVO();
            pvo.set_id(new Random().nextInt(Math.abs((int) System.currentTimeMillis())));
            pvo.set_idtarefa(tvo.get_idtarefas());
            pvo.setType_payment(TYPE_PAYMENT);
            pvo.setStatus_payment(0);
            pvo.setDate_operation(DateUtilsJoda.formatDate.print(dateTime));
            pvo.setDuplicate_serve(0);
            listP.add(pvo);
        }
        // This is plain double division, so an empty selection gives a non-finite value rather
        // than an exception.
        valorParcela = result / convertertCalendarToDateTime.size();
        // Sorting affects only the copied calendar list, which is used for its size; parcel
        // numbers follow the order in which listCalendar returned the days.
        Collections.sort(convertertCalendarToDateTime);
        int cont = 1;
        for (ParcelaVO item : listP) {
            item.setQnt_parcel(convertertCalendarToDateTime.size());
            item.setValue_price(valorParcela);
            item.setNumber_parcel(cont);
            listParcelas.add(item);
            cont++;
        }
        new AlertDialogGif.Builder(this)
                .isCancellable(false)
                .setTitle(R.string.detalhes)
                .setMessage(Send.fromHtml(String.format(getString(R.string.body_alert_detalhe_parcelamento), listParcelas.size(), MoneyValue.formatMonetaryLocale(valorParcela))))
                .setPositiveBtnText(R.string.confirm_button)
                .OnPositiveClicked(() -> {
                    PARCELAMENTO_ATIVO = true;
                    confirmedPayment(2);
                })
                .setNegativeBtnText(R.string.voltar)
                .OnNegativeClicked(() -> {
                    // Going back clears the installment flag and reopens the date picker.
                    PARCELAMENTO_ATIVO = false;
                    selectDateParcelaments();
                })
                .build();

    }

    /**
     * Installments require an accepted client.
     */
    private void selectDateParcelaments() {
        if (listClientsAccepted.size() <= 0) {
            showDialogClienteIsEmpy();
        } else {
            buildDatePikerRepeticao();
        }
    }

    /**
     * Today is both the minimum date and a disabled day, so installments can only fall on later
     * days.
     */
    public void buildDatePikerRepeticao() {
        Calendar calendar = Calendar.getInstance();
        Calendar startTimeScheduler = Calendar.getInstance();
        startTimeScheduler.add(Calendar.DAY_OF_MONTH, 0);
        new DatePickerBuilder(this, this)
                .pickerType(2)
                .headerColor(R.color.colorAccent)
                .abbreviationsBarColor(R.color.colorAccent)
                .abbreviationsLabelsColor(android.R.color.white)
                .pagesColor(R.color.branca)
                .selectionColor(R.color.colorAccent)
                .selectionLabelColor(R.color.cinza)
                .todayLabelColor(R.color.laranja)
                .dialogButtonsColor(R.color.colorAccent)
                .daysLabelsColor(R.color.colorAccent)
                .date(calendar)
                .minimumDate(startTimeScheduler)
                .disabledDays(Collections.singletonList(calendar))
                .anotherMonthsDaysLabelsColor(R.color.cinza_claro)
                .build()
                .show();

    }

    /**
     * Offers the client's wallet balance toward the remaining amount. With 50.00 in the wallet and
     * 30.00 owed, 30.00 is added to valorPago and 20.00 stays in the wallet. With less than owed,
     * the whole balance is added and result is subtracted from it. Either answer re-runs pagou
     * with a flag set, so the offer is not shown again.
     */
    public void showDialogSaldoCliente() {
        new AlertDialogGif.Builder(this)
                .isCancellable(true)
                .setTitle(R.string.carteira)
                .setMessage(Send.fromHtml(String.format(getString(R.string.body_alert_saldo_carteira), MoneyValue.formatMonetaryLocale(cvo.getSaldo_cxa()))))
                .setPositiveBtnText(R.string.sim_button)
                .OnPositiveClicked(() -> {
                    DESCONTAR_SALDO_CARTEIRA = true;
                    double saldoCarteira = cvo.getSaldo_cxa();
                    if (saldoCarteira > result) {
                        valorPago += result;
                        cvo.setSaldo_cxa(saldoCarteira - result);
                    } else {
                        valorPago += saldoCarteira;
                        cvo.setSaldo_cxa(cvo.getSaldo_cxa() - result);
                    }
                    // A fresh View has no id, so calcularTotal takes its default branch before
                    // pagou recomputes with btnPagou.
                    calcularTotal(new View(this));
                    pagou();
                })
                .setNegativeBtnText(R.string.nao_button)
                .OnNegativeClicked(() -> {
                    DESCONTAR_SALDO_CARTEIRA_CANCELLED = true;
                    DESCONTAR_SALDO_CARTEIRA = false;
                    pagou();
                })
                .build();

    }

    /**
     * The positive button declines and saves with status 1 and no installments; the negative one
     * leads to choosing installment dates.
     */
    public void showDialogParcelar() {
        new AlertDialogGif.Builder(this)
                .setTitle(getString(R.string.parcelamento))
                .setMessage(Send.fromHtml(String.format(getString(R.string.body_alert_parcelamento), MoneyValue.formatMonetaryLocale(result))))
                .setNegativeBtnText(getString(R.string.parcelar))
                .setNegativeBtnBackground("#01d2ac")
                .setPositiveBtnBackground("#777777")
                .setPositiveBtnText(getString(R.string.nao_button))
                .OnPositiveClicked(() -> confirmedPayment(1))
                .OnNegativeClicked(() -> {
                    new AlertDialogGif.Builder(this)
                            .setTitle(getString(R.string.tittle_alert_select_data_parcelamento))
                            .setMessage(getString(R.string.body_alert_defina_datas_parcela))
                            .setPositiveBtnText(getString(R.string.ok_button))
                            .OnPositiveClicked(this::selectDateParcelaments)
                            .isCancellable(false)
                            .build();
                })
                .isCancellable(false)
                .build();

    }

    /**
     * Both panel openers take the clicked View and ignore it.
     */
    public void dialogBuscarProduto(View v) {
        viewSelectProduto.show();

    }

    public void dialogBuscarServico(View v) {
        viewSelectServicos.show();
    }

    /**
     * Registers a new client from a dialog prefilled with the typed name. On a successful save the
     * autocomplete is rebuilt, so a new presenter replaces the old one.
     */
    private void dialogCadastroCliente() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cadastrar_cliente, null);
        Dialog builder = new Dialog(this, R.style.customDialog);
        try {
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setContentView(view);
        EditText edtNome = view.findViewById(com.calvirix.cliente_control.R.id.edtNome);
        EditText edtTelefone = view.findViewById(R.id.edtCel);
        Button btnCadastrar = view.findViewById(R.id.btnCadastrar);
        SimpleDraweeView imv = view.findViewById(R.id.imv);

        ClienteVo clienteVo = new ClienteVo();
        // The saved path of the picked image becomes the client photo; the picker result arrives
        // through onActivityResult.
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PikerImageDeviceActivity.create(ApuracaoActivity.this)
                        .actionPiker(Source.GALLERY_AND_CAMERA)
                        .load((SimpleDraweeView) v)
                        .savePath(new PikerImageDeviceListener() {
                            @Override
                            public void onSavePathListener(String pathFile) {
                                clienteVo.setFoto(pathFile);
                            }
                        });
            }
        });

        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is required, while the phone may stay empty.
                if (edtNome.getText().toString().equalsIgnoreCase("")) {
                    edtNome.setError(getResources().getString(R.string.campo_obrigatorio));
                } else {
                    clienteVo.setNome(edtNome.getText().toString());
                    clienteVo.setCel(edtTelefone.getText().toString());
                    clienteVo.setDuplicate_server(0);
                    if (clientesBusiness.saveInDB(clienteVo)) {
                        ServerMethodos.getInstance(ApuracaoActivity.this).setRequestServList(5);
                        edtNome.setText(clienteVo.getNome());
                        builder.dismiss();
                        new AlertDialogGif.Builder(ApuracaoActivity.this)
                                .isCancellable(true)
                                .setTitle(R.string.title_alert_sucess)
                                .setMessage(R.string.body_alert_success)
                                .setType(TypeAlert.ALERT_SUCCESS)
                                .setPositiveBtnText(getResources().getString(R.string.ok_button))
                                .OnPositiveClicked(() -> {
                                })
                                .build();

                        buildAutoComplet();
                    }
                }

            }
        });
        // The local edtNome shadows the field, and the dialog starts with whatever was typed in
        // the activity's search field.
        edtNome.setText(this.edtNome.getText().toString());
        edtNome.setSelection(edtNome.length());
        builder.show();
    }

    /**
     * Lists professionals in a dialog. A pick is applied and the dialog closed on the main thread
     * through handler.
     */
    private void dialogSelectProfessinal() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.customDialog);
        View viewRecyclerProf = LayoutInflater.from(this).inflate(R.layout.dialog_select_professionals, null);
        RecyclerView rvProfissionais = viewRecyclerProf.findViewById(R.id.rvProfessionals);
        rvProfissionais.setLayoutManager(new LinearLayoutManager(this));
        builder.setView(viewRecyclerProf);
        final AlertDialog alertDialog = builder.create();
        selectProfessionalListener = new AdapterSelectProfessionals.SelectProfessionalListener() {
            @Override
            public void eventClick(ProfessionalVO professionalVO) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        professionalSelected(professionalVO);
                        alertDialog.dismiss();
                    }
                });

            }
        };
        AdapterSelectProfessionals adapterSelectProfessionals = new AdapterSelectProfessionals(this, selectProfessionalListener);
        rvProfissionais.setAdapter(adapterSelectProfessionals);
        alertDialog.show();
    }

    /**
     * Edits one scheduled message: its timing, its spnPeriodo position and its body. It saves
     * through PreferenceSMS and then reloads the list.
     */
    public void showDialogEditSMS(SmsPattern patternSMS) {
        Dialog builder = new Dialog(this, R.style.customDialog);
        viewLayoutSMS = LayoutInflater.from(this).inflate(R.layout.dialog_sms, null);
        EditText edtBodyMessage = viewLayoutSMS.findViewById(R.id.edtBodySMS);
        EditText edtTime = viewLayoutSMS.findViewById(R.id.edtTime);
        Spinner spnTime = viewLayoutSMS.findViewById(R.id.spnTime);
        Spinner spnPeriodo = viewLayoutSMS.findViewById(R.id.spnAntesDepois);

        Button btnSave = viewLayoutSMS.findViewById(R.id.btnSalvar);
        // The stored time is in milliseconds. The largest unit, of minutes, hours and days, that
        // divides the total exactly picks the spinner unit.
        long totalMinutes = Long.parseLong(patternSMS.getTime()) / DateTimeConstants.MILLIS_PER_MINUTE;
        /**select time unit default*/
        if (totalMinutes > 0 && totalMinutes % DateTimeConstants.MINUTES_PER_HOUR != 0) {
            // For example, 90 minutes shows 90 in minutes, 120 shows 2 in hours, and 2880 shows 2
            // in days. Zero leaves the unit spinner unchanged.
            spnTime.setSelection(0);
            edtTime.setText(String.valueOf(totalMinutes));
        } else if (totalMinutes > 0 && totalMinutes % DateTimeConstants.MINUTES_PER_DAY != 0) {
            spnTime.setSelection(1);
            edtTime.setText(String.valueOf(totalMinutes / DateTimeConstants.MINUTES_PER_HOUR));
        } else if (totalMinutes > 0) {
            spnTime.setSelection(2);
            edtTime.setText(String.valueOf(totalMinutes / DateTimeConstants.MINUTES_PER_DAY));
        } else {
            edtTime.setText(String.valueOf(0));
        }

        /**select periodo in spinner*/
        spnPeriodo.setSelection(patternSMS.getPeriodo());
        edtBodyMessage.setText(patternSMS.getBody());
        builder.setContentView(viewLayoutSMS);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty time is saved as zero. Spinner positions 0, 1 and 2 read the number as
                // minutes, hours or days.
                if (edtTime.getText().toString().equalsIgnoreCase("") || TextUtils.isEmpty(edtTime.getText().toString())) {
                    edtTime.setText("0");
                }
                int position = spnTime.getSelectedItemPosition();
                switch (position) {
                    case 0:
                        setTimeSms(Period.ZERO.plusMinutes(Integer.parseInt(edtTime.getText().toString())), patternSMS);
                        break;
                    case 1:
                        setTimeSms(Period.ZERO.plusHours(Integer.parseInt(edtTime.getText().toString())), patternSMS);
                        break;
                    case 2:
                        setTimeSms(Period.ZERO.plusDays(Integer.parseInt(edtTime.getText().toString())), patternSMS);
                        break;
                    default:
                        break;
                }
                patternSMS.setPeriodo(spnPeriodo.getSelectedItemPosition());
                patternSMS.setBody(edtBodyMessage.getText().toString());

                PreferenceSMS.getInstance(ApuracaoActivity.this).editPref(patternSMS);
                onRefreshSMS();
                builder.dismiss();
            }

        });

        builder.show();
    }

    /**
     * Error alert shown when no client has been accepted.
     */
    private void showDialogClienteIsEmpy() {
        new AlertDialogGif.Builder(this)
                .setTitle(getResources().getString(R.string.title_alert_invalid_customer))
                .setMessage(getResources().getString(R.string.body_alert_invalid_customer))
                .setPositiveBtnText(getResources().getString(R.string.ok_button))
                .OnPositiveClicked(() -> {
                })
                .setType(TypeAlert.ALERT_ERROR)
                .build();
    }

    /**
     * Error alert shown when an admin has not chosen a professional.
     */
    private void showDialogProfessionalEmpy() {
        MaterialDialog.Builder builder = new MyAlerts(this).builder(TypeAlert.ALERT_ERROR);
        builder.title(getResources().getString(R.string.title_alert_invalid_professional));
        builder.content(getResources().getString(R.string.body_alert_invalid_profissional));
        builder.positiveText(getResources().getString(R.string.ok_button));

        MaterialDialog alertDialog = builder.build();
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
