/*
 * Edits an existing appointment or schedule block, loaded by the id in the launching intent, and
 * writes it back through the business classes. onCreate finds the views, initView binds the
 * payment fields, and populateViewEdit fills the form from the stored task. The product and
 * service lists are bound last; they share listProdutoVo and listServicosVo, whose checked flags
 * mark the current selection. The picker callbacks getDateString and getHora keep
 * strDataAgendamento and startTimeScheduler current, and clicks in the service and product lists
 * recompute the value field and the end time. Saving runs setAgendamento, which checks the client,
 * professional, overlapping tasks and past dates before agendamentoConfirmado asks for
 * confirmation, stores the task, rebuilds payment records, reschedules messages and reminders, and
 * copies the task to any picked repetition dates.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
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
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.business.AlarmeBusiness;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ParcelaBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ProfessionalBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ClickButtonServico;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.AlarmPattern;
import com.calvirix.cliente_controle.pojo.AlarmesVO;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ParcelaVO;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.FormatRoot;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.otaliastudios.autocomplete.AutocompletePresenter;

import ir.pkokabi.alertview.AlertView;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

public class EditarAgendarActivity extends BaseActivity implements ClickButtonServico, OnSelectDateListener, DatePikerDialog.DatePikerListener, TimePickerActivity.SetHoraListener, SelectedClientAdapter.SelectClientsListener {

    /**
     * Id of the task being edited, read from the GlobalValues.ID intent extra. It stays 0 when the
     * extra is absent, and populateViewEdit then loads nothing from storage.
     */
    private int ID =0;
    /**
     * Set to true by onSelect once repetition dates are picked. dialogRepetir and getDateString
     * set it back to false. When it is true at save time, repetirAgendamento creates a copy of the
     * task on each date in datesRepetition.
     */
    private boolean REPETICAO_ATIVO = false;

    private TextView infoRptModule;
    private Button btnAgendar;
    private Button btnBuscarProduto;
    private Button btnBuscarServico;
    private LinearLayout btnRepetir;
    private EditText obsAg;
    private EditText edtValor, edtDataAg, edtHoraAg, edtHoraTermino;
    private View dialogProduto, dialogServico;
    private RelativeLayout rootView;

    /**
     * Clients chosen for the appointment. Entry 0 supplies the name, phone, photo and contact id
     * written to saved tasks and the name shown in the confirmation dialog. acceptCliente replaces
     * this reference with the list it is given instead of copying into it.
     */
    private List<ClienteVo> listClientsAccepted = new ArrayList<>();
    private List<ServicoVO> listServicosVo = new ArrayList<>();
    private List<ProdutoVO> listProdutoVo = new ArrayList<>();

    private SmsInitAdapter smsInitAdapter;

    private ProdutosSelectAdapter adapterProduto;
    private ServicosAdapter adapterServico;
    private ServerMethodos methodos;
    private SmsInitAdapter.PatternSMSInterface patternSMSInterface;
    private Autocomplete userAutocomplete;

    /**
     * Listener for the SMS pattern rows. For the close button the adapter passes the row position
     * as the item; for any other view it passes the SmsPattern, which opens the edit dialog.
     */
    private ListenerRecycler listenerSMS = new ListenerRecycler() {
        @Override
        public void clickListener(Object item, View view) {

            if (view.getId() == R.id.btnClose) {
                int position = (int) item;
                smsInitAdapter.notifyItemRemoved(position);
                // When the list held exactly one pattern, cbkSmsCliente is unchecked. Its own
                // listener then hides the SMS section and unchecks the SMS and FChat channel
                // boxes.
                if (listSMS.size() - 1 == 0) {
                    cbkSmsCliente.setChecked(false);
                }
            } else {
                showDialogEditSMS((SmsPattern) item);
            }
        }

        @Override
        public void longClickListener(Object item, View view) {

        }
    };

    private EditText edtNome;
    private RelativeLayout viewGroupServicos;
    private LinearLayout viewGroupLembretes;
    private LinearLayout viewGroupValue;
    private LinearLayout layoutFormCliente;
    private RecyclerView rvProdutos, rvServicos;
    private CheckBox cbkSmsCliente;
    private CheckBox cbkLembrete;
    private CheckBox cbkIsSMS;

    /**
     * Serializes the selected services and products to JSON for the task, and parses that JSON
     * back in getItensSelected.
     */
    private Gson gson = new Gson();
    /**
     * The three totals below are summed into edtValor whenever the selection changes. For example,
     * services 50.00 plus products 20.00 plus 0 gives 70.00 in the local money format.
     */
    private double priceTotalServicos = 0;
    private double priceTotalProdutos = 0;

    /**
     * Value read from the saved task when the form loads. Both list click handlers reset it to 0,
     * so after the first selection change edtValor shows only the services and products totals.
     */
    private double priceTotalEdtValor = 0;

    private Intent it;
    private Handler handler;
    private TarefasVO tvo;
    private ClienteVo cvo;
    private TextView txtTitle;
    /**
     * True when the loaded task has isbloqueioactive == 1. The form is then cut down to a reason
     * field, the client autocomplete is not built, and setAgendamento skips its overlap and
     * past-date checks.
     */
    private boolean BLOQUEIO_ATIVO = false;

    private TarefasBusiness tarefasBusiness;
    private ProdutosBusiness produtoBusines;
    private ProfessionalBusiness professionalBusiness;
    /**
     * Tasks returned by getListPeriodo for the chosen start and end. setAgendamento fills it, and
     * dialogPeriodo splits it into blocks and ordinary overlaps.
     */
    private List<TarefasVO> listTarefaOcupantes;
    private ServicosBusiness servicosBusiness;
    private SMSBusiness smsBusiness;
    private ClientesBusiness clientesBusiness;
    private AlarmeBusiness alarmeBusiness;
    private ParcelaBusiness parcelaBusiness;

    /**
     * Raw list that mixes ServicoVO and ProdutoVO objects for the summary adapter. The two loader
     * threads in getItensSelected both add to it, so they lock on it. The adapter receives a copy
     * so later adds do not reach a list already on screen.
     */
    private List listItensSelected = new ArrayList<>();
    private List<ServicoVO> listServicosSelected = new ArrayList<>();
    private List<ProdutoVO> listProdutoSelect = new ArrayList<>();
    private RecyclerView rvItensSelected;
    /**
     * Shown in edtOutros when a completed task is loaded.
     */
    private double outrosParcela = 0;


    /**
     * Dates returned by the multi-date picker in onSelect. repetirAgendamento walks them in order.
     */
    private List<Calendar> datesRepetition = new ArrayList<>();
    /**
     * Kept in a field so code can detach the mask's TextWatcher around its own setText calls on
     * edtValor, which stops the mask from reprocessing text that is already formatted.
     */
    private MonetaryMask monetaryMask;

    private LinearLayout viewInitSMS;
    private View viewLayoutSMS;
    /**
     * Message patterns loaded by onRefreshSMS. agendamentoConfirmado and repetirAgendamento change
     * each pattern's model before scheduling it.
     */
    private List<SmsPattern> listSMS;

    /**
     * Reminder settings built by showDialogNotification and set to null when the reminder box is
     * unchecked. alarmeBusiness.buildNotification receives it when the reminder box is checked at
     * save time.
     */
    private AlarmPattern alarmPattern;

    /**
     * Payment totals loaded only for tasks with status 2. agendamentoConfirmado uses it to decide
     * whether the old payment records must be deleted before the new ones are written.
     */
    private  List<ParcelaVO> listParcelasPayment;
    private   AutocompletePresenter<ClienteVo> autoCompletAdapter;
    private LinearLayout layoutValuePendente;
    private LinearLayout layoutValueConcluido;

    private EditText edtvalorPendente;
    private EditText edtValorCobrado;
    private EditText edtDinheiro;
    private EditText edtDebito;

    private EditText edtCredito;
    private EditText edtOutros;
    private EditText edtCheque;
    private EditText edtobsResutados;

    private LinearLayout groupViewDinheiro;
    private LinearLayout groupViewDebito;
    private LinearLayout groupViewcredito;
    private LinearLayout groupViewCheque;

    private SlideAnimation viewSelectProduto;
    private SlideAnimation viewSelectServicos;
    private ProfessionalVO professionalVO;
    private View viewModuleProfessional;

    private RecyclerView rvSelectedClientes;
    private CheckBox cbkIsFChat,cbkIsWhats;

    /**
     * The order here matters. initView must bind the payment fields before populateViewEdit writes
     * to them. monetaryMask must exist before populateViewEdit detaches and reattaches it. The
     * list adapters are built last, over the same VO lists whose checked flags getItensSelected
     * sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_agendamento);
        handler = new Handler();

        it = getIntent();
        tvo = new TarefasVO();
        new AlarmesVO();
        smsBusiness = new SMSBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        professionalBusiness = new ProfessionalBusiness(this);
        clientesBusiness = new ClientesBusiness(this);
        alarmeBusiness = new AlarmeBusiness(this);
        parcelaBusiness = new ParcelaBusiness(this);

        // Both lists are loaded once. getItensSelected finds stored items in them with indexOf, so
        // matching depends on the VOs' equals.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();

        infoRptModule = findViewById(R.id.infoRptModule);
        btnAgendar = findViewById(R.id.btnGerarRecibo);
        btnBuscarProduto = findViewById(R.id.btnBuscarProduto);
        btnBuscarServico = findViewById(R.id.btnBuscarServico);
        cbkLembrete = findViewById(R.id.cbkLembrete);
        cbkSmsCliente = findViewById(R.id.cbkSmsCliente);
        obsAg = findViewById(R.id.edtobsAgendamento);
        edtValor = findViewById(R.id.edtValor);
        edtDataAg = findViewById(R.id.edtDataAgendamento);
        edtHoraAg = findViewById(R.id.edtHoraAgendamento);
        edtHoraTermino = findViewById(R.id.edtHoraTermino);
        edtNome = findViewById(com.calvirix.cliente_control.R.id.edtNome);
        layoutFormCliente = findViewById(R.id.layoutFormCliente);
        rvSelectedClientes = findViewById(R.id.rvClientesSelected);
        btnRepetir = findViewById(R.id.btnRepetir);
        viewInitSMS = findViewById(R.id.viewInitSMS);
        dialogProduto = findViewById(R.id.dialogProduto);
        dialogServico = findViewById(R.id.dialogServico);
        rootView = findViewById(R.id.rootView);
        rvItensSelected = findViewById(R.id.rvItensSelected);
        viewGroupServicos = findViewById(R.id.viewGroupServicos);
        viewGroupLembretes = findViewById(R.id.viewGroupLembretes);
        viewGroupValue = findViewById(R.id.viewGroupValue);
        txtTitle = findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        cbkIsSMS = findViewById(R.id.cbkIsSMS);
        cbkIsFChat = findViewById(R.id.cbkIsFChat);
        cbkIsWhats = findViewById(R.id.cbkIsWhats);

        // Checking FChat passes the first accepted client and the box itself to
        // Send.checkRegisterClientFChat.
        cbkIsFChat.setOnCheckedChangeListener((view, isChek) -> {

            if (isChek) {
                Send.checkRegisterClientFChat(this, listClientsAccepted.get(0), cbkIsFChat);
            }
        });


        rvItensSelected.setLayoutManager(new LinearLayoutManager(this));

        viewModuleProfessional = findViewById(R.id.viewSelectProfessional);

        initView();

        viewModuleProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogSelectProfessinal();
            }
        });

        initRecyclerClientes();
        MoneyValue.setTextValue(edtValor);
        methodos = ServerMethodos.getInstance(EditarAgendarActivity.this);

        monetaryMask = new MonetaryMask(edtValor, null);
        edtValor.addTextChangedListener(monetaryMask);

        cbkLembrete.setOnCheckedChangeListener(listenerAlert);
        cbkIsSMS.setOnCheckedChangeListener(isChekSMS);
        // Checking reloads the message patterns and shows their section. Unchecking hides the
        // section and clears the SMS and FChat channel boxes; the WhatsApp box is left as it is.
        cbkSmsCliente.setOnCheckedChangeListener((view, isChek) -> {

            if (isChek) {
                onRefreshSMS();
                Send.showView(viewInitSMS);
            } else {
                Send.hideView(viewInitSMS);
                cbkIsSMS.setChecked(false);
                cbkIsFChat.setChecked(false);
            }
        });

        cbkIsWhats.setOnCheckedChangeListener(isChekWhats);

        // The button id says receipt, but here it starts the save path through setAgendamento.
        btnAgendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAgendamento();
            }
        });

        // Toggles repetition or opens the date picker; dialogRepetir decides which.
        btnRepetir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogRepetir();
            }
        });

        // The products panel slides from the bottom and the services panel from the top, both over
        // rootView. onBackPressed hides whichever one is visible before it lets the activity
        // close.
        viewSelectProduto = new SlideAnimation(rootView, dialogProduto, Gravity.BOTTOM, 0);
        viewSelectServicos = new SlideAnimation(rootView, dialogServico, Gravity.TOP, 0);

        populateViewEdit();
        iniViewsProdutoAndServices();

    }



    /**
     * Acts only for the action "action_tarefa" (compared ignoring case) with extras and a nonzero
     * id. Any exception, such as a stored date or hour that does not parse in the DateUtilsJoda
     * formats, is printed and stops filling at that point, leaving the rest of the form as
     * initialised.
     */
    public void populateViewEdit(){
        String action = it.getAction();

        if (action != null) {
            try {
                if (action.equalsIgnoreCase("action_tarefa")) {

                    ID = it.getIntExtra(GlobalValues.ID, 0);
                    Bundle bd = it.getExtras();

                    if (bd != null && ID != 0) {
                        tvo = tarefasBusiness.getTarefaByID(ID);

                        if (tvo != null) {
                            // The client is looked up by the contact id stored on the task. When
                            // it is not found, cvo stays null and only the stored name is shown.
                            cvo = clientesBusiness.getById(tvo.get_idcontatos());
                            BLOQUEIO_ATIVO = (tvo.getIsbloqueioactive() == 1);
                        }
                        if (cvo != null) {
                            listClientsAccepted.add(cvo);
                            acceptCliente(listClientsAccepted);
                        } else {
                            edtNome.setText(tvo.getNome());
                            edtNome.setSelection(edtNome.length());
                        }

                        // The client autocomplete is built only for ordinary appointments; a block
                        // uses edtNome as its reason text.
                        if (!BLOQUEIO_ATIVO) buildAutoComplet();

                        if (BLOQUEIO_ATIVO) {
                            txtTitle.setText(R.string.novo_bloqueio);
                            Send.hideView(viewGroupLembretes);
                            Send.hideView(viewGroupServicos);
                            Send.hideView(viewGroupValue);
                            Send.hideView(layoutFormCliente);
                            edtNome.setHint(R.string.motivo);
                            edtNome.setText(tvo.getNome());
                            edtNome.setSelection(edtNome.length());
                        }

                        // A stored professional id of "0" or empty counts as none, so the task
                        // falls back to the app's own professional profile from preferences.
                        if (!tvo.get_uidprofessional().equalsIgnoreCase("0") && !tvo.get_uidprofessional().equalsIgnoreCase("")) {
                            professionalVO = professionalBusiness.getById(tvo.get_uidprofessional());
                        } else {
                            professionalVO = PreferenceDefaultApp.getInstance().getProfissionalEuMesmo();
                        }

                        // Stored date and hour are parsed and printed again in the DateUtilsJoda
                        // formats. These machine strings are what setAgendamento and the picker
                        // callbacks combine later.
                        strDataAgendamento = DateUtilsJoda.formatDate.print(LocalDateTime.parse(tvo.getDataagendada(), DateUtilsJoda.formatDate));
                        startTimeScheduler = DateUtilsJoda.formatHour.print(LocalDateTime.parse(tvo.getHora(), DateUtilsJoda.formatHour));

                        if (professionalVO != null) professionalSelected(professionalVO);

                        edtHoraAg.setText(tvo.getHora());
                        edtHoraTermino.setText(tvo.getHoratermino());

                        // The visible date uses the locale's medium format; the save path reads
                        // strDataAgendamento instead.
                        edtDataAg.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(tvo.getDataagendada(), DateUtilsJoda.formatDate)));

                        // These helpers attach to the date and time fields and report back through
                        // getDateString and getHora on this activity.
                        new DatePikerDialog(EditarAgendarActivity.this, edtDataAg, this);
                        new TimePickerActivity(EditarAgendarActivity.this, edtHoraAg, edtHoraTermino, this);

                        getItensSelected(tvo);

                        obsAg.setText(tvo.getServico());
                        // The mask is detached while the formatted stored value is written, then
                        // reattached. The text is parsed back into priceTotalEdtValor so it counts
                        // in the sum until the selection changes.
                        edtValor.removeTextChangedListener(monetaryMask);
                        edtValor.setText(MoneyValue.formatMonetaryLocale(tvo.getValorcobrado()));
                        edtValor.addTextChangedListener(monetaryMask);
                        priceTotalEdtValor = MoneyValue.convertPriceToDouble(edtValor.getText().toString());
                        strValorCobrado = edtValor.getText().toString();
                    }

                    // Status 2 switches the value area to the completed layout and fills every
                    // payment field from the task. The masks are added after the texts are set, so
                    // the loaded values are not run through them.
                    if (tvo.getStatusagendamento() == 2) {

                        Send.hideView(layoutValuePendente);
                        Send.showView(layoutValueConcluido);
                        listParcelasPayment = parcelaBusiness.getSumParcelasByIdTarefas(tvo.get_idtarefas());
                        edtvalorPendente.setText(MoneyValue.formatMonetaryLocale(tvo.getValorpendente()));
                        edtValorCobrado.setText(MoneyValue.formatMonetaryLocale(tvo.getValorcobrado()));
                        edtDinheiro.setText(MoneyValue.formatMonetaryLocale(tvo.getValortotal()));
                        edtDebito.setText(MoneyValue.formatMonetaryLocale(tvo.getPg_card_debito()));
                        edtCredito.setText(MoneyValue.formatMonetaryLocale(tvo.getPg_card_credit()));
                        edtCheque.setText(MoneyValue.formatMonetaryLocale(tvo.getPg_cheque()));
                        edtOutros.setText(MoneyValue.formatMonetaryLocale(outrosParcela));

                        edtDinheiro.addTextChangedListener(new MonetaryMask(edtDinheiro, null));
                        edtDebito.addTextChangedListener(new MonetaryMask(edtDebito, null));
                        edtCredito.addTextChangedListener(new MonetaryMask(edtCredito, null));
                        edtCheque.addTextChangedListener(new MonetaryMask(edtCheque, null));

                        edtOutros.addTextChangedListener(new MonetaryMask(edtOutros, null));
                        edtvalorPendente.addTextChangedListener(new MonetaryMask(edtvalorPendente, null));
                        edtValorCobrado.addTextChangedListener(new MonetaryMask(edtValorCobrado, null));

                        edtobsResutados.setText(tvo.getObsresultado());


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses the stored service and product JSON on two separate threads. Each entry found is
     * marked checked, with its quantity, in the shared VO lists, added to the selection lists and
     * to listItensSelected, and its price is added to the totals. The summary adapter is then
     * rebuilt on the main thread through handler. An empty JSON string skips that half.
     */
    private void getItensSelected(TarefasVO tvo) {

        if (!tvo.getServicosselected().equalsIgnoreCase("")) {
            Runnable runnable = () -> {

                Type type = new TypeToken<List<ServicosSelectedVO>>() {
                }.getType();
                List<ServicosSelectedVO> listServSel = gson.fromJson(tvo.getServicosselected(), type);

                for (int i = 0; i < listServSel.size(); i++) {

                    ServicoVO servVO = servicosBusiness.getByID(listServSel.get(i).getIdServico());

                    if (servVO != null) {

                        // indexOf relies on ServicoVO equality with the instance from getListAll.
                        int pos = listServicosVo.indexOf(servVO);
                        listServicosVo.get(pos).setChecked(Boolean.TRUE);
                        listServicosVo.get(pos).setQnt(listServSel.get(i).getQnt());
                        servVO.setQnt(listServSel.get(i).getQnt());
                        synchronized (listItensSelected) {
                            listItensSelected.add(servVO);
                        }

                        // contains guards against adding the same service twice to the list that
                        // is later serialized.
                        if (!listServicosSelected.contains(servVO)) {
                            listServicosSelected.add(servVO);
                        }

                        // Services add their unit price once per entry, while products multiply by
                        // quantity. For example, a service priced 40.00 with quantity 2 adds 40.00
                        // here.
                        priceTotalServicos = priceTotalServicos + listServicosVo.get(pos).getPreco();
                    }
                }

                handler.post(() -> {
                    synchronized (listItensSelected) {
                        // Copying under the lock gives the adapter a snapshot, so the other
                        // thread's adds cannot change the list it displays.
                        rvItensSelected.setAdapter(new SimpleAdapterItemSelected(EditarAgendarActivity.this, new ArrayList<>(listItensSelected)));
                    }
                });
            };

            new Thread(runnable).start();
        }

        if (!tvo.getProducts_selected().equalsIgnoreCase("")) {
            Runnable runnable = () -> {
                Type type = new TypeToken<List<ProdutoSelectedVO>>() {
                }.getType();
                List<ProdutoSelectedVO> listProds = gson.fromJson(tvo.getProducts_selected(), type);
                double value_total = 0;

                for (int i = 0; i < listProds.size(); i++) {

                    ProdutoVO produtoVO = produtoBusines.getById(listProds.get(i).getIdProduto());

                    if (produtoVO != null) {

                        int pos = listProdutoVo.indexOf(produtoVO);
                        listProdutoVo.get(pos).setChecked(Boolean.TRUE);
                        listProdutoVo.get(pos).setQntItem(listProds.get(i).getQnt());
                        synchronized (listItensSelected) {
                            listItensSelected.add(listProdutoVo.get(pos));
                        }

                        if (!listProdutoSelect.contains(listProdutoVo.get(pos))) {

                            listProdutoSelect.add(listProdutoVo.get(pos));
                        }

                        // For example, a product with valor_venda 12.50 and quantity 3 adds 37.50.
                        value_total = value_total + (listProdutoVo.get(pos).getValor_venda() * listProdutoVo.get(pos).getQntItem());
                    }

                    priceTotalProdutos = value_total;
                    handler.post(() -> {
                        synchronized (listItensSelected) {
                            rvItensSelected.setAdapter(new SimpleAdapterItemSelected(EditarAgendarActivity.this, new ArrayList<>(listItensSelected)));
                        }
                    });
                }
            };
            new Thread(runnable).start();
        }
    }


    /**
     * Non-admin users cannot pick a professional, so the selector card is hidden. The rest binds
     * the completed-payment views that populateViewEdit and agendamentoConfirmado read and write,
     * which is why it runs before them.
     */
    public void initView() {

        if (!PreferenceDefaultApp.getInstance().userIsADM()) {
            Send.hideView(viewModuleProfessional);
        }

        layoutValuePendente =  findViewById(R.id.layoutValuePendente);
        layoutValueConcluido =  findViewById(R.id.layoutValueConcluido);

        edtvalorPendente = findViewById(R.id.edtvalorPendente);
        edtValorCobrado = findViewById(R.id.edtValorCobrado);
        edtDinheiro = findViewById(R.id.edtDinheiro);
        edtDebito = findViewById(R.id.edtDebito);

        edtCredito = findViewById(R.id.edtCredito);
        edtOutros = findViewById(R.id.edtOutros);
        edtCheque = findViewById(R.id.edtCheque);
        edtobsResutados = findViewById(R.id.edtobsResutados);

        groupViewDinheiro =  findViewById(R.id.groupViewDinheiro);
        groupViewDebito = findViewById(R.id.groupViewDebito);
        groupViewcredito =  findViewById(R.id.groupViewcredito);
        groupViewCheque =  findViewById(R.id.groupViewCheque);
    }


    /**
     * Shows the professionals in a popup. Picking one updates the card and professionalVO through
     * professionalSelected, then closes the popup.
     */
    private void dialogSelectProfessinal() {

        PopupMenuCustom popupMenuCustom = new PopupMenuCustom(EditarAgendarActivity.this);

        popupMenuCustom.setAdapter(new AdapterSelectProfessionals(EditarAgendarActivity.this, vo -> {

            professionalSelected(vo);
            popupMenuCustom.dismiss();
        }));
        popupMenuCustom.setTitlePopup(R.string.selecione_o_profissional);
        popupMenuCustom.setTitleColor(Color.WHITE);
        popupMenuCustom.setHeadViewColor(ContextCompat.getColor(EditarAgendarActivity.this, R.color.colorPrimaryDark));
        popupMenuCustom.build().show();
    }

    /**
     * Opens an edit dialog for one message pattern. On save it writes the time, before/after
     * choice and body back to the pattern, stores it through PreferenceSMS and reloads the list
     * with onRefreshSMS.
     */
    public void showDialogEditSMS(SmsPattern smsPattern) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.customDialog);
        viewLayoutSMS = LayoutInflater.from(this).inflate(R.layout.dialog_sms, null);

        EditText edtBodyMessage = viewLayoutSMS.findViewById(R.id.edtBodySMS);
        EditText edtTime = viewLayoutSMS.findViewById(R.id.edtTime);
        Spinner spnTime = viewLayoutSMS.findViewById(R.id.spnTime);
        Spinner spnPeriodo = viewLayoutSMS.findViewById(R.id.spnAntesDepois);
        Button btnSalvar = viewLayoutSMS.findViewById(R.id.btnSalvar);
        // The stored SMS time is a duration in milliseconds. It is shown in the largest unit that
        // divides it exactly, checking days, then hours, then minutes. The spinner positions
        // are 0 for minutes, 1 for hours and 2 for days.
        Period period = new Period(Long.parseLong(smsPattern.getTime()));
        // For example, a stored 90000000 ms is 1500 minutes. 1500 % 1440 is not 0, but 1500 % 60
        // is 0, so the hours entry is selected with the text 25.
        int minutes = period.toStandardMinutes().getMinutes();

        if (minutes > 0 && minutes % DateTimeConstants.MINUTES_PER_DAY == 0){
            spnTime.setSelection(2);
            edtTime.setText(String.valueOf(minutes / DateTimeConstants.MINUTES_PER_DAY));
        }else if (minutes > 0 && minutes % DateTimeConstants.MINUTES_PER_HOUR == 0){
            spnTime.setSelection(1);
            edtTime.setText(String.valueOf(minutes / DateTimeConstants.MINUTES_PER_HOUR));
        }else if (minutes > 0){
            spnTime.setSelection(0);
            edtTime.setText(String.valueOf(minutes));
        }else{
             edtTime.setText(String.valueOf(0));
        }

        // The before/after spinner position is stored directly as the pattern's periodo.
        spnPeriodo.setSelection(smsPattern.getPeriodo());
        edtBodyMessage.setText(smsPattern.getBody());

        builder.setView(viewLayoutSMS);
        AlertDialog dialog = builder.create();

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field is turned into "0" so that parseInt below gets a number.
                if (edtTime.getText().toString().equalsIgnoreCase("") || TextUtils.isEmpty(edtTime.getText().toString())){
                    edtTime.setText("0");
                }

                // The spinner position picks the unit again (0 minutes, 1 hours, 2 days).
                // setTimeSms converts the result to milliseconds.
                switch (spnTime.getSelectedItemPosition()) {
                    case 0: {
                        setTimeSms(Period.ZERO.plusMinutes(Integer.parseInt(edtTime.getText().toString())), smsPattern);
                        break;
                    }
                    case 1: {
                        setTimeSms(Period.ZERO.plusHours(Integer.parseInt(edtTime.getText().toString())), smsPattern);
                        break;
                    }
                    case 2: {
                        setTimeSms(Period.ZERO.plusDays(Integer.parseInt(edtTime.getText().toString())), smsPattern);
                        break;
                    }
                }

                smsPattern.setPeriodo(spnPeriodo.getSelectedItemPosition());
                smsPattern.setBody(edtBodyMessage.getText().toString());
                // onRefreshSMS reloads the list from PreferenceSMS, so the edited pattern has to
                // be stored there before the refresh.
                PreferenceSMS.getInstance(EditarAgendarActivity.this).editPref(smsPattern);

                onRefreshSMS();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Opens the reminder settings dialog, prefilled with the last saved amount and unit. Without
     * saved values it uses "2" with spinner position 1 (hours), which is 7,200,000 ms.
     */
    public void showDialogNotification() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.customDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);

        String value = PreferenceDefaultApp.getPreferences().getString("start_time_calendar", "2");
        int position = PreferenceDefaultApp.getPreferences().getInt("spinner_dia_positon_cartao_fidel", 1);

        CheckBox cbkNotification = view.findViewById(R.id.cbkNotification);
        CheckBox cbkAlarme = view.findViewById(R.id.cbkAlarmes);
        EditText edtTime = view.findViewById(R.id.edtTime);
        Spinner spnTime = view.findViewById(R.id.spnTime);
        Spinner spnPeriodo = view.findViewById(R.id.spnAntesDepois);
        Button btnSalvar = view.findViewById(R.id.btnSalvar);
        edtTime.setText(value);

        spnTime.setSelection(position);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        cbkNotification.setChecked(true);
        alarmPattern = new AlarmPattern();
        alarmPattern.setDuplicate_server(0);
        // A default pattern is built as soon as the dialog opens, from the saved value in the saved
        // unit with the lembrete type. This way a checked reminder has a pattern even if the
        // dialog is dismissed without saving.
        setTimeNotification(AgendarActivity.periodInUnit(position, value), alarmPattern);
        alarmPattern.setPeriodo(spnPeriodo.getSelectedItemPosition());
        alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_LEMBRETE);

        // Saving turns the amount and unit into milliseconds, with an empty amount giving 0. It
        // stores both in preferences for the next dialog and sets the reminder type from the two
        // check boxes.
        btnSalvar.setOnClickListener(view1 -> {

            if (edtTime.getText().toString().equalsIgnoreCase("")) {
                setTimeNotification(Period.ZERO, alarmPattern);
            } else {
                switch (spnTime.getSelectedItemPosition()) {
                    case 0: {
                        setTimeNotification(Period.ZERO.plusMinutes(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                    }
                    case 1: {
                        setTimeNotification(Period.ZERO.plusHours(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                    }
                    case 2: {
                        setTimeNotification(Period.ZERO.plusDays(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                    }
                }
            }

            PreferenceDefaultApp.getPreferences().edit().putString("start_time_calendar", edtTime.getText().toString()).apply();
            PreferenceDefaultApp.getPreferences().edit().putInt("spinner_dia_positon_cartao_fidel", spnTime.getSelectedItemPosition()).apply();
            alarmPattern.setPeriodo(spnPeriodo.getSelectedItemPosition());

            // Both boxes checked gives the both type, alarm only gives the alarm type, and
            // notification only gives the lembrete type. With neither checked an error dialog is
            // shown and the method returns, leaving this dialog open and the earlier type in
            // place.
            if (cbkAlarme.isChecked() && cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_AMBOS);

            } else if (cbkAlarme.isChecked() && !cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_ALARME);

            } else if (!cbkAlarme.isChecked() && !cbkNotification.isChecked()) {
                MyAlerts myAlerts = new MyAlerts(EditarAgendarActivity.this);
                MaterialDialog.Builder dlgBuilder = myAlerts.builder(TypeAlert.ALERT_ERROR);
                dlgBuilder.title(R.string.title_error_dialog_notification_scheduler);
                dlgBuilder.content(R.string.body_dialog_error_notification_scheduler);
                dlgBuilder.positiveText("Entendi");
                dlgBuilder.show();
                return;
            } else if (!cbkAlarme.isChecked() && cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_LEMBRETE);
            }

            dialog.dismiss();
            Send.closeVirtualKeyboard(EditarAgendarActivity.this);
            // Removes focus from the name field so the keyboard and the client popup do not return
            // after the dialog closes.
            edtNome.setFocusable(false);

        });

        dialog.show();
    }

    /**
     * Period.toStandardDuration counts days as 24 hours. For example, 2 days becomes 172,800,000,
     * stored on the pattern as a string.
     */
    public void setTimeSms(Period period, SmsPattern smsPattern) {

        long timeMillis = period.toStandardDuration().getMillis();

        smsPattern.setTime(String.valueOf(timeMillis));
    }

    /**
     * Same conversion as setTimeSms, but stored as a long on the AlarmPattern.
     */
    public void setTimeNotification(Period period, AlarmPattern alarmPattern) {
        long timeMillis = period.toStandardDuration().getMillis();
        alarmPattern.setTime(timeMillis);
    }

    /**
     * Takes the clicked button as a View, which fits a layout onClick handler. It writes into
     * viewLayoutSMS, so it only works after showDialogEditSMS has inflated that layout.
     */
    public void setPatternText(View v) {
        PreferenceSMS.setPadraoText(viewLayoutSMS, (Button) v, R.id.edtBodySMS);
    }


    /**
     * Shows the name, profession and profile image on the selector card, and records the
     * professional saved with the task.
     */
    private void professionalSelected(ProfessionalVO vo) {

        TextView txtTitle = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        TextView txtStatus = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
        TextView txtDesc = viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtDesc);
        SimpleDraweeView imv = viewModuleProfessional.findViewById(R.id.imv);

        txtTitle.setText(vo.getNomeProfessional());
        txtDesc.setText(vo.getProfissao());
        FrescoCustom.setImageFresco(vo.getImage_profile(), imv);
        professionalVO = vo;
    }


    /**
     * Lays the accepted clients out as chips, at most two per row.
     */
    private void initRecyclerClientes() {
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.BOTTOM)
                .setMaxViewsInRow(2)
                .setOrientation(1)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();

        ViewCompat.setLayoutDirection(rvSelectedClientes, ViewCompat.LAYOUT_DIRECTION_LTR);
        rvSelectedClientes.setLayoutManager(chipsLayoutManager);
        rvSelectedClientes.setHasFixedSize(true);

    }


    /**
     * Attaches the client popup to edtNome. Picking a client clears the typed text, and a client
     * already in the list only shows a toast. Otherwise any earlier client is replaced, so this
     * path keeps one client. The register button opens dialogCadastroCliente and closes the popup.
     */
    private void buildAutoComplet() {

        autoCompletAdapter = new AutoCompleteSelectClientesAdapter(EditarAgendarActivity.this, new AutoCompleteSelectClientesAdapter.AutoCompletSelectClientListener() {
            @Override
            public void clickBtnCadastrar() {

                dialogCadastroCliente();
                userAutocomplete.dismissPopup();
            }
        });
        AutocompleteCallback<ClienteVo> autoCallBack = new AutocompleteCallback<ClienteVo>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, ClienteVo cvo) {
                // The clear is posted instead of done directly, so it runs after this callback has
                // returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        edtNome.setText("");
                    }
                });

                if (listClientsAccepted.contains(cvo)) {
                    Toast toast = Toast.makeText(EditarAgendarActivity.this, "Cliente já foi adicionado", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    int dPadding = 20;
                    view.setPadding(dPadding, dPadding, dPadding, dPadding);
                    TextView text = view.findViewById(android.R.id.message);
                    text.setTextColor(Color.GRAY);
                    view.setBackgroundResource(R.drawable.bg_module);
                    toast.show();

                } else {

                    if (listClientsAccepted.size()>0) {
                        listClientsAccepted.clear();
                    }
                    listClientsAccepted.add(cvo);
                    acceptCliente(listClientsAccepted);
                }

                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {
            }
        };
        Drawable back;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            back = EditarAgendarActivity.this.getDrawable(R.drawable.bg_row_adapter);
        } else {
            back = new ColorDrawable(ContextCompat.getColor(EditarAgendarActivity.this, R.color.cinza_claro));
        }

        userAutocomplete = Autocomplete.<ClienteVo>on(edtNome)
                .with(6)
                .with(back)
                .with(autoCompletAdapter)
                .with(autoCallBack)
                .build();

    }

    /**
     * Registration form prefilled with the text typed in the activity's name field. A name is
     * required. On a successful saveInDB, server request 5 is queued and a success dialog closes
     * the form. A failed save shows nothing.
     */
    private void dialogCadastroCliente() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cadastrar_cliente, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(EditarAgendarActivity.this);
        builder.setView(view);

        final AlertDialog alert = builder.create();
        // This local field shadows the activity's edtNome; the prefill below reads the activity's
        // field through this.
        EditText edtNome = view.findViewById(com.calvirix.cliente_control.R.id.edtNome);
        EditText edtTelefone = view.findViewById(R.id.edtCel);
        Button btnCadastrar = view.findViewById(R.id.btnCadastrar);
        SimpleDraweeView imv = view.findViewById(R.id.imv);
        final ClienteVo clienteVo = new ClienteVo();

        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker loads the chosen image into the tapped view and reports the saved
                // path, which becomes the new client's photo. The result arrives through
                // onActivityResult.
                PikerImageDeviceActivity.create(EditarAgendarActivity.this).actionPiker(Source.GALLERY_AND_CAMERA)
                        .load((SimpleDraweeView) v).savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String path) {

                        clienteVo.setFoto(path);
                    }
                });
            }
        });

        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edtNome.getText().toString().equalsIgnoreCase("")) {
                    edtNome.setError(getResources().getString(R.string.campo_obrigatorio));
                } else {

                    clienteVo.setNome(edtNome.getText().toString());
                    clienteVo.setCel(edtTelefone.getText().toString());
                    clienteVo.setDuplicate_server(0);

                    if (clientesBusiness.saveInDB(clienteVo)) {

                        methodos.setRequestServList(5);
                        edtNome.setText(clienteVo.getNome());
                        MyAlerts myAlerts = new MyAlerts(EditarAgendarActivity.this);

                        MaterialDialog.Builder dialog = myAlerts.builder(TypeAlert.ALERT_SUCCESS);
                        dialog.cancelable(false);
                        dialog.title(" Sucesso!....");
                        dialog.content(" Cliente Cadastrado com sucesso!");
                        dialog.positiveText(getResources().getString(R.string.ok_button));
                        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                alert.dismiss();
                            }
                        });
                        dialog.show();

                    }

                }
            }
        });

        edtNome.setText(this.edtNome.getText().toString());
        edtNome.setSelection(edtNome.length());

        alert.show();

    }

    /**
     * Requires either an accepted client or a typed name, otherwise it shows an error. With a
     * client, an active repetition is switched off and marked with a red close symbol; if none is
     * active, the multi-date picker opens. With only a typed name, it adds a client with id 0
     * carrying that name, so the next press reaches the picker.
     */
    private void dialogRepetir() {

        if (listClientsAccepted.size() > 0 || !edtNome.getText().toString().equalsIgnoreCase("")) {

            if (listClientsAccepted.size() > 0) {

                if (REPETICAO_ATIVO) {
                    REPETICAO_ATIVO = false;
                    infoRptModule.setText(getResources().getString(R.string.simbol_close));
                    infoRptModule.setTextColor(Color.RED);

                } else {
                    buildDatePikerRepeticao();
                }

            } else {

                ClienteVo clienteVo = new ClienteVo();
                clienteVo.setId(0);
                clienteVo.setNome(edtNome.getText().toString());

                listClientsAccepted.add(clienteVo);

            }

        } else {
            showDialogClienteIsEmpy();
        }

    }

    /**
     * Multi-date picker starting on the current day. Today is disabled, so it cannot be picked,
     * and the chosen dates arrive in onSelect.
     */
    public void buildDatePikerRepeticao() {

        Calendar calendar = Calendar.getInstance();
        DatePickerBuilder builder = new DatePickerBuilder(EditarAgendarActivity.this, this)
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
                .disabledDays(Arrays.asList(calendar))
                .anotherMonthsDaysLabelsColor(R.color.cinza_claro);


        DatePicker picker = builder.build();
        picker.show();

    }

    /**
     * Builds the period strings from the stored date and the field times. For example, an hour of
     * "09:30" becomes "09:30:00" and then "09-30-00", joined to the date with a space. These
     * strings feed the overlap query and are saved on the task.
     */
    public void setAgendamento() {

        periodoInicial = strDataAgendamento + " " + (edtHoraAg.getText().toString() + ":00").replace(":", "-");
        periodoFinal = strDataAgendamento + " " + (edtHoraTermino.getText().toString() + ":00").replace(":", "-");
        strValorCobrado = edtValor.getText().toString();
        boolean canPress = true;
        // Loads the tasks already booked in this period for dialogPeriodo.
        listTarefaOcupantes = tarefasBusiness.getListPeriodo(periodoInicial, periodoFinal);

        DateTime dateSelected = null;
        // The start is parsed as local time in the default zone so it can be compared with the
        // current moment below.
        LocalDateTime localData = LocalDateTime.parse(periodoInicial, DateUtilsJoda.formatPeriodo);
        dateSelected = localData.toDateTime(DateTimeZone.getDefault());
        DateTime now = LocalDateTime.now().toDateTime(DateTimeZone.getDefault());

        // Saving needs a typed name or an accepted client.
        if (edtNome.getText().toString().isEmpty() && listClientsAccepted.size() <= 0) {
            edtNome.setError(getString(R.string.campo_obrigatorio));
            canPress = false;
        }

        // With only a typed name, a client with id 0 and that name is added, so the code below can
        // read entry 0.
        if (canPress && listClientsAccepted.size() <= 0) {

            ClienteVo clienteVo = new ClienteVo();
            clienteVo.setId(0);
            clienteVo.setNome(edtNome.getText().toString());
            listClientsAccepted.add(clienteVo);

        }

        // An admin has to choose a professional, while other users are assigned their own profile.
        if (canPress && professionalVO == null) {

            if (PreferenceDefaultApp.getInstance().userIsADM()) {
                showDialogProfessionalEmpy();
                canPress = false;

            } else {

                professionalVO = PreferenceDefaultApp.getInstance().getProfileProfessional();
            }

        }

        // An active block being edited skips these checks: it would overlap itself.
        if (canPress && !BLOQUEIO_ATIVO) {

            if (listTarefaOcupantes.size() > 0) {
                // o popup confirma o agendamento pelo botão positivo
                dialogPeriodo();
                canPress = false;

            } else {

                // A start in the past asks for confirmation. Confirming unchecks and hides the
                // reminder box before saving, because a reminder would fall before the present.
                if (dateSelected.compareTo(now) < 0) {

                    AlertDialogGif.Builder builder = new AlertDialogGif.Builder(EditarAgendarActivity.this);
                    builder.setTitle(R.string.title_alert_data_retro);
                    builder.setMessage(R.string.body_alert_data_retro);
                    builder.setPositiveBtnText(R.string.confirm_button);
                    builder.OnPositiveClicked(() -> {
                        cbkLembrete.setChecked(false);
                        cbkLembrete.setVisibility(View.GONE);
                        builder.dismiss();
                        agendamentoConfirmado();
                    });
                    builder.setNegativeBtnText(getResources().getString(R.string.cancel_button));
                    builder.OnNegativeClicked(builder::dismiss);
                    builder.build();
                    canPress = false;

                }
            }
        }
        // Reached only when no dialog took over the save, since each dialog calls
        // agendamentoConfirmado itself.
        if (canPress) agendamentoConfirmado();
    }

    /**
     * Value text read at save time; agendamentoConfirmado replaces it with "0" when the field is
     * empty.
     */
    private String strValorCobrado;
    /**
     * Machine date string set by populateViewEdit and by the date picker callback; it is parsed
     * with yyyy-MM-dd when the task is saved.
     */
    private String strDataAgendamento;
    /**
     * Start hour in DateUtilsJoda.formatHour form, used for past checks and for computing the end
     * time from services.
     */
    private String startTimeScheduler;
    /**
     * Start and end period strings built by setAgendamento; repetirAgendamento overwrites them for
     * each copy it makes.
     */
    private String periodoInicial;
    private String periodoFinal;
    private int semana;

    /**
     * Works out the day of month and week of year from the stored date, then asks for confirmation
     * naming the first client. Confirming copies the form into tvo, serializes the selections,
     * rewrites payments for completed tasks, saves the task, replaces its messages and alarms,
     * makes any repetitions and shows a success dialog whose button finishes the activity.
     */
    public void agendamentoConfirmado() {

        // An empty value is saved as "0" so that convertPrice gets a number.
        if (TextUtils.isEmpty(edtValor.getText().toString()) || edtValor.getText().toString().equalsIgnoreCase("")) {
            strValorCobrado = "0";
        }

        DateFormat sqlFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = sqlFormatter.parse(strDataAgendamento);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // WEEK_OF_YEAR follows the default locale's first day of week, so the stored week number
        // can differ between locales for the same date.
        semana = calendar.get(Calendar.WEEK_OF_YEAR);
        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        AlertDialogGif.Builder dialog =
                new AlertDialogGif.Builder(EditarAgendarActivity.this);

        dialog.setTitle(getResources().getString(R.string.title_alert_warning));
        dialog.setMessage(String.format(getString(R.string.body_alert_confirmar_agendamento), listClientsAccepted.get(0).getNome()));
        dialog.setPositiveBtnText(getResources().getString(R.string.sim_button));
        dialog.setType(TypeAlert.ALERT_WARNING);
        dialog.OnNegativeClicked(() -> {
        });
        dialog.setNegativeBtnText(getResources().getString(R.string.cancel_button));
        dialog.OnPositiveClicked(() -> {

            tvo.setNome(listClientsAccepted.get(0).getNome());
            tvo.setTelefone(listClientsAccepted.get(0).getCel());
            tvo.setDataagendada(strDataAgendamento);
            tvo.setHora(edtHoraAg.getText().toString());
            tvo.setHoratermino(edtHoraTermino.getText().toString());
            tvo.setFoto(listClientsAccepted.get(0).getFoto());
            tvo.setServico(obsAg.getText().toString());
            tvo.set_idcontatos(listClientsAccepted.get(0).getId());
            tvo.setValorcobrado(FormatRoot.convertPrice(strValorCobrado));
            tvo.set_idcalendar(tvo.get_idcalendar());
            tvo.setDia(dia);
            tvo.setIdsemana(semana);
            tvo.set_uidprofessional(professionalVO.get_uIDProfessional());
            tvo.setPeriodo_inicial(periodoInicial);
            tvo.setPeriodo_final(periodoFinal);

            // Each product is stored as its id and quantity in ProdutoSelectedVO, so
            // getItensSelected can restore it.
            if (listProdutoSelect.size() > 0) {

                List<ProdutoSelectedVO> listProdutosSel = new ArrayList<>();

                for (ProdutoVO produtoVO : listProdutoSelect) {

                    listProdutosSel.add(new ProdutoSelectedVO(produtoVO.get_id().intValue(), produtoVO.getQntItem()));
                }

                tvo.setProducts_selected(gson.toJson(listProdutosSel));
            }

            // Each service is stored as its id, checked flag and quantity.
            if (listServicosSelected.size() > 0) {

                List<ServicosSelectedVO> listServSel = new ArrayList<>();

                for (ServicoVO servicoVO : listServicosSelected) {

                    listServSel.add(new ServicosSelectedVO(servicoVO.get_id().intValue(), servicoVO.isChecked(), servicoVO.getQnt()));
                }

                tvo.setServicosselected(gson.toJson(listServSel));
            }

            ParcelaVO pvo;
            // For completed tasks the earlier payment records are deleted, with server request 55
            // queued, before new ones are written. This keeps an edit from adding a second set of
            // payments.
            if (tvo.getStatusagendamento() == 2) {
                if (listParcelasPayment.size()>0){

                    parcelaBusiness.deleteAgendamentoConcluido(tvo.get_idtarefas());
                    methodos.setRequestServList(55);

                }
                // The per-method totals on the task are zeroed; the amounts entered below are
                // stored as separate payment records instead.
                if (tvo.getValortotal() > 0) tvo.setValortotal(0);
                if (tvo.getPg_cheque() > 0 ) tvo.setPg_cheque(0);
                if (tvo.getPg_card_debito() > 0) tvo.setPg_card_debito(0);
                if (tvo.getPg_card_credit() > 0) tvo.setPg_card_credit(0);

                double dinheiro = MoneyValue.convertPriceToDouble(edtDinheiro.getText().toString());
                double debito = MoneyValue.convertPriceToDouble(edtDebito.getText().toString());
                double credito = MoneyValue.convertPriceToDouble(edtCredito.getText().toString());
                double cheque = MoneyValue.convertPriceToDouble(edtCheque.getText().toString());
                double outros = MoneyValue.convertPriceToDouble(edtOutros.getText().toString());
                double valorPendente = MoneyValue.convertPriceToDouble(edtvalorPendente.getText().toString());

                tvo.setValorpendente(valorPendente);

                // Each positive field becomes one paid record dated on the appointment day, with
                // type_payment 0 cash, 1 debit, 2 credit, 3 cheque and 5 others. For example, cash
                // 30 and credit 20 give two records, of types 0 and 2.
                if (dinheiro > 0) {
                    pvo = new ParcelaVO();
                    pvo.set_idcliente(tvo.get_idcontatos());
                    pvo.set_idtarefa(tvo.get_idtarefas());
                    pvo.setDate_operation(strDataAgendamento);
                    pvo.setDate_payment(strDataAgendamento);
                    pvo.setStatus_payment(2);
                    pvo.setType_payment(0);
                    pvo.setType_parcela(3);
                    pvo.setValue_price(dinheiro);
                    pvo.setDuplicate_serve(0);
                    parcelaBusiness.saveInDB(pvo);
                }

                if (debito > 0) {

                    pvo = new ParcelaVO();
                    pvo.set_idcliente(tvo.get_idcontatos());
                    pvo.set_idtarefa(tvo.get_idtarefas());
                    pvo.setDate_operation(strDataAgendamento);
                    pvo.setDate_payment(strDataAgendamento);
                    pvo.setStatus_payment(2);
                    pvo.setType_payment(1);
                    pvo.setType_parcela(3);
                    pvo.setValue_price(debito);
                    pvo.setDuplicate_serve(0);
                    parcelaBusiness.saveInDB(pvo);

                }

                if (credito > 0) {

                    pvo = new ParcelaVO();
                    pvo.set_idcliente(tvo.get_idcontatos());
                    pvo.set_idtarefa(tvo.get_idtarefas());
                    pvo.setDate_operation(strDataAgendamento);
                    pvo.setDate_payment(strDataAgendamento);
                    pvo.setStatus_payment(2);
                    pvo.setType_payment(2);
                    pvo.setType_parcela(3);
                    pvo.setValue_price(credito);
                    pvo.setDuplicate_serve(0);
                    parcelaBusiness.saveInDB(pvo);

                }

                if (cheque > 0) {

                    pvo = new ParcelaVO();
                    pvo.set_idcliente(tvo.get_idcontatos());
                    pvo.set_idtarefa(tvo.get_idtarefas());
                    pvo.setDate_operation(strDataAgendamento);
                    pvo.setDate_payment(strDataAgendamento);
                    pvo.setStatus_payment(2);
                    pvo.setType_payment(3);
                    pvo.setType_parcela(3);
                    pvo.setValue_price(cheque);
                    pvo.setDuplicate_serve(0);
                    parcelaBusiness.saveInDB(pvo);

                }

                if (outros > 0) {

                    pvo = new ParcelaVO();
                    pvo.set_idcliente(tvo.get_idcontatos());
                    pvo.set_idtarefa(tvo.get_idtarefas());
                    pvo.setDate_operation(strDataAgendamento);
                    pvo.setDate_payment(strDataAgendamento);
                    pvo.setStatus_payment(2);
                    pvo.setType_payment(5);
                    pvo.setType_parcela(3);
                    pvo.setValue_price(outros);
                    pvo.setDuplicate_serve(0);

                    parcelaBusiness.saveInDB(pvo);

                }

                tvo.setObsresultado(edtobsResutados.getText().toString());

            }

            // Tasks with status 3 or 4 are saved as a new task with a fresh random id, status 1
            // and payment status 0, and are sent with insertTarefas. Any other status keeps its id
            // and is marked with duplicate_server 2.
            if (tvo.getStatusagendamento() == 4 || tvo.getStatusagendamento() == 3) {

                tvo.setDuplicate_server(0);
                tvo.set_idtarefas(Send.generateRandomID());
                tvo.setStatuspagamentos(0);
                tvo.setStatusagendamento(1);
                tvo.set_idcalendar(8038);

                methodos.insertTarefas(tvo);
            } else {

                tvo.setDuplicate_server(2);
            }

            // After the save, messages and an active alarm already linked to this task id are
            // removed first, so the schedules created below do not run twice.
            if (tarefasBusiness.saveInDB(tvo)) {

                if (smsBusiness.getSmsByTarefa(tvo.get_idtarefas()).size() > 0) {
                    List<SmsVo> listSmsDuplicate = smsBusiness.getSmsByTarefa(tvo.get_idtarefas());
                    smsBusiness.deleteSmsDuplicates(listSmsDuplicate);
                }
                AlarmesVO avo = alarmeBusiness.getByTarefa(tvo.get_idtarefas());

                if (avo != null) {
                    alarmeBusiness.cancelNotificationActives(avo);
                }

                // The channel boxes pick the pattern model. SMS alone is 1, FChat alone 2, SMS and
                // FChat 3, SMS and WhatsApp 4, FChat and WhatsApp 5 (set by the separate check
                // after the chain), WhatsApp alone 6, all three 7. With no channel the model is
                // left unchanged and nothing is scheduled.
                if (cbkSmsCliente.isChecked()) {

                    for (SmsPattern pattern : listSMS) {

                        if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                            pattern.setModel(3);
                        } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                            pattern.setModel(2);

                        } else if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                            pattern.setModel(7);

                        } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                            pattern.setModel(4);

                        } else if (!cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                            pattern.setModel(6);

                        } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                            pattern.setModel(1);
                        }

                        if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                            pattern.setModel(5);
                        }

                        if (cbkIsSMS.isChecked() || cbkIsFChat.isChecked() || cbkIsWhats.isChecked()) {
                            smsBusiness.sendSmsScheduler(tvo, pattern);
                        }
                    }
                    // Queues server request 22 once, after all patterns are scheduled.
                    methodos.setRequestServList(22);
                }

                if (cbkLembrete.isChecked()) {

                    // Uses the pattern set in the reminder dialog, together with server request
                    // 10.
                    alarmeBusiness.buildNotification(tvo, alarmPattern);
                    methodos.setRequestServList(10);

                }

                // Copies are made only after the edited task itself has saved.
                if (REPETICAO_ATIVO) {
                    repetirAgendamento();
                }

                dialog.dismiss();
                // Queues server request 2 for the task, and the success dialog's button closes the
                // activity.
                methodos.setRequestServList(2);
                new AlertDialogGif.Builder(EditarAgendarActivity.this)
                        .setTitle(getString(R.string.title_alert_sucess))
                        .setMessage(getString(R.string.body_alert_success))
                        .setPositiveBtnText(getString(R.string.ok_button))
                        .OnPositiveClicked(this::finish)
                        .setType(TypeAlert.ALERT_SUCCESS)
                        .isCancellable(false)
                        .build();

            } else {

                new AlertView(this, "Erro ao Salvar agendamento", 0);
            }

        });
        dialog.build();

    }

    /**
     * Splits the overlapping tasks. If any is a block, a red popup lists only the blocks, and its
     * button just unchecks the reminder without saving. Otherwise the popup lists every overlap,
     * its OK button saves anyway through agendamentoConfirmado and its cancel button unchecks the
     * reminder. Returns false when a block was found.
     */
    public boolean dialogPeriodo() {

        boolean canPress = true;
        boolean isBLoqueio = false;
        List<TarefasVO> listBloqueio = new ArrayList<>();

        for (TarefasVO vo : listTarefaOcupantes) {

            if (vo.getIsbloqueioactive() == GlobalValues.BLOCK_SCHEDULER_ACTIVE) {

                listBloqueio.add(vo);
                isBLoqueio = true;
                canPress = false;
            }
        }

        if (!isBLoqueio) {

            new PopupMenuCustom(this)
                    .setTitlePopup(R.string.title_alert_data_oculpada)
                    .setSubTitlePopup(getString(R.string.subtitle_alert_dataocupada))
                    .setAdapter(new TarefasAdapter(EditarAgendarActivity.this, listTarefaOcupantes, null, true))
                    .setPositiveButton(R.string.ok_button, this::agendamentoConfirmado)
                    .setNegativeButton(R.string.cancel_button, () -> {
                        cbkLembrete.setChecked(false);
                    }).build().show();


        } else {

            new PopupMenuCustom(this)
                    .setTitlePopup(getString(R.string.title_info_agenda_bloqueada))
                    .setHeadViewColor(Color.RED)
                    .setTitleColor(Color.WHITE)
                    .setSubTitleColor(Color.WHITE)
                    .setSubTitlePopup(getString(R.string.body_info_agenda_bloqueada))
                    .setAdapter(new TarefasAdapter(EditarAgendarActivity.this, listBloqueio, null, true))
                    .setPositiveButton(R.string.ok_button, () -> {
                        cbkLembrete.setChecked(false);
                    }).build().show();
        }

        return canPress;
    }


    /**
     * Error dialog shown by dialogRepetir when there is neither a client nor a typed name.
     */
    private void showDialogClienteIsEmpy() {

        MyAlerts myAlerts = new MyAlerts(this);
        MaterialDialog.Builder dialog = myAlerts.builder(TypeAlert.ALERT_ERROR);
        dialog.title(getResources().getString(R.string.title_alert_invalid_customer));
        dialog.content(getResources().getString(R.string.body_alert_invalid_customer));
        dialog.positiveText(getResources().getString(R.string.ok_button));

        MaterialDialog alertDialog = dialog.build();
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Error dialog shown when an admin saves without choosing a professional.
     */
    private void showDialogProfessionalEmpy() {

        MyAlerts myAlerts = new MyAlerts(this);
        MaterialDialog.Builder dialog = myAlerts.builder(TypeAlert.ALERT_ERROR);
        dialog.title(getResources().getString(R.string.title_alert_invalid_professional));
        dialog.content(getResources().getString(R.string.body_alert_invalid_profissional));
        dialog.positiveText(getResources().getString(R.string.ok_button));

        MaterialDialog alertDialog = dialog.build();
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Hides the soft keyboard for the focused view; it does nothing when no view has focus.
     */
    public void closeVirtualKeyboard() {

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checking the reminder opens its settings dialog, which builds alarmPattern at once.
     * Unchecking drops the pattern.
     */
    CompoundButton.OnCheckedChangeListener listenerAlert = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChek) {

            if (isChek) {

                showDialogNotification();

            } else {

                alarmPattern = null;
            }
        }
    };

    /**
     * WhatsApp is kept for premium users: for others the box is unchecked again and the premium
     * dialog is shown.
     */
    CompoundButton.OnCheckedChangeListener isChekWhats = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChek) {

            if (isChek) {
                if (!Send.userIsPremium(EditarAgendarActivity.this)){
                    cbkIsWhats.setChecked(false);
                    Send.showDialogOnlyPremium(EditarAgendarActivity.this);
                }
            }
        }
    };

    /**
     * SMS needs the assistant app. If it is not installed, the box is unchecked and the helper
     * screen is opened.
     */
    CompoundButton.OnCheckedChangeListener isChekSMS = (compoundButton, isChek) -> {

        if (isChek) {
            if (!Send.checkAssistantSMSinstalled(this)){
                compoundButton.setChecked(false);
                Intent it = new Intent(this, HelperAssistantSMS.class);
                startActivity(it);
            }

        }
    };

    /**
     * Passes results to PikerImageDevice so the photo pick started in the registration dialog can
     * finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }

    /**
     * Reloads the message patterns from PreferenceSMS and builds a new adapter over them. Each
     * row's preview fills the pattern with the first entry of generateSMSFormated, which comes
     * from the first accepted client.
     */
    public void onRefreshSMS() {

        listSMS = PreferenceSMS.getInstance(EditarAgendarActivity.this).getListBodySMSSchedule(2);

        patternSMSInterface = new SmsInitAdapter.PatternSMSInterface() {
            @Override
            public String setPatternSMS(SmsPattern smsPattern) {
                return PreferenceSMS.formaterPatternSMS(smsPattern.getBody(), generateSMSFormated().get(0));
            }
        };

        smsInitAdapter = new SmsInitAdapter(EditarAgendarActivity.this, listSMS, listenerSMS, patternSMSInterface);
        RecyclerView rvSms = findViewById(R.id.rvSms);
        rvSms.setLayoutManager(new LinearLayoutManager(EditarAgendarActivity.this));
        rvSms.setAdapter(smsInitAdapter);

    }

    /**
     * Builds one filled record per accepted client from the current texts of the hour, date and
     * value fields and the formatted selections.
     */
    public List<FormateSmsPattern> generateSMSFormated() {

        List<FormateSmsPattern> list = new ArrayList<>();

        for (int i = 0; i < listClientsAccepted.size(); i++) {
            list.add(new FormateSmsPattern(
                    listClientsAccepted.get(i).getNome(),
                    servicosBusiness.formatServicosSelected(listServicosSelected),
                    produtoBusines.formatProdutosSelected(listProdutoSelect),
                    edtHoraTermino.getText().toString(),
                    edtHoraAg.getText().toString(),
                    edtDataAg.getText().toString(),
                    edtValor.getText().toString()));
        }
        return list;
    }

    /**
     * Stores the picked dates and marks repetition as active with a green check.
     */
    @Override
    public void onSelect(List<Calendar> calendarList) {

        datesRepetition = calendarList;

        infoRptModule.setText(getResources().getString(R.string.simbol_checked));
        infoRptModule.setTextColor(Color.GREEN);
        REPETICAO_ATIVO = true;
    }

    /**
     * For each picked date that is not today, builds a new task with a random id and status 1. It
     * copies the client, the start and end hours, notes, value, block flag, professional and
     * selections from the form, saves it, and schedules its messages and reminder with the same
     * channel mapping as agendamentoConfirmado. For example, a picked day with start 09:30 gets
     * the period "<that day> 09-30-00".
     */
    public void repetirAgendamento() {

        TarefasVO newTarefa;
        DateTime dateSelected;
        for (int i = 0; i < datesRepetition.size(); i++) {


            LocalDateTime ldtSelect = new LocalDateTime(datesRepetition.get(i));

            // Entries for today's date are skipped.
            if (!DateUtilsJoda.isToday(ldtSelect)) {

                periodoInicial = DateUtilsJoda.formatDate.print(ldtSelect.toDateTime().getMillis()) + " " + (edtHoraAg.getText().toString() + ":00").replace(":", "-");
                periodoFinal = DateUtilsJoda.formatDate.print(ldtSelect.toDateTime().getMillis()) + " " + (edtHoraTermino.getText().toString() + ":00").replace(":", "-");

                LocalDateTime localData = LocalDateTime.parse(periodoInicial, DateUtilsJoda.formatPeriodo);
                dateSelected = localData.toDateTime(DateTimeZone.getDefault());

                newTarefa = new TarefasVO();

                newTarefa.set_idtarefas(new Random().nextInt());
                newTarefa.setNome(listClientsAccepted.get(0).getNome());
                newTarefa.setTelefone(listClientsAccepted.get(0).getCel());
                newTarefa.setDataagendada(DateUtilsJoda.formatDate.print(dateSelected.getMillis()));
                newTarefa.setHora(edtHoraAg.getText().toString());
                newTarefa.setHoratermino(edtHoraTermino.getText().toString());
                newTarefa.setFoto(listClientsAccepted.get(0).getFoto());
                newTarefa.setServico(obsAg.getText().toString());
                newTarefa.set_idcontatos(listClientsAccepted.get(0).getId());
                newTarefa.set_idcalendar(newTarefa.get_idcalendar());
                // The value comes from the field text, so it includes any edit the user made after
                // the totals were computed.
                newTarefa.setValorcobrado(MoneyValue.convertPriceToDouble(edtValor.getText().toString()));
                newTarefa.setIsbloqueioactive(BLOQUEIO_ATIVO ? 1 : 0);
                newTarefa.setStatusagendamento(1);
                newTarefa.setDia(dateSelected.getDayOfMonth());
                // The week number is read from the picked Calendar itself, in its own locale
                // rules.
                newTarefa.setIdsemana(datesRepetition.get(i).get(Calendar.WEEK_OF_YEAR));
                newTarefa.setPeriodo_inicial(periodoInicial);
                newTarefa.setPeriodo_final(periodoFinal);
                newTarefa.set_uidprofessional(professionalVO.get_uIDProfessional());

                if (listProdutoSelect.size() > 0) {
                    List<ProdutoSelectedVO> listProdSelect = new ArrayList<>();

                    for (ProdutoVO vo : listProdutoSelect) {
                        listProdSelect.add(new ProdutoSelectedVO(vo.get_id().intValue(), vo.getQntItem()));
                    }
                    newTarefa.setProducts_selected(gson.toJson(listProdSelect));
                }

                if (listServicosSelected.size() > 0) {
                    List<ServicosSelectedVO> listServSelected = new ArrayList<>();

                    for (ServicoVO vo : listServicosSelected) {
                        listServSelected.add(new ServicosSelectedVO(vo.get_id().intValue(), vo.isChecked(), vo.getQnt()));
                    }

                    newTarefa.setServicosselected(gson.toJson(listServSelected));
                }
                newTarefa.setObsresultado("");
                newTarefa.setDuplicate_server(0);

                if (tarefasBusiness.saveInDB(newTarefa)) {

                    if (cbkSmsCliente.isChecked()) {

                        for (SmsPattern pattern : listSMS) {

                            if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                                pattern.setModel(3);
                            } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                                pattern.setModel(2);

                            } else if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                                pattern.setModel(7);

                            } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                                pattern.setModel(4);

                            } else if (!cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                                pattern.setModel(6);

                            } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
                                pattern.setModel(1);
                            }

                            if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
                                pattern.setModel(5);
                            }

                            if (cbkIsSMS.isChecked() || cbkIsFChat.isChecked() || cbkIsWhats.isChecked()) {
                                smsBusiness.sendSmsScheduler(newTarefa, pattern);
                            }
                        }
                        methodos.setRequestServList(22);
                    }

                    if (cbkLembrete.isChecked()) {

                        alarmeBusiness.buildNotification(newTarefa, alarmPattern);
                    }
                }
            }
        }
    }

    /**
     * A new date cancels repetition and unchecks the message and reminder boxes, since both depend
     * on the old date. The reminder box is hidden when the new date plus the current start time is
     * already in the past.
     */
    @Override
    public void getDateString(String strDataAgendamento) {

        this.strDataAgendamento = strDataAgendamento;

        REPETICAO_ATIVO = false;
        infoRptModule.setText(getResources().getString(R.string.simbol_close));
        infoRptModule.setTextColor(Color.RED);
        cbkSmsCliente.setChecked(false);
        cbkLembrete.setChecked(false);
        // The hour's colon is replaced with a hyphen to match the format that compareToDate
        // parses.
        if (compareToDate(this.strDataAgendamento + " " + startTimeScheduler.replace(":", "-"))) {
            cbkLembrete.setVisibility(View.GONE);

        } else {
            cbkLembrete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH-mm", with a hyphen between hour and minute, and returns true only when
     * that moment is before now. For example, a start of "14:05" has to arrive as "14-05". A
     * string that does not parse returns false.
     */
    public static boolean compareToDate(String string) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm");
            Date dateScheduler = sdf.parse(string);
            Date dateNow = new Date();

            if (dateScheduler.compareTo(dateNow) < 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * A new start time unchecks the reminder and message boxes. If the moment is now in the past,
     * both boxes are hidden; otherwise only the reminder box is shown again.
     */
    @Override
    public void getHora(String startTimeScheduler) {

        this.startTimeScheduler = startTimeScheduler;
        cbkLembrete.setChecked(false);
        cbkSmsCliente.setChecked(false);

        if (compareToDate(strDataAgendamento + " " + this.startTimeScheduler.replace(":", "-"))) {
            cbkLembrete.setVisibility(View.GONE);
            cbkSmsCliente.setVisibility(View.GONE);
        } else {
            cbkLembrete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectedChecBox(ServicoVO vo) {

    }

    /**
     * Binds the product and service lists to the shared VO lists and their search fields.
     */
    public void iniViewsProdutoAndServices() {

        rvProdutos = findViewById(R.id.rvProdutos);
        rvServicos = findViewById(R.id.rvListServico);

        populateProdutoSelected();
        populateServicosSelected();

    }

    /**
     * Each click in the service list rebuilds the selection from the checked flags, adds each
     * item's price and sums each service's work time into until. That total and the start go to
     * DateUtilsJoda.calculateTimeBetween, whose printed result becomes the end time. If that
     * throws, the start time itself is used.
     */
    private void populateServicosSelected() {

        adapterServico = new ServicosAdapter(this, listServicosVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object item, View view) {

                listItensSelected.clear();
                listServicosSelected.clear();
                priceTotalServicos = 0;
                // Clearing the loaded value means edtValor from now on holds services plus
                // products only.
                priceTotalEdtValor = 0;
                Period until = Period.ZERO;
                String timeTotalAgendamento = startTimeScheduler;

                for (ServicoVO servicoVO : listServicosVo) {
                    if (servicoVO.isChecked()) {
                        listItensSelected.add(servicoVO);
                        listServicosSelected.add(servicoVO);
                        priceTotalServicos += servicoVO.getPriceForItem();
                        Period periodoTotalItem = DateUtilsJoda.calculateWorkTimeByService("00:00", servicoVO);
                        until = until.plusHours(periodoTotalItem.getHours()).plusMinutes(periodoTotalItem.getMinutes());
                    }
                }

                try {
                    Period calculateInitAndEnd = DateUtilsJoda.calculateTimeBetween(startTimeScheduler, GlobalValues.PERIOD_FORMATTER.print(until));
                    timeTotalAgendamento = GlobalValues.PERIOD_FORMATTER.print(calculateInitAndEnd);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                edtValor.removeTextChangedListener(monetaryMask);
                // For example, services 40.00 and products 25.00 write 65.00 in the local format,
                // with the mask detached during the write.
                edtValor.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                edtValor.addTextChangedListener(monetaryMask);

                if (listServicosSelected.isEmpty()) {

                    // With no service selected, the end time becomes the start plus one hour, for
                    // example "09:00" gives "10:00".
                    edtHoraTermino.setText(DateUtilsJoda.formatHour.print(DateTime.parse(startTimeScheduler, DateUtilsJoda.formatHour).plusHours(1)));

                } else {
                    edtHoraTermino.setText(timeTotalAgendamento);
                }

                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(EditarAgendarActivity.this, listItensSelected));

            }

            @Override
            public void longClickListener(Object item, View view) {

            }
        }, true);

        SearchView srch = rootView.findViewById(R.id.src_view_servico);
        SearchViewCustom.initSearchResView(EditarAgendarActivity.this, srch, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // The typed text filters the adapter's rows; submitting does nothing special.
                adapterServico.getFilter().filter(s);

                return true;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(EditarAgendarActivity.this);
        rvServicos.setLayoutManager(layoutManager);
        rvServicos.setAdapter(adapterServico);


    }

    /**
     * Each click in the product list rebuilds the product selection from the checked flags. The
     * total is valor_venda times quantity, for example 2 × 15.00 = 30.00, and it is added to the
     * services total in edtValor.
     */
    public void populateProdutoSelected() {

        adapterProduto = new ProdutosSelectAdapter(this, listProdutoVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object item, View view) {

                double value_total_itens = 0;
                listProdutoSelect.clear();
                listItensSelected.clear();

                priceTotalEdtValor = 0;

                for (ProdutoVO vo : listProdutoVo) {

                    if (vo.isChecked()) {

                        listProdutoSelect.add(vo);
                        value_total_itens = value_total_itens + (vo.getValor_venda() * vo.getQntItem());
                        listItensSelected.add(vo);
                    }
                }

                priceTotalProdutos = value_total_itens;

                edtValor.removeTextChangedListener(monetaryMask);
                edtValor.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                edtValor.addTextChangedListener(monetaryMask);
                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(EditarAgendarActivity.this, listItensSelected));

            }

            @Override
            public void longClickListener(Object item, View view) {

            }
        });

        SearchView srch = rootView.findViewById(R.id.src_view_produto);
        SearchViewCustom.initSearchResView(EditarAgendarActivity.this, srch, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                adapterProduto.getFilter().filter(s);

                return true;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditarAgendarActivity.this);
        rvProdutos.setLayoutManager(layoutManager);
        rvProdutos.setAdapter(adapterProduto);

    }

    @Override
    public void editarServico(int position) {

    }

    @Override
    public void excluirServico(int position) {

    }

    /**
     * Takes a View parameter, which fits a layout onClick handler, and slides in the services
     * panel.
     */
    public void dialogBuscarServico(View view) {

        viewSelectServicos.show();
    }

    /**
     * Slides in the products panel, likewise from a layout onClick.
     */
    public void dialogBuscarProduto(View view) {
        viewSelectProduto.show();
    }

    /**
     * Back closes an open selection panel first and leaves the activity only when neither panel is
     * visible.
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

    @Override
    public void selectItem(SparseBooleanArray selected) {

    }

    /**
     * Pads both parts of an "h:m" string to two digits, for example "9:5" gives "09:05". A value
     * without a colon makes the split index throw.
     */
    public static String formatHoraString(String value) {

        return String.format("%02d:%02d",
                Integer.parseInt(value.split(":")[0]),   //  Horas
                Integer.parseInt(value.split(":")[1])); //   Minutos

    }


    /**
     * Replaces the accepted list with the given one and picks the single or multiple row layout by
     * its size. The reminder box is shown. The message boxes are hidden when the first client's
     * phone is empty or "---", since messages need a number. The keyboard is closed afterwards.
     */
    public void acceptCliente(List<ClienteVo> list) {
        Send.showView(layoutFormCliente);
        listClientsAccepted = list;
        int res = R.layout.adapter_row_single_selected_cliente;

        if (listClientsAccepted.size() > 1) {
            res = R.layout.adapter_row_multiples_selected_clientes;
        }
        rvSelectedClientes.setAdapter(new SelectedClientAdapter(EditarAgendarActivity.this, res, listClientsAccepted, EditarAgendarActivity.this));
        if (listClientsAccepted.size() > 0) {

            if (listClientsAccepted.size() > 0) {
                Send.showView(cbkLembrete);

                if (listClientsAccepted.get(0).getCel().isEmpty() || listClientsAccepted.get(0).getCel().equalsIgnoreCase("---")) {
                    cbkSmsCliente.setChecked(false);
                    Send.hideView(cbkSmsCliente);
                    Send.hideView(cbkIsSMS);
                } else {
                    Send.showView(cbkSmsCliente);
                    Send.showView(cbkIsSMS);
                }
            }
        } else {
            Send.hideView(cbkSmsCliente);
            Send.hideView(cbkIsSMS);
        }
        closeVirtualKeyboard();
    }

    /**
     * Removes the client from the shared list and posts the adapter refresh to the main thread,
     * returning the same list instance.
     */
    @Override
    public List<ClienteVo> removeClient(ClienteVo vo) {
        if (listClientsAccepted.contains(vo)) {
            listClientsAccepted.remove(vo);

            handler.post(this::onRefreshAdapterClients);
        }
        return listClientsAccepted;
    }

    /**
     * Rebuilds the chips with the layout that fits the remaining count, then unchecks and hides
     * the message box, since the recipients have changed.
     */
    void onRefreshAdapterClients() {

        int res = R.layout.adapter_row_single_selected_cliente;

        if (listClientsAccepted.size() > 1) {
            res = R.layout.adapter_row_multiples_selected_clientes;
        }

        rvSelectedClientes.setAdapter(new SelectedClientAdapter(
                EditarAgendarActivity.this,
                res,
                listClientsAccepted,
                EditarAgendarActivity.this));

        cbkSmsCliente.setChecked(false);
        Send.hideView(cbkSmsCliente);

        if (listClientsAccepted.size() < 0) {
            Send.hideView(layoutFormCliente);
        }

    }

    @Override
    public void selectRecibo(String send) {

    }

    /**
     * Shows a warning dialog with the message-sending title and body and a single OK button.
     */
    public void dialogPerso() {

        MyAlerts myAlerts = new MyAlerts(EditarAgendarActivity.this);
        MaterialDialog.Builder dialog = myAlerts.builder(TypeAlert.ALERT_WARNING);
        dialog.title(getResources().getString(R.string.title_alert_enviar_sms));
        dialog.content(getResources().getString(R.string.body_alert_enviar_sms));
        dialog.positiveText(getResources().getString(R.string.ok_button));
        dialog.show();

    }


}
