/*
 * Assembles a quote for one client from a catalogue of services and products, applies a discount
 * and a tip, and saves it. When the intent carries a saved quote, it is loaded again through its
 * task. Selection taps and the saved-item loader fill listItensSelected and the price sums, write
 * the subtotal into txtSubTotal, and call calculateTotal, which reads that text back to get
 * subTotal and total. The discount and tip can come from preset radio buttons, from an amount
 * field or from a percent field; all of them write the shared fields desconto and gorjeta. Saving
 * copies these fields into an OrcamentoVO, posts it, and opens OrcamentoViewer.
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
import com.calvirix.cliente_controle.business.OrcamentosBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.OrcamentoVO;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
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
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.LocalDateTime;

/**
 * Implements SelectClientsListener so that SelectedClientAdapter can call removeClient when a
 * client chip is removed.
 */
public class BuildOrcamentos extends BaseActivity implements SelectedClientAdapter.SelectClientsListener {
    private RelativeLayout rootView;
    private RelativeLayout parenViewDialogSelect;
    private View dialogProduto;
    private View dialogServico;
    private TextView txtTitle;
    private EditText edtNome;
    private EditText edtTelefone;
    private EditText edtPercentDesconto;
    private EditText edtPercentGorjeta;
    private EditText edtDetalhes;
    EditText edtValorGorjeta;
    EditText edtValorDesconto;
    private RecyclerView rvClientesSelected;
    private LinearLayout layoutFormCliente;

    /**
     * Clients chosen for the quote. Picking a client in the autocomplete clears this list first,
     * so it holds at most one entry, and only the first entry's name is saved. acceptCliente
     * replaces this reference with the list it is given.
     */
    private List<ClienteVo> listClientsAccepted = new ArrayList();
    /**
     * Full service catalogue, loaded in onCreate. Each item's checked flag records whether it is
     * selected, and the service adapter works on this same list.
     */
    private List<ServicoVO> listServicosVo = new ArrayList();
    /**
     * Services written into the saved quote as JSON. It is kept in step with the checked flags of
     * listServicosVo.
     */
    private List<ServicoVO> listServicosSelected = new ArrayList();
    /**
     * Full product catalogue, loaded in onCreate. The checked flag and qntItem of each entry hold
     * the selection and its quantity.
     */
    private List<ProdutoVO> listProdutoVo = new ArrayList();
    /**
     * Products written into the saved quote as id and quantity pairs.
     */
    private List<ProdutoVO> listProdutoSelect = new ArrayList();

    private RecyclerView rvListServico;
    private RelativeLayout parentListServicoSelected;
    private RecyclerView rvProdutos;
    private RelativeLayout parentListProdutoSelected;
    private Button btnBuscarServico;
    private Button btnBuscarProduto;

    //Configurando valores finais
    private TextView txtNameItem;
    private TextView txtQnt;
    private TextView txtValue;
    private RecyclerView rvItensSelected;
    private TextView txtSubTotal;
    private LinearLayout viewGroupItensSelected;
    private ZigzagView viewGroupServicos;
    private RadioButton btn10percentDesconto;
    private RadioButton btn20percentDesconto;
    private RadioButton btn30percentDesconto;
    private ImageButton btnCustompercentDesconto;
    private TextView txtTotalDesconto;
    private RadioButton btn10percentGorjeta;
    private RadioButton btn20percentGorjeta;
    private RadioButton btn30percentGorjeta;
    private ImageButton btnCustompercentGorjeta;
    private TextView txtTotalGorjeta;
    private TextView textViewTotal;
    private EditText txtValueTotal;
    private TextView txtFPagamento;
    private Button btnGerarRecibo;
    //views seleção de produtos e serviços
    private SearchView srcViewProduto;
    private SearchView srcViewServico;
    private ProdutosSelectAdapter adapterProduto;
    private ServicosAdapter adapterServico;
    private SlideAnimation viewSelectProduto;
    private SlideAnimation viewSelectServicos;
    private RadioGroup rdGroupDesconto;
    private RadioGroup rdGroupGorjeta;
    private ZigzagView viewGroupCustomDesconto;
    private ZigzagView viewGroupCustomGorjeta;
    private LinearLayout viewParentGorjeta;

    /**
     * Index into titlesTypePayment. The payment popup sets it to a value from 0 to 4, and it is
     * saved with the quote.
     */
    private int TYPE_PAYMENT = 0;
    /**
     * Running sums that make up the subtotal. txtSubTotal is always set from priceTotalServicos +
     * priceTotalProdutos + priceTotalEdtValor.
     */
    private double priceTotalServicos = 0;
    private double priceTotalProdutos = 0;
    private double priceTotalEdtValor = 0;
    private ProdutosBusiness produtoBusines;
    private ServicosBusiness servicosBusiness;
    private ClientesBusiness clienteBusiness;
    MonetaryMask maskDesconto;
    MonetaryMask maskGorjeta;
    private MonetaryMask maskTotal;
    private TextWatcher maskDescontoPercent;
    private TextWatcher maskGorjetaPercent;
    /**
     * Boxed Double that stays null until calculateTotal first runs. initView calls calculateTotal
     * before any listener can read it.
     */
    Double subTotal;
    double desconto = 0;
    double gorjeta = 0;

    /**
     * Raw list that mixes ServicoVO and ProdutoVO entries and backs the summary RecyclerView
     * rvItensSelected.
     */
    private List listItensSelected = new ArrayList();
    private double total = 0.00;
    private String[] titlesTypePayment;

    private Autocomplete userAutocomplete;
    private Gson gson = new Gson();
    /**
     * Absolute difference between the summed item prices and the amount charged on the loaded
     * task, computed in getItensSelected.
     */
    private double priceManual = 0;
    private TarefasBusiness tarefasBusiness;
    private OrcamentoVO orcamentoVO;
    private Bundle bundle;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI
     * thread.
     */
    private Handler handler;
    private ServerMethodos methodos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_orcamento);
        // Must exist before initView, because buildViewsDesconGorjetas posts through it.
        handler = new Handler();
        initView();
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        clienteBusiness = new ClientesBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        methodos = ServerMethodos.getInstance(this);
        titlesTypePayment = getResources().getStringArray(R.array.array_type_payment);
        // Both catalogues must be loaded before iniViewsProdutoAndServices hands them to the
        // adapters, and before populateRecibos looks up items in them with indexOf.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();
        rvItensSelected.setLayoutManager(new LinearLayoutManager(this));
        iniViewsProdutoAndServices();
        initRecyclerClientes();
        buildAutoComplet();
        // The quote travels as a Bundle extra stored under KEY_OBJECT. Inside that Bundle, the
        // OrcamentoVO is stored under the same key.
        bundle = getIntent().getBundleExtra(GlobalValues.KEY_OBJECT);
        populateRecibos(bundle);
        // The panels are built after the views exist. They are shown by dialogBuscarProduto and
        // dialogBuscarServico and hidden by onBackPressed.
        viewSelectProduto = new SlideAnimation(rootView, dialogProduto, Gravity.BOTTOM, 0);
        viewSelectServicos = new SlideAnimation(rootView, dialogServico, Gravity.TOP, 0);
    }


    /**
     * Edit mode: this fills the screen from the OrcamentoVO in the bundle, but only when its task
     * is found. A null bundle, a null quote or an unknown task leaves the screen empty.
     */
    private void populateRecibos(Bundle bundle) {
        if (bundle != null) {
            orcamentoVO = (OrcamentoVO) bundle.getSerializable(GlobalValues.KEY_OBJECT);
            if (orcamentoVO != null) {
                TarefasVO tarefa = tarefasBusiness.getTarefaByID(orcamentoVO.getIdtarefa());
                if (tarefa != null) {
                    // When the task's contact is not in the client table, a client with id 0 is
                    // built from the name, phone and photo stored on the task.
                    ClienteVo clienteCadastrado = clienteBusiness.getById(tarefa.get_idcontatos());
                    if (clienteCadastrado != null) {
                        listClientsAccepted.add(clienteCadastrado);
                    } else {
                        ClienteVo vo = new ClienteVo();
                        vo.setId(0);
                        vo.setFoto(tarefa.getFoto());
                        vo.setCel(tarefa.getTelefone());
                        vo.setNome(tarefa.getNome());
                        listClientsAccepted.add(vo);
                    }
                    acceptCliente(listClientsAccepted);
                    getItensSelected(tarefa);
                    // These values are restored directly from the saved quote. The item loader
                    // started just above runs in the background and only rewrites txtSubTotal, so
                    // the loaded total is not recomputed here.
                    desconto = orcamentoVO.getDesconto();
                    total = orcamentoVO.getTotal();
                    TYPE_PAYMENT = orcamentoVO.getType_payment();
                    txtTotalDesconto.setText(MoneyValue.formatMonetaryLocale(orcamentoVO.getDesconto()));
                    txtValueTotal.setText(MoneyValue.formatMonetaryLocale(orcamentoVO.getTotal()));
                    // The stored type_payment must be a valid index into the payment titles array,
                    // otherwise this throws ArrayIndexOutOfBoundsException.
                    txtFPagamento.setText(titlesTypePayment[orcamentoVO.getType_payment()]);
                }
            }
        }

    }

    /**
     * Rebuilds the selected services and products of a task on one background thread, one list
     * after the other. Each list is skipped when its JSON string is empty. UI updates are posted
     * to the main thread through handler.
     */
    private void getItensSelected(TarefasVO tarefa) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // getServicosselected must not return null, because equalsIgnoreCase is called on it
        // directly.
        if (!tarefa.getServicosselected().equalsIgnoreCase("")) {
            Runnable runnable = () -> {
                Type listType = new TypeToken<ArrayList<ServicosSelectedVO>>() {
                }.getType();
                List<ServicosSelectedVO> servicosSelecteds = gson.fromJson(tarefa.getServicosselected(), listType);
                for (int i = 0; i < servicosSelecteds.size(); i++) {
                    ServicoVO servicoVO = servicosBusiness.getByID(servicosSelecteds.get(i).getIdServico());
                    if (servicoVO != null) {
                        // indexOf depends on ServicoVO equality with an entry in the catalogue.
                        // The flag is set on the catalogue copy so that the adapter shows it as
                        // checked.
                        int index = listServicosVo.indexOf(servicoVO);
                        listServicosVo.get(index).setChecked(true);
                        // The summary list gets the object returned by the database lookup, not
                        // the catalogue entry found by indexOf.
                        listItensSelected.add(servicoVO);
                        if (!listServicosSelected.contains(servicoVO))
                            listServicosSelected.add(servicoVO);
                        priceTotalServicos += listServicosVo.get(index).getPreco();
                    }
                }
                // The view changes are posted to the main thread, because this lambda runs on the
                // executor thread.
                handler.post(() -> {
                    if (listItensSelected.size() > 0) {
                        Send.showView(viewGroupItensSelected);
                    }
                    rvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected));
                    // Example: products 30.00 plus services 50.00 against a charged value of
                    // 100.00 gives -20, which is stored as 20.
                    priceManual = (priceTotalProdutos + priceTotalServicos) - tarefa.getValorcobrado();
                    if (priceManual < 0) {
                        priceManual = Math.abs(priceManual);
                    }
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos));
                });

            };
            executor.execute(runnable);
        }
        // Queued on the same single-thread executor, so it starts only after the services task has
        // finished.
        if (!tarefa.getProducts_selected().equalsIgnoreCase("")) {
            Runnable runnable = () -> {
                Type listType = new TypeToken<ArrayList<ProdutoSelectedVO>>() {
                }.getType();
                List<ProdutoSelectedVO> produtosSelected = gson.fromJson(tarefa.getProducts_selected(), listType);
                double qntPrice = 0;
                for (int i = 0; i < produtosSelected.size(); i++) {
                    ProdutoVO produtoVO = produtoBusines.getById(produtosSelected.get(i).getIdProduto());
                    if (produtoVO != null) {
                        int index = listProdutoVo.indexOf(produtoVO);
                        listProdutoVo.get(index).setChecked(true);
                        // Restores the saved quantity on the catalogue entry. qntItem is what the
                        // products adapter and the save path read.
                        listProdutoVo.get(index).setQntItem(produtosSelected.get(i).getQnt());
                        listItensSelected.add(listProdutoVo.get(index));
                        if (!listProdutoSelect.contains(listProdutoVo.get(index)))
                            listProdutoSelect.add(listProdutoVo.get(index));
                        // Adds price times quantity. For example, 12.50 × 2 adds 25.00.
                        qntPrice += listProdutoVo.get(index).getValor_venda() * listProdutoVo.get(index).getQntItem();
                    }
                    // Assigned inside the loop, so after the last pass it holds the full product
                    // sum. A UI update is posted for each product, and the last one posted shows
                    // the final figures.
                    priceTotalProdutos = qntPrice;
                    handler.post(() -> {
                        if (listItensSelected.size() > 0) {
                            Send.showView(viewGroupItensSelected);
                        }
                        rvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected));
                        priceManual = (priceTotalProdutos + priceTotalServicos) - tarefa.getValorcobrado();
                        if (priceManual < 0) {
                            priceManual = Math.abs(priceManual);
                        }
                        txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos));
                    });
                }
            };
            executor.execute(runnable);
        }
        // shutdown lets the tasks already queued run to completion but accepts no new ones.
        executor.shutdown();
    }

    private void initView() {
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
        srcViewProduto = findViewById(R.id.src_view_produto);
        rvProdutos = findViewById(R.id.rvProdutos);
        parentListProdutoSelected = findViewById(R.id.parentListProdutoSelected);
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
        viewParentGorjeta = findViewById(R.id.viewParentGorjeta);
        // The tip section starts hidden.
        Send.hideView(viewParentGorjeta);
        //setup campos de valor
        MoneyValue.setTextValue(txtTotalDesconto);
        MoneyValue.setTextValue(txtTotalGorjeta);
        MoneyValue.setTextValue(txtSubTotal);
        // The total field gets a money mask with no change callback. It only formats what
        // calculateTotal writes into it.
        maskTotal = new MonetaryMask(txtValueTotal, null);
        txtValueTotal.addTextChangedListener(maskTotal);
        txtFPagamento.setOnClickListener(v -> {
            showDialogTypePayment();
        });
        // Order matters: calculateTotal sets subTotal from the initialised txtSubTotal before any
        // radio or mask listener can read it. buildViewsDesconGorjetas only posts its setup, so
        // the masks are attached after onCreate returns.
        buildRadioGroups();
        calculateTotal();
        buildViewsDesconGorjetas();

        // Save. A quote that is new on this screen gets an id, date, time and document id here. A
        // loaded quote keeps its own.
        btnGerarRecibo.setOnClickListener(v -> {
            if (orcamentoVO == null) {
                System.currentTimeMillis();
                long id;
                try {
                    // The bound is the truncated clock value made positive. nextInt throws when
                    // the bound is 0, and Math.abs(Integer.MIN_VALUE) stays negative, so either
                    // case falls through to the catch, which uses Integer.MAX_VALUE as the bound.
                    id = new Random().nextInt(Math.abs((int) System.currentTimeMillis()));
                } catch (Exception ex) {
                    id = new Random().nextInt(Integer.MAX_VALUE);
                }
                orcamentoVO = new OrcamentoVO();
                orcamentoVO.setId(id);
                orcamentoVO.setIdtarefa(0);
                orcamentoVO.setTimestamp(DateUtilsJoda.formatDate.print(LocalDateTime.now()));
                orcamentoVO.setHora(DateUtilsJoda.formatHour.print(LocalDateTime.now()));
                orcamentoVO.setIddocument(Send.generateRandomID());
            }
            // The client name comes from the first accepted client. With no client chosen, the
            // typed name is required, and an empty field stops the save with an error on that
            // field.
            if (listClientsAccepted.size() > 0) {
                orcamentoVO.setClientname(listClientsAccepted.get(0).getNome());
            } else if (edtNome.length() <= 0) {
                edtNome.setError(getString(R.string.campo_obrigatorio));
                return;
            } else
                orcamentoVO.setClientname(edtNome.getText().toString());

            // The product JSON is written only when products are selected. Otherwise the field
            // keeps whatever value the OrcamentoVO already had.
            if (listProdutoSelect.size() > 0) {
                List<ProdutoSelectedVO> selectedVOS = new ArrayList<>();
                for (ProdutoVO produtoVO : listProdutoSelect) {
                    selectedVOS.add(new ProdutoSelectedVO(produtoVO.get_id().intValue(), produtoVO.getQntItem()));
                }
                orcamentoVO.setItensprodutos(gson.toJson(selectedVOS));
            }
            if (listServicosSelected.size() > 0) {
                List<ServicosSelectedVO> selectedVOS = new ArrayList<>();
                for (ServicoVO servicoVO : listServicosSelected) {
                    selectedVOS.add(new ServicosSelectedVO(servicoVO.get_id().intValue(), true, servicoVO.getQnt()));
                }
                orcamentoVO.setItensservicos(gson.toJson(selectedVOS));
            }
            orcamentoVO.setDesconto(desconto);
            orcamentoVO.setTotal(total);
            // The saved subtotal is the product sum plus the service sum. total and desconto are
            // the values last set by calculateTotal or by the discount controls.
            orcamentoVO.setSubtotal(priceTotalProdutos + priceTotalServicos);
            orcamentoVO.setDetalhes(edtDetalhes.getText().toString());
            orcamentoVO.setType_payment(TYPE_PAYMENT);

            // A loaded quote reuses the incoming bundle, so the viewer receives the same wrapper
            // structure either way.
            if (bundle == null)
                bundle = new Bundle();

            // The callback receives the saved quote, wraps it in the bundle, opens the viewer and
            // closes this screen. The callback must return a value, so it returns null.
            OrcamentosBusiness.Companion.savePost(this, orcamentoVO, orcamentoVO -> {
                bundle.putSerializable(GlobalValues.KEY_OBJECT, orcamentoVO);
                Intent intent = new Intent(BuildOrcamentos.this, OrcamentoViewer.class);
                intent.putExtra(GlobalValues.KEY_OBJECT, bundle);
                startActivity(intent);
                finish();
                return null;
            });
        });

    }

    /**
     * Each preset button recomputes its amount from the current subTotal and refreshes the total.
     * It also collapses the custom field if that field is open.
     */
    private void buildRadioGroups() {

        rdGroupDesconto.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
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
        // clearCheck makes the radio listener fire with -1, which matches no case. The discount is
        // then zeroed and the custom amount and percent fields slide in.
        btnCustompercentDesconto.setOnClickListener(v -> {
            rdGroupDesconto.clearCheck();
            desconto = 0;
            calculateTotal();
            showAnimationView(viewGroupCustomDesconto);
        });


        // Same scheme as the discount group, applied to the tip field gorjeta.
        rdGroupGorjeta.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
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
        btnCustompercentGorjeta.setOnClickListener(v -> {
            rdGroupGorjeta.clearCheck();
            gorjeta = 0;
            calculateTotal();
            showAnimationView(viewGroupCustomGorjeta);
        });
    }

    /**
     * Only a view that is GONE is animated. It is made visible as the slide-in starts, so the
     * animation can be seen.
     */
    private void showAnimationView(View view) {
        if (view.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideInDown).duration(600)
                    .onStart(animation -> Send.showView(view)).playOn(view);
        }
    }

    /**
     * The view is hidden only when the slide-out ends. Hiding it first would cut the animation
     * short.
     */
    private void hideAnimationView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            YoYo.with(Techniques.SlideOutUp).duration(600).onEnd(animation ->
                    Send.hideView(view)
            ).playOn(view);
        }
    }

    /**
     * Builds two linked input pairs, an amount and a percent for the discount and the same for the
     * tip. Each watcher updates its partner field. It detaches the partner's watcher before
     * calling setText and attaches it again afterwards, because without that the two fields would
     * keep triggering each other.
     */
    public void buildViewsDesconGorjetas() {
        handler.post(() -> {
            //DESCONTO Mascara de valor
            maskDesconto = new MonetaryMask(edtValorDesconto, (s, maskType) -> {
                // With a subtotal of zero or less, typing an amount only moves the cursor, and
                // desconto is left unchanged.
                if (subTotal > 0) {
                    edtPercentDesconto.removeTextChangedListener(maskDescontoPercent);
                    // Writes the percentage that the typed amount represents of subTotal,
                    // formatted with GlobalValues.df.
                    edtPercentDesconto.setText(GlobalValues.df.format(MoneyValue.convertToPercecent(subTotal, MoneyValue.convertPriceToDouble(edtValorDesconto.getText().toString()))));
                    txtTotalDesconto.setText(s);
                    desconto = MoneyValue.convertPriceToDouble(s);
                    edtPercentDesconto.addTextChangedListener(maskDescontoPercent);
                    calculateTotal();
                }
                // Moves the cursor to the end after the mask rewrites the text.
                edtValorDesconto.setSelection(edtValorDesconto.length());
            });
            //DESCONTO MASCARA PORCENTO
            maskDescontoPercent = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (subTotal > 0) {
                            if (!s.equals("")) {
                                edtValorDesconto.removeTextChangedListener(maskDesconto);
                                // Text that Double.parseDouble cannot read, such as an empty or
                                // partial entry, throws and lands in the catch below.
                                edtValorDesconto.setText(MoneyValue.formatMonetaryLocale(MoneyValue.convertFromPercecent(subTotal, Double.parseDouble(s.toString()))));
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
                        // Resets the amount and zeroes the discount. The amount watcher is added
                        // again in case the exception was thrown after it was removed above.
                        edtValorDesconto.setText("");
                        edtValorDesconto.addTextChangedListener(maskDesconto);
                        desconto = 0;
                        calculateTotal();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            edtPercentDesconto.addTextChangedListener(maskDescontoPercent);
            edtValorDesconto.addTextChangedListener(maskDesconto);

            //GORJETA MASCARA VALOR
            maskGorjeta = new MonetaryMask(edtValorGorjeta, (s, maskType) -> {
                if (subTotal > 0) {
                    edtPercentGorjeta.removeTextChangedListener(maskGorjetaPercent);
                    edtPercentGorjeta.setText(GlobalValues.df.format(MoneyValue.convertToPercecent(subTotal, MoneyValue.convertPriceToDouble(edtValorGorjeta.getText().toString()))));
                    txtTotalGorjeta.setText(s);
                    gorjeta = MoneyValue.convertPriceToDouble(s);
                    edtPercentGorjeta.addTextChangedListener(maskGorjetaPercent);
                    calculateTotal();
                }
                edtValorGorjeta.setSelection(edtValorGorjeta.length());
            });
            //GORJETA MASCARA PORCENTO
            maskGorjetaPercent = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (subTotal > 0) {
                            if (!s.equals("")) {
                                edtValorGorjeta.removeTextChangedListener(maskGorjeta);
                                edtValorGorjeta.setText(MoneyValue.formatMonetaryLocale(MoneyValue.convertFromPercecent(subTotal, Double.parseDouble(s.toString()))));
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
                        edtValorGorjeta.setText("");
                        edtValorGorjeta.addTextChangedListener(maskGorjeta);
                        gorjeta = 0;
                        calculateTotal();
                    }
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
     * Builds a five-entry payment menu. titlesTypePayment must hold at least five titles. Each
     * entry stores its index in TYPE_PAYMENT and shows its title.
     */
    private void showDialogTypePayment() {
        PopupMenuCustom custom = new PopupMenuCustom(this);
        custom.addButton(titlesTypePayment[0], () -> {
            TYPE_PAYMENT = 0;
            txtFPagamento.setText(titlesTypePayment[0]);
        }, R.drawable.money_payment);
        custom.addButton(titlesTypePayment[1], () -> {
            TYPE_PAYMENT = 1;
            txtFPagamento.setText(titlesTypePayment[1]);
        }, R.drawable.payment_debito);
        custom.addButton(titlesTypePayment[2], () -> {
            TYPE_PAYMENT = 2;
            txtFPagamento.setText(titlesTypePayment[2]);
        }, R.drawable.payment_credito);
        custom.addButton(titlesTypePayment[3], () -> {
            TYPE_PAYMENT = 3;
            txtFPagamento.setText(titlesTypePayment[3]);
        }, R.drawable.cheque);
        custom.addButton(titlesTypePayment[4], () -> {
            TYPE_PAYMENT = 4;
            txtFPagamento.setText(titlesTypePayment[4]);
        }, R.drawable.ic_money_accent_24dp);

        custom.build().show();
    }

    /**
     * The subtotal is parsed back from the displayed text, so callers must update txtSubTotal
     * first. Example: subtotal 200.00, discount 20.00 and tip 10.00 give a total of 190.00.
     */
    final void calculateTotal() {
        subTotal = MoneyValue.convertPriceToDouble(txtSubTotal.getText().toString());
        total = (subTotal - desconto) + gorjeta;
        txtValueTotal.setText(MoneyValue.formatMonetaryLocale(total));
        txtTotalGorjeta.setText(MoneyValue.formatMonetaryLocale(gorjeta));
        txtTotalDesconto.setText(MoneyValue.formatMonetaryLocale(desconto));
    }

    private void initRecyclerClientes() {
        // Chip layout with at most two client chips per row.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                //set vertical gravity for all items in a row
                .setChildGravity(Gravity.BOTTOM)
                .setMaxViewsInRow(2)
                //a layoutOrientation of layout manager
                .setOrientation(1)
                //row strategy for views in completed row
                .setRowStrategy(4)
                // whether strategy is applied to last row
                .withLastRow(true)
                .build();

        // Forces left-to-right layout, so the chips do not flip on right-to-left locales.
        ViewCompat.setLayoutDirection(rvClientesSelected, ViewCompat.LAYOUT_DIRECTION_LTR);
        rvClientesSelected.setLayoutManager(chipsLayoutManager);
        rvClientesSelected.setHasFixedSize(true);
    }

    //BUSCAR CLIENTES JÁ CADASTRADOS NO BANCO DE DADOS
    private void buildAutoComplet() {
        // The adapter's callback opens the client registration dialog and closes the suggestion
        // popup.
        AutoCompleteSelectClientesAdapter autoadpter = new AutoCompleteSelectClientesAdapter(this, () -> {
            dialogCadastroCliente();
            userAutocomplete.dismissPopup();
        });
        AutocompleteCallback completeCallback = new AutocompleteCallback<ClienteVo>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, ClienteVo item) {
                // Clearing the name is posted, so it runs after this click callback has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        edtNome.setText("");
                    }
                });
                // Duplicates are found with ClienteVo equality. A styled toast is shown instead of
                // adding the client again.
                if (listClientsAccepted.contains(item)) {
                    Toast toast = Toast.makeText(BuildOrcamentos.this, "Cliente já  adicionado", Toast.LENGTH_SHORT);
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView message = view.findViewById(android.R.id.message);
                    message.setTextColor(Color.BLACK);
                    view.setBackgroundResource(R.drawable.bg_module);
                    toast.show();
                } else {
                    // Only one client is kept: the list is emptied before the new one is added.
                    if (listClientsAccepted.size() > 0) {
                        listClientsAccepted.clear();
                    }
                    listClientsAccepted.add(item);
                    acceptCliente(listClientsAccepted);
                }
                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {

            }
        };

       // On Lollipop and later the row drawable is used. Older versions get a plain light grey
       // colour.
       Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getDrawable(R.drawable.bg_row_adapter) :
            new ColorDrawable(ContextCompat.getColor(this, R.color.cinza_claro)) ;

        userAutocomplete = Autocomplete.<ClienteVo>on(edtNome)
                .with(6f)
                .with(drawable)
                .with(autoadpter)
                .with(completeCallback)
                .build();
    }



    /**
     * Dialog to register a new client. Its local edtNome shadows the screen's field, and the
     * dialog starts with the text typed on the screen.
     */
    private void dialogCadastroCliente() {
        PopupMenuCustom builder = new PopupMenuCustom(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cadastrar_cliente, null);
        EditText edtNome = view.findViewById(com.calvirix.cliente_control.R.id.edtNome);
        EditText edtTelefone = view.findViewById(R.id.edtCel);
        Button button = view.findViewById(R.id.btnCadastrar);
        SimpleDraweeView imageViewPhoto = view.findViewById(R.id.imv);
        // One-element array, so that the picker callback can store the chosen image path from
        // inside the anonymous class.
        final String[] pathImage = {""};
        builder.addCustomView(view);
        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PikerImageDeviceActivity.create(BuildOrcamentos.this)
                        .actionPiker(Source.GALLERY_AND_CAMERA) //source piker image
                        .load((SimpleDraweeView) v)
                        .savePath(new PikerImageDeviceListener() {
                            @Override
                            public void onSavePathListener(String path_image) {
                                pathImage[0] = path_image;
                            }
                        });
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClienteVo clienteVo = new ClienteVo();
                // An empty name blocks registration and shows the required-field error.
                if (edtNome.getText().toString().equalsIgnoreCase("")) {
                    edtNome.setError(getResources().getString(R.string.campo_obrigatorio));
                    return;
                }
                clienteVo.setNome(edtNome.getText().toString());
                clienteVo.setCel(edtTelefone.getText().toString());
                clienteVo.setFoto(pathImage[0]);
                clienteVo.setDuplicate_server(0);
                // When the insert succeeds, a server request is queued, a success alert is shown,
                // and its OK button closes the dialog.
                if (clienteBusiness.saveInDB(clienteVo)) {
                    methodos.setRequestServList(5);
                    edtNome.setText(clienteVo.getNome());
                    MyAlerts alerts = new MyAlerts(BuildOrcamentos.this);
                    MaterialDialog.Builder mbuilder = alerts.builder(TypeAlert.ALERT_SUCCESS);
                    mbuilder.cancelable(false);
                    mbuilder.title(" Sucesso!....");
                    mbuilder.content(" Cliente Cadastrado com sucesso!");
                    mbuilder.positiveText(getResources().getString(R.string.ok_button));
                    mbuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            builder.dismiss();
                        }
                    });
                    mbuilder.show();
                    // Rebuilds the autocomplete on the screen's name field with a new adapter.
                    buildAutoComplet();
                }
            }
        });
        edtNome.setText(this.edtNome.getText().toString());
        edtNome.setSelection(edtNome.length());
        builder.build().show();
    }

    /**
     * Hides the soft keyboard if a view has focus. With no focused view it does nothing.
     */
    public void closeVirtualKeyboard() {
        // Check if some view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Back first closes an open product or service panel, and only then leaves the screen.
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
     * Sets up both selection panels. Both catalogues must already be loaded.
     */
    public void iniViewsProdutoAndServices() {
        parenViewDialogSelect = findViewById(R.id.parenViewDialogSelect);
        populateProdutoSelected();
        populateServicosSelected();
    }

    /**
     * Tapping a service rebuilds the summary on the UI thread from every checked flag in
     * listServicosVo. The price total restarts from zero on each tap. horaPeriodo and minPeriodo
     * are not reset, so they keep adding up across taps.
     */
    private void populateServicosSelected() {
        final int[] horaPeriodo = {0};
        final int[] minPeriodo = {0};
        adapterServico = new ServicosAdapter(this, listServicosVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View view) {
                // Every catalogue service is removed from the summary, and the checked ones are
                // added back in the loop. This way the order and contents follow the checked
                // flags.
                listItensSelected.removeAll(listServicosVo);
                priceTotalServicos = 0;
                runOnUiThread(() -> {
                    for (ServicoVO servicoVO : listServicosVo) {
                        if (servicoVO.isChecked()) {
                            listItensSelected.add(servicoVO);
                            priceTotalServicos += servicoVO.getPriceForItem();
                            // periodo_final is read as "hours:minutes". For example, "01:30" adds
                            // 1 hour and 30 minutes. Text without a colon or with non-numeric
                            // parts throws.
                            horaPeriodo[0] += Integer.valueOf(servicoVO.getPeriodo_final().split(":")[0]);
                            minPeriodo[0] += Integer.valueOf(servicoVO.getPeriodo_final().split(":")[1]);
                            if (!listServicosSelected.contains(servicoVO))
                                listServicosSelected.add(servicoVO);
                        } else if (listServicosSelected.contains(servicoVO)) {
                            listServicosSelected.remove(servicoVO);
                        } else if (listItensSelected.contains(servicoVO)) {
                            listItensSelected.remove(servicoVO);
                            if (listServicosSelected.contains(servicoVO))
                                listServicosSelected.remove(servicoVO);
                            priceTotalServicos -= servicoVO.getPriceForItem();
                            horaPeriodo[0] -= Integer.valueOf(servicoVO.getPeriodo_final().split(":")[0]);
                            minPeriodo[0] -= Integer.valueOf(servicoVO.getPeriodo_final().split(":")[1]);
                        }
                    }
                    // Views may only be touched on the main thread. With no items the summary is
                    // hidden and the totals are recomputed from the sums.
                    runOnUiThread(() -> {
                        if (listItensSelected.size() <= 0) {
                            Send.hideView(viewGroupItensSelected);
                            txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                            calculateTotal();
                        } else {
                            Send.showView(viewGroupItensSelected);
                            rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildOrcamentos.this, listItensSelected));
                            txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                            calculateTotal();
                            // calculateTotal runs first, so subTotal reflects the new items. Then
                            // a checked preset percentage is applied again to that subtotal, and
                            // the total is refreshed.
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
                });
            }

            @Override
            public void longClickListener(Object object, View view) {

            }
        }, true);

        // Each change of the query text filters the service list.
        SearchViewCustom.initSearchResView(this, rootView.findViewById(R.id.src_view_servico),
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String text) {
                        adapterServico.getFilter().filter(text);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvListServico.setLayoutManager(layoutManager);
        rvListServico.setAdapter(adapterServico);
    }

    /**
     * The View parameter matches the signature Android requires for layout onClick handlers.
     */
    public void dialogBuscarServico(View view) {
        viewSelectServicos.show();
    }

    /**
     * On each tap, the product selection is rebuilt from the checked flags in listProdutoVo. The
     * product sum restarts from zero, so it always equals the checked items' price times quantity.
     */
    public void populateProdutoSelected() {
        adapterProduto = new ProdutosSelectAdapter(this, listProdutoVo, new ListenerRecycler() {
            @Override
            public void clickListener(Object object, View view) {
                Double qntPrice = 0D;
                for (ProdutoVO produto : listProdutoVo) {
                    if (produto.isChecked()) {
                        // Removing and adding again keeps exactly one entry per product. It also
                        // moves the product to the end of both lists.
                        listProdutoSelect.remove(produto);
                        listProdutoSelect.add(produto);
                        // Example: 3 × 4.00 plus 1 × 10.00 gives 22.00.
                        qntPrice += produto.getValor_venda() * produto.getQntItem();
                        listItensSelected.remove(produto);
                        listItensSelected.add(produto);
                    } else if (listProdutoSelect.contains(produto)) {
                        listProdutoSelect.remove(produto);
                        if (listItensSelected.contains(produto))
                            listItensSelected.remove(produto);
                    }
                }
                priceTotalProdutos = qntPrice;
                if (listItensSelected.size() <= 0) {
                    Send.hideView(viewGroupItensSelected);
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                    calculateTotal();
                } else {
                    Send.showView(viewGroupItensSelected);
                    rvItensSelected.setAdapter(new SimpleAdapterItemSelected(BuildOrcamentos.this, listItensSelected));
                    txtSubTotal.setText(MoneyValue.formatMonetaryLocale(priceTotalServicos + priceTotalProdutos + priceTotalEdtValor));
                    calculateTotal();
                    // As with services, a checked preset discount or tip is recomputed from the
                    // new subTotal.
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

            @Override
            public void longClickListener(Object object, View view) {

            }
        });
        // Query text changes filter the product list.
        SearchViewCustom.initSearchResView(this, rootView.findViewById(R.id.src_view_produto),
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String text) {
                        adapterProduto.getFilter().filter(text);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvProdutos.setLayoutManager(layoutManager);
        rvProdutos.setAdapter(adapterProduto);
    }

    public void dialogBuscarProduto(View view) {
        viewSelectProduto.show();
    }

    /**
     * Shows the client section and stores the given list itself, not a copy, as
     * listClientsAccepted. More than one client uses the multi-client row layout. The keyboard is
     * then closed.
     */
    public void acceptCliente(List<ClienteVo> list) {
        Send.showView(layoutFormCliente);
        this.listClientsAccepted = list;
        int layoutLoaderClientes;
        if (list.size() > 1) {
            layoutLoaderClientes = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layoutLoaderClientes = R.layout.adapter_row_single_selected_cliente;
        }
        rvClientesSelected.setAdapter(new SelectedClientAdapter(this, layoutLoaderClientes, list, this));
        closeVirtualKeyboard();
    }


    /**
     * Called by SelectedClientAdapter. A client that is present is removed, and the client section
     * is hidden and refreshed on the UI thread. The current list is returned whether or not
     * anything was removed.
     */
    @Override
    public List<ClienteVo> removeClient(ClienteVo clienteVo) {
        if (listClientsAccepted.contains(clienteVo)) {
            listClientsAccepted.remove(clienteVo);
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
     * Rebinds the client chips with the layout that fits the current list size.
     */
    void onRefreshAdapterClients() {
        int layoutLoaderClientes;
        if (listClientsAccepted.size() > 1) {
            layoutLoaderClientes = R.layout.adapter_row_multiples_selected_clientes;
        } else {
            layoutLoaderClientes = R.layout.adapter_row_single_selected_cliente;
        }
        rvClientesSelected.setAdapter(new SelectedClientAdapter(this, layoutLoaderClientes, listClientsAccepted, this));
        if (listClientsAccepted.size() < 0)
            Send.hideView(layoutFormCliente);
    }

    /**
     * Passes activity results to the image picker, so that an image chosen in the registration
     * dialog reaches its callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }
}
