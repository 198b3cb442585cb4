/*
 * Displays a saved receipt as a styled slip and lets the user share it as an image. onCreate binds
 * the views and loads the full service and product catalogues through the business classes. It
 * then reads the receipt from the launching intent, resolves its client through the linked task,
 * and fills the header, totals, date, payment type, barcode and notes. The receipt's JSON item
 * lists are decoded on worker threads, matched against the catalogues and posted back to the main
 * thread to build the item list, while the three editable header lines live in PreferenceReceypt
 * and are shared by every receipt.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.dialogs.SimpleAdapterItemSelected;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.ProdutosBusiness;
import com.calvirix.cliente_controle.business.ServicosBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.pojo.ServicoVO;
import com.calvirix.cliente_controle.pojo.ServicosSelectedVO;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.BarCode;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.PreferenceReceypt;
import com.calvirix.cliente_controle.utils.RequestPermissions;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.WorkImage;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class ReciboViewer extends BaseActivity {

    private TextView mTitleLineDate;
    private SimpleDraweeView mImvLogo;
    private TextView mTitleLineID;
    private TextView mTitleLineOne;
    private TextView mTitleLineTwo;
    private TextView mTitleLineTree;
    private TextView mTxtNameItem;
    private TextView mTxtQnt;
    private TextView mTxtValue;
    private RecyclerView mRvItensSelected;
    private TextView mTxtSubTotal;
    private LinearLayout mViewGroupItensSelected;
    private TextView mTextViewTotal;
    private TextView mTextView;
    private TextView mTxtFPagamento;
    private TextView mTxtValueTotal;
    /**
     * Receipt being shown; set only when the intent bundle holds one, and read by the
     * item-decoding threads started from populateRecibos.
     */
    private RecibosVO recibosVO;
    private ImageView mImvBarCode;
    private ClienteVo clienteVo;
    private FrameLayout mRootReceipt;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the UI
     * thread; the worker threads in getItensSelected route all changes to listItensSelected and
     * the RecyclerView through it.
     */
    private Handler handler;
    /**
     * Payment type labels, indexed directly by the receipt's type_payment value.
     */
    private String[] titlesTypePayment;
    private TextView txtInfoNomeCliente;
    private TextView mTxtDesconto;
    private TextView mTxtGorjeta;
    private PreferenceReceypt preferenceReceypt;
    private ProdutosBusiness produtoBusines;
    private ServicosBusiness servicosBusiness;
    private TarefasBusiness tarefasBusiness;
    private ClientesBusiness clienteBusiness;
    /**
     * Full service catalogue, replaced in initView; decoded receipt entries are located in it by
     * indexOf and flagged as checked with their quantity.
     */
    private List<ServicoVO> listServicosVo = new ArrayList<>();
    private TextView txtDetalhes;
    private RelativeLayout viewGroupDetalhes;
    /**
     * Raw list mixing ServicoVO and ProdutoVO entries in the order their posts reach the main
     * thread; it is the backing list handed to SimpleAdapterItemSelected.
     */
    private List listItensSelected = new ArrayList();

    private Gson gson = new Gson();
    /**
     * Grows by each matched service's catalogue price once per receipt entry, without multiplying
     * by quantity.
     */
    private double priceTotalServicos = 0;
    private List<ServicoVO> listServicosSelected = new ArrayList<>();
    /**
     * Full product catalogue, replaced in initView; plays the same role for products as
     * listServicosVo does for services.
     */
    private List<ProdutoVO> listProdutoVo = new ArrayList<>();
    private List<ProdutoVO> listProdutoSelect = new ArrayList<>();
    private Button btnShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receypt_view);
        handler = new Handler();
        // initView must run first: it creates the business objects, the preference store and the
        // catalogues that populateRecibos and getItensSelected read.
        initView();
        // The receipt travels as a Bundle stored under KEY_OBJECT in the intent, and the RecibosVO
        // sits under the same key inside that Bundle.
        populateViewRecibo(getIntent().getBundleExtra(GlobalValues.KEY_OBJECT));
    }

    private void populateViewRecibo(Bundle bundle) {
        populateRecibos(bundle);
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // Sets the slide-down to 2000 ms, replacing whatever duration the animation resource
        // declares.
        slideDown.setDuration(2000);
        mRootReceipt.startAnimation(slideDown);
    }

    private void populateRecibos(Bundle bundle) {
        // A missing bundle or receipt leaves every view as laid out in the XML, with no message
        // shown.
        if (bundle != null) {
            recibosVO = (RecibosVO) bundle.getSerializable(GlobalValues.KEY_OBJECT);
            if (recibosVO != null) {
                // The client is found through the task the receipt belongs to; when no task has
                // that id, a placeholder client with id 0 carries the name stored on the receipt.
                TarefasVO tarefasVO = tarefasBusiness.getTarefaByID(recibosVO.getIdtarefa());
                if (tarefasVO != null) {
                    clienteVo = clienteBusiness.getById(tarefasVO.get_idcontatos());
                } else {
                    clienteVo = new ClienteVo();
                    clienteVo.setId(0);
                    clienteVo.setNome(recibosVO.getClientname());
                }
                // Only starts worker threads and returns at once, so the header below is filled
                // before the item list appears.
                getItensSelected();

                // The three header lines come from preferences, not from the receipt, so editing
                // them changes every receipt shown afterwards.
                mTitleLineOne.setText(preferenceReceypt.getLineOne());
                mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
                mTitleLineTree.setText(preferenceReceypt.getLineThree());

                FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), mImvLogo);
                txtInfoNomeCliente.setText(recibosVO.getClientname());
                mTxtGorjeta.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(recibosVO.getGorjeta())));
                mTxtDesconto.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(recibosVO.getDesconto())));
                // Total and subtotal are shown as stored on the receipt rather than recomputed
                // from its items.
                mTxtValueTotal.setText(MoneyValue.formatMonetaryLocale(recibosVO.getTotal()));
                mTxtSubTotal.setText(MoneyValue.formatMonetaryLocale(recibosVO.getSubtotal()));
                mTitleLineID.setText("ID : #" + recibosVO.getIddocument());
                // The stored date string is parsed with the DateUtilsJoda.formatDate pattern and
                // reprinted in the device locale's medium date style.
                mTitleLineDate.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(recibosVO.getDate(), DateUtilsJoda.formatDate)));
                // type_payment is a zero-based index into array_type_payment, so a value of 0
                // shows the first label in that array.
                mTxtFPagamento.setText(titlesTypePayment[recibosVO.getType_payment()]);
                // The barcode encodes the document id as its decimal string, for example id 42
                // becomes "42", in CODABAR at a height of 80.
                mImvBarCode.setImageBitmap(BarCode.generateBarcode(String.valueOf(recibosVO.getIddocument()), BarcodeFormat.CODABAR, mImvBarCode.getWidth(), 80));
                // The notes block is hidden when the receipt's detalhes text is empty.
                if (!recibosVO.getDetalhes().equalsIgnoreCase("")) {
                    txtDetalhes.setText(recibosVO.getDetalhes());
                } else {
                    Send.hideView(viewGroupDetalhes);

                }
            }
        }
    }

    /**
     * Opens an edit dialog for whichever header line was tapped, prefilled with that line's stored
     * text; for any other view id the field starts empty and saving changes nothing.
     */
    public void showDialogModifyLine(final View view) {
        String msg = "";
        switch (view.getId()) {
            case R.id.titleLineOne:
                msg = preferenceReceypt.getLineOne();
                break;
            case R.id.titleLineTwo:
                msg = preferenceReceypt.getLineTwoo();
                break;
            case R.id.titleLineTree:
                msg = preferenceReceypt.getLineThree();
                break;
            default:
                break;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.editar)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(null, msg, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Empty input is ignored, so a header line can be changed but not cleared;
                        // the text is saved to preferences first and then read back to refresh the
                        // view.
                        if (!input.toString().equalsIgnoreCase("")) {
                            switch (view.getId()) {
                                case R.id.titleLineOne:
                                    preferenceReceypt.setLineOne(input.toString());
                                    mTitleLineOne.setText(preferenceReceypt.getLineOne());
                                    break;
                                case R.id.titleLineTwo:
                                    preferenceReceypt.setLineTwo(input.toString());
                                    mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
                                    break;
                                case R.id.titleLineTree:
                                    preferenceReceypt.setLineThree(input.toString());
                                    mTitleLineTree.setText(preferenceReceypt.getLineThree());
                                    break;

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
     * Decodes the receipt's service and product JSON lists on two separate worker threads that run
     * independently of each other.
     */
    private void getItensSelected() {

        // An empty string means the receipt has no services, so no thread is started for them.
        if (!recibosVO.getItensservicos().equalsIgnoreCase("")) {

            Runnable runnable = () -> {
                ServicoVO servicoVO = null;
                Type type = new TypeToken<ArrayList<ServicosSelectedVO>>() {
                }.getType();
                // Each ServicosSelectedVO carries a service id and a quantity; the service is
                // refetched by id so current catalogue data is shown.
                List<ServicosSelectedVO> servicosSelecteds = gson.fromJson(recibosVO.getItensservicos(), type);
                for (int i = 0; i < servicosSelecteds.size(); i++) {
                    servicoVO = servicosBusiness.getByID(servicosSelecteds.get(i).getIdServico());
                    if (servicoVO != null) {
                        // indexOf relies on ServicoVO equality so the freshly loaded object
                        // matches its entry in the catalogue loaded in initView.
                        int index = listServicosVo.indexOf(servicoVO);
                        listServicosVo.get(index).setChecked(true);
                        listServicosVo.get(index).setQnt(servicosSelecteds.get(i).getQnt());
                        // Quantity is set on both the catalogue entry and the fetched object,
                        // since the fetched object is the one added to the displayed list.
                        servicoVO.setQnt(servicosSelecteds.get(i).getQnt());
                        final ServicoVO itemServico = servicoVO;
                        // The add is posted rather than done here so listItensSelected is changed
                        // only on the main thread.
                        handler.post(() -> listItensSelected.add(itemServico));
                        // A service listed twice on the receipt appears twice in the displayed
                        // list but only once in listServicosSelected.
                        if (!listServicosSelected.contains(servicoVO)) {
                            listServicosSelected.add(servicoVO);
                        }

                        // For an entry with quantity 3 of a service priced 10.0, this adds 10.0.
                        priceTotalServicos += listServicosVo.get(index).getPreco();
                    }
                }
                // Posted after every add from the loop above, so the handler queue runs all of
                // them before this adapter is attached.
                handler.post(() -> mRvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected)));

            };
            Thread thread = new Thread(runnable);
            thread.start();

        }

        if (!recibosVO.getItensprodutos().equalsIgnoreCase("")) {

            Runnable runnable = () -> {
                ProdutoVO produtoVO = null;
                Type type = new TypeToken<ArrayList<ProdutoSelectedVO>>() {
                }.getType();
                // Each ProdutoSelectedVO carries a product id and quantity, decoded the same way
                // as the services.
                List<ProdutoSelectedVO> produtoSelecteds = gson.fromJson(recibosVO.getItensprodutos(), type);
                Double subTotal = 0d;
                for (int i = 0; i < produtoSelecteds.size(); i++) {
                    produtoVO = produtoBusines.getById(produtoSelecteds.get(i).getIdProduto());
                    if (produtoVO != null) {
                        int index = listProdutoVo.indexOf(produtoVO);
                        listProdutoVo.get(index).setChecked(true);
                        listProdutoVo.get(index).setQntItem(produtoSelecteds.get(i).getQnt());
                        // Unlike the service branch, the catalogue entry itself is what gets
                        // displayed, carrying the quantity set just above.
                        final ProdutoVO itemProduto = listProdutoVo.get(index);
                        handler.post(() -> listItensSelected.add(itemProduto));
                        if (!listProdutoSelect.contains(listProdutoVo.get(index))) {
                            listProdutoSelect.add(listProdutoVo.get(index));
                        }
                        // Line value is sale price times quantity, for example 5.0 × 2 adds 10.0
                        // to the running subtotal.
                        subTotal += listProdutoVo.get(index).getValor_venda() * listProdutoVo.get(index).getQntItem();
                    }
                    subTotal.doubleValue();
                    // A fresh adapter is attached on the main thread after each decoded entry, so
                    // the list refreshes as products arrive.
                    handler.post(() -> mRvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, listItensSelected)));
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();

        }

    }

    /**
     * Binds every view, builds the business helpers and loads both full catalogues on the calling
     * thread before any receipt data is read.
     */
    private void initView() {
        preferenceReceypt = PreferenceReceypt.getInstance(this);
        titlesTypePayment = getResources().getStringArray(R.array.array_type_payment);
        mImvLogo = findViewById(R.id.imvLogo);
        mTitleLineID = findViewById(R.id.titleLineID);
        mTitleLineDate = findViewById(R.id.titleLineDate);
        mTitleLineOne = findViewById(R.id.titleLineOne);
        mTitleLineTwo = findViewById(R.id.titleLineTwo);
        mTitleLineTree = findViewById(R.id.titleLineTree);
        mTxtNameItem = findViewById(R.id.txtNameItem);
        mTxtQnt = findViewById(R.id.txtQnt);
        mTxtValue = findViewById(R.id.txtValue);
        mRvItensSelected = findViewById(R.id.rvItensSelected);
        mTxtSubTotal = findViewById(R.id.txtSubTotal);
        mViewGroupItensSelected = findViewById(R.id.viewGroupItensSelected);
        mTextViewTotal = findViewById(R.id.textViewTotal);
        mTextView = findViewById(R.id.textView);
        mTxtFPagamento = findViewById(R.id.txtFPagamento);
        mTxtValueTotal = findViewById(R.id.txtValueTotal);
        mImvBarCode = findViewById(R.id.imvBarCode);
        mRootReceipt = findViewById(R.id.rootReceipt);
        //business
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        clienteBusiness = new ClientesBusiness(this);

        // Replaces the initial empty lists with the complete catalogues; getItensSelected expects
        // them to hold every item a receipt may reference.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();

        mRvItensSelected.setLayoutManager(new LinearLayoutManager(this));
        mTxtDesconto = findViewById(R.id.txtDesconto);
        mTxtGorjeta = findViewById(R.id.txtGorjeta);

        txtInfoNomeCliente = findViewById(R.id.txtNomeCliente);
        txtDetalhes = findViewById(R.id.txtDetalhes);
        viewGroupDetalhes = findViewById(R.id.viewGroupDetalhes);

        btnShared = findViewById(R.id.btnShared);
        // The share button is the only path into image generation from this screen.
        btnShared.setOnClickListener(view -> buildReceypt());

    }

    /**
     * Shares the receipt image straight away when storage permission is already held; otherwise
     * asks for it with an explanation and builds only from onGranted.
     */
    public void buildReceypt() {
        if (RequestPermissions.checkPermissionExternalStorage(this)) {
            build();
        } else {
            RequestPermissions.requestPermissionExternalStorage(this, getString(R.string.info_permission_receypt), new PermissionHandler() {
                @Override
                public void onGranted() {
                    build();
                }
            });
        }
    }

    /**
     * Shows a non-cancellable progress dialog while mRootReceipt is rendered and shared, and
     * dismisses it on both the success and the failure path.
     */
    private void build() {
        AlertDialogGif.Builder builder = new AlertDialogGif.Builder(ReciboViewer.this);
        builder.setTitle("Gerando Recibo");
        builder.setMessage("Aguarde....");
        builder.setType(TypeAlert.ALERT_PROGRESS);
        builder.isCancellable(false);
        builder.build();
        try {
            // Runs on the main thread, so the dialog stays up until the image work returns.
            WorkImage.shareImage(this, mRootReceipt);
            builder.dismiss();
        } catch (Exception e) {
            // A failure is logged with its message and reported to the user with a short toast.
            Send.showLog(e.getMessage());
            builder.dismiss();
            Toast.makeText(ReciboViewer.this, "Erro ao Gerar Recibos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the file at path through the system chooser as a file Uri with a wildcard MIME type
     * and a fixed caption, leaving the target app to the user.
     */
    public void compartilharRecibo(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");//todos de compartilhamentos
        Uri uri = Uri.fromFile(new File(path));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Recibo gerado através do app 'Agenda Cliente'");
        Intent intentChooser = Intent.createChooser(share, "Compartilhar Recibo.");
        startActivity(intentChooser);
    }
}
