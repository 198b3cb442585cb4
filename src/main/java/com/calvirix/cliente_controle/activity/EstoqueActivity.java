/*
 * Shows one product's stock entries and lets the user add, edit or delete entries, or reset the
 * product's total to zero. The product arrives as a Parcelable in the intent extras under
 * GlobalValues.KEY_OBJECT. onResume reads it, and onRefresh rebuilds the header text and the list
 * from EstoqueBusiness. Every change saves the product through ProdutosBusiness and the entry
 * through EstoqueBusiness, puts the updated product back into the intent so the next onResume
 * reloads it, and queues numeric request codes on ServerMethodos. The add and edit dialogs share
 * the dataReposicao field, and when a cost above zero is entered they create or update a linked
 * DespesasVO expense.
 */
package com.calvirix.cliente_controle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.barryzhang.temptyview.TViewUtil;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.EstoqueAdapter;
import com.calvirix.cliente_controle.adapter.dialogs.DatePikerDialog;
import com.calvirix.cliente_controle.business.DespesasBusiness;
import com.calvirix.cliente_controle.business.EstoqueBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.UnidadeMedidaBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.DespesasVO;
import com.calvirix.cliente_controle.pojo.EstoqueVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.UnidadeMedidaVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.suke.widget.SwitchButton;

import ir.pkokabi.alertview.AlertView;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The activity is also the click listener for the add button, and onClick dispatches on the view
 * id.
 */
public class EstoqueActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxtNameProdutos;
    private RecyclerView mRv;
    private RelativeLayout mViewContainerRecycler;
    private FloatingActionButton mNewAddBtn;
    private MaterialSearchView mViewSearch;
    private EstoqueAdapter adapter;
    /**
     * Product whose stock is shown. populateViews loads it and every handler mutates it in place,
     * and onRefresh and both dialogs dereference it without a null check, so they rely on
     * populateViews having found it.
     */
    private ProdutoVO produtoVO;
    /**
     * Looked up from the product's unit id. It may be null, in which case the header ends in "."
     * and the dialogs leave the unit label as inflated.
     */
    private UnidadeMedidaVO unidadeMedidaVO;
    private StringBuilder stringBuilder;
    private EstoqueBusiness estoqueBusiness;
    private DespesasBusiness despesasBusiness;
    private ServerMethodos methodos;
    private ProdutosBusiness produtoBusiness;
    /**
     * Date string in the DateUtilsJoda.formatDate pattern. Each dialog resets it to now when it
     * opens, the date picker callback overwrites it, and the edit dialog replaces it with the
     * linked expense's stored date. Saving then parses it back with the same formatter.
     */
    private String dataReposicao = "";
    private UnidadeMedidaBusiness unidadeMedidaBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estoque);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the extras on every resume, rather than once in onCreate, picks up the product
        // that the handlers wrote back into the intent after saving.
        populateViews(getIntent().getExtras());
    }

    private void initView() {
        mTxtNameProdutos = findViewById(R.id.txtNameProdutos);
        mRv = findViewById(R.id.rv);
        mViewContainerRecycler = findViewById(R.id.viewContainerRecycler);
        mNewAddBtn = findViewById(R.id.btn_new_add);
        mNewAddBtn.setOnClickListener(this);
        mViewSearch = findViewById(R.id.search_view);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Kept for the dialogs. The list and header handlers call getInstance again instead of
        // using this field.
        methodos = ServerMethodos.getInstance(this);
        despesasBusiness = new DespesasBusiness(this);
        estoqueBusiness = new EstoqueBusiness(this);
        unidadeMedidaBusiness = new UnidadeMedidaBusiness(this);
        produtoBusiness = new ProdutosBusiness(this);

        // Long press on the header asks for confirmation and then zeroes the product's total
        // stock. Existing entries are not touched.
        mTxtNameProdutos.setOnLongClickListener(v -> {
            new AlertDialogGif.Builder(EstoqueActivity.this)
                    .setType(TypeAlert.ALERT_DELETE)
                    .setTitle(getString(R.string.title_zerar_estoque))
                    .setMessage(getString(R.string.body_zerar_estoque))
                    .OnPositiveClicked(() -> {

                        // The total is set to zero in memory before saving. If saveInDB returns
                        // false, there is no refresh, no intent update and no server request, but
                        // produtoVO still holds zero.
                        produtoVO.setEstoque_total(0d);
                        produtoVO.setDuplicate_serve(2);
                        if (produtoBusiness.saveInDB(produtoVO)) {
                            getIntent().putExtra(GlobalValues.KEY_OBJECT, produtoVO);
                            onRefresh();
                            new AlertView(this, getString(R.string.body_alert_success_exclude), 2);
                            ServerMethodos.getInstance(this).setRequestServList(31);
                        }


                    })
                    .OnNegativeClicked(() -> {

                    })
                    .build();

            return true;
        });
    }

    /**
     * Null extras, or extras without a product, leave the screen unchanged.
     */
    private void populateViews(Bundle extras) {

        if (extras != null) {
            ProdutoVO vo = extras.getParcelable(GlobalValues.KEY_OBJECT);
            this.produtoVO = vo;
            if (this.produtoVO != null) {
                this.unidadeMedidaVO = unidadeMedidaBusiness.getUnidadeByID(produtoVO.get_id_uni_medida());
                onRefresh();
            }

        }

    }

    private void onRefresh() {
        stringBuilder = new StringBuilder();
        // Header is the product name on one line and the total with its unit name on the next.
        stringBuilder.append(getString(R.string.indice_produto));
        stringBuilder.append(" ");
        stringBuilder.append(produtoVO.getNome_produto());
        stringBuilder.append("\n");
        stringBuilder.append(getString(R.string.total));
        stringBuilder.append(" : ");
        // Casting to int truncates the total for display, so 12.7 shows as 12.
        stringBuilder.append((int) produtoVO.getEstoque_total());
        stringBuilder.append(" ");
        stringBuilder.append(unidadeMedidaVO != null ? unidadeMedidaVO.getNome_uni_medida() : ".");
        mTxtNameProdutos.setText(stringBuilder.toString());


        // A new adapter is built on every refresh from a fresh database query by product id, so
        // the list reflects the last saves.
        adapter = new EstoqueAdapter(EstoqueActivity.this, estoqueBusiness.getListAllFromProduct(produtoVO.get_id()), new ListenerRecycler() {
            @Override
            public void clickListener(Object obj, View v) {
                // A tap opens the edit dialog for the tapped entry.
                showDialogUpdateEstoque((EstoqueVO) obj);
            }

            @Override
            public void longClickListener(Object obj, View v) {
                EstoqueVO estoqueVO = (EstoqueVO) obj;

                new AlertDialogGif.Builder(EstoqueActivity.this)
                        .setType(TypeAlert.ALERT_DELETE)
                        .OnPositiveClicked(() -> {

                            // Deletion marks the entry with duplicate-serve value 3 and saves it,
                            // rather than removing it here. After that the entry's quantity comes
                            // off the product total.
                            estoqueVO.setDuplicate_serve(3);
                            if (estoqueBusiness.saveInDB(estoqueVO)) {
                                produtoVO.setEstoque_total(produtoVO.getEstoque_total() - estoqueVO.getQnt_itens());
                                // The total is clamped at zero. With a total of 5 and an entry of
                                // 8, the result of -3 becomes 0.
                                if (produtoVO.getEstoque_total() < 0)
                                    produtoVO.setEstoque_total(0);

                                produtoVO.setDuplicate_serve(2);
                                if (produtoBusiness.saveInDB(produtoVO)) {
                                    getIntent().putExtra(GlobalValues.KEY_OBJECT, produtoVO);
                                    onRefresh();
                                    new AlertView(EstoqueActivity.this, getString(R.string.body_alert_success_exclude), 2);
                                }

                                // Both requests are queued whenever the entry save succeeded, even
                                // if the product save failed.
                                ServerMethodos.getInstance(EstoqueActivity.this).setRequestServList(44);
                                ServerMethodos.getInstance(EstoqueActivity.this).setRequestServList(31);

                            }

                        })
                        .OnNegativeClicked(() -> {

                        })
                        .build();


            }
        });
        mRv.setAdapter(adapter);

        // Shows the empty-stock text in place of the RecyclerView when the adapter has no items.
        TViewUtil.EmptyViewBuilder.getInstance(this)
                .setEmptyText(getString(R.string.empty_estoque))
                .setEmptyTextSize(16)
                .setEmptyTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark))
               .bindView(mRv);
    }

    /**
     * Opens the stock dialog prefilled from an existing entry and, if one exists, its linked
     * expense. Saving then swaps the entry's old quantity for the new one in the product total.
     */
    private void showDialogUpdateEstoque(EstoqueVO estoqueVO) {

        View view = LayoutInflater.from(EstoqueActivity.this).inflate(R.layout.dialog_adicionar_estoque, null);

        dataReposicao = DateUtilsJoda.formatDate.print(LocalDateTime.now());
        Button btnAdd = view.findViewById(R.id.btnSalvar);
        EditText edtQntidade = view.findViewById(R.id.edtQntidade);
        EditText edtPreco = view.findViewById(R.id.edtPrecoServico);
        EditText edtDuracao = view.findViewById(R.id.edtDuracao);
        SwitchButton switchPago = view.findViewById(R.id.switchPago);
        TextView txtUniMedida = view.findViewById(R.id.txtUniMedida);

        edtDuracao.setText(DateTimeFormat.mediumDate().print(LocalDateTime.now()));
        if (unidadeMedidaVO != null)
            txtUniMedida.setText("( " + unidadeMedidaVO.getNome_uni_medida() + " )");


        // The picker writes the chosen date into edtDuracao and reports the formatted string,
        // which replaces dataReposicao.
        new DatePikerDialog(EstoqueActivity.this, edtDuracao, dataReposicao -> this.dataReposicao = dataReposicao);

        edtPreco.addTextChangedListener(new MonetaryMask(edtPreco, null));

        // Price defaults to "0", so without a linked expense the cost stays zero unless the user
        // types one.
        edtPreco.setText("0");
        // The expense is found by the entry id, which the add dialog stores on the expense through
        // setId_element.
        DespesasVO despesasVO = despesasBusiness.getByidElement(estoqueVO.getId());

        // A whole quantity is shown without decimals, so 3.0 becomes "3" and 2.5 stays "2.5".
        edtQntidade.setText(estoqueVO.getQnt_itens() % 1 == 0 ? String.valueOf((long) estoqueVO.getQnt_itens()) : String.valueOf(estoqueVO.getQnt_itens()));
        if (despesasVO != null) {
            edtPreco.setText(MoneyValue.formatMonetaryLocale(despesasVO.getValue_price()));
            edtDuracao.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(despesasVO.getDate_operation(), DateUtilsJoda.formatDate)));
            // The paid switch is on only when the stored payment status is 2.
            switchPago.setChecked(despesasVO.getStatus_payment() == 2);
            // Using the expense's own date means that saving without picking a new date keeps the
            // original operation date.
            dataReposicao = despesasVO.getDate_operation();
        }


        Dialog dialog = new Dialog(EstoqueActivity.this, R.style.customDialog);
        dialog.setContentView(view);
        dialog.show();

        btnAdd.setOnClickListener(new View.OnClickListener() {

            // These fields belong to the listener and are reassigned on each valid click.
            double valorCusto = 0;
            double qntMaterial = 0;

            @Override
            public void onClick(View v) {

                // Both fields are checked separately so that both errors can show at once, and
                // saving only happens when both are non-empty. Non-numeric quantity text makes
                // parseDouble throw, and that is not caught here.
                if (edtQntidade.getText().toString().equalsIgnoreCase(""))
                    edtQntidade.setError(getString(R.string.campo_obrigatorio));

                if (edtPreco.getText().toString().equalsIgnoreCase(""))
                    edtPreco.setError(getString(R.string.campo_obrigatorio));
                else if (!edtQntidade.getText().toString().equalsIgnoreCase("")) {


                    valorCusto = MoneyValue.convertPriceToDouble(edtPreco.getText().toString());
                    qntMaterial = Double.parseDouble(edtQntidade.getText().toString());


                    // The old quantity is removed and the new one added. With a total of 10, an
                    // old quantity of 4 and a new one of 6, the total goes 10 to 6 to 12. The
                    // clamp sits between the two steps, so a total of 3, an old quantity of 4 and
                    // a new one of 6 gives -1, then 0, then 6.
                    produtoVO.setEstoque_total(produtoVO.getEstoque_total() - estoqueVO.getQnt_itens());
                    if (produtoVO.getEstoque_total() < 0)
                        produtoVO.setEstoque_total(0);

                    produtoVO.setDuplicate_serve(2);
                    produtoVO.setEstoque_total(produtoVO.getEstoque_total() + qntMaterial);
                    // The product is saved before the entry. If the entry save then fails, the
                    // product total has already changed.
                    if (produtoBusiness.saveInDB(produtoVO)) {
                        getIntent().putExtra(GlobalValues.KEY_OBJECT, produtoVO);
                        methodos.setRequestServList(31);
                    }

                    estoqueVO.setDuplicate_serve(2);
                    estoqueVO.setQnt_itens(qntMaterial);
                    estoqueVO.setDate_resposition(dataReposicao);

                    if (estoqueBusiness.saveInDB(estoqueVO)) {

                        methodos.setRequestServList(43);

                        // The expense is updated only when one already exists and the cost is
                        // above zero. A cost of zero leaves the existing expense as it was, and no
                        // expense is created here when none is linked.
                        if (valorCusto > 0 && despesasVO != null) {//Alterar despesa

                            despesasVO.setDuplicate_server(2);
                            despesasVO.setDate_operation(dataReposicao);
                            despesasVO.setValue_price(valorCusto);
                            despesasVO.setId_categoria(produtoVO.get_idcategoria());
                            despesasVO.setDescription(String.format(getString(R.string.reposicao_estoque), produtoVO.getNome_produto()));
                            despesasVO.setType(2); //Saida

                            // Both instants use the default time zone. Status is 1 when the
                            // current moment is after the chosen date and 0 otherwise, and a
                            // checked switch overrides both with 2.
                            long currentData = LocalDateTime.now().toDateTime(DateTimeZone.getDefault()).getMillis();
                            long DateOp = LocalDateTime.parse(dataReposicao, DateUtilsJoda.formatDate).toDateTime(DateTimeZone.getDefault()).getMillis();
                            int statusData = currentData > DateOp ? 1 : 0;

                            despesasVO.setStatus_payment(switchPago.isChecked() ? 2 : statusData); //Status como realizado
                            // No server request is queued after this expense save, unlike the add
                            // dialog, which queues 33.
                            despesasBusiness.saveInDB(despesasVO);
                        }


                        // The success alert cannot be cancelled, so the list refresh and dialog
                        // dismissal happen only through its positive action.
                        new AlertDialogGif.Builder(EstoqueActivity.this)
                                .setTitle(R.string.title_alert_sucess)
                                .setType(TypeAlert.ALERT_SUCCESS)
                                .setMessage(R.string.body_alert_success)
                                .isCancellable(false)
                                .OnPositiveClicked(() -> {
                                    onRefresh();
                                    dialog.dismiss();

                                })
                                .build();

                    }

                }

            }
        });
    }

    /**
     * Opens the same dialog layout empty and creates a new stock entry, plus an expense when a
     * cost above zero is entered.
     */
    private void showDialogAddEstoque() {

        View view = LayoutInflater.from(EstoqueActivity.this).inflate(R.layout.dialog_adicionar_estoque, null);

        dataReposicao = DateUtilsJoda.formatDate.print(LocalDateTime.now());
        Button btnAdd = view.findViewById(R.id.btnSalvar);
        EditText edtQntidade = view.findViewById(R.id.edtQntidade);
        EditText edtPreco = view.findViewById(R.id.edtPrecoServico);
        EditText edtDuracao = view.findViewById(R.id.edtDuracao);
        SwitchButton switchPago = view.findViewById(R.id.switchPago);
        TextView txtUniMedida = view.findViewById(R.id.txtUniMedida);

        edtDuracao.setText(DateTimeFormat.mediumDate().print(LocalDateTime.now()));
        if (unidadeMedidaVO != null)
            txtUniMedida.setText("( " + unidadeMedidaVO.getNome_uni_medida() + " )");


        new DatePikerDialog(EstoqueActivity.this, edtDuracao, dataReposicao -> this.dataReposicao = dataReposicao);

        edtPreco.addTextChangedListener(new MonetaryMask(edtPreco, null));
        edtPreco.setText("0");

        Dialog dialog = new Dialog(EstoqueActivity.this, R.style.customDialog);
        dialog.setContentView(view);
        dialog.show();

        btnAdd.setOnClickListener(new View.OnClickListener() {

            double valorCusto = 0;
            double qntMaterial = 0;

            @Override
            public void onClick(View v) {

                // A new id is generated on every click, before validation. The same id becomes the
                // entry id and the expense's element id, which links them for the edit dialog's
                // lookup.
                int idReposicao = Send.generateRandomID();

                if (edtQntidade.getText().toString().equalsIgnoreCase(""))
                    edtQntidade.setError(getString(R.string.campo_obrigatorio));

                if (edtPreco.getText().toString().equalsIgnoreCase(""))
                    edtPreco.setError(getString(R.string.campo_obrigatorio));
                else if (!edtQntidade.getText().toString().equalsIgnoreCase("")) {


                    valorCusto = MoneyValue.convertPriceToDouble(edtPreco.getText().toString());
                    qntMaterial = Double.parseDouble(edtQntidade.getText().toString());

                    EstoqueVO estoqueVO = new EstoqueVO();
                    estoqueVO.setId(idReposicao);
                    estoqueVO.set_idproduto(produtoVO.get_id());
                    // A new entry starts with duplicate-serve value 0, and an update uses 2.
                    estoqueVO.setDuplicate_serve(0);
                    estoqueVO.setQnt_itens(qntMaterial);
                    estoqueVO.setDate_resposition(dataReposicao);

                    // The product total rises before either save. If the entry save fails, the
                    // product keeps the added quantity.
                    produtoVO.setEstoque_total(produtoVO.getEstoque_total() + qntMaterial);

                    produtoVO.setDuplicate_serve(2);
                    if (produtoBusiness.saveInDB(produtoVO)) {
                        getIntent().putExtra(GlobalValues.KEY_OBJECT, produtoVO);
                        methodos.setRequestServList(31);
                    }

                    if (estoqueBusiness.saveInDB(estoqueVO)) {

                        methodos.setRequestServList(42);

                        // An expense is created only for a positive cost, so leaving the price at
                        // "0" records stock without an expense.
                        if (valorCusto > 0) {//Salvar despesa

                            DespesasVO despesasVO = new DespesasVO();
                            despesasVO.setDuplicate_server(0);
                            despesasVO.setId_element(idReposicao);
                            despesasVO.setDate_operation(dataReposicao);
                            despesasVO.setValue_price(valorCusto);
                            despesasVO.setDescription(String.format(getString(R.string.reposicao_estoque), produtoVO.getNome_produto()));
                            despesasVO.setType(2); //Saida
                            despesasVO.setId_categoria(produtoVO.get_idcategoria());

                            // toDateTime() without an argument uses the default zone, the same
                            // zone the edit dialog passes explicitly. The status rule is the same:
                            // 2 when paid, otherwise 1 if now is after the chosen date, else 0.
                            long currentData = LocalDateTime.now().toDateTime().getMillis();
                            long DateOp = LocalDateTime.parse(dataReposicao, DateUtilsJoda.formatDate).toDateTime().getMillis();
                            int statusData = currentData > DateOp ? 1 : 0;

                            despesasVO.setStatus_payment(switchPago.isChecked() ? 2 : statusData); //Status como realizado
                            if (despesasBusiness.saveInDB(despesasVO)) {

                                methodos.setRequestServList(33);

                            }
                        }


                        new AlertDialogGif.Builder(EstoqueActivity.this)
                                .setTitle(R.string.title_alert_sucess)
                                .setType(TypeAlert.ALERT_SUCCESS)
                                .setMessage(R.string.body_alert_success)
                                .isCancellable(false)
                                .OnPositiveClicked(() -> {
                                    // The refresh rereads the list and header from the updated
                                    // produtoVO before the dialog closes.
                                    onRefresh();
                                    dialog.dismiss();

                                })
                                .build();

                    }

                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the add button is wired to this listener, so any other view id is ignored.
        if (v.getId() == R.id.btn_new_add) {

            showDialogAddEstoque();

        }
    }
}
