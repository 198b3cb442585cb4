/*
 * Drives the screen for creating or editing a product: onCreate binds the views and business
 * objects, then populateView fills the form and switches to update mode when the launching intent
 * carries a ProdutoVO. Text watchers, the cost spinner and the scroll callbacks keep derived
 * labels, such as the cost total and the portions per stock, current while the user types. Pick
 * and add dialogs set the category and unit fields that validateForm later reads. On submit,
 * validateForm checks the form and saves the product; for a new product only, it also saves an
 * opening stock row and, when there is a cost, an expense linked to that row by a shared random
 * id. Numbered server requests are queued through ServerMethodos after each local save, and the
 * success dialog queues two more before closing the activity.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.business.CategoriaBusiness;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.FornecedoresBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.pojo.CategoriaVO;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.FormatRoot;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.SlideAnimation;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The activity is its own listener for clicks, the embedded-value switch, scroll events and the
 * cost spinner; initView registers it for each of these.
 */
public class CadastroProdutosActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ObservableScrollViewCallbacks, AdapterView.OnItemSelectedListener {

    /**
     * Null for a new product until validateForm builds one, and set from the intent extras in
     * update mode; validateForm checks it to choose between insert and update.
     */
    private ProdutoVO produtoVO;
    private ProdutosBusiness produtosBusiness;
    /**
     * Starts as the category with id 0, set in onCreate, and is replaced by the list or add
     * dialogs; validateForm saves a new category from the typed text only when this is null.
     */
    private CategoriaVO categoria;
    /**
     * Stock row of the edited product, loaded in populateView; it stays null for a new product, so
     * validateForm builds a fresh one.
     */
    private EstoqueVO estoque;
    /**
     * Selected unit, set by the unit dialogs or by populateView; validateForm creates a unit from
     * the typed name when this is null.
     */
    private UnidadeMedidaVO unidadeMedida;
    private CategoriaBusiness categoriaBusiness;
    private EstoqueBusiness estoqueBusiness;
    private UnidadeMedidaBusiness unidadeMedidaBusiness;
    private DespesasBusiness despesasBusiness;
    /**
     * Reloaded in every onResume, and used by the pick dialogs and by validateForm's contains
     * checks.
     */
    private List<CategoriaVO> listCategoria;
    private List<UnidadeMedidaVO> listUniMedida;
    /**
     * Photo path saved with the product; it stays empty until the image picker reports a saved
     * path or populateView copies the product's photo.
     */
    private String imgPath = "";
    private SimpleDraweeView imv;
    private EditText edtCodigo, edtNome, edtEstoqueAtual, edtValorCusto, edtCustoPorcao, edtEstoqueMin, edtQntPorcao, edtDataAgendamento;
    private AutoCompleteTextView edtCategoria, edtUnidadeMedida;
    private TextView txtInfoUniEstAtual,
            txtInfoUniEstMin,
            txtTotalPorcao,
            txtCustoTotal,
            txtUniPorcao;
    private ObservableScrollView mScrollViewRoot;
    private Switch swtValorEmbutido;
    private LinearLayout viewCustoPorcao, viewCustoTotal, viewGroupData, viewGroupDespesas;
    private Button btnCadastrar;
    private FloatingActionButton fab;
    private View infoErrorNomeEstab, infoErrorSpinner, infoErrorPorcao,
            infoErrorCustoPorcao, infoErrorUniMedida, infoErrorEstAtual, infoErrorEstMin;
    private TextWatcher maskTotal;
    private ImageButton btnAddCategoria, btnAddUniMedida, btnReadQR;
    private Spinner spnCusto;
    private SlideAnimation viewAnimation;
    private ServerMethodos methodos;
    /**
     * Date for the stock row and the expense, in yyyy-MM-dd form, which validateForm parses with
     * DateUtilsJoda.formatDate; initView seeds it with today and the date picker replaces it.
     */
    private String dateInsert = "";
    /**
     * Backing lists for the autocomplete adapters, cleared and refilled in setDefaultListInViews.
     */
    private List<String> listNamesCategory = new ArrayList<>();
    private List<String> listNamesUniMedidas = new ArrayList<>();
    /**
     * True only when the intent supplied a product; it blocks the creation of stock and expense
     * rows in validateForm.
     */
    private boolean PRODUCT_IS_UPDATE = false;
    /**
     * Expense for the opening stock cost; null until validateForm saves one with a positive cost.
     */
    private DespesasVO despesasVO;
    private SwitchButton switchPago;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_produtos);
        // initView has to run before the default category text is set and before populateView,
        // since both write into the views it looks up.
        initView();

        methodos = ServerMethodos.getInstance(this);
        produtosBusiness = new ProdutosBusiness(this);
        categoriaBusiness = new CategoriaBusiness(this);
        unidadeMedidaBusiness = new UnidadeMedidaBusiness(this);
        estoqueBusiness = new EstoqueBusiness(this);
        new FornecedoresBusiness(this);
        despesasBusiness = new DespesasBusiness(this);

        // Preselects the category with id 0, so a new form starts with a category name;
        // populateView overrides it when editing.
        categoria = categoriaBusiness.getById(0);
        edtCategoria.setText(categoria.getNomeCategoria());

        Bundle bundle = getIntent().getExtras();

        // Null extras, or extras without a product, leave the form in insert mode.
        populateView(bundle);


    }

    /**
     * Reads the product parcel stored under GlobalValues.KEY_OBJECT; when one is present, it flags
     * update mode, loads the product's category, unit and stock by id, and copies their values
     * into the fields, each guarded against a missing row.
     */
    public void populateView(Bundle bundle) {
        if (bundle != null) {
            produtoVO = bundle.getParcelable(GlobalValues.KEY_OBJECT);

            if (produtoVO != null) {
                PRODUCT_IS_UPDATE = true;
                categoria = categoriaBusiness.getById(produtoVO.get_idcategoria());
                unidadeMedida = unidadeMedidaBusiness.getUnidadeByID(produtoVO.get_id_uni_medida());
                estoque = estoqueBusiness.getEstoqueFromProduct(produtoVO.get_id());

                if (categoria != null)
                    edtCategoria.setText(categoria.getNomeCategoria());

                if (unidadeMedida != null) {
                    edtUnidadeMedida.setText(unidadeMedida.getNome_uni_medida());
                    setUniView(unidadeMedida.getNome_uni_medida());
                }
                if (estoque != null) {
                    // Shows the total computed by EstoqueBusiness for the whole product, not the
                    // quantity of the single stock row loaded above.
                    edtEstoqueAtual.setText(String.valueOf(estoqueBusiness.getTotalEstoque(produtoVO.get_id())));
                }
                imgPath = produtoVO.getFoto();
                if (imgPath != null) {
                    FrescoCustom.setImageFresco(imgPath, imv);
                }

                edtCodigo.setText(produtoVO.getCod_produto());
                edtNome.setText(produtoVO.getNome_produto());

                edtCustoPorcao.setText(MoneyValue.formatMonetaryLocale(produtoVO.getValor_venda()));

                // Minimum stock and portion are doubles cast to int for display, so 2.7 shows as
                // 2; validateForm later parses the portion with Integer.parseInt, which needs
                // whole-number text.
                edtEstoqueMin.setText(String.valueOf((int) produtoVO.getEstoque_min()));
                edtQntPorcao.setText(String.valueOf((int) produtoVO.getPorcao()));

                // A sale value of zero or less means the value is embedded; checking the switch
                // fires onCheckedChanged, which hides the portion cost block and resets that field
                // to 0.
                if (produtoVO.getValor_venda() <= 0)
                    swtValorEmbutido.setChecked(true);


                // The cost total, expense and date inputs are hidden when editing, because
                // validateForm writes stock and expense rows only for new products.
                Send.hideView(viewCustoTotal);
                Send.hideView(viewGroupDespesas);
                Send.hideView(viewGroupData);

            }
        }
    }

    /**
     * Every check runs before anything is decided, so all field errors show at once; cancel stays
     * true only if each check passes, and only then is anything saved.
     */
    private void validateForm() {

        String cod = edtCodigo.getText().toString();
        String nome = edtNome.getText().toString();
        String estoqueZerar = edtEstoqueAtual.getText().toString();
        String saquePorcao = edtQntPorcao.getText().toString();
        Double valueCusto = FormatRoot.convertPrice(edtValorCusto.getText().toString());
        Double valueCustoPorcao = FormatRoot.convertPrice(edtCustoPorcao.getText().toString());
        // An empty minimum stock counts as 0 instead of failing the parse.
        Double estoqueMin = Double.parseDouble(edtEstoqueMin.getText().toString().isEmpty() ? "0" : edtEstoqueMin.getText().toString());
        String category = edtCategoria.getText().toString();
        String unimedida = edtUnidadeMedida.getText().toString();

        boolean cancel = true;
        if (nome.isEmpty()) {
            edtNome.setError(getResources().getString(R.string.error_campo_obrigatorio));
            edtNome.setFocusable(true);
            cancel = false;
        }
        if (category.isEmpty()) {
            edtCategoria.setError(getResources().getString(R.string.error_campo_obrigatorio));
            edtCategoria.setFocusable(true);
            cancel = false;
        }
        if (unimedida.isEmpty()) {
            edtUnidadeMedida.setError(getResources().getString(R.string.error_campo_obrigatorio));
            edtUnidadeMedida.setFocusable(true);
            cancel = false;
        }

        // Current stock is required only for a new product; editing keeps the existing stock rows.
        if (produtoVO == null) {
            if (estoqueZerar.isEmpty()) {
                edtEstoqueAtual.setError(getResources().getString(R.string.error_campo_obrigatorio));
                edtEstoqueAtual.setFocusable(true);
                cancel = false;
            }
        }
        // The portion must be a positive whole number; an empty value short-circuits before
        // parseInt, so both "" and "0" show the zero-value error.
        if (saquePorcao.isEmpty() || Integer.parseInt(saquePorcao) <= 0) {
            edtQntPorcao.setError(getResources().getString(R.string.error_value_zero));
            edtQntPorcao.setFocusable(true);
            cancel = false;
        }


        if (cancel) {
            // Duplicate_serve is set to 0 for a new product, which also gets a random id, and to 2
            // for an edited one; the request code queued after saving depends on it, and units,
            // categories, stock and expenses below use the same 0/2 values.
            if (produtoVO == null) {
                produtoVO = new ProdutoVO();
                produtoVO.set_id(Send.generateRandomID());
                // The text is non-empty here, because the empty check above applies whenever
                // produtoVO was null.
                produtoVO.setEstoque_total(Double.parseDouble(estoqueZerar));
                produtoVO.setDuplicate_serve(0);
            } else {
                produtoVO.setDuplicate_serve(2);
            }

            produtoVO.setPorcao(Double.parseDouble(saquePorcao));
            produtoVO.setEstoque_min(estoqueMin);
            produtoVO.setNome_produto(nome);
            produtoVO.setCod_produto(cod);
            produtoVO.setValor_compra(valueCusto);
            produtoVO.setValor_venda(valueCustoPorcao);
            produtoVO.setFoto(imgPath);

            // A chosen unit keeps its id only if List.contains finds it in the list loaded at
            // onResume; otherwise the id falls back to 0.
            if (unidadeMedida != null) {
                if (listUniMedida.contains(unidadeMedida)) {
                    produtoVO.set_id_uni_medida(unidadeMedida.getId());
                } else {
                    produtoVO.set_id_uni_medida(0);
                }
            } else {
                // The unit name is stored and looked up in lower case.
                unidadeMedida = new UnidadeMedidaVO();
                unidadeMedida.setNome_uni_medida(unimedida.toLowerCase());
                unidadeMedida.setDuplicate_serve(0);
                // Request 39 is queued and the new row's id is read back by its lower-cased name
                // only after a successful local save; if the save fails, the unit id is not set
                // here.
                if (unidadeMedidaBusiness.saveInDB(unidadeMedida)) {
                    methodos.setRequestServList(39);
                    produtoVO.set_id_uni_medida(unidadeMedidaBusiness.getByName(unimedida.toLowerCase()).getId());
                }
            }

            // Categories follow the same pattern; a new one gets index 1, matching the
            // getListAll(1) filter in onResume, so it appears in the lists afterwards.
            if (categoria != null) {
                if (listCategoria.contains(categoria)) {
                    produtoVO.set_idcategoria(categoria.getId());
                } else {
                    produtoVO.set_idcategoria(0);
                }
            } else {
                categoria = new CategoriaVO();
                categoria.setIndex_categoria(1);
                categoria.setNome(category);
                categoria.setDuplicate_serve(0);
                if (categoriaBusiness.saveInDB(categoria)) {
                    methodos.setRequestServList(36);
                    // The lookup uses the name exactly as typed, whereas units are looked up in
                    // lower case.
                    produtoVO.set_idcategoria(categoriaBusiness.getByName(category).getId());
                }
            }

            // Everything after this runs only if the product row saved; when the save fails, the
            // form stays open and no message is shown.
            if (produtosBusiness.saveInDB(produtoVO)) {

                // Request 30 is queued for a new product and 31 for an edited one.
                if (produtoVO.getDuplicate_serve() == 0) {
                    methodos.setRequestServList(30);
                } else {
                    methodos.setRequestServList(31);
                }

                // On edit, each expense tied to one of the product's stock rows, found by the
                // stock id, is marked 2 and moved to the product's current category; request 34 is
                // queued once after the loop, even when no expense matched.
                if (produtoVO.getDuplicate_serve() == 2) {
                    List<EstoqueVO> lista = estoqueBusiness.getListAllFromProduct(produtoVO.get_id());

                    for (EstoqueVO vo : lista) {
                        DespesasVO vo1 = despesasBusiness.getByidElement(vo.getId());
                        if (vo1 != null) {
                            vo1.setDuplicate_server(2);
                            vo1.setId_categoria(produtoVO.get_idcategoria());
                            despesasBusiness.saveInDB(vo1);
                        }
                    }
                    methodos.setRequestServList(34);
                }

                // One random id links the new stock row to its expense: it becomes both the stock
                // id and the expense's id_element, which the edit path above uses to find the
                // expense again.
                int idEstoque = Send.generateRandomID();

                if (!PRODUCT_IS_UPDATE) {

                    // An expense is recorded only for a positive cost; with a cost of 0, only the
                    // stock row is written.
                    if (valueCusto > 0) {
                        if (despesasVO == null) {
                            despesasVO = new DespesasVO();
                            despesasVO.setDuplicate_server(0);
                        } else {
                            despesasVO.setDuplicate_server(2);
                        }

                        despesasVO.setDate_operation(dateInsert);
                        despesasVO.setValue_price(valueCusto);
                        despesasVO.setId_categoria(categoria.getId());
                        despesasVO.setDescription(String.format(getString(R.string.reposicao_estoque), produtoVO.getNome_produto()));
                        despesasVO.setId_element(idEstoque);
                        despesasVO.setType(2);

                        // The payment status is 2 when the paid switch is on; otherwise it is 0
                        // when the chosen date is now or later, and 1 when it is earlier. The date
                        // parses to midnight, so today's date falls before now and gives 1, while
                        // tomorrow's gives 0.
                        int pendente = 1;
                        if (LocalDateTime.now().toDateTime(DateTimeZone.getDefault()).getMillis() <=
                                LocalDateTime.parse(dateInsert, DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault()).getMillis())
                            pendente = 0;

                        despesasVO.setStatus_payment(switchPago.isChecked() ? 2 : pendente);

                        despesasBusiness.saveInDB(despesasVO);
                    }

                    // For a new product, estoque is null here because populateView loads it only
                    // in update mode, so a fresh row is built with idEstoque.
                    if (estoque == null) {
                        estoque = new EstoqueVO();
                        estoque.setId(idEstoque);
                        estoque.set_idproduto(produtoVO.get_id());
                        estoque.setDuplicate_serve(0);
                    } else {
                        estoque.setDuplicate_serve(2);
                    }

                    // The quantity comes from the typed current stock and the reposition date from
                    // dateInsert.
                    estoque.setQnt_itens(Double.parseDouble(estoqueZerar));
                    estoque.setDate_resposition(dateInsert);
                    estoqueBusiness.saveInDB(estoque);

                }

                // The success dialog cannot be cancelled; requests 42 and 33 are queued and the
                // activity finishes only when its positive button is pressed.
                new AlertDialogGif.Builder(CadastroProdutosActivity.this)
                        .setTitle(R.string.title_alert_sucess)
                        .setType(TypeAlert.ALERT_SUCCESS)
                        .setMessage(R.string.body_alert_success)
                        .isCancellable(false)
                        .OnPositiveClicked(() -> {
                            methodos.setRequestServList(42);
                            methodos.setRequestServList(33);
                            finish();
                        })
                        .build();
            }
        }
    }

    /**
     * Looks up every view, wires the listeners, seeds the dates and money masks, and then sets
     * both money fields to "0" after their watchers are attached, so those watchers run on the
     * initial values.
     */
    private void initView() {
        imv = findViewById(R.id.imv);
        spnCusto = findViewById(R.id.spnCusto);
        edtCodigo = findViewById(R.id.edtCod);
        btnReadQR = findViewById(R.id.btnReadQR);
        infoErrorNomeEstab = findViewById(R.id.infoErrorNomeEstab);
        edtNome = findViewById(R.id.edtNome);
        infoErrorSpinner = findViewById(R.id.infoErrorSpinner);
        edtCategoria = findViewById(R.id.edtCategoria);
        btnAddCategoria = findViewById(R.id.btnAddCategoria);
        infoErrorUniMedida = findViewById(R.id.infoErrorUniMedida);
        edtUnidadeMedida = findViewById(R.id.edtUnidadeMedida);
        btnAddUniMedida = findViewById(R.id.btnAddUniMedida);
        infoErrorEstAtual = findViewById(R.id.infoErrorEstAtual);
        edtEstoqueAtual = findViewById(R.id.edtEstoqueAtual);
        txtInfoUniEstAtual = findViewById(R.id.txtInfoUniEstAtual);
        swtValorEmbutido = findViewById(R.id.swtValorEmbutido);
        infoErrorCustoPorcao = findViewById(R.id.infoErrorCustoPorcao);
        edtCustoPorcao = findViewById(R.id.edtCustoPorcao);
        viewCustoPorcao = findViewById(R.id.viewCustoPorcao);
        infoErrorEstMin = findViewById(R.id.infoErrorEstMin);
        edtEstoqueMin = findViewById(R.id.edtEstoqueMin);
        txtInfoUniEstMin = findViewById(R.id.txtInfoUniEstMin);
        btnCadastrar = findViewById(R.id.btnCadastrar);
        fab = findViewById(R.id.fab);
        infoErrorPorcao = findViewById(R.id.infoErrorPorcao);
        edtQntPorcao = findViewById(R.id.edtQntPorcao);
        txtTotalPorcao = findViewById(R.id.txtTotalPorcao);
        txtUniPorcao = findViewById(R.id.txtUniPorcao);
        mScrollViewRoot = findViewById(R.id.scrollViewRoot);
        edtValorCusto = findViewById(R.id.edtValorCusto);
        viewCustoTotal = findViewById(R.id.viewCustoTotal);
        txtCustoTotal = findViewById(R.id.txtCustoTotal);
        edtDataAgendamento = findViewById(R.id.edtDataAgendamento);
        spnCusto.setOnItemSelectedListener(this);
        mScrollViewRoot.setScrollViewCallbacks(this);
        btnCadastrar.setOnClickListener(this);
        swtValorEmbutido.setOnCheckedChangeListener(this);
        btnAddUniMedida.setOnClickListener(this);
        edtUnidadeMedida.setOnClickListener(this);
        btnAddCategoria.setOnClickListener(this);
        edtCategoria.setOnClickListener(this);
        btnReadQR.setOnClickListener(this);
        imv.setOnClickListener(this);
        // Opens supplier registration directly; nothing on this screen reads its result.
        findViewById(R.id.btnAddFornecedor).setOnClickListener(v -> startActivity(new Intent(this, CadastroFornecedorActivity.class)));

        // The display text uses the locale's medium date format, while dateInsert keeps the
        // yyyy-MM-dd form that validateForm parses.
        String dateDefault = LocalDateTime.now().toString(DateTimeFormat.mediumDate());
        dateInsert = LocalDateTime.now().toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
        edtDataAgendamento.setText(dateDefault);

        // The callback keeps dateInsert in step with the date chosen in the picker attached to
        // edtDataAgendamento.
        new DatePikerDialog(this, edtDataAgendamento, date -> dateInsert = date);

        edtCustoPorcao.addTextChangedListener(new MonetaryMask(edtCustoPorcao, null));

        // Every change to the cost field recomputes the total label for the spinner's current
        // mode, posted to the UI thread.
        maskTotal = new MonetaryMask(edtValorCusto, (text, maskedText) -> runOnUiThread(() -> txtCustoTotal.setText(FormatRoot.formatPrice(calculateTotal(spnCusto.getSelectedItemPosition())))));
        edtValorCusto.addTextChangedListener(maskTotal);

        // The stock watcher resets the cost field to "0", which in turn refreshes the total label
        // through maskTotal.
        edtQntPorcao.addTextChangedListener(watcherPorcao());
        edtEstoqueAtual.addTextChangedListener(watcherEstoqueAtual());

        edtValorCusto.setText("0");
        edtCustoPorcao.setText("0");
        // creatAnimationView needs viewCustoTotal, which is assigned above.
        creatAnimationView();
        switchPago = findViewById(R.id.switchPago);

        // These lambdas replace the listeners set to this activity above, so tapping the category
        // or unit field opens its pick dialog; onClick has no case for those fields.
        edtUnidadeMedida.setOnClickListener(view -> showListUniMedidas());
        edtCategoria.setOnClickListener(view -> showListCatedorias());

        viewGroupDespesas = findViewById(R.id.viewGroupDespesas);
        viewGroupData = findViewById(R.id.viewGroupData);
    }

    /**
     * The sliding cost total bar appears only while creating a product, matching populateView,
     * which hides it when editing.
     */
    public void showViewAnimation() {
        if (produtoVO == null) {
            viewAnimation.show();
        }
    }

    public void creatAnimationView() {
        // The same view is passed twice: once as found by id, and once through the field that
        // already holds it.
        viewAnimation = new SlideAnimation(
                findViewById(R.id.viewCustoTotal),
                viewCustoTotal,
                48,
                0);
    }

    public void hideViewAnimation() {
        viewAnimation.hide(true);
    }

    @Override
    protected void onResume() {
        // The lists are reloaded before the views are refreshed, so categories or units added on
        // other screens appear when returning; the add dialogs call onResume directly for the same
        // reload.
        listUniMedida = unidadeMedidaBusiness.getListAll();
        listCategoria = categoriaBusiness.getListAll(1);
        super.onResume();
        setDefaultListInViews();
    }

    /**
     * Rebuilds the name lists and creates fresh adapters for both autocomplete fields from the
     * lists loaded in onResume, then wires the unit dropdown.
     */
    public void setDefaultListInViews() {
        // rebuilt on every resume, so start from empty lists
        listNamesCategory.clear();
        listNamesUniMedidas.clear();

        for (CategoriaVO vo : listCategoria) {
            listNamesCategory.add(vo.getNomeCategoria());
        }

        for (UnidadeMedidaVO vo : listUniMedida) {
            listNamesUniMedidas.add(vo.getNome_uni_medida());
        }

        ArrayAdapter<String> adapter0 = new ArrayAdapter<>(CadastroProdutosActivity.this, android.R.layout.simple_list_item_1, listNamesCategory);
        edtCategoria.setAdapter(adapter0);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(CadastroProdutosActivity.this, android.R.layout.simple_list_item_1, listNamesUniMedidas);
        edtUnidadeMedida.setAdapter(adapter1);

        // Choosing a unit from the dropdown updates only the unit labels and leaves unidadeMedida
        // unchanged, so validateForm uses its earlier value or creates a unit from the typed text.
        edtUnidadeMedida.setOnItemClickListener((adapterView, view, i, l) -> {
            String unidade = (String) adapterView.getAdapter().getItem(i);
            setUniView(unidade);
        });
    }

    @Override
    public void onClick(View btn) {
        // The fab and image cases both open the gallery-or-camera picker, load the picked image
        // into imv and keep the saved path for the product photo.
        switch (btn.getId()) {

            case R.id.fab:
                PikerImageDeviceActivity.create(CadastroProdutosActivity.this)
                        .actionPiker(Source.GALLERY_AND_CAMERA)
                        .savePath(new PikerImageDeviceListener() {
                            @Override
                            public void onSavePathListener(String imgPathSaved) {
                                imgPath = imgPathSaved;
                            }
                        })
                        .load(imv);
                break;

            case R.id.imv:
                PikerImageDeviceActivity.create(CadastroProdutosActivity.this)
                        .actionPiker(Source.GALLERY_AND_CAMERA)
                        .savePath(new PikerImageDeviceListener() {
                            @Override
                            public void onSavePathListener(String imgPathSaved) {
                                imgPath = imgPathSaved;
                            }
                        })
                        .load(imv);
                break;

            case R.id.btnCadastrar:
                validateForm();
                break;

            case R.id.btnReadQR:
                scanBarcode();
                break;

            case R.id.btnAddUniMedida:
                showDialogAddUniMedidas();
                break;
            case R.id.btnAddCategoria:
                showDialogAddCategoria();
                break;

        }
    }

    /**
     * Starts a scan that accepts any barcode format; the result arrives in onActivityResult.
     */
    private void scanBarcode() {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanIntegrator.setPrompt(getString(R.string.scaneie_codigo_de_barra));
        scanIntegrator.setBeepEnabled(true);
        scanIntegrator.setBarcodeImageEnabled(true);
        scanIntegrator.initiateScan();
    }

    /**
     * Lists the current category names, and goes straight to the add dialog when none are loaded.
     * Selecting a name sets the field and reloads categoria by that name; the positive button
     * opens ListCategorias with extra 1.
     */
    private void showListCatedorias() {
        List<String> categorias = new ArrayList<>();
        for (CategoriaVO vo : listCategoria) {
            categorias.add(vo.getNomeCategoria());
        }

        if (categorias.size() > 0) {
            new MaterialDialog.Builder(this)
                    .title(R.string.categorias)
                    .titleGravity(GravityEnum.CENTER)
                    .titleColor(ThemeUtils.getColorPrimary(this))
                    .items(categorias)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            edtCategoria.setText(text);
                            categoria = categoriaBusiness.getByName(text.toString());
                        }
                    })
                    .positiveText(getString(R.string.alterar))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            startActivity(new Intent(CadastroProdutosActivity.this, ListCategorias.class)
                                    .putExtra(GlobalValues.KEY_OBJECT, 1));
                        }
                    })
                    .show();
        } else {
            showDialogAddCategoria();
        }
    }

    /**
     * Prompts for a category name and ignores empty input. After a successful save, it queues
     * request 36, selects the saved category by name and calls onResume to refresh the lists.
     */
    private void showDialogAddCategoria() {
        new MaterialDialog.Builder(this)
                .title(R.string.nova_categoria)
                .content(R.string.defina_nome_categoria)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!input.toString().equalsIgnoreCase("")) {

                            CategoriaVO vo = new CategoriaVO();
                            vo.setIndex_categoria(1);
                            vo.setNome(input.toString());
                            vo.setDuplicate_serve(0);

                            if (categoriaBusiness.saveInDB(vo)) {
                                methodos.setRequestServList(36);
                                categoria = categoriaBusiness.getByName(input.toString());
                                edtCategoria.setText(categoria.getNomeCategoria());
                                onResume();
                            }
                        }
                    }
                })
                .positiveText(R.string.salvar_button)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(this))
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .show();
    }

    /**
     * Follows the category dialog's flow for units: the name is lower-cased before saving and
     * lookup, request 39 is queued, and the field is filled only when the lookup finds the row.
     */
    private void showDialogAddUniMedidas() {
        new MaterialDialog.Builder(this)
                .title("Nova Unidade Medida")
                .content("Defina um nome para unidade.")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (!input.toString().equalsIgnoreCase("")) {

                            UnidadeMedidaVO vo = new UnidadeMedidaVO();
                            vo.setNome_uni_medida(input.toString().toLowerCase());
                            vo.setDuplicate_serve(0);

                            if (unidadeMedidaBusiness.saveInDB(vo)) {
                                methodos.setRequestServList(39);
                                unidadeMedida = unidadeMedidaBusiness.getByName(input.toString().toLowerCase());
                                if (unidadeMedida != null) {
                                    edtUnidadeMedida.setText(unidadeMedida.getNome_uni_medida());
                                }
                                onResume();
                            }
                        }
                    }
                })
                .positiveText(R.string.salvar_button)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(this))
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .show();
    }

    /**
     * Unlike the category list, this shows the dialog even when no units are loaded. Selecting
     * sets the field, the unit labels and unidadeMedida; the positive button opens
     * ListUnidadeMedida.
     */
    private void showListUniMedidas() {
        List<String> categorias = new ArrayList<>();
        for (UnidadeMedidaVO vo : listUniMedida) {
            categorias.add(vo.getNome_uni_medida());
        }

        new MaterialDialog.Builder(this)
                .title(R.string.uni_medida)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(this))
                .items(categorias)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        edtUnidadeMedida.setText(text);
                        setUniView(text.toString());
                        unidadeMedida = unidadeMedidaBusiness.getByName(text.toString());
                    }
                })
                .positiveText(getString(R.string.alterar))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(new Intent(CadastroProdutosActivity.this, ListUnidadeMedida.class));
                    }
                })
                .show();
    }

    /**
     * Spinner position 0 gives the cost as typed; position 1 multiplies it by the current stock,
     * so a stock of 5 and a cost of 2.5 give 12.5. Empty fields count as "0", and any other
     * position returns 0.0.
     */
    public Double calculateTotal(int position) {
        Double resultado = 0.0;
        switch (position) {
            case 0:
                String valor = edtValorCusto.getText().toString().isEmpty() ? "0" : edtValorCusto.getText().toString();
                resultado = FormatRoot.convertPrice(valor);
                break;

            case 1:
                String estoque = edtEstoqueAtual.getText().toString().isEmpty() ? "0" : edtEstoqueAtual.getText().toString();
                String valor2 = edtValorCusto.getText().toString().isEmpty() ? "0" : edtValorCusto.getText().toString();
                resultado = Double.parseDouble(estoque) * FormatRoot.convertPrice(valor2);
                break;
        }

        return resultado;
    }

    /**
     * Shows the unit name beside the current and minimum stock and in the portion label.
     */
    private void setUniView(String uniName) {
        txtInfoUniEstAtual.setText("( " + uniName + " )");
        txtInfoUniEstMin.setText("( " + uniName + " )");
        txtUniPorcao.setText(getString(R.string.porcao) + " (" + uniName + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those are passed to super; a cancelled scan has null contents and leaves the code field
        // unchanged.
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanningResult != null) {
            if (scanningResult.getContents() != null) {
                String scanContent = scanningResult.getContents();
                edtCodigo.setText(scanContent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Counts the whole portions the current stock yields, using integer division: a stock of 10
     * with a portion of 3 gives 3. The portion text is truncated to int first, so 2.9 counts as 2,
     * and a zero portion throws ArithmeticException, which is caught so the result stays 0.
     */
    private String calculateTotalPorcao() {

        String estoque = edtEstoqueAtual.getText().toString().isEmpty() ? "0" : edtEstoqueAtual.getText().toString();
        String porcao = edtQntPorcao.getText().toString().isEmpty() ? "0" : edtQntPorcao.getText().toString();
        int est = Integer.parseInt(estoque);
        int por = (int) Double.parseDouble(porcao);
        int total = 0;
        try {
            total = est / por;
        } catch (ArithmeticException ex) {

        }

        return String.valueOf(total);
    }

    private TextWatcher watcherPorcao() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty portion field shows 0; otherwise the total is recomputed from both
                // fields.
                String value = charSequence.toString();
                if (value.isEmpty()) {
                    txtTotalPorcao.setText("0");
                } else {
                    txtTotalPorcao.setText(calculateTotalPorcao());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private TextWatcher watcherEstoqueAtual() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the current stock resets the cost field to "0", and the cost mask
                // then recomputes the total label.
                edtValorCusto.setText("0");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The switch hides or shows the portion cost block, and in both directions resets its
        // value to "0", so a sale value typed earlier is discarded.
        viewCustoPorcao.setVisibility(checked ? View.GONE : View.VISIBLE);
        edtCustoPorcao.setText("0");
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The scroll offset is converted with Send.convertToDp and compared with 120: at or past
        // it, the action bar hides and the cost bar shows, for new products only; below it, the
        // bar hides and the action bar returns.
        int posy = Send.convertToDp(this, scrollY);
        int change = 120;

        if (posy >= change) {
            getSupportActionBar().hide();
            showViewAnimation();
        } else {
            hideViewAnimation();
            getSupportActionBar().show();
        }

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long l) {
        // Switching the spinner mode recomputes the total label for the newly selected position.
        txtCustoTotal.setText(FormatRoot.formatPrice(calculateTotal(itemPosition)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
