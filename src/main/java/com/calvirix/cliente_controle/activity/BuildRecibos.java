/*
 * Builds and saves a receipt. The user attaches one client, picks services and products from two
 * slide-in lists, applies a discount and a tip, and chooses a payment type. Item selections add to
 * listItensSelected and to the running sums priceTotalServicos and priceTotalProdutos. Those sums
 * are written into txtSubTotal, and calculateTotal reads the subtotal back from that label to
 * compute total as subTotal minus desconto plus gorjeta. onCreate must run initView before
 * building the business objects and catalogs, and must build the adapters before populateRecibos
 * restores an existing receipt into them. Saving writes the receipt to the local database and
 * hands it to ReciboViewer.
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.dialogs.AutoCompleteSelectClientesAdapter;
import com.calvirix.cliente_controle.adapter.dialogs.SelectedClientAdapter;
import com.calvirix.cliente_controle.adapter.dialogs.SimpleAdapterItemSelected;
import com.calvirix.cliente_controle.adapter.produtos.ProdutosSelectAdapter;
import com.calvirix.cliente_controle.adapter.produtos.ServicosAdapter;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.RecibosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.PopupMenuCustom;
import com.calvirix.cliente_controle.utils.SearchViewCustom;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.SlideAnimation;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;

import ir.beigirad.zigzagview.ZigzagView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Implements SelectClientsListener so each SelectedClientAdapter built here can call removeClient
 * when a client chip is removed.
 */
public class BuildRecibos extends BaseActivity implements SelectedClientAdapter.SelectClientsListener {


    private TextView txtTitle, txtNameItem, txtQnt, txtValue, txtSubTotal,
            textViewTotal, txtFPagamento;
    TextView txtTotalDesconto, txtTotalGorjeta;
    private EditText edtNome, edtTelefone, txtValueTotal, edtDetalhes;
    EditText edtValorGorjeta, edtValorDesconto, edtPercentDesconto, edtPercentGorjeta;
    private ImageButton btnCustompercentDesconto, btnCustompercentGorjeta;
    private RecyclerView rvClientesSelected, rvItensSelected, rvProdutos, rvListServico;
    private LinearLayout layoutFormCliente, viewGroupItensSelected;
    private ZigzagView viewGroupServicos, viewGroupCustomDesconto, viewGroupCustomGorjeta;
    private RelativeLayout parentListProdutoSelected, parentListServicoSelected, parenViewDialogSelect, rootView;
    private SearchView srcViewProduto, srcViewServico;
    private Button btnBuscarServico, btnBuscarProduto, btnGerarRecibo;
    private ServicosAdapter adapterServico;
    private ProdutosSelectAdapter adapterProduto;
    /**
     * Clients shown as chips. The autocomplete path keeps at most one, and only the first entry's
     * name is written to the receipt; acceptCliente swaps this reference for the list it is given.
     */
    private List<ClienteVo> listClientsAccepted = new ArrayList<>();
    /**
     * Full service catalog loaded in onCreate and handed to ServicosAdapter; checked flags are set
     * on these same objects, and the selection lists hold references to them.
     */
    private List<ServicoVO> listServicosVo = new ArrayList<>();
    /**
     * Services serialized into the receipt on save; it is kept in step with the checked flags by
     * populateServicosSelected.
     */
    private List<ServicoVO> listServicosSelected = new ArrayList<>();
    private List<ProdutoVO> listProdutoVo = new ArrayList<>();
    /**
     * Products serialized with their quantities on save; each entry is a catalog object whose
     * getQntItem is read at save time.
     */
    private List<ProdutoVO> listProdutoSelect = new ArrayList<>();
    private RadioButton btn10percentDesconto, btn20percentDesconto, btn30percentDesconto,
            btn10percentGorjeta, btn20percentGorjeta, btn30percentGorjeta;
    /**
     * Index into titlesTypePayment, set from the payment popup (0 to 4) or from a restored
     * receipt, and stored on the receipt unchanged.
     */
    private int TYPE_PAYMENT = 0;
    private MonetaryMask maskTotal;
    private String[] titlesTypePayment;
    /**
     * Running sums that item taps and the restore threads write into the subtotal label; the save
     * handler also stores their sum as the receipt subtotal.
     */
    private double priceTotalServicos = 0;
    private double priceTotalProdutos = 0;
    private double priceTotalEdtValor = 0;

    private TextWatcher maskDescontoPercent, maskGorjetaPercent;
    private ProdutosBusiness produtoBusines;
    private ServicosBusiness servicosBusiness;
    private SlideAnimation viewSelectProduto, viewSelectServicos;
    private View dialogServico, dialogProduto;
    private TarefasBusiness tarefasBusiness;
    private ClientesBusiness clienteBusiness;
    private RecibosBusiness reciboBusiness;
    MonetaryMask maskDesconto;
    MonetaryMask maskGorjeta;
    /**
     * Bundle taken from the launching intent; when absent, the save handler creates one to carry
     * the receipt to the viewer.
     */
    private Bundle bundle;
    /**
     * Null for a new receipt. When editing, it holds the loaded receipt, and saving overwrites
     * that same object's fields.
     */
    private RecibosVO recibosVO;
    private Autocomplete userAutocomplete;
    private Handler handler;
    /**
     * Boxed subtotal set by calculateTotal from the label text. initView calls calculateTotal
     * before any user can reach the discount or tip controls, so the percent handlers can unbox
     * it.
     */
    Double subTotal;
    /**
     * Raw list mixing ServicoVO and ProdutoVO shown in rvItensSelected; services and products are
     * removed from it separately so one kind's refresh leaves the other in place.
     */
    private List listItensSelected = new ArrayList();
    /**
     * Discount and tip as currency amounts, not percentages; the percent buttons and fields
     * convert into these values.
     */
    double desconto = 0;
    double gorjeta = 0;
    private double total = 0;
    private Gson gson = new Gson();
    /**
     * Absolute difference between the item sum and the task's charged value, computed when a
     * receipt is restored.
     */
    private double priceManual = 0;
    private ServerMethodos methodos;
    private RadioGroup rdGroupDesconto, rdGroupGorjeta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView wires listeners and runs calculateTotal, the catalogs are loaded
        // before the adapters that wrap them, and restore runs last so it can mark catalog items
        // as checked.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_recibo);
        handler = new Handler();
        initView();
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        clienteBusiness = new ClientesBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        reciboBusiness = new RecibosBusiness(this);
        methodos = ServerMethodos.getInstance(this);

        titlesTypePayment = getResources().getStringArray(R.array.array_type_payment);
        // Both catalogs must be filled before iniViewsProdutoAndServices gives them to the
        // adapters and before getItensSelected looks restored items up in them with indexOf.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();
        rvItensSelected.setLayoutManager(new LinearLayoutManager(this));
        iniViewsProdutoAndServices();
        initRecyclerClientes();

        buildAutoComplet();

        // The intent extra is a Bundle stored under KEY_OBJECT, and the receipt sits inside it
        // under the same key; both the viewer launch and this screen use that layout.
        bundle = getIntent().getBundleExtra(GlobalValues.KEY_OBJECT);
        populateRecibos(bundle);

        // Products slide in from the bottom and services from the top; onBackPressed hides
        // whichever is visible, so these must exist before the first back press.
        viewSelectProduto = new SlideAnimation(rootView, dialogProduto, Gravity.BOTTOM, 0);
        viewSelectServicos = new SlideAnimation(rootView, dialogServico, Gravity.TOP, 0);

    }


    /**
     * Restores a saved receipt by following receipt to task to client; if no task is found,
     * nothing is restored. A missing client record is replaced by a placeholder with id 0 built
     * from the task's name, phone and photo, so a chip still shows. The stored payment type must
     * be a valid index into titlesTypePayment.
     */
    private void populateRecibos(Bundle b) {

        if (b != null) {
            recibosVO = (RecibosVO) b.getSerializable(GlobalValues.KEY_OBJECT);
            if (recibosVO != null) {
                TarefasVO tarefa = tarefasBusiness.getTarefaByID(recibosVO.getIdtarefa());
                if (tarefa != null) {
                    ClienteVo cliente = clienteBusiness.getById(tarefa.get_idcontatos());
                    if (cliente != null) {
                        listClientsAccepted.add(cliente);
                    } else {
                        cliente = new ClienteVo();
                        cliente.setId(0);
                        cliente.setFoto(tarefa.getFoto());
                        cliente.setCel(tarefa.getTelefone());
                        cliente.setNome(tarefa.getNome());
                        listClientsAccepted.add(cliente);
                    }
                    // Shows the client chip first; item restoration below runs on background
                    // threads and fills the subtotal later.
                    acceptCliente(listClientsAccepted);
                    getItensSelected(tarefa);

                    // The posted updates from getItensSelected change only the subtotal label and
                    // field, so these saved amounts and the total shown stay as stored until a
                    // discount, tip or item change calls calculateTotal.
                    gorjeta = recibosVO.getGorjeta();
                    desconto = recibosVO.getDesconto();
                    total = recibosVO.getTotal();
                    TYPE_PAYMENT = recibosVO.getType_payment();

                    txtTotalGorjeta.setText(MoneyValue.formatMonetaryLocale(recibosVO.getGorjeta()));
                    txtTotalDesconto.setText(MoneyValue.formatMonetaryLocale(recibosVO.getDesconto()));
                    txtValueTotal.setText(MoneyValue.formatMonetaryLocale(recibosVO.getTotal()));
                    txtFPagamento.setText(titlesTypePayment[recibosVO.getType_payment()]);


                }
            }
        }
    }

    /**
     * This rebuilds the service and product selections from the JSON strings saved on the task,
     * one background thread per kind. Each JSON string is skipped when it is empty. Each thread
     * posts its UI update and its additions to listItensSelected to the main thread.
     */
    private void getItensSelected(TarefasVO tarefa) {
        // The task's service JSON is a list of ServicosSelectedVO, and each idServico is resolved
        // again through the database.
        if (!tarefa.getServicosselected().equalsIgnoreCase("")) {
            Runnable run = () -> {
                Type stringStringMap = new TypeToken<ArrayList<ServicosSelectedVO>>() {
                }.getType();
                List<ServicosSelectedVO> listSelected = gson.fromJson(tarefa.getServicosselected(), stringStringMap);
                for (int i = 0; i < listSelected.size(); i++) {
                    ServicoVO vo = servicosBusiness.getByID(listSelected.get(i).getIdServico());
                    if (vo != null) {

                        // indexOf depends on ServicoVO equality matching the database object to
                        // its catalog entry; the catalog instance is the one flagged, so the
                        // adapter shows it checked.
                        int id = listServicosVo.indexOf(vo);
                        listServicosVo.get(id).setChecked(true);
                        // The shared display list is only appended on the main thread, through the
                        // handler, while the selection list and the sum are updated here on the
                        // worker.
                        handler.post(() -> listItensSelected.add(vo));
                        if (!listServicosSelected.contains(vo)) {
                            listServicosSelected.add(vo);
                        }
                        // Adds the catalog price once per saved entry, with no quantity factor.
                        // For example, services priced 30 and 20 give 50.
                        priceTotalServicos += listServicosVo.get(id).getPreco();
                    }
                }
                // Posted after the loop's item adds, and the handler runs posts in order, so the
                // adapter built here already sees every restored service.
                handler.post(() -> {
                    if (listItensSelected.size() > 0) {
                        Send.showView(viewGroupItensSelected);
                    }
                    rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildRecibos.this, listItensSelected));
                    // For example, items summing 50 against a charged value of 45 give 5, and
                    // against 60 give -10, which becomes 10.
                    priceManual = (priceTotalProdutos + priceTotalServicos) - tarefa.getValorcobrado();
                    if (priceManual < 0) {
                        priceManual = Math.abs(priceManual);
                    }
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos));
                    // subTotal is set directly rather than through calculateTotal, so the restored
                    // total is not recomputed here.
                    subTotal = priceTotalServicos + priceTotalProdutos;
                });
            };

            new Thread(run).start();
        }

        if (!tarefa.getProducts_selected().equalsIgnoreCase("")) {
            Runnable run = () -> {
                // Accumulates sale price times quantity for every resolved product.
                Double prices = 0.0;
                Type stringStringMap = new TypeToken<ArrayList<ProdutoSelectedVO>>() {
                }.getType();
                List<ProdutoSelectedVO> listSelected = gson.fromJson(tarefa.getProducts_selected(), stringStringMap);

                for (int i = 0; i < listSelected.size(); i++) {
                    ProdutoVO vo = produtoBusines.getById(listSelected.get(i).getIdProduto());
                    if (vo != null) {
                        int id = listProdutoVo.indexOf(vo);
                        listProdutoVo.get(id).setChecked(true);
                        // Puts the saved quantity back on the catalog object; the save handler
                        // later reads it from there through getQntItem.
                        listProdutoVo.get(id).setQntItem(listSelected.get(i).getQnt());
                        handler.post(() -> listItensSelected.add(listProdutoVo.get(id)));
                        if (!listProdutoSelect.contains(listProdutoVo.get(id))) {
                            listProdutoSelect.add(listProdutoVo.get(id));
                        }
                        // For example, a product selling at 12.5 with quantity 2 adds 25.
                        prices += (listProdutoVo.get(id).getValor_venda() * listProdutoVo.get(id).getQntItem());

                    }
                    // Assigned, and a refresh posted, after every entry rather than once, so the
                    // last refresh carries the full product sum.
                    priceTotalProdutos = prices;

                    // Each refresh adds both kinds' running totals, because the service and
                    // product threads finish in no fixed order.
                    handler.post(() -> {
                        if (listItensSelected.size() > 0) {
                            Send.showView(viewGroupItensSelected);
                        }
                        rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildRecibos.this, listItensSelected));
                        priceManual = (priceTotalProdutos + priceTotalServicos) - tarefa.getValorcobrado();
                        if (priceManual < 0) {
                            priceManual = Math.abs(priceManual);
                        }
                        txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos));
                        subTotal = priceTotalServicos + priceTotalProdutos;
                    });
                }
            };

            new Thread(run).start();
        }
    }


    /**
     * Finds every view, applies money formatting to the total labels, and wires the payment
     * picker, discount and tip controls and the save button.
     */
    private void initView() {

        // These two ids come from a different R class than the rest of the layout lookups.
        txtTitle = findViewById(com.calvirix.cliente_control.R.id.txtTitle);
        edtNome = findViewById(com.calvirix.cliente_control.R.id.edtNome);
        edtTelefone = findViewById(R.id.edtTelefone);


        edtPercentDesconto = findViewById(R.id.edtPercentDesconto);
        edtPercentGorjeta = findViewById(R.id.edtPercentGorjeta);
        edtDetalhes = findViewById(R.id.edtDetalhes);
        edtValorGorjeta = findViewById(R.id.edtValorGorjeta);
        edtValorDesconto = findViewById(R.id.edtValorDesconto);
        edtPercentGorjeta = findViewById(R.id.edtPercentGorjeta);
        edtTelefone = findViewById(R.id.edtTelefone);
        rvClientesSelected = findViewById(R.id.rvClientesSelected);
        layoutFormCliente = findViewById(R.id.layoutFormCliente);

        btnBuscarServico = findViewById(R.id.btnBuscarServico);
        btnBuscarProduto = findViewById(R.id.btnBuscarProduto);
        txtNameItem = findViewById(R.id.txtNameItem);
        txtQnt = findViewById(R.id.txtQnt);
        txtValue = findViewById(R.id.txtValue);
        rvItensSelected = findViewById(R.id.rvItensSelected);
        txtSubTotal = findViewById(R.id.txtSubTotal);
        viewGroupItensSelected = findViewById(R.id.viewGroupItensSelected);
        viewGroupServicos = findViewById(R.id.viewGroupServicos);
        btn10percentDesconto = findViewById(R.id.btn10percentDesconto);
        btn20percentDesconto = findViewById(R.id.btn20percentDesconto);
        btn30percentDesconto = findViewById(R.id.btn30percentDesconto);
        btnCustompercentDesconto = findViewById(R.id.btnCustompercentDesconto);
        txtTotalDesconto = findViewById(R.id.TotalDesconto);
        btn10percentGorjeta = findViewById(R.id.btn10percentGorjeta);
        btn20percentGorjeta = findViewById(R.id.btn20percentGorjeta);
        btn30percentGorjeta = findViewById(R.id.btn30percentGorjeta);
        btnCustompercentGorjeta = findViewById(R.id.btnCustompercentGorjeta);
        txtTotalGorjeta = findViewById(R.id.TotalGorjeta);
        textViewTotal = findViewById(R.id.textViewTotal);
        txtValueTotal = findViewById(R.id.txtValueTotal);
        txtFPagamento = findViewById(R.id.txtFPagamento);
        btnGerarRecibo = findViewById(R.id.btnGerarRecibo);

        //Dialog Produto Select
        srcViewProduto = findViewById(R.id.src_view_produto);
        rvProdutos = findViewById(R.id.rvProdutos);
        parentListProdutoSelected = findViewById(R.id.parentListProdutoSelected);

        //DialogServicos select
        srcViewServico = findViewById(R.id.src_view_servico);
        rvListServico = findViewById(R.id.rvListServico);
        parentListServicoSelected = findViewById(R.id.parentListServicoSelected);
        parenViewDialogSelect = findViewById(R.id.parenViewDialogSelect);
        rootView = findViewById(R.id.rootView);
        dialogProduto = findViewById(R.id.dialogProduto);
        dialogServico = findViewById(R.id.dialogServico);
        rdGroupDesconto = findViewById(R.id.rdGroupDesconto);
        rdGroupGorjeta = findViewById(R.id.rdGroupGorjeta);
        viewGroupCustomDesconto = findViewById(R.id.viewGroupCustomDesconto);
        viewGroupCustomGorjeta = findViewById(R.id.viewGroupCustomGorjeta);

        MoneyValue.setTextValue(txtTotalDesconto);
        MoneyValue.setTextValue(txtTotalGorjeta);
        MoneyValue.setTextValue(txtSubTotal);
        // The total field gets its own currency mask so typed or restored values are shown in
        // money format.
        maskTotal = new MonetaryMask(txtValueTotal, null);
        txtValueTotal.addTextChangedListener(maskTotal);


        txtFPagamento.setOnClickListener(view -> {
            showDialogTypePayment();
        });


        // buildViewsDesconGorjetas posts its work to the handler, so the discount and tip masks
        // attach only after onCreate, including populateRecibos, has returned.
        buildRadioGroups();
        calculateTotal();
        buildViewsDesconGorjetas();


        // A new receipt gets random ids, task id 0 and the current date and time; an edited
        // receipt keeps its ids and date and only has the fields below overwritten.
        btnGerarRecibo.setOnClickListener(view -> {
            if (recibosVO == null) {
                recibosVO = new RecibosVO();
                recibosVO.setId(Send.generateRandomID());
                recibosVO.setIdtarefa(0);
                recibosVO.setDate(DateUtilsJoda.formatDate.print(LocalDateTime.now()));
                recibosVO.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now()));
                recibosVO.setIddocument(Send.generateRandomID());
            }

            // An accepted client supplies the name. Otherwise the typed name is required, and an
            // empty field sets an error and returns before anything is saved.
            if (listClientsAccepted.size() > 0) {
                recibosVO.setClientname(listClientsAccepted.get(0).getNome());
            } else {
                if (edtNome.length() <= 0) {
                    edtNome.setError(getString(R.string.campo_obrigatorio));
                    return;
                } else {
                    recibosVO.setClientname(edtNome.getText().toString());
                }
            }
            // Products are stored as JSON pairs of id and quantity. When the list is empty the
            // field is not set, so an edited receipt keeps its previous value.
            if (listProdutoSelect.size() > 0) {
                List<ProdutoSelectedVO> listSelectedProduto = new ArrayList<>();
                for (ProdutoVO produtoVO : listProdutoSelect) {
                    ProdutoSelectedVO vo = new ProdutoSelectedVO(produtoVO.get_id().intValue(), produtoVO.getQntItem());
                    listSelectedProduto.add(vo);
                }
                recibosVO.setItensprodutos(gson.toJson(listSelectedProduto));
            }
            if (listServicosSelected.size() > 0) {
                List<ServicosSelectedVO> listSelectedServico = new ArrayList<>();
                for (ServicoVO servicoVO : listServicosSelected) {
                    ServicosSelectedVO vo = new ServicosSelectedVO(servicoVO.get_id().intValue(), true, servicoVO.getQnt());
                    listSelectedServico.add(vo);
                }
                recibosVO.setItensservicos(gson.toJson(listSelectedServico));
            }
            recibosVO.setDesconto(desconto);
            recibosVO.setGorjeta(gorjeta);
            // Total is whatever calculateTotal last produced, or the restored value if nothing has
            // changed since loading.
            recibosVO.setTotal(total);
            // The stored subtotal comes from the running sums, not from the label text.
            recibosVO.setSubtotal((priceTotalProdutos + priceTotalServicos));
            recibosVO.setType_payment(TYPE_PAYMENT);
            recibosVO.setDetalhes(edtDetalhes.getText().toString());
            if (bundle == null) {
                bundle = new Bundle();
            }
            recibosVO.setDuplicate_serve(0);
            // After a successful local save, the server request list is flagged, the receipt goes
            // into the bundle, and the viewer replaces this screen. On failure the screen stays
            // and a toast is shown.
            if (reciboBusiness.saveInDB(recibosVO)) {
                methodos.setRequestServList(8);
                bundle.putSerializable(GlobalValues.KEY_OBJECT, recibosVO);
                Intent intent = new Intent(BuildRecibos.this, ReciboViewer.class);
                intent.putExtra(GlobalValues.KEY_OBJECT, bundle);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, R.string.error_generate_receypt, Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Fixed-percent choices turn the current subTotal into an amount when selected and hide the
     * custom-amount panel. Item changes later recompute that amount by reading the checked id.
     */
    private void buildRadioGroups() {
        rdGroupDesconto.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.btn10percentDesconto:
                    desconto = MoneyValue.convertFromPercecent(subTotal, 10);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomDesconto);
                    break;
                case R.id.btn20percentDesconto:
                    desconto = MoneyValue.convertFromPercecent(subTotal, 20);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomDesconto);
                    break;
                case R.id.btn30percentDesconto:
                    desconto = MoneyValue.convertFromPercecent(subTotal, 30);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomDesconto);
                    break;
            }
        });

        btnCustompercentDesconto.setOnClickListener(view -> {
            // clearCheck fires the change listener with -1, which matches no case, so the discount
            // is zeroed explicitly here before the custom panel opens.
            rdGroupDesconto.clearCheck();
            desconto = 0;
            calculateTotal();
            showAnimationView(viewGroupCustomDesconto);
        });


        rdGroupGorjeta.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.btn10percentGorjeta:
                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 10);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomGorjeta);
                    break;
                case R.id.btn20percentGorjeta:
                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 20);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomGorjeta);
                    break;
                case R.id.btn30percentGorjeta:
                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 30);
                    calculateTotal();
                    hideAnimationView(viewGroupCustomGorjeta);
                    break;
            }
        });

        // Same as the discount's custom button: clears the fixed choice, zeroes the tip and shows
        // the custom tip panel.
        btnCustompercentGorjeta.setOnClickListener(view -> {
            rdGroupGorjeta.clearCheck();
            gorjeta = 0;
            calculateTotal();
            showAnimationView(viewGroupCustomGorjeta);
        });


    }

    /**
     * Only a gone view is animated, and it is made visible when the slide starts so the motion can
     * be seen; repeated taps while it is showing do nothing.
     */
    private void showAnimationView(View v) {
        if (v.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInDown).duration(600).onStart(animator -> {
                Send.showView(v);
            }).playOn(v);


        }
    }

    /**
     * Only a visible view is animated out, and it is hidden when the slide ends so the animation
     * plays fully.
     */
    private void hideAnimationView(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutUp).duration(600).onEnd(animator -> {
                Send.hideView(v);
            }).playOn(v);
        }
    }

    /**
     * Links each amount field with its percent field in both directions. Each watcher detaches the
     * other before writing to its field; without that, the two watchers would keep triggering each
     * other. Both do nothing while subTotal is zero.
     */
    public void buildViewsDesconGorjetas() {
        handler.post(() -> {

            // The mask callback receives the formatted amount, computes the matching percent of
            // subTotal and writes it through GlobalValues.df into the percent field, then sets the
            // label and desconto from the same value.
            maskDesconto = new MonetaryMask(edtValorDesconto, (value, tw) -> {
                if (subTotal > 0) {
                    edtPercentDesconto.removeTextChangedListener(maskDescontoPercent);
                    edtPercentDesconto.setText(GlobalValues.df.format(MoneyValue.convertToPercecent(subTotal,
                            MoneyValue.convertPriceToDouble(edtValorDesconto.getText().toString()))));
                    txtTotalDesconto.setText(value);
                    desconto = MoneyValue.convertPriceToDouble(value);
                    edtPercentDesconto.addTextChangedListener(maskDescontoPercent);
                    calculateTotal();
                }
                // Runs even when subTotal is zero, putting the cursor at the end after the mask
                // reformats the text.
                edtValorDesconto.setSelection(edtValorDesconto.length());
            });

            maskDescontoPercent = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // The percent text is parsed as a double and turned into an amount of
                        // subTotal. The amount field is rewritten with its mask detached, and
                        // desconto is read back from the formatted text.
                        if (subTotal > 0) {
                            if (!s.equals("")) {
                                edtValorDesconto.removeTextChangedListener(maskDesconto);
                                edtValorDesconto.setText(MoneyValue.formatMonetaryLocale
                                        (MoneyValue.convertFromPercecent(subTotal, Double.parseDouble(s.toString()))));
                                edtValorDesconto.addTextChangedListener(maskDesconto);
                                txtTotalDesconto.setText(edtValorDesconto.getText().toString());
                                desconto = MoneyValue.convertPriceToDouble(edtValorDesconto.getText().toString());
                                calculateTotal();
                            } else {
                                edtValorDesconto.setText("");
                                edtPercentDesconto.setText("");
                                MoneyValue.setTextValue(txtTotalDesconto);
                                desconto = 0;
                            }
                        }
                    } catch (Exception e) {
                        // Text that Double.parseDouble rejects, such as a lone '.', lands here;
                        // the amount is cleared, the mask is attached again, and the discount
                        // falls to zero.
                        edtValorDesconto.setText("");
                        edtValorDesconto.addTextChangedListener(maskDesconto);
                        desconto = 0;
                        calculateTotal();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Attached only after both watchers exist, since each one's callback refers to the
            // other.
            edtPercentDesconto.addTextChangedListener(maskDescontoPercent);

            edtValorDesconto.addTextChangedListener(maskDesconto);


            // Same two-way link as the discount pair, applied to the tip amount and tip percent
            // fields.
            maskGorjeta = new MonetaryMask(edtValorGorjeta, (value, tw) -> {
                if (subTotal > 0) {
                    edtPercentGorjeta.removeTextChangedListener(maskGorjetaPercent);
                    edtPercentGorjeta.setText(GlobalValues.df.format(
                            MoneyValue.convertToPercecent(subTotal,
                                    MoneyValue.convertPriceToDouble(edtValorGorjeta.getText().toString()))));
                    txtTotalGorjeta.setText(value);
                    gorjeta = MoneyValue.convertPriceToDouble(value);
                    edtPercentGorjeta.addTextChangedListener(maskGorjetaPercent);
                    calculateTotal();
                }
                edtValorGorjeta.setSelection(edtValorGorjeta.length());
            });


            maskGorjetaPercent = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (subTotal > 0) {
                            if (!s.equals("")) {
                                edtValorGorjeta.removeTextChangedListener(maskGorjeta);
                                edtValorGorjeta.setText(MoneyValue.formatMonetaryLocale
                                        (MoneyValue.convertFromPercecent(subTotal, Double.parseDouble(s.toString()))));
                                edtValorGorjeta.addTextChangedListener(maskGorjeta);
                                txtTotalGorjeta.setText(edtValorGorjeta.getText().toString());
                                gorjeta = MoneyValue.convertPriceToDouble(edtValorGorjeta.getText().toString());
                                calculateTotal();
                            } else {
                                edtValorGorjeta.setText("");
                                edtPercentGorjeta.setText("");
                                MoneyValue.setTextValue(txtTotalGorjeta);
                                gorjeta = 0;
                            }
                        }
                    } catch (Exception e) {
                        // A rejected percent clears the tip amount, attaches the mask again and
                        // zeroes the tip.
                        edtValorGorjeta.setText("");
                        edtValorGorjeta.addTextChangedListener(maskGorjeta);
                        gorjeta = 0;
                        calculateTotal();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            edtPercentGorjeta.addTextChangedListener(maskGorjetaPercent);

            edtValorGorjeta.addTextChangedListener(maskGorjeta);

        });
    }


    /**
     * Offers five payment types; each stores its index and shows the matching title, so the string
     * array needs at least five entries.
     */
    private void showDialogTypePayment() {
        PopupMenuCustom menuCustom = new PopupMenuCustom(this);
        menuCustom.addButton(titlesTypePayment[0], () -> {
            TYPE_PAYMENT = 0;
            txtFPagamento.setText(titlesTypePayment[0]);
        }, R.drawable.money_payment);

        menuCustom.addButton(titlesTypePayment[1], () -> {
            TYPE_PAYMENT = 1;
            txtFPagamento.setText(titlesTypePayment[1]);
        }, R.drawable.payment_debito);
        menuCustom.addButton(titlesTypePayment[2], () -> {
            TYPE_PAYMENT = 2;
            txtFPagamento.setText(titlesTypePayment[2]);
        }, R.drawable.payment_credito);
        menuCustom.addButton(titlesTypePayment[3], () -> {
            TYPE_PAYMENT = 3;
            txtFPagamento.setText(titlesTypePayment[3]);
        }, R.drawable.cheque);
        menuCustom.addButton(titlesTypePayment[4], () -> {
            TYPE_PAYMENT = 4;
            txtFPagamento.setText(titlesTypePayment[4]);
        }, R.drawable.ic_money_accent_24dp);


        menuCustom.build().show();
    }


    /**
     * The subtotal is read back from the label text, so callers must write txtSubTotal first. For
     * example, a subtotal of 100 with desconto 10 and gorjeta 5 gives a total of 95; both labels
     * are then rewritten from the fields.
     */
    final void calculateTotal() {
        subTotal = MoneyValue.convertPriceToDouble(txtSubTotal.getText().toString());
        total = subTotal - desconto + gorjeta;
        txtValueTotal.setText(MoneyValue.formatMonetaryLocale(total));
        txtTotalGorjeta.setText(MoneyValue.formatMonetaryLocale(gorjeta));
        txtTotalDesconto.setText(MoneyValue.formatMonetaryLocale(desconto));

    }

    /**
     * Client chips use a chip layout with at most two per row, and the list is forced to
     * left-to-right layout.
     */
    private void initRecyclerClientes() {

        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.BOTTOM)
                .setMaxViewsInRow(2)
                .setOrientation(1)
                .setRowStrategy(4)
                .withLastRow(true)
                .build();
        ViewCompat.setLayoutDirection(rvClientesSelected, ViewCompat.LAYOUT_DIRECTION_LTR);
        rvClientesSelected.setLayoutManager(chipsLayoutManager);
        rvClientesSelected.setHasFixedSize(true);

    }


    /**
     * Attaches client suggestions to the name field. The adapter's extra action opens the
     * registration dialog and closes the popup.
     */
    private void buildAutoComplet() {
        AutoCompleteSelectClientesAdapter mAdapter = new AutoCompleteSelectClientesAdapter(this, () -> {
            dialogCadastroCliente();
            userAutocomplete.dismissPopup();
        });

        AutocompleteCallback<ClienteVo> callback = new AutocompleteCallback<ClienteVo>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, ClienteVo vo) {
                // Clearing the typed name is posted so it runs after this callback returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        edtNome.setText("");
                    }
                });
                // A client already attached only produces a styled toast; otherwise the current
                // client is replaced, so at most one is kept.
                if (listClientsAccepted.contains(vo)) {
                    Toast toast = Toast.makeText(BuildRecibos.this, "Cliente já  adicionado", Toast.LENGTH_SHORT);
                    View viewT = toast.getView();
                    viewT.setPadding(20, 20, 20, 20);
                    viewT.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    TextView text = (TextView) viewT.findViewById(android.R.id.message);
                    text.setTextColor(Color.BLACK);
                    viewT.setBackgroundResource(R.drawable.bg_module);
                    toast.show();
                } else {
                    if (listClientsAccepted.size() > 0) {
                        listClientsAccepted.clear();
                    }
                    listClientsAccepted.add(vo);
                    acceptCliente(listClientsAccepted);
                }
                // Returning true reports the click as handled to the autocomplete library.
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean b) {

            }
        };


        // getDrawable(int) on Context needs API 21, so older devices get a plain light-gray
        // background instead.
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getDrawable(R.drawable.bg_row_adapter);
        } else {
            drawable = new ColorDrawable(ContextCompat.getColor(this, R.color.cinza_claro));
        }

        // Builds the popup on the screen's name field with elevation 6, the chosen background, the
        // client adapter and the click callback.
        userAutocomplete = Autocomplete.<ClienteVo>on(edtNome)
                .with(6.0F)
                .with(drawable)
                .with(mAdapter)
                .with(callback)
                .build();
    }

    /**
     * Opens a client registration form. A non-empty name is required; on a successful save the
     * server list is flagged, a success alert closes the form, and the autocomplete is rebuilt.
     * The new client is not attached as a chip here.
     */
    private void dialogCadastroCliente() {
        PopupMenuCustom dialogs = new PopupMenuCustom(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cadastrar_cliente, null);
        // This local edtNome shadows the screen's field; this.edtNome further down refers to the
        // screen's one.
        EditText edtNome = view.findViewById(com.calvirix.cliente_control.R.id.edtNome);
        EditText edtTelefone = view.findViewById(R.id.edtCel);
        Button btnCadastrar = view.findViewById(R.id.btnCadastrar);
        SimpleDraweeView imv = view.findViewById(R.id.imv);
        // A one-element array because the anonymous picker listener can only capture effectively
        // final locals; it starts empty until an image is picked.
        final String[] pathImage = {""};

        dialogs.addCustomView(view);
        imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker loads the chosen image into the tapped view and reports the saved
                // path through the listener.
                PikerImageDeviceActivity.create(BuildRecibos.this).actionPiker(Source.GALLERY_AND_CAMERA)
                        .load((SimpleDraweeView) v).savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String path) {
                        pathImage[0] = path;
                    }
                });
            }
        });
        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClienteVo vo = new ClienteVo();
                if (edtNome.getText().toString().equalsIgnoreCase("")) {
                    edtNome.setError(getResources().getString(R.string.campo_obrigatorio));
                } else {
                    vo.setNome(edtNome.getText().toString());
                    vo.setCel(edtTelefone.getText().toString());
                    vo.setFoto(pathImage[0]);
                    vo.setDuplicate_server(0);
                    if (clienteBusiness.saveInDB(vo)) {
                        methodos.setRequestServList(5);
                        edtNome.setText(vo.getNome());
                        MaterialDialog.Builder builder = new MyAlerts(BuildRecibos.this).builder(TypeAlert.ALERT_SUCCESS);
                        builder.cancelable(false);
                        builder.title(" Sucesso!....");
                        builder.content(" Cliente Cadastrado com sucesso!");
                        builder.positiveText(getResources().getString(R.string.ok_button));
                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialogs.dismiss();
                            }
                        });
                        builder.show();
                        // Rebuilding attaches a fresh adapter and autocomplete to the screen's
                        // name field after a successful save.
                        buildAutoComplet();
                    }
                }
            }
        });
        // The form opens prefilled with whatever was typed on the screen, with the cursor at the
        // end.
        edtNome.setText(this.edtNome.getText().toString());
        edtNome.setSelection(edtNome.length());
        dialogs.build().show();

    }


    /**
     * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
     */
    public void closeVirtualKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Back closes an open slide panel first, checking products before services, and leaves the
     * screen only when neither is open.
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
     * Builds the product adapter first and then the service adapter; both need rootView and the
     * catalogs from onCreate.
     */
    public void iniViewsProdutoAndServices() {
        parenViewDialogSelect = findViewById(R.id.parenViewDialogSelect);
        populateProdutoSelected();
        populateServicosSelected();

    }

    /**
     * Each tap on a service re-scans every service on the UI thread. The subtotal is then
     * refreshed on the UI thread, along with any fixed-percent discount or tip, which is
     * recomputed against the new subtotal.
     */
    private void populateServicosSelected() {
        // One-element arrays let the listener update these counts, and they persist across taps.
        int[] horaPeriodo = {0};
        int[] minPeriodo = {0};
        adapterServico = new ServicosAdapter(this, listServicosVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object item, View view) {

                // Only the services are taken out of the shared selection list before the scan,
                // so the products it holds stay.
                listItensSelected.removeAll(listServicosVo);
                // The sum is reset and rebuilt from every checked service on each tap, so it
                // always equals the current selection.
                priceTotalServicos = 0;
                Runnable run = () -> {
                    for (ServicoVO vo : listServicosVo) {
                        if (vo.isChecked()) {
                            listItensSelected.add(vo);
                            // Uses getPriceForItem, whereas the restore path in getItensSelected
                            // sums getPreco.
                            priceTotalServicos += vo.getPriceForItem();

                            // getPeriodo_final must have an "hours:minutes" form; "1:30", for
                            // example, adds 1 and 30, and other text makes Integer.valueOf throw.
                            horaPeriodo[0] += Integer.valueOf(vo.getPeriodo_final().split(":")[0]);
                            minPeriodo[0] += Integer.valueOf(vo.getPeriodo_final().split(":")[1]);


                            if (!listServicosSelected.contains(vo)) {
                                listServicosSelected.add(vo);
                            }
                        } else {
                            listServicosSelected.remove(vo);
                            if (listItensSelected.contains(vo)) {
                                listItensSelected.remove(vo);
                                if (listServicosSelected.contains(vo)) {
                                    listServicosSelected.remove(vo);
                                }
                                priceTotalServicos -= vo.getPriceForItem();
                                horaPeriodo[0] -= Integer.valueOf(vo.getPeriodo_final().split(":")[0]);
                                minPeriodo[0] -= Integer.valueOf(vo.getPeriodo_final().split(":")[1]);
                            }
                        }
                    }
                    runOnUiThread(() -> {

                        // When nothing is selected, the panel is hidden and the subtotal text and
                        // totals are refreshed.
                        if (listItensSelected.size() <= 0) {
                            Send.hideView(viewGroupItensSelected);
                            txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                            calculateTotal();
                        } else {
                            Send.showView(viewGroupItensSelected);
                            rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildRecibos.this, listItensSelected));
                            txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                            calculateTotal();

                            // calculateTotal has just refreshed subTotal, so a checked fixed
                            // percent is recomputed from it and calculateTotal runs again. For
                            // example, with 10% checked and a subtotal moving from 100 to 150, the
                            // discount is recomputed from 150.
                            switch (rdGroupDesconto.getCheckedRadioButtonId()) {
                                case R.id.btn10percentDesconto:
                                    desconto = MoneyValue.convertFromPercecent(subTotal, 10);
                                    calculateTotal();
                                    break;
                                case R.id.btn20percentDesconto:
                                    desconto = MoneyValue.convertFromPercecent(subTotal, 20);
                                    calculateTotal();
                                    break;
                                case R.id.btn30percentDesconto:
                                    desconto = MoneyValue.convertFromPercecent(subTotal, 30);
                                    calculateTotal();
                                    break;
                            }

                            switch (rdGroupGorjeta.getCheckedRadioButtonId()) {
                                case R.id.btn10percentGorjeta:
                                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 10);
                                    calculateTotal();
                                    break;
                                case R.id.btn20percentGorjeta:
                                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 20);
                                    calculateTotal();
                                    break;
                                case R.id.btn30percentGorjeta:
                                    gorjeta = MoneyValue.convertFromPercecent(subTotal, 30);
                                    calculateTotal();
                                    break;
                            }


                        }
                    });
                };
                // The click arrives on the main thread, so runOnUiThread runs the scan at once
                // instead of queueing it.
                runOnUiThread(run);


            }

            @Override
            public void longClickListener(Object item, View view) {

            }
        }, true);

        // Each change in the service search box filters the adapter's list.
        SearchViewCustom.initSearchResView(this,
                (SearchView) rootView.findViewById(R.id.src_view_servico), new SearchView.OnQueryTextListener() {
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
        rvListServico.setLayoutManager(linearLayoutManager);
        rvListServico.setAdapter(adapterServico);
    }

    /**
     * Slides the service list in from the top of rootView.
     */
    public void dialogBuscarServico(View view) {
        viewSelectServicos.show();
    }


    /**
     * On each tap every product is rescanned, and the product sum is rebuilt as price times
     * quantity. For example, 2 at 12.5 plus 1 at 8 gives 33. The subtotal, the panel and any
     * fixed-percent discount or tip are then refreshed as in populateServicosSelected.
     */
    public void populateProdutoSelected() {
        adapterProduto = new ProdutosSelectAdapter(this, listProdutoVo, new ListenerRecycler() {
            @Override
            public void longClickListener(Object item, View view) {
            }

            @Override
            public void clickListener(Object item, View view) {
                Double val = 0.0;
                for (ProdutoVO vo : listProdutoVo) {
                    if (vo.isChecked()) {
                        // Remove-then-add keeps one entry per product. Because every checked
                        // product is re-added on each tap, products end up after the services in
                        // listItensSelected, in catalog order.
                        listProdutoSelect.remove(vo);
                        listProdutoSelect.add(vo);
                        val += vo.getValor_venda() * vo.getQntItem();
                        listItensSelected.remove(vo);
                        listItensSelected.add(vo);

                    } else if (listProdutoSelect.contains(vo)) {
                        listProdutoSelect.remove(vo);

                        if (listItensSelected.contains(vo)) {
                            listItensSelected.remove(vo);
                        }
                    }
                }
                // Assigned before the label update so the subtotal below already includes the new
                // product sum.
                priceTotalProdutos = val;

                if (listItensSelected.size() <= 0) {
                    Send.hideView(viewGroupItensSelected);
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                    calculateTotal();
                } else {
                    Send.showView(viewGroupItensSelected);
                    rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildRecibos.this, listItensSelected));
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                    calculateTotal();

                    switch (rdGroupDesconto.getCheckedRadioButtonId()) {
                        case R.id.btn10percentDesconto:
                            desconto = MoneyValue.convertFromPercecent(subTotal, 10);
                            calculateTotal();
                            break;
                        case R.id.btn20percentDesconto:
                            desconto = MoneyValue.convertFromPercecent(subTotal, 20);
                            calculateTotal();
                            break;
                        case R.id.btn30percentDesconto:
                            desconto = MoneyValue.convertFromPercecent(subTotal, 30);
                            calculateTotal();
                            break;
                    }

                    switch (rdGroupGorjeta.getCheckedRadioButtonId()) {
                        case R.id.btn10percentGorjeta:
                            gorjeta = MoneyValue.convertFromPercecent(subTotal, 10);
                            calculateTotal();
                            break;
                        case R.id.btn20percentGorjeta:
                            gorjeta = MoneyValue.convertFromPercecent(subTotal, 20);
                            calculateTotal();
                            break;
                        case R.id.btn30percentGorjeta:
                            gorjeta = MoneyValue.convertFromPercecent(subTotal, 30);
                            calculateTotal();
                            break;
                    }


                }


            }
        });

        SearchViewCustom.initSearchResView(this, (SearchView) rootView.findViewById(R.id.src_view_produto), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String textFilter) {
                // Each change in the product search box filters the adapter's list.
                adapterProduto.getFilter().filter(textFilter);
                return true;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvProdutos.setLayoutManager(linearLayoutManager);
        rvProdutos.setAdapter(adapterProduto);

    }

    /**
     * Slides the product list in from the bottom of rootView.
     */
    public void dialogBuscarProduto(View view) {
        viewSelectProduto.show();
    }


    /**
     * Adopts the given list as the accepted clients; callers in this class pass the field itself.
     * It picks the multi-client row layout when more than one client is present, rebuilds the chip
     * adapter and closes the keyboard.
     */
    public void acceptCliente(List<ClienteVo> listaCliente) {
        Send.showView(layoutFormCliente);
        this.listClientsAccepted = listaCliente;
        int layout;
        if (listaCliente.size() > 1) {
            layout = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layout = R.layout.adapter_row_single_selected_cliente;
        }

        rvClientesSelected.setAdapter(new SelectedClientAdapter(this, layout, listaCliente, this));

        closeVirtualKeyboard();
    }


    /**
     * Called by the chip adapter. A client that is present is removed, and hiding the form and
     * rebuilding the chips are posted to the handler; the form is hidden whatever the remaining
     * count. The current list is returned either way.
     */
    @Override
    public List<ClienteVo> removeClient(ClienteVo vo) {
        if (listClientsAccepted.contains(vo)) {
            listClientsAccepted.remove(vo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Send.hideView(layoutFormCliente);
                    onRefreshAdapterClients();
                }
            });
        }
        return listClientsAccepted;
    }

    /**
     * Rebuilds the chip adapter, choosing the row layout from the current client count the same
     * way acceptCliente does.
     */
    void onRefreshAdapterClients() {
        int layout;
        if (listClientsAccepted.size() > 1) {
            layout = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layout = R.layout.adapter_row_single_selected_cliente;
        }

        rvClientesSelected.setAdapter(new SelectedClientAdapter(this, layout, listClientsAccepted, this));
        if (listClientsAccepted.size() < 0) {
            Send.hideView(layoutFormCliente);
        }

    }


    /**
     * Forwards every activity result to PikerImageDevice so an image picked in the registration
     * dialog reaches its listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }
}
