/*
 * Books an appointment for a client with a professional, or a block of the schedule when the
 * "Bloqueio Agenda Cliente" extra is 1, in which case the reminder, service and value sections are
 * hidden. onCreate wires the views and loads the service and product catalogs, and initView fills
 * the date and time from the intent action. The date and time pickers then call back getDateString
 * and getHora, which keep strDataAgendamento and startTimeScheduler as the shared start of the
 * booking. A client comes from the autocomplete or the registration dialog into
 * listClientsAccepted, and ticking services or products recomputes the value field and the end
 * time. The book button runs setAgendamento, which validates and may warn; agendamentoConfirmado
 * then asks for confirmation, saves a TarefasVO and schedules message reminders, the alarm and any
 * repeat days chosen in onSelect.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Dialog;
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
import android.view.ViewGroup;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.dao.ClientesDAO;
import com.calvirix.cliente_controle.dao.ServicosDao;
import com.calvirix.cliente_controle.dao.TarefasDAO;
import com.calvirix.cliente_controle.interfaces.ClickButtonServico;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.AlarmPattern;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.FormatRoot;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Mask;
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
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;
import com.otaliastudios.autocomplete.AutocompletePresenter;
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

/**
 * Implements the date, time and client-removal callbacks so the pickers and the selected-client
 * adapter report back into this screen; the ClickButtonServico methods are left empty.
 */
public class AgendarActivity extends BaseActivity implements ClickButtonServico, OnSelectDateListener, DatePikerDialog.DatePikerListener,
        TimePickerActivity.SetHoraListener, SelectedClientAdapter.SelectClientsListener {

    /**
     * Intent action that prefills the booking for a client given by the GlobalValues.ID extra; the
     * calendar action instead carries a start time in millis under "start_time_calendar".
     */
    protected static final String ACTION_CLIENTE = "action_cliente";
    private static final String ACTION_CALENDAR = "action_calendar";
    private LinearLayout viewGroupLembretes, viewInitSMS;
    private View viewLayoutSMS, dialogServico, dialogProduto, viewModuleProfessional;
    private Handler handler;
    private Button btnAgendar, btnBuscarProduto, btnBuscarServico;
    private CheckBox cbkAlarme, cbkLembreteCliente, cbkIsSMS, cbkIsFChat, cbkIsWhats;
    private LinearLayout btnRepetir, viewGroupValue;
    private EditText edtDataAg, edtHoraAg, edtHoraTermino;
    private EditText edtValor;
    private EditText edtNome;
    private EditText obsAg;
    private RecyclerView rvSelectedClientes, rvItensSelected;
    private ClienteVo cvo;
    private Intent it;
    private AutocompletePresenter<ClienteVo> autoCompletAdapter;
    private Autocomplete userAutocomplete;
    private MonetaryMask monetaryMask;
    /**
     * Client id, read first from the "codigo" extra in onCreate and, for the client action, read
     * again from GlobalValues.ID in initView.
     */
    private int ID = 0;
    /**
     * REPETICAO_ATIVO turns on when onSelect receives repeat days and off when the date changes or
     * the repeat button is pressed again; BLOQUEIO_ATIVO is set once by initView from the intent
     * extras and never changed afterwards.
     */
    private boolean REPETICAO_ATIVO = false, BLOQUEIO_ATIVO = false;
    /**
     * hora and minutos hold the default start, five minutes ahead of now; semana is the week of
     * year of the booked date, set in agendamentoConfirmado.
     */
    private int hora, semana, minutos;
    private TextView txtTitle, infoRptModule;
    private ClientesDAO clientesDAO;
    /**
     * Selected clients. Only the first one is booked, messaged and named in the confirmation, and
     * the autocomplete and registration paths keep it to a single entry by clearing the list
     * before adding.
     */
    private List<ClienteVo> listClientsAccepted = new ArrayList<>();
    private ServerMethodos methodos;
    /**
     * strDataAgendamento is the booking date in the form parsed by "yyyy-MM-dd" in
     * agendamentoConfirmado; startTimeScheduler is the start as hours and minutes joined by a
     * colon. Both are combined into the period strings and into the past-time checks.
     */
    private String strDataAgendamento, strValorCobrado, startTimeScheduler;
    /**
     * One task object built in onCreate and refilled, with a new random id, on each confirmed
     * booking.
     */
    private TarefasVO tvo;
    /**
     * Full service and product catalogs, loaded in onCreate, and the subsets currently ticked,
     * which the panel adapters rebuild on every click.
     */
    private List<ServicoVO> listServicosVo = new ArrayList<>(), listServicosSelected = new ArrayList<>();
    private List<ProdutoVO> listProdutoVo = new ArrayList<>(), listProdutoSelect = new ArrayList<>();
    /**
     * Tasks overlapping the requested period, filled by setAgendamento and listed by
     * dialogPeriodo.
     */
    private List<TarefasVO> listTarefaOcupantes;
    private TarefasDAO dao;
    /**
     * Reminder message patterns, loaded by onRefreshSMS each time the client reminder box is
     * checked and walked when the booking is saved.
     */
    private List<SmsPattern> listSMS;
    private SmsInitAdapter smsInitAdapter;
    private SMSBusiness smsBusiness;
    private TarefasBusiness tarefasBusiness;
    private ProdutosBusiness produtoBusines;
    private ServicosBusiness servicosBusiness;
    private AlarmeBusiness alarmeBusiness;
    /**
     * Alarm settings made in showDialogNotification; set to null while the alarm box is unchecked.
     */
    private AlarmPattern alarmPattern;
    private RelativeLayout rootView, viewGroupServicos;
    private ServicosAdapter adapterServico;
    private ProdutosSelectAdapter adapterProduto;
    private SlideAnimation viewSelectProduto, viewSelectServicos;
    private RecyclerView rvServicos, rvProdutos;
    private ClientesBusiness clienteBusiness;
    /**
     * Handles clicks in the reminder list: the close button passes the row index as obj, any other
     * view passes the SmsPattern to edit.
     */
    private ListenerRecycler listenerSMS = new ListenerRecycler() {
        @Override
        public void clickListener(Object obj, View viewID) {
            if (viewID.getId() == R.id.btnClose) {
                int index = (int) obj;
                smsInitAdapter.notifyItemRemoved(index);
                // When the list holds a single pattern at the time of the close click, the
                // reminder box is unchecked, which hides the message section through that box's
                // own listener.
                if (listSMS.size() - 1 == 0)
                    cbkLembreteCliente.setChecked(false);
            } else {
                SmsPattern smsPattern = (SmsPattern) obj;
                showDialogEditSMS(smsPattern);
            }
        }

        @Override
        public void longClickListener(Object obj, View viewID) {

        }
    };
    private RelativeLayout parenViewDialogSelect;
    private Gson gson = new Gson();
    /**
     * Parts summed into the value field; the service and product panels each rebuild their own
     * part on a click, and both reset priceTotalEdtValor to zero, so the field shows services plus
     * products.
     */
    private double priceTotalServicos = 0, priceTotalProdutos = 0, priceTotalEdtValor = 0;
    /**
     * Mixed list of ticked ServicoVO and ProdutoVO items shown in rvItensSelected.
     */
    private List listItensSelected = new ArrayList();
    /**
     * Days picked in the multi-day picker; repetirAgendamento saves one extra booking per day.
     */
    private List<Calendar> datesRepetition = new ArrayList<>();
    /**
     * Start and end of the booking as the date, a space and hours, minutes and seconds joined by
     * hyphens, so a start of 14:30 ends in "14-30-00"; repetirAgendamento overwrites both for each
     * repeated day.
     */
    private String periodoInicial, periodoFinal;
    private ProfessionalVO professionalVO;
    private SmsInitAdapter.PatternSMSInterface patternSMSInterface;


    /**
     * Checking the alarm box opens the notification dialog, which creates alarmPattern at once;
     * unchecking drops the pattern so nothing stale is used.
     */
    CompoundButton.OnCheckedChangeListener listenerAlert = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                showDialogNotification();
            } else {
                alarmPattern = null;
            }

        }
    };
    /**
     * When the SMS channel is checked but Send reports the SMS assistant as not installed, the
     * client reminder box is unchecked, whose listener also unchecks this box, and the helper
     * screen is opened.
     */
    CompoundButton.OnCheckedChangeListener isChekSMS = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                if (!Send.checkAssistantSMSinstalled(AgendarActivity.this)) {
                    cbkLembreteCliente.setChecked(false);
                    (AgendarActivity.this).startActivity(new Intent(AgendarActivity.this, HelperAssistantSMS.class));
                }
            }

        }
    };

    /**
     * Order matters here: the views must be found before iniViewsProdutoAndServices and
     * professionalSelected use them, and initView must run before the BLOQUEIO_ATIVO test that
     * decides whether the name field gets the client autocomplete.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agendar_cliente);

        // Handler created on the main thread, used to post UI updates out of adapter callbacks.
        handler = new Handler();

        dao = new TarefasDAO(this);
        tvo = new TarefasVO();
        new ServicosDao(this);
        clientesDAO = new ClientesDAO(this);
        smsBusiness = new SMSBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        clienteBusiness = new ClientesBusiness(this);

        // Catalogs are loaded before iniViewsProdutoAndServices so the panel adapters receive
        // these same lists and their ticked state.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();

        alarmeBusiness = new AlarmeBusiness(this);


        infoRptModule = (TextView) findViewById(R.id.infoRptModule);

        this.btnAgendar = ((Button) findViewById(R.id.btnGerarRecibo));
        btnBuscarProduto = ((Button) findViewById(R.id.btnBuscarProduto));
        btnBuscarServico = ((Button) findViewById(R.id.btnBuscarServico));

        this.cbkAlarme = ((CheckBox) findViewById(R.id.cbkLembrete));
        this.cbkLembreteCliente = ((CheckBox) findViewById(R.id.cbkSmsCliente));
        this.cbkIsSMS = ((CheckBox) findViewById(R.id.cbkIsSMS));
        this.cbkIsFChat = ((CheckBox) findViewById(R.id.cbkIsFChat));
        this.cbkIsWhats = ((CheckBox) findViewById(R.id.cbkIsWhats));

        this.obsAg = ((EditText) findViewById(R.id.edtobsAgendamento));
        txtTitle = (TextView) findViewById(com.calvirix.cliente_control.R.id.txtTitle);

        this.edtValor = ((EditText) findViewById(R.id.edtValor));
        this.edtDataAg = ((EditText) findViewById(R.id.edtDataAgendamento));
        this.edtHoraAg = ((EditText) findViewById(R.id.edtHoraAgendamento));
        this.edtHoraTermino = (EditText) findViewById(R.id.edtHoraTermino);

        this.edtNome = ((EditText) findViewById(com.calvirix.cliente_control.R.id.edtNome));
        layoutFormCliente = (LinearLayout) findViewById(R.id.layoutFormCliente);
        rvSelectedClientes = (RecyclerView) findViewById(R.id.rvClientesSelected);


        this.btnRepetir = (LinearLayout) findViewById(R.id.btnRepetir);
        viewInitSMS = (LinearLayout) findViewById(R.id.viewInitSMS);
        dialogProduto = findViewById(R.id.dialogProduto);
        dialogServico = findViewById(R.id.dialogServico);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        rvItensSelected = (RecyclerView) findViewById(R.id.rvItensSelected);
        viewGroupServicos = (RelativeLayout) findViewById(R.id.viewGroupServicos);
        viewGroupLembretes = (LinearLayout) findViewById(R.id.viewGroupLembretes);
        viewGroupValue = (LinearLayout) findViewById(R.id.viewGroupValue);
        viewModuleProfessional = findViewById(R.id.viewSelectProfessional);
        rvItensSelected.setLayoutManager(new LinearLayoutManager(this));
        // Ticking FChat checks whether the first selected client is registered there; the box is
        // passed so Send can act on it with the result.
        cbkIsFChat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Send.checkRegisterClientFChat(this, listClientsAccepted.get(0), cbkIsFChat);
            }
        });
        iniViewsProdutoAndServices();
        // Admins start with their own professional profile and may choose another; other users are
        // booked with their own profile.
        if (PreferenceDefaultApp.getInstance().userIsADM()) {
            professionalVO  = PreferenceDefaultApp.getInstance().getProfissionalEuMesmo();
        } else {
            professionalVO = PreferenceDefaultApp.getInstance().getProfileProfessional();
        }
        professionalSelected(professionalVO);

        viewModuleProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogSelectProfessinal();

            }
        });
        initRecyclerClientes();


        MoneyValue.setHintValue(edtValor);
        this.methodos = ServerMethodos.getInstance(AgendarActivity.this);
        it = getIntent();
        // Client looked up from the "codigo" extra; for the client action with a zero id this cvo
        // is the one added to the selection.
        ID = it.getIntExtra("codigo", 0);
        cvo = clientesDAO.getById(ID);

        // The mask formats the value field as money while typing; code that writes computed totals
        // removes it first and adds it back after.
        this.monetaryMask = new MonetaryMask(this.edtValor, null);
        this.edtValor.addTextChangedListener(this.monetaryMask);

        Calendar c = Calendar.getInstance();
        // Default start is five minutes ahead; the calendar carries into the hour, e.g. 14:58 gives
        // "15:03" in initView.
        c.add(Calendar.MINUTE, 5);
        hora = c.get(Calendar.HOUR_OF_DAY);
        minutos = c.get(Calendar.MINUTE);

        // initView runs after hora and minutos are set, since the plain action builds its start
        // time from them.
        initView(getIntent());

        // Both pickers bind to their fields and report back through getDateString and getHora; the
        // instances themselves are not kept.
        new DatePikerDialog(this, edtDataAg, this);
        new TimePickerActivity(this, edtHoraAg, edtHoraTermino, this);

        this.cbkAlarme.setOnCheckedChangeListener(this.listenerAlert);
        this.cbkIsSMS.setOnCheckedChangeListener(this.isChekSMS);
        // Checking the reminder box loads the patterns and shows their section; unchecking hides
        // the section and clears the SMS and FChat channels.
        cbkLembreteCliente.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                onRefreshSMS();
                Send.showView(viewInitSMS);
            } else {
                Send.hideView(viewInitSMS);
                cbkIsSMS.setChecked(false);
                cbkIsFChat.setChecked(false);
            }
        });

        btnAgendar.setOnClickListener(view -> setAgendamento());
        btnRepetir.setOnClickListener(view -> dialogRepetir());

        // A block takes a free-text reason in the name field, so no client autocomplete is
        // attached to it.
        if (!BLOQUEIO_ATIVO)
            buildAutoComplet();

        // The product panel slides in from the bottom and the service panel from the top;
        // onBackPressed closes whichever is visible.
        viewSelectProduto = new SlideAnimation(rootView, dialogProduto, Gravity.BOTTOM, 0);
        viewSelectServicos = new SlideAnimation(rootView, dialogServico, Gravity.TOP, 0);
    }

    /**
     * The blocking flag is read from the field intent's extras while the action comes from the
     * parameter; onCreate passes getIntent() for both. With no action, no date or time is filled
     * here and strDataAgendamento stays unset.
     */
    public void initView(Intent it) {

        String action = it.getAction();

        if (this.it.getExtras() != null) {
            // Only an int extra of exactly 1 turns the screen into a block; a missing extra reads
            // as 0.
            BLOQUEIO_ATIVO = (this.it.getExtras().getInt("Bloqueio Agenda Cliente") == 1);
        }

        if (BLOQUEIO_ATIVO) {

            txtTitle.setText(R.string.novo_bloqueio);
            Send.hideView(this.viewGroupLembretes);
            Send.hideView(this.viewGroupServicos);
            Send.hideView(this.viewGroupValue);
            edtNome.setHint(R.string.motivo);
        }
        if (action != null) {

            // Non-admins cannot change the professional, so the selector is hidden for them.
            if (!PreferenceDefaultApp.getInstance().userIsADM())
                Send.hideView(viewModuleProfessional);

            if (action.equalsIgnoreCase(ACTION_CLIENTE)) {

                ID = it.getIntExtra(GlobalValues.ID, 0);
                String horaTermino;
                String horaAgendamento;
                String dataAgendado;
                // A nonzero id starts the booking now and ends it one hour later, e.g. 09:10 to
                // 10:10; a zero id leaves the date and time fields blank.
                if (ID != 0) {
                    cvo = clientesDAO.getById(ID);
                    dataAgendado = DateTimeFormat.mediumDate().print(LocalDateTime.now());
                    horaAgendamento = DateUtilsJoda.formatHour.print(LocalDateTime.now());
                    horaTermino = DateUtilsJoda.formatHour.print(LocalDateTime.now().plusHours(1));
                    strDataAgendamento = DateUtilsJoda.formatDate.print(LocalDateTime.now());
                    startTimeScheduler = DateUtilsJoda.formatHour.print(LocalDateTime.now());
                } else {
                    dataAgendado = "";
                    horaTermino = "";
                    horaAgendamento = "";
                }
                // The client is added even for a zero id, using the lookup from the "codigo" extra
                // made in onCreate.
                listClientsAccepted.add(cvo);
                acceptCliente(listClientsAccepted);

                edtDataAg.setText(dataAgendado);
                edtHoraAg.setText(horaAgendamento);
                edtHoraTermino.setText(horaTermino);

            } else if (action.equalsIgnoreCase(ACTION_CALENDAR)) {

                // Start comes from the "start_time_calendar" extra in millis, defaulting to now,
                // and the end is one hour later, e.g. 09:00 gives 10:00.
                LocalDateTime date_time = new LocalDateTime(it.getLongExtra("start_time_calendar", LocalDateTime.now().toDateTime(DateTimeZone.getDefault()).getMillis()));
                strDataAgendamento = DateUtilsJoda.formatDate.print(date_time);
                startTimeScheduler = DateUtilsJoda.formatHour.print(date_time);

                String dataAgendado = DateTimeFormat.mediumDate().print(date_time);
                String horaAgendamento = DateUtilsJoda.formatHour.print(date_time);

                String horaTermino = DateUtilsJoda.formatHour.print(date_time.plusHours(1));

                edtDataAg.setText(dataAgendado);
                edtHoraAg.setText(horaAgendamento);
                edtHoraTermino.setText(horaTermino);
            } else {

                // Plain action: today, starting at the default five minutes ahead and ending an
                // hour after that, e.g. at 14:00 the fields read 14:05 and 15:05.
                strDataAgendamento = DateUtilsJoda.formatDate.print(LocalDateTime.now());
                startTimeScheduler = String.format("%02d:%02d", hora, minutos);

                edtDataAg.setText(DateTimeFormat.mediumDate().print(LocalDateTime.now()));

                edtHoraAg.setText(DateUtilsJoda.formatHour.print(LocalDateTime.now().plusMinutes(5)));
                edtHoraTermino.setText(DateUtilsJoda.formatHour.print(LocalDateTime.now().plusHours(1).plusMinutes(5)));

            }

        }
    }

    /**
     * Choosing a professional in the popup updates the header view and professionalVO, then closes
     * the popup.
     */
    private void dialogSelectProfessinal() {


        PopupMenuCustom popupMenuCustom = new PopupMenuCustom(this);
        popupMenuCustom.setAdapter(new AdapterSelectProfessionals(this, vo -> {
            professionalSelected(vo);
            popupMenuCustom.dismiss();
        }));
        popupMenuCustom.setTitlePopup(R.string.selecione_o_profissional);
        popupMenuCustom.setTitleColor(Color.WHITE);
        popupMenuCustom.setHeadViewColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        popupMenuCustom.build().show();
    }


    /**
     * Loads one reminder pattern into the edit dialog; on save its offset, before/after choice and
     * body are written back to PreferenceSMS and the reminder list is reloaded.
     */
    public void showDialogEditSMS(SmsPattern pattern) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.customDialog);
        viewLayoutSMS = LayoutInflater.from(this).inflate(R.layout.dialog_sms, null);
        EditText edtBodySMS = (EditText) viewLayoutSMS.findViewById(R.id.edtBodySMS);
        EditText edtTime = (EditText) viewLayoutSMS.findViewById(R.id.edtTime);
        Spinner spnTime = (Spinner) viewLayoutSMS.findViewById(R.id.spnTime);
        Spinner spnAntesDepois = (Spinner) viewLayoutSMS.findViewById(R.id.spnAntesDepois);

        Button btnSalvar = (Button) viewLayoutSMS.findViewById(R.id.btnSalvar);
        // The pattern's time is stored as millis; the largest nonzero unit picks the spinner slot:
        // 0 minutes, 1 hours, 2 days. Only one unit is shown, so 1h30 shows as 90 minutes.
        Period period = new Period(Long.parseLong(pattern.getTime()));

        if (period.getMinutes() > 0) {
            spnTime.setSelection(0);
            edtTime.setText(String.valueOf(period.toStandardMinutes().getMinutes()));
        } else if (period.getHours() > 0) {
            spnTime.setSelection(1);
            edtTime.setText(String.valueOf(period.getHours()));
        } else if (period.getDays() > 0) {
            spnTime.setSelection(2);
            edtTime.setText(String.valueOf(period.getDays()));
        } else {
            edtTime.setText(String.valueOf(0));
        }

        spnAntesDepois.setSelection(pattern.getPeriodo());
        edtBodySMS.setText(pattern.getBody());
        builder.setView(viewLayoutSMS);
        AlertDialog dialog = builder.create();

        btnSalvar.setOnClickListener(view -> {

            // An empty amount is saved as zero.
            if (edtTime.getText().toString().equalsIgnoreCase("") || TextUtils.isEmpty(edtTime.getText().toString())) {
                edtTime.setText("0");
            }

            // Spinner slots match the loading order above: 0 minutes, 1 hours, 2 days; e.g. 3 in
            // slot 1 stores 10800000 ms. Any other slot leaves the stored time unchanged.
            switch (spnTime.getSelectedItemPosition()) {
                case 0:
                    setTimeSms(Period.ZERO.plusMinutes(Integer.parseInt(edtTime.getText().toString())), pattern);
                    break;
                case 1:
                    setTimeSms(Period.ZERO.plusHours(Integer.parseInt(edtTime.getText().toString())), pattern);
                    break;
                case 2:
                    setTimeSms(Period.ZERO.plusDays(Integer.parseInt(edtTime.getText().toString())), pattern);
                    break;
            }

            pattern.setPeriodo(spnAntesDepois.getSelectedItemPosition());
            pattern.setBody(edtBodySMS.getText().toString());
            // The edited pattern is persisted before onRefreshSMS, which rereads every pattern
            // from PreferenceSMS and so shows the change.
            PreferenceSMS.getInstance(AgendarActivity.this).editPref(pattern);

            onRefreshSMS();
            dialog.dismiss();

        });

        dialog.show();

    }

    /**
     * Alarm dialog for the booking. Amount and unit are prefilled from the last saved values,
     * starting at amount "2" in slot 1, i.e. two hours.
     */
    public void showDialogNotification() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.customDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notification, null);
        String defaultTime = PreferenceDefaultApp.getPreferences().getString("start_time_calendar", "2");
        int defaulSpinner = PreferenceDefaultApp.getPreferences().getInt("spinner_dia_positon_cartao_fidel", 1);
        CheckBox cbkNotification = (CheckBox) view.findViewById(R.id.cbkNotification);
        CheckBox cbkAlarmes = (CheckBox) view.findViewById(R.id.cbkAlarmes);
        EditText edtTime = (EditText) view.findViewById(R.id.edtTime);
        Spinner spinnerMinutos = (Spinner) view.findViewById(R.id.spnTime);
        Spinner spnAntesDepois = (Spinner) view.findViewById(R.id.spnAntesDepois);
        Button btnSalvar = (Button) view.findViewById(R.id.btnSalvar);
        edtTime.setText(defaultTime);
        spinnerMinutos.setSelection(defaulSpinner);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        cbkNotification.setChecked(true);
        // A pattern is built as soon as the dialog opens, from the saved default amount read in
        // the saved unit, so the alarm has a value even if the dialog is dismissed without saving.
        alarmPattern = new AlarmPattern();
        alarmPattern.setDuplicate_server(0);
        setTimeNotification(periodInUnit(defaulSpinner, defaultTime), alarmPattern);
        alarmPattern.setPeriodo(spnAntesDepois.getSelectedItemPosition());
        alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_LEMBRETE);
        btnSalvar.setOnClickListener(v -> {

            // An empty amount gives a zero offset.
            if (edtTime.getText().toString().equalsIgnoreCase("")) {
                setTimeNotification(Period.ZERO, alarmPattern);
            } else {
                switch (spinnerMinutos.getSelectedItemPosition()) {
                    case 0:
                        setTimeNotification(Period.ZERO.plusMinutes(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                    case 1:
                        setTimeNotification(Period.ZERO.plusHours(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                    case 2:
                        setTimeNotification(Period.ZERO.plusDays(Integer.parseInt(edtTime.getText().toString())), alarmPattern);
                        break;
                }
            }

            // Amount and unit are saved, even when the amount is empty, so the next dialog opens
            // with them.
            PreferenceDefaultApp.getPreferences().edit().putString("start_time_calendar", edtTime.getText().toString()).apply();
            PreferenceDefaultApp.getPreferences().edit().putInt("spinner_dia_positon_cartao_fidel", spinnerMinutos.getSelectedItemPosition()).apply();
            alarmPattern.setPeriodo(spnAntesDepois.getSelectedItemPosition());

            // The two boxes pick the alarm type: both, alarm only or notification only. With both
            // unchecked an error is shown and the dialog stays open; the time and before/after
            // choice were already updated above but the type keeps its previous value.
            if (cbkAlarmes.isChecked() && cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_AMBOS);
            } else if (cbkAlarmes.isChecked() && !cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_ALARME);
            } else if (!cbkAlarmes.isChecked() && cbkNotification.isChecked()) {
                alarmPattern.setSmsativo(GlobalValues.TYPE_NOTIFICATION_LEMBRETE);
            } else {

                MyAlerts alerts = new MyAlerts(this);
                MaterialDialog.Builder alertBuilder = alerts.builder(TypeAlert.ALERT_ERROR);
                alertBuilder.title(R.string.title_error_dialog_notification_scheduler);
                alertBuilder.content(R.string.body_dialog_error_notification_scheduler);
                alertBuilder.positiveText("Entendi");
                alertBuilder.show();
                return;
            }

            dialog.dismiss();
            Send.closeVirtualKeyboard(this);
            edtNome.setFocusable(false);

        });

        dialog.show();

    }


    /**
     * Stores a period as whole millis in text form; e.g. 30 minutes becomes "1800000".
     * toStandardDuration counts a day as 24 hours.
     */
    public void setTimeSms(Period period, SmsPattern pattern) {

        long time = period.toStandardDuration().getMillis();
        pattern.setTime(String.valueOf(time));

    }

    /**
     * Same conversion as setTimeSms but stored as a long on the alarm pattern; e.g. 2 days becomes
     * 172800000.
     */
    public void setTimeNotification(Period period, AlarmPattern pattern) {

        long time = period.toStandardDuration().getMillis();
        pattern.setTime(time);

    }

    /**
     * The model code encodes which channels are checked: SMS only 1, FChat only 2, FChat+SMS 3,
     * SMS+Whats 4, FChat+Whats 5, Whats only 6, all three 7. With none checked, no branch matches
     * and the model keeps its earlier value; callers then send nothing.
     */
    private void setChannelModel(SmsPattern smsPattern) {
        if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
            smsPattern.setModel(3);
        } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
            smsPattern.setModel(2);
        } else if (cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
            smsPattern.setModel(7);
        } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
            smsPattern.setModel(4);
        } else if (!cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
            smsPattern.setModel(6);
        } else if (!cbkIsFChat.isChecked() && cbkIsSMS.isChecked() && !cbkIsWhats.isChecked()) {
            smsPattern.setModel(1);
        } else if (cbkIsFChat.isChecked() && !cbkIsSMS.isChecked() && cbkIsWhats.isChecked()) {
            smsPattern.setModel(5);
        }
    }

    /**
     * Builds an offset from a unit slot and a text amount: slot 1 hours, slot 2 days, any other
     * slot minutes, and empty text counts as 0. E.g. (1, "2") gives two hours and (0, "15")
     * fifteen minutes. Non-numeric text throws NumberFormatException from parseInt.
     */
    static Period periodInUnit(int unit, String amount) {
        int value = TextUtils.isEmpty(amount) ? 0 : Integer.parseInt(amount);
        switch (unit) {
            case 1:
                return Period.ZERO.plusHours(value);
            case 2:
                return Period.ZERO.plusDays(value);
            default:
                return Period.ZERO.plusMinutes(value);
        }
    }

    /**
     * Fills the body field of the open pattern dialog from the pressed button; viewLayoutSMS is
     * only set once showDialogEditSMS has run.
     */
    public void setPatternText(View view) {

        PreferenceSMS.setPadraoText(viewLayoutSMS, (Button) view, R.id.edtBodySMS);

    }

    /**
     * Shows the professional's name, profession and photo in the selector header, then makes it
     * the professional booked.
     */
    private void professionalSelected(ProfessionalVO vo) {

        TextView txtTitle = (TextView) viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        TextView txtStatus = (TextView) viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtStatus);
        TextView txtDesc = (TextView) viewModuleProfessional.findViewById(com.calvirix.cliente_control.R.id.txtDesc);
        SimpleDraweeView imv = (SimpleDraweeView) viewModuleProfessional.findViewById(R.id.imv);
        txtTitle.setText(vo.getNomeProfessional());
        txtDesc.setText(vo.getProfissao());
        FrescoCustom.setImageFresco(vo.getImage_profile(), imv);


        professionalVO = vo;
    }

    /**
     * Selected clients show as chips, at most two per row, laid out left to right whatever the
     * device's text direction.
     */
    private void initRecyclerClientes() {

        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this).setChildGravity(Gravity.BOTTOM).setMaxViewsInRow(2)
                .setOrientation(OrientationHelper.VERTICAL)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();

        ViewCompat.setLayoutDirection(rvSelectedClientes, ViewCompat.LAYOUT_DIRECTION_LTR);
        rvSelectedClientes.setLayoutManager(chipsLayoutManager);

        rvSelectedClientes.setHasFixedSize(true);
    }

    /**
     * Attaches the client autocomplete to the name field; its adapter also offers an action that
     * opens the registration dialog and closes the popup.
     */
    private void buildAutoComplet() {

        autoCompletAdapter = new AutoCompleteSelectClientesAdapter(this, () -> {
            dialogCadastroCliente();
            userAutocomplete.dismissPopup();
        });

        AutocompleteCallback callbackCompletAdapter = new AutocompleteCallback<ClienteVo>() {
            @Override public boolean onPopupItemClicked(Editable editable, ClienteVo item) {
                // The clear is posted so it runs after this callback returns rather than during
                // it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        edtNome.setText("");
                    }
                });
                // Picking a client already selected (by equals) only shows a styled toast; any
                // other pick replaces the selection, keeping one client.
                if (listClientsAccepted.contains(item)) {
                    Toast toast = Toast.makeText(AgendarActivity.this, "Cliente já  adicionado", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView text = (TextView) view.findViewById(android.R.id.message);
                    text.setTextColor(Color.BLACK);
                    view.setBackgroundResource(R.drawable.bg_module);
                    toast.show();
                } else {
                    if (listClientsAccepted.size() > 0)
                        listClientsAccepted.clear();

                    listClientsAccepted.add(item);
                    acceptCliente(listClientsAccepted);
                }
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {
            }
        };

        Drawable drawable;
        // Context.getDrawable(int) exists from API 21; older devices get a plain color as the
        // popup background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getDrawable(R.drawable.bg_row_adapter);
        } else {
            drawable = new ColorDrawable(ContextCompat.getColor(this, R.color.cinza_claro));
        }
        // userAutocomplete is kept so the register action in the adapter can dismiss its popup.
        userAutocomplete = Autocomplete.<ClienteVo>on(edtNome)
                .with(6)
                .with(drawable)
                .with(autoCompletAdapter)
                .with(callbackCompletAdapter)
                .build();

    }

    /**
     * Registers a new client from a name, phone and optional photo; on the success dialog's OK the
     * saved client becomes the selected one.
     */
    private void dialogCadastroCliente() {

        Dialog dialog = new Dialog(this, R.style.customDialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_cadastrar_cliente, null);
        EditText edtNome = (EditText) v.findViewById(com.calvirix.cliente_control.R.id.edtNome);
        EditText edtTelefone = (EditText) v.findViewById(R.id.edtCel);

        // The phone mask is applied only when a mobile mask is configured.
        if (!PreferenceDefaultApp.getInstance().getPhoneMaskMobile().isEmpty())
            edtTelefone.addTextChangedListener(Mask.insert(PreferenceDefaultApp.getInstance().getPhoneMaskMobile(), edtTelefone));
        Button button = (Button) v.findViewById(R.id.btnCadastrar);
        SimpleDraweeView imv = (SimpleDraweeView) v.findViewById(R.id.imv);
        // One-element array so the picker callback can store the saved image path; it stays an
        // empty string when no photo is picked.
        String[] cache_img = new String[]{""};

        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PikerImageDeviceActivity.create(AgendarActivity.this)
                        .actionPiker(Source.GALLERY_AND_CAMERA)
                        .load((SimpleDraweeView) view).savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String pathImage) {
                        cache_img[0] = pathImage;
                    }
                });
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClienteVo cvo = new ClienteVo();

                // An empty name only marks the field; nothing is saved.
                if (edtNome.getText().toString().equalsIgnoreCase("")) {
                    edtNome.setError(getResources().getString(R.string.campo_obrigatorio));
                } else {
                    // The new client gets a random id, kept so the success callback can reread the
                    // saved record by it.
                    int ID = Send.generateRandomID();
                    cvo.setId(ID);
                    cvo.setNome(edtNome.getText().toString());
                    cvo.setCel(edtTelefone.getText().toString());
                    cvo.setFoto(cache_img[0]);
                    cvo.setDuplicate_server(0);
                    if (clienteBusiness.saveInDB(cvo)) {

                        // The server request is queued only after a successful local save; a
                        // failed save shows nothing and leaves the dialog open.
                        methodos.setRequestServList(5);
                        // This edtNome is the dialog's own field, shadowing the activity's name
                        // field.
                        edtNome.setText(cvo.getNome());

                        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(AgendarActivity.this);
                        builder.isCancellable(false);
                        builder.setTitle(R.string.body_alert_success);
                        builder.setMessage(R.string.success_insert_cliente);
                        builder.setPositiveBtnText(getResources().getString(R.string.ok_button));
                        builder.setType(TypeAlert.ALERT_SUCCESS);
                        builder.OnPositiveClicked(new FancyGifDialogListener() {
                            @Override
                            public void OnClick() {
                                if (listClientsAccepted.size() > 0)
                                    listClientsAccepted.clear();

                                listClientsAccepted.add(clienteBusiness.getById(ID));
                                acceptCliente(listClientsAccepted);
                                dialog.dismiss();
                            }
                        });

                        builder.build();
                        // A new autocomplete is attached to the name field after the save.
                        buildAutoComplet();
                    }
                }
            }
        });

        // The dialog opens with the name typed on the main screen, cursor at its end.
        edtNome.setText(AgendarActivity.this.edtNome.getText().toString());
        edtNome.setSelection(edtNome.length());
        dialog.show();

    }


    /**
     * The repeat button turns repetition off, or opens the multi-day picker when a client is
     * selected. With only a typed name it adds a client with id 0 from that name, so a further
     * press opens the picker; with neither it shows the empty-client error.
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
                ClienteVo cvo = new ClienteVo();
                cvo.setId(0);
                cvo.setNome(edtNome.getText().toString());
                listClientsAccepted.add(cvo);
            }
        } else {
            showDialogClienteIsEmpy();
        }
    }

    /**
     * Multi-day picker starting at today, with today disabled so repeats fall on other days; the
     * chosen days arrive in onSelect.
     */
    public void buildDatePikerRepeticao() {

        Calendar min = Calendar.getInstance();

        // picker type 2: selection of many days
        DatePickerBuilder builder = new DatePickerBuilder(this, this)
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
                .date(min)
                .disabledDays(Arrays.asList(min))
                .anotherMonthsDaysLabelsColor(R.color.cinza_claro);

        com.applandeo.materialcalendarview.DatePicker datePicker = builder.build();
        datePicker.show();
    }

    /**
     * Validates the form and decides whether to book directly or ask first. It needs
     * strDataAgendamento set and the time fields as hours:minutes, since their text becomes the
     * period strings, e.g. 14:30 and 15:30 give "14-30-00" and "15-30-00" after the date.
     */
    public void setAgendamento() {

        periodoInicial = strDataAgendamento + " " + (edtHoraAg.getText().toString() + ":" + "00").replace(":", "-");
        periodoFinal = strDataAgendamento + " " + (edtHoraTermino.getText().toString() + ":" + "00").replace(":", "-");
        strValorCobrado = edtValor.getText().toString();
        // Tasks overlapping the requested period, used below to warn before a double booking.
        listTarefaOcupantes = dao.getListPeriodo(periodoInicial, periodoFinal);
        // The start is read with formatPeriodo in the device zone so it can be compared with now.
        DateTime agendamento = LocalDateTime.parse(periodoInicial, DateUtilsJoda.formatPeriodo).toDateTime(DateTimeZone.getDefault());
        DateTime now = LocalDateTime.now().toDateTime(DateTimeZone.getDefault());

        boolean startAgenda = true;

        // No typed name and no selected client stops here with a field error.
        if (edtNome.getText().toString().isEmpty() && listClientsAccepted.size() <= 0) {
            edtNome.setError(getString(R.string.campo_obrigatorio));
            startAgenda = false;
            return;
        }

        // A name-only booking first becomes a client; the branches below are exclusive, so the
        // busy-period and past-date checks run only when a professional is set.
        if (listClientsAccepted.size() <= 0) {
            ClienteVo cvo = new ClienteVo();
            cvo.setId(0);
            cvo.setNome(edtNome.getText().toString());
            listClientsAccepted.add(cvo);
        }
        if (professionalVO == null) {
            startAgenda = false;
            // An admin with no professional must pick one; other users fall back to their own
            // profile and book straight away.
            if (PreferenceDefaultApp.getInstance().userIsADM()) {
                showDialogProfessionalEmpy();
            } else {
                startAgenda = true;
                professionalVO = PreferenceDefaultApp.getInstance().getProfileProfessional();
            }
        } else if (listTarefaOcupantes.size() > 0) {
            startAgenda = false;
            dialogPeriodo();
        } else if (agendamento.compareTo(now) < 0) {
            startAgenda = false;
            AlertDialogGif.Builder builder = new AlertDialogGif.Builder(this);
            builder.setTitle(R.string.title_alert_data_retro);
            builder.setMessage(R.string.body_alert_data_retro);
            builder.setPositiveBtnText(R.string.confirm_button);

            builder.OnPositiveClicked(() -> {
                cbkAlarme.setChecked(false);
                cbkAlarme.setVisibility(View.GONE);
                builder.dismiss();
                agendamentoConfirmado();
            });
            builder.setNegativeBtnText(getResources().getString(R.string.cancel_button));
            builder.OnNegativeClicked(() -> {
                builder.dismiss();
            });
            builder.build();

        }
        // Reached with the flag set when a professional was set and there is no overlap and no
        // past start, or when a non-admin fell back to their profile.
        if (startAgenda)
            agendamentoConfirmado();
    }


    /**
     * Asks the user to confirm the booking for the first selected client and, on yes, saves it
     * with its reminders, alarm and repeats. An empty value field is stored as "0".
     */
    public void agendamentoConfirmado() {

        if (TextUtils.isEmpty(edtValor.getText().toString()) || edtValor.getText().toString().equalsIgnoreCase("")) {
            strValorCobrado = "0";
        } else {
            strValorCobrado = edtValor.getText().toString();
        }

        // The date is parsed as yyyy-MM-dd to get the week of year and day of month saved with the
        // task.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date data = null;
        try {
            data = simpleDateFormat.parse(strDataAgendamento);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(data);
        semana = c.get(Calendar.WEEK_OF_YEAR);

        int diaMes = c.get(Calendar.DAY_OF_MONTH);

        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(AgendarActivity.this);
        builder.setTitle(getResources().getString(R.string.title_alert_warning));
        builder.setMessage(String.format(getString(R.string.body_alert_confirmar_agendamento), listClientsAccepted.get(0).getNome()));
        builder.setPositiveBtnText(getResources().getString(R.string.sim_button));
        builder.setType(TypeAlert.ALERT_WARNING);
        builder.OnNegativeClicked(() -> {
        });
        builder.setNegativeBtnText(getResources().getString(R.string.cancel_button));
        builder.OnPositiveClicked(() -> {

            // Each confirmation gives the shared tvo a new random id and overwrites its fields
            // from the current form.
            tvo.set_idtarefas(Send.generateRandomID());
            tvo.setNome(listClientsAccepted.get(0).getNome());
            tvo.setTelefone(listClientsAccepted.get(0).getCel());
            tvo.setDataagendada(strDataAgendamento);
            tvo.setHora(edtHoraAg.getText().toString());
            tvo.setHoratermino(edtHoraTermino.getText().toString());
            tvo.setFoto(listClientsAccepted.get(0).getFoto());
            tvo.setServico(obsAg.getText().toString());
            tvo.set_idcontatos(listClientsAccepted.get(0).getId());
            tvo.set_idcalendar(8038);
            // Blocks are stored as the same task type, flagged by isbloqueioactive 1.
            tvo.setIsbloqueioactive(BLOQUEIO_ATIVO ? 1 : 0);
            tvo.setValorcobrado(FormatRoot.convertPrice(strValorCobrado));
            tvo.setStatusagendamento(1);
            tvo.setDia(diaMes);
            tvo.setIdsemana(semana);
            // professionalVO is set here: every path into this method passes a non-null
            // professional or the fallback profile.
            tvo.set_uidprofessional(professionalVO.get_uIDProfessional());
            tvo.setPeriodo_inicial(periodoInicial);
            tvo.setPeriodo_final(periodoFinal);

            // Ticked products are stored as a JSON list of id and quantity, e.g. two products give
            // a two-entry array; with none ticked the field is not written.
            if (listProdutoSelect.size() > 0) {

                List l = new ArrayList();
                for (ProdutoVO item :
                        listProdutoSelect) {
                    l.add(new ProdutoSelectedVO(item.get_id(), item.getQntItem()));
                }

                tvo.setProducts_selected(gson.toJson(l));
            }
            // Ticked services are stored as a JSON list of id, checked flag and quantity.
            if (listServicosSelected.size() > 0) {
                List l = new ArrayList();
                for (ServicoVO item :
                        listServicosSelected) {
                    l.add(new ServicosSelectedVO(item.get_id(), item.isChecked(), item.getQnt()));
                }
                tvo.setServicosselected(gson.toJson(l));
            }
            tvo.setObsresultado("");
            tvo.setDuplicate_server(0);


            boolean saved = tarefasBusiness.saveInDB(tvo);
            if (saved) {

                // listSMS is loaded whenever the reminder box becomes checked, so it is set on
                // this path; each pattern is sent only when at least one channel box is checked.
                if (cbkLembreteCliente.isChecked()) {
                    for (SmsPattern smsPattern : listSMS
                    ) {

                        setChannelModel(smsPattern);

                        if (cbkIsSMS.isChecked() || cbkIsFChat.isChecked() || cbkIsWhats.isChecked()) {
                            smsBusiness.sendSmsScheduler(tvo, smsPattern);
                            methodos.setRequestServList(22);
                        }
                    }
                }

                // alarmPattern was created when the alarm box was checked and
                // showDialogNotification opened.
                if (cbkAlarme.isChecked()) {

                    alarmeBusiness.buildNotification(tvo, alarmPattern);
                    methodos.setRequestServList(10);
                }

                // Repeats are saved only after the main booking succeeds.
                if (REPETICAO_ATIVO) {
                    repetirAgendamento();
                }

            }

            // The success dialog and request 6 run only when saveInDB returned true; otherwise an
            // error is shown.
            builder.dismiss();
            if (!saved) {
                Toast.makeText(this, R.string.body_alert_error_save_data, Toast.LENGTH_SHORT).show();
                return;
            }
            methodos.setRequestServList(6);

            new AlertDialogGif.Builder(this)
                    .setTitle(getString(R.string.title_alert_sucess))
                    .setMessage(getString(R.string.body_alert_success))
                    .setPositiveBtnText(getString(R.string.ok_button))
                    .OnPositiveClicked(() -> finish())
                    .setType(TypeAlert.ALERT_SUCCESS)
                    .isCancellable(false).build();


        });
        builder.build();
    }

    /**
     * Error shown when repetition is asked for without a client or a typed name.
     */
    private void showDialogClienteIsEmpy() {

        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(this);
        builder.setTitle(getResources().getString(R.string.title_alert_invalid_customer));
        builder.setMessage(getResources().getString(R.string.body_alert_invalid_customer));

        builder.setPositiveBtnText(getResources().getString(R.string.ok_button));
        builder.OnPositiveClicked(() -> builder.dismiss());
        builder.setType(TypeAlert.ALERT_ERROR);
        builder.build();
    }

    /**
     * Error shown to an admin booking with no professional selected.
     */
    private void showDialogProfessionalEmpy() {

        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(this);
        builder.setTitle(getResources().getString(R.string.title_alert_invalid_professional));
        builder.setMessage(getResources().getString(R.string.body_alert_invalid_profissional));

        builder.setPositiveBtnText(getResources().getString(R.string.ok_button));
        builder.OnPositiveClicked(() -> builder.dismiss());
        builder.setType(TypeAlert.ALERT_ERROR);
        builder.build();
    }


    /**
     * Hides the soft keyboard for the focused view; does nothing when no view has focus.
     */
    public void closeVirtualKeyboard() {
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Saves one copy of the booking for each day picked in onSelect, with the same start and end
     * times and selections. The copies skip the busy-period and past-date checks of
     * setAgendamento.
     */
    public void repetirAgendamento() {

        for (int i = 0; i < datesRepetition.size(); i++) {
            LocalDateTime dateTime = new LocalDateTime(datesRepetition.get(i));
            // A picked day equal to today is skipped.
            if (!DateUtilsJoda.isToday(dateTime)) {

                // Period strings are rebuilt for each day, e.g. 14:30 gives that day followed by
                // "14-30-00"; the fields keep the last day's values after the loop.
                periodoInicial = DateUtilsJoda.formatDate.print((dateTime.toDateTime().getMillis()))
                        + " " + (edtHoraAg.getText().toString() + ":" + "00").replace(":", "-");
                periodoFinal = DateUtilsJoda.formatDate.print(dateTime.toDateTime().getMillis()) + " "
                        + (edtHoraTermino.getText().toString() + ":" + "00").replace(":", "-");


                DateTime DATE = LocalDateTime.parse(periodoInicial, DateUtilsJoda.formatPeriodo).toDateTime();

                TarefasVO tvo = new TarefasVO();
                // Copies take an id from Random.nextInt, which can be negative, while the main
                // booking uses Send.generateRandomID.
                tvo.set_idtarefas(new Random().nextInt());
                tvo.setNome(listClientsAccepted.get(0).getNome());
                tvo.setTelefone(listClientsAccepted.get(0).getCel());
                tvo.setDataagendada(DateUtilsJoda.formatDate.print(DATE.getMillis()));
                tvo.setHora(edtHoraAg.getText().toString());
                tvo.setHoratermino(edtHoraTermino.getText().toString());
                tvo.setFoto(listClientsAccepted.get(0).getFoto());
                tvo.setServico(obsAg.getText().toString());
                tvo.set_idcontatos(listClientsAccepted.get(0).getId());
                tvo.set_idcalendar(8038);
                // The value is read from the field text here rather than from strValorCobrado.
                tvo.setValorcobrado(MoneyValue.convertPriceToDouble(edtValor.getText().toString()));
                tvo.setIsbloqueioactive(BLOQUEIO_ATIVO ? 1 : 0);
                tvo.setStatusagendamento(1);
                tvo.setDia(DATE.getDayOfMonth());
                // Week of year comes from the picked Calendar, day of month from the parsed
                // period.
                tvo.setIdsemana(datesRepetition.get(i).get(Calendar.WEEK_OF_YEAR));
                tvo.setPeriodo_inicial(periodoInicial);
                tvo.setPeriodo_final(periodoFinal);
                tvo.set_uidprofessional(professionalVO.get_uIDProfessional());

                if (listProdutoSelect.size() > 0) {

                    List l = new ArrayList();
                    for (ProdutoVO item :
                            listProdutoSelect) {
                        l.add(new ProdutoSelectedVO(item.get_id(), item.getQntItem()));
                    }

                    tvo.setProducts_selected(gson.toJson(l));
                }
                if (listServicosSelected.size() > 0) {
                    List l = new ArrayList();
                    for (ServicoVO item :
                            listServicosSelected) {
                        l.add(new ServicosSelectedVO(item.get_id(), item.isChecked(), item.getQnt()));
                    }
                    tvo.setServicosselected(gson.toJson(l));
                }
                tvo.setObsresultado("");
                tvo.setDuplicate_server(0);


                // Reminders and alarm for a copy are scheduled only when its save succeeds; no
                // server request is queued per copy.
                if (tarefasBusiness.saveInDB(tvo)) {
                    if (cbkLembreteCliente.isChecked()) {
                        for (SmsPattern smsPattern : listSMS
                        ) {
                            // Channels are encoded as in the main booking; with no box checked
                            // nothing is sent.
                            setChannelModel(smsPattern);
                            if (cbkIsSMS.isChecked() || cbkIsFChat.isChecked() || cbkIsWhats.isChecked())
                                smsBusiness.sendSmsScheduler(tvo, smsPattern);

                        }

                    }
                    if (cbkAlarme.isChecked()) {
                        alarmeBusiness.buildNotification(tvo, alarmPattern);
                    }
                }
            }
        }

    }

    /**
     * Back first closes an open product or service panel; only when both are hidden does the
     * screen close.
     */
    @Override
    public void onBackPressed() {


        if (dialogProduto.getVisibility() == View.VISIBLE) {
            viewSelectProduto.hide(false);
        } else if (dialogServico.getVisibility() == View.VISIBLE) {
            viewSelectServicos.hide(false);
        } else
            super.onBackPressed();

    }

    //CONFIGURA O MODULO DOS PRODUTOS E SERVIÇOS
    public void iniViewsProdutoAndServices() {

        this.parenViewDialogSelect = (RelativeLayout) findViewById(R.id.parenViewDialogSelect);
        rvProdutos = (RecyclerView) findViewById(R.id.rvProdutos);
        rvServicos = (RecyclerView) findViewById(R.id.rvListServico);

        // Builds both selection panels; the catalogs must already be loaded by onCreate.
        populateProdutoSelected();
        populateServicosSelected();

    }

    /**
     * Service panel: every tick change recomputes the ticked services, their price, the value
     * field and the end time from scratch.
     */
    private void populateServicosSelected() {

        adapterServico = new ServicosAdapter(this, listServicosVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object o, View viewID) {

                // listItensSelected is rebuilt with services only, so after a service click the
                // shared row list shows only services.
                listItensSelected.clear();
                listServicosSelected.clear();
                priceTotalServicos = 0;
                priceTotalEdtValor = 0;
                Period periodo = Period.ZERO;
                String tempoTrabalho = startTimeScheduler;
                for (ServicoVO item : listServicosVo
                ) {

                    if (item.isChecked()) {
                        listItensSelected.add(item);
                        listServicosSelected.add(item);
                        // The product total kept in priceTotalProdutos is added back when the
                        // field is written below.
                        priceTotalServicos += item.getPriceForItem();

                        // Work time of each ticked service is summed as hours and minutes, e.g. 45
                        // and 30 minutes give 0 hours 75 minutes, which Period keeps without
                        // normalizing.
                        Period period = DateUtilsJoda.calculateWorkTimeByService("00:00", item);
                        periodo = periodo.plusHours(period.getHours());
                        periodo = periodo.plusMinutes(period.getMinutes());

                    }
                }


                // The end is the start plus the summed work time; if that calculation throws, the
                // end equals the start.
                String timeEnd;
                try {
                    Period p = DateUtilsJoda.calculateTimeBetween(startTimeScheduler, GlobalValues.PERIOD_FORMATTER.print(periodo));
                    timeEnd = GlobalValues.PERIOD_FORMATTER.print(p);
                } catch (Exception e) {
                    e.printStackTrace();
                    timeEnd = startTimeScheduler;
                }

                // The mask watcher is removed so it does not react to this programmatic text, then
                // re-added for typing.
                edtValor.removeTextChangedListener(monetaryMask);
                edtValor.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                edtValor.addTextChangedListener(monetaryMask);

                // With no service ticked the end resets to one hour after the start, e.g. 14:30
                // gives 15:30.
                if (listServicosSelected.isEmpty()) {
                    edtHoraTermino.setText(DateUtilsJoda.formatHour.print(DateTime.parse(startTimeScheduler, DateUtilsJoda.formatHour).plusHours(1)));
                } else
                    edtHoraTermino.setText(timeEnd);

                // A new adapter is set on each click rather than notifying the old one.
                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(AgendarActivity.this, listItensSelected));
            }

            @Override
            public void longClickListener(Object o, View viewID) {

            }
        }, true);
        // Typing in the search view filters the service adapter; submit is left to the default
        // handling.
        SearchView srcView = rootView.findViewById(R.id.src_view_servico);
        SearchViewCustom.initSearchResView(this, srcView, new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                adapterServico.getFilter().filter(newText);
                return true;
            }
        });
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rvServicos.setLayoutManager(lm);
        rvServicos.setAdapter(adapterServico);
    }

    /**
     * Product panel: every tick change rebuilds the ticked products and their total as price times
     * quantity, e.g. 2 at 10.0 plus 1 at 5.0 gives 25.0.
     */
    public void populateProdutoSelected() {

        adapterProduto = new ProdutosSelectAdapter(this, listProdutoVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object o, View viewID) {


                Double valor_total_produto = 0.0;
                listProdutoSelect.clear();
                // listItensSelected is rebuilt with products only, so the row list then shows the
                // products.
                listItensSelected.clear();
                priceTotalEdtValor = 0;
                for (ProdutoVO produto : listProdutoVo
                ) {

                    if (produto.isChecked()) {
                        listProdutoSelect.add(produto);//Adicionar o item desejado a uma array auxiliar
                        valor_total_produto += produto.getValor_venda() * produto.getQntItem();//Calcula o valor total do produto com base na quantidade
                        listItensSelected.add(produto);

                    }
                }
                priceTotalProdutos = valor_total_produto;
                // The value field is written with the mask detached, as in the service panel.
                edtValor.removeTextChangedListener(monetaryMask);
                edtValor.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                edtValor.addTextChangedListener(monetaryMask);
                rvItensSelected.setAdapter(new SimpleAdapterItemSelected(AgendarActivity.this, listItensSelected));
            }

            @Override
            public void longClickListener(Object o, View viewID) {

            }
        });
        SearchView srcView = rootView.findViewById(R.id.src_view_produto);
        SearchViewCustom.initSearchResView(this, srcView, new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override public boolean onQueryTextChange(String newText) {
                adapterProduto.getFilter().filter(newText);
                return true;
            }
        });

        LinearLayoutManager lmProduto = new LinearLayoutManager(this);

        rvProdutos.setLayoutManager(lmProduto);
        rvProdutos.setAdapter(adapterProduto);
    }


    /**
     * Opens the service panel; the view argument is not used.
     */
    public void dialogBuscarServico(View view) {

        viewSelectServicos.show();

    }

    public void dialogBuscarProduto(View view) {

        viewSelectProduto.show();

    }

    /**
     * Zero-pads an hour and minute text, e.g. "9:5" gives "09:05"; text without a colon or with
     * non-numeric parts throws.
     */
    public static String formatHoraString(String horaString) {

        String hora = horaString.split(":")[0];
        String minutos = horaString.split(":")[1];

        return String.format("%02d:%02d", Integer.parseInt(hora), Integer.parseInt(minutos));
    }

    private LinearLayout layoutFormCliente;

    /**
     * ClickButtonServico callbacks have no action on this screen.
     */
    @Override
    public void editarServico(int position) {

    }

    @Override
    public void excluirServico(int position) {

    }

    @Override
    public void selectedChecBox(ServicoVO vo) {

    }

    @Override
    public void selectItem(SparseBooleanArray checkedItemPositions) {

    }

    @Override
    public void selectRecibo(String especificacao) {

    }

    /**
     * Shows the selected clients and sets which reminder options fit them; the list passed in
     * becomes listClientsAccepted.
     */
    public void acceptCliente(List<ClienteVo> listClients) {

        Send.showView(layoutFormCliente);
        this.listClientsAccepted = listClients;
        int layoutAdapter;

        // More than one client uses the multi-row layout.
        if (listClients.size() > 1) {
            layoutAdapter = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layoutAdapter = R.layout.adapter_row_single_selected_cliente;
        }

        rvSelectedClientes.setAdapter(new SelectedClientAdapter(AgendarActivity.this, layoutAdapter, listClients, this));
        if (listClientsAccepted.size() > 0) {
            Send.showView(cbkLembreteCliente);
            // SMS is offered only when the first client has a phone, i.e. the text is neither
            // empty nor "---".
            if (listClientsAccepted.get(0).getCel().isEmpty() || listClientsAccepted.get(0).getCel().equalsIgnoreCase("---")) {
                cbkIsSMS.setChecked(false);
                Send.hideView(cbkIsSMS);

            } else {
                Send.showView(cbkIsSMS);
            }

        } else {
            Send.hideView(cbkIsSMS);
            Send.hideView(cbkLembreteCliente);
        }
        closeVirtualKeyboard();

    }


    /**
     * Date picker callback: the string is parsed as ISO by LocalDateTime.parse and kept as
     * strDataAgendamento. A new date turns repetition off and unchecks alarm and reminders so they
     * are set again for it; the alarm box is hidden when the new date and start are already past.
     */
    @Override
    public void getDateString(String dataAgendado) {

        strDataAgendamento = dataAgendado;
        edtDataAg.setText(DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(LocalDateTime.parse(dataAgendado)));

        Send.showLog(DateTimeFormat.mediumDate().print(DateTime.parse(dataAgendado)));
        Send.showLog(dataAgendado);
        REPETICAO_ATIVO = false;

        infoRptModule.setText(getResources().getString(R.string.simbol_close));
        infoRptModule.setTextColor(Color.RED);

        cbkAlarme.setChecked(false);
        cbkLembreteCliente.setChecked(false);


        if (compareToDate(strDataAgendamento + " " + startTimeScheduler.replace(":", "-"))) {
            cbkAlarme.setVisibility(View.GONE);
        } else {

            cbkAlarme.setVisibility(View.VISIBLE);

        }


    }


    /**
     * Shows the tasks overlapping the requested period. If any is a schedule block, only the
     * blocks are listed and OK just unchecks the alarm, so no booking is made; otherwise all
     * overlaps are listed and OK books anyway through agendamentoConfirmado.
     */
    public void dialogPeriodo() {

        List<TarefasVO> listAux = new ArrayList<>();
        boolean isBloqueio = false;

        for (TarefasVO vo :
                listTarefaOcupantes) {

            if (vo.getIsbloqueioactive() == GlobalValues.BLOCK_SCHEDULER_ACTIVE) {
                listAux.add(vo);
                isBloqueio = true;
            }

        }

        if (!isBloqueio) {

            PopupMenuCustom dialog = new PopupMenuCustom(this);

            dialog.setTitlePopup(R.string.title_alert_data_oculpada)
                    .setSubTitlePopup(getString(R.string.subtitle_alert_dataocupada))
                    .setAdapter(new TarefasAdapter(AgendarActivity.this, listTarefaOcupantes, null, true))
                    .setPositiveButton(R.string.ok_button, this::agendamentoConfirmado)
                    .setNegativeButton(R.string.cancel_button, () -> {
                        cbkAlarme.setChecked(false);
                    })
                    .build().show();

        } else {

            PopupMenuCustom dialog = new PopupMenuCustom(this);

            dialog.setTitlePopup(getString(R.string.title_info_agenda_bloqueada))
                    .setHeadViewColor(Color.RED)
                    .setTitleColor(Color.WHITE)
                    .setSubTitleColor(Color.WHITE)
                    .setSubTitlePopup(getString(R.string.body_info_agenda_bloqueada))
                    .setAdapter(new TarefasAdapter(AgendarActivity.this, listAux, null, true))
                    .setPositiveButton(R.string.ok_button, () -> {

                        cbkAlarme.setChecked(false);
                    }).build().show();
        }
    }

    /**
     * True when the text, read as yyyy-MM-dd HH-mm in the device zone, is before now, e.g. a start
     * of 08-00 today is true after eight. Unparseable text prints the trace and returns false.
     */
    public static boolean compareToDate(String dataString) {

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm");
            if (dateFormat.parse(dataString).compareTo(new Date()) < 0) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Time picker callback: the new start replaces startTimeScheduler, alarm and reminder are
     * unchecked, and both boxes are hidden when the start is already past on the booked date.
     */
    @Override
    public void getHora(String hora) {

        startTimeScheduler = hora;

        cbkAlarme.setChecked(false);
        cbkLembreteCliente.setChecked(false);

        if (compareToDate(strDataAgendamento + " " + startTimeScheduler.replace(":", "-"))) {
            cbkAlarme.setVisibility(View.GONE);
            cbkLembreteCliente.setVisibility(View.GONE);
        } else {
            cbkAlarme.setVisibility(View.VISIBLE);
            cbkLembreteCliente.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes a client from the selection, posting the chip refresh so it runs after this callback
     * returns; returns the same list object.
     */
    @Override
    public List<ClienteVo> removeClient(ClienteVo clienteVo) {

        if (listClientsAccepted.contains(clienteVo)) {
            listClientsAccepted.remove(clienteVo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRefreshAdapterClients();
                }
            });
        }

        return listClientsAccepted;
    }

    /**
     * Rebuilds the chips for the current selection and unchecks the reminder box; with no client
     * left the reminder box and client form are hidden.
     */
    void onRefreshAdapterClients() {


        int layoutAdapter;

        if (listClientsAccepted.size() > 1) {
            layoutAdapter = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layoutAdapter = R.layout.adapter_row_single_selected_cliente;
        }
        rvSelectedClientes.setAdapter(new SelectedClientAdapter(this, layoutAdapter, listClientsAccepted, this));
        cbkLembreteCliente.setChecked(false);
        if (listClientsAccepted.size() <= 0) {
            Send.hideView(cbkLembreteCliente);
            Send.hideView(layoutFormCliente);
        } else {
            Send.showView(cbkLembreteCliente);
            Send.showView(layoutFormCliente);
        }
    }

    /**
     * Camera or gallery results are forwarded to PikerImageDevice for the photo picked in the
     * registration dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }

    /**
     * Reloads the reminder patterns from PreferenceSMS and rebuilds their list. The preview fills
     * each pattern with the first client's values from generateSMSFormated, so at least one client
     * must be selected when rows are drawn.
     */
    public void onRefreshSMS() {
        listSMS = PreferenceSMS.getInstance(this).getListBodySMSSchedule(1);
        patternSMSInterface = new SmsInitAdapter.PatternSMSInterface() {
            @Override
            public String setPatternSMS(SmsPattern pattern) {

                String STR = PreferenceSMS.formaterPatternSMS(pattern.getBody(), generateSMSFormated().get(0));
                return STR;
            }
        };

        smsInitAdapter = new SmsInitAdapter(this, listSMS, listenerSMS, patternSMSInterface);
        RecyclerView recyclerViewSMS = (RecyclerView) findViewById(R.id.rvSms);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerViewSMS.setLayoutManager(lm);
        recyclerViewSMS.setAdapter(smsInitAdapter);

    }


    /**
     * One set of message fields per selected client, read from the current service and product
     * choices and the date, time and value texts at call time.
     */
    public List<FormateSmsPattern> generateSMSFormated() {

        List<FormateSmsPattern> patterns = new ArrayList<>();
        for (int i = 0; i < listClientsAccepted.size(); i++) {

            patterns.add(new FormateSmsPattern(
                    listClientsAccepted.get(i).getNome(),
                    servicosBusiness.formatServicosSelected(listServicosSelected),
                    produtoBusines.formatProdutosSelected(listProdutoSelect),
                    edtHoraTermino.getText().toString(),
                    edtHoraAg.getText().toString(),
                    edtDataAg.getText().toString(),
                    edtValor.getText().toString()
            ));

        }

        return patterns;
    }

    /**
     * Multi-day picker result: stores the days for repetirAgendamento and shows the green check.
     */
    @Override
    public void onSelect(List<Calendar> calendars) {
        datesRepetition = calendars;
        infoRptModule.setText(getResources().getString(R.string.simbol_checked));
        infoRptModule.setTextColor(Color.GREEN);
        REPETICAO_ATIVO = true;

    }


}
