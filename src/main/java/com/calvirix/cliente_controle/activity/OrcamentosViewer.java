/*
 * Shows a stored receipt passed in the launching intent as a receipt layout, then lets the user
 * share that layout as an image. onCreate must call initView first, because it binds the views,
 * creates the business objects and loads the full service and product catalogues that
 * populateRecibos and its worker threads read. getItensSelected parses the receipt's JSON id lists
 * on up to two background threads. Each thread fills listItensSelected and a price total, using
 * that list as the lock, and then posts showItensSelected to the main thread. The three editable
 * header lines are kept in PreferenceReceypt and changed through showDialogModifyLine.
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
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.WorkImage;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class OrcamentosViewer extends BaseActivity{
    private ClientesBusiness clienteBusiness;
    private ServicosBusiness servicosBusiness;
    private RecyclerView mRvItensSelected;
    private TextView txtInfoNomeCliente;
    private ClienteVo clienteVo;
    private List<ServicoVO> listServicosVo = new ArrayList<>();
    /**
     * Raw list that holds both ServicoVO and ProdutoVO entries for the adapter, and also serves as
     * the lock object for the two price totals while worker threads write them.
     */
    private List listItensSelected = new ArrayList();
    private SimpleAdapterItemSelected adapter;
    private Gson gson = new Gson();
    /**
     * Running sum of catalogue prices for the receipt's services, added to by the services thread
     * under the listItensSelected lock.
     */
    private double priceTotalServicos = 0;
    private List<ServicoVO> listServicosSelected = new ArrayList<>();
    /**
     * Products subtotal, overwritten by the products thread with its local running sum rather than
     * added to.
     */
    private double priceTotalProdutos = 0;
    private List<ProdutoVO> listProdutoVo = new ArrayList<>();
    private List<ProdutoVO> listProdutoSelect = new ArrayList<>();
    private ProdutosBusiness produtoBusines;
    private RecibosVO recibosVO;
    private TarefasBusiness tarefasBusiness;
    private LinearLayout mViewGroupItensSelected;
    private TextView mTextViewTotal;
    private TextView mTextView;
    /**
     * Created in onCreate on the main thread, so runnables posted from worker threads run on the
     * UI thread.
     */
    private Handler handler;
    /**
     * Payment method labels from resources, indexed directly by the receipt's type_payment value.
     */
    private String[] titlesTypePayment;
    private TextView mTxtFPagamento;
    private TextView mTxtValueTotal;
    private ImageView mImvBarCode;
    private TextView mTitleLineID;
    private TextView mTitleLineDate;
    private TextView mTitleLineOne;

    private TextView mTitleLineTwo;

    private TextView mTitleLineTree;

    private SimpleDraweeView mImvLogo;
    private TextView mTxtNameItem;
    private TextView mTxtQnt;
    private TextView mTxtValue;

    private FrameLayout mRootReceipt;
    private TextView mTxtSubTotal, mTxtGorjeta, mTxtDesconto;
    private PreferenceReceypt preferenceReceypt;

    private Button btnShared;
    private TextView txtDetalhes;
    private RelativeLayout viewGroupDetalhes;

    /**
     * The order matters: handler must exist before getItensSelected starts threads that post to
     * it, and initView must run before populateViewRecibo reads the fields it sets.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receypt_view);
        handler = new Handler();

        initView();
        // The intent carries a Bundle under KEY_OBJECT, and populateRecibos reads the serialized
        // RecibosVO from that inner bundle under the same key.
        populateViewRecibo(getIntent().getBundleExtra(GlobalValues.KEY_OBJECT));
    }

    /**
     * Fills the views and then plays the slide_down animation on the receipt root, stretched to
     * 2000 ms.
     */
    private void populateViewRecibo(Bundle obj) {
        populateRecibos(obj);
        Animation slideUp =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUp.setDuration(2000);
        mRootReceipt.startAnimation(slideUp);
    }

    /**
     * If the bundle or the receipt is null, nothing is filled and the views keep their layout
     * defaults.
     */
    private void populateRecibos(Bundle obj) {
        if (obj != null){
            recibosVO = (RecibosVO) obj.getSerializable(GlobalValues.KEY_OBJECT);
            if (recibosVO != null) {
                // The client is found through the receipt's task. If no task matches, a
                // placeholder client with id 0 and the receipt's stored client name is used
                // instead.
                TarefasVO tarefaByID =
                        tarefasBusiness.getTarefaByID(recibosVO.getIdtarefa());
                if (tarefaByID != null ){
                    clienteVo =
                            clienteBusiness.getById(
                                    tarefaByID.get_idcontatos()
                            );
                }else{
                    clienteVo = new ClienteVo();
                    clienteVo.setId(0);
                    clienteVo.setNome(recibosVO.getClientname());
                }

                // Starts the item threads before the text fields are set, so item loading runs
                // alongside the rest of this method and finishes later through the handler.
                getItensSelected();
                mTitleLineOne.setText(preferenceReceypt.getLineOne());
                mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
                mTitleLineTree.setText(preferenceReceypt.getLineThree());
                FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), mImvLogo);
                txtInfoNomeCliente.setText(recibosVO.getClientname());
                mTxtGorjeta.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(recibosVO.getGorjeta())));
                mTxtDesconto.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(recibosVO.getDesconto())));
                mTxtValueTotal.setText(MoneyValue.formatMonetaryLocale(recibosVO.getTotal()));
                // For example, iddocument 42 displays as "ID : #42".
                mTitleLineID.setText("ID : #"+ recibosVO.getIddocument());
                // The stored date string is parsed with DateUtilsJoda.formatDate and printed in
                // Joda's medium date style for the default locale.
                mTitleLineDate.setText(DateTimeFormat.mediumDate()
                        .print(LocalDateTime.parse(recibosVO.getDate(), DateUtilsJoda.formatDate)));
                // type_payment is an index into array_type_payment. A value outside the array
                // length throws ArrayIndexOutOfBoundsException.
                mTxtFPagamento.setText(titlesTypePayment[recibosVO.getType_payment()]);
                // Encodes the document id as a CODABAR barcode, using the image view's current
                // width and a fixed height of 80.
                mImvBarCode.setImageBitmap(
                        BarCode.generateBarcode(
                                String.valueOf(recibosVO.getIddocument()),
                                BarcodeFormat.CODABAR, mImvBarCode.getWidth(), 80));
                // An empty details string hides the whole details group instead of showing a blank
                // field.
                if (!recibosVO.getDetalhes().equalsIgnoreCase("")){

                    txtDetalhes.setText( recibosVO.getDetalhes());
                }else{
                    Send.hideView(viewGroupDetalhes);
                }

            }
        }
    }

    /**
     * Uses the clicked view's id to pick which header line to edit and pre-fills the dialog with
     * that line's saved value. An unknown id opens the dialog with an empty prefill, and saving
     * changes nothing.
     */
    public void showDialogModifyLine(View view){
        String title = "";
        switch (view.getId()){
            case R.id.titleLineTree:
                title = preferenceReceypt.getLineThree();
                break;

            case R.id.titleLineTwo:
                title = preferenceReceypt.getLineTwoo();
                break;

            case R.id.titleLineOne:
                title = preferenceReceypt.getLineOne();
                break;
            default:
                break;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.editar)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(
                        null, title,
                        new MaterialDialog.InputCallback() {
                            @Override public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Empty input is ignored, so a header line cannot be cleared here.
                                // Non-empty input is saved to the preference first and then read
                                // back into the TextView, so the screen shows what was stored.
                                if (!input.toString().equalsIgnoreCase("")) {
                                    switch (view.getId()){
                                        case R.id.titleLineTree:
                                            preferenceReceypt.setLineThree(input.toString());
                                            mTitleLineTree.setText(preferenceReceypt.getLineThree());
                                            break;

                                        case R.id.titleLineTwo:
                                            preferenceReceypt.setLineTwo(input.toString());
                                            mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
                                            break;

                                        case R.id.titleLineOne:
                                            preferenceReceypt.setLineOne(input.toString());
                                            mTitleLineOne.setText(preferenceReceypt.getLineOne());
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }
                        }).positiveText(R.string.salvar_button)
                .titleGravity(GravityEnum.CENTER)
                .titleColor(ThemeUtils.getColorPrimary(this))
                .contentGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .show();
    }

    /**
     * Shows what the loading threads have resolved so far. The item section is revealed only when
     * something resolved; otherwise it keeps its layout visibility.
     */
    private void showItensSelected() {
        // Copies the list and reads both totals inside one lock, so the adapter gets a list the
        // worker threads will not change later and a subtotal that matches it.
        List itensSnapshot;
        double subTotal;
        synchronized (listItensSelected) {
            itensSnapshot = new ArrayList(listItensSelected);
            // For example, services totalling 30.0 and products totalling 20.0 give a subtotal of
            // 50.0.
            subTotal = priceTotalServicos + priceTotalProdutos;
        }
        // This may run once per worker thread. Each run rebuilds the adapter from everything
        // resolved so far, so the second run also shows the first thread's items.
        if (itensSnapshot.size() > 0) {
            Send.showView(mViewGroupItensSelected);
        }
        adapter = new SimpleAdapterItemSelected(this, itensSnapshot);
        mTxtSubTotal.setText(MoneyValue.formatMonetaryLocale(subTotal));
        mRvItensSelected.setAdapter(adapter);
    }

    /**
     * Each non-empty JSON field gets its own thread. With both fields empty, no thread starts and
     * the item section and subtotal are never filled.
     */
    private void getItensSelected() {
        if (!recibosVO.getItensservicos().equalsIgnoreCase("")){
            Runnable runnableListener = new Runnable() {
                @Override
                public void run() {
                    // Uses Guava's TypeToken to capture the generic list type so Gson can
                    // deserialize a typed ArrayList.
                    Type type = new TypeToken<ArrayList<ServicosSelectedVO>>(){}.getType();
                    List<ServicosSelectedVO> listID = gson.fromJson(
                            recibosVO.getItensservicos(), type
                    );
                    for (int i = 0; i < listID.size(); i++) {
                        ServicoVO byID =
                                servicosBusiness.getByID(
                                        listID.get(i).getIdServico()
                                );
                        if (byID != null){
                            // Finds the catalogue entry equal to the looked-up service, so the
                            // flag is set on the instance held in listServicosVo.
                            int index = listServicosVo.indexOf(byID);
                            listServicosVo.get(index).setChecked(true);
                            synchronized (listItensSelected) {
                                // A service id listed twice is added twice here and priced twice,
                                // but listServicosSelected holds it only once.
                                listItensSelected.add(byID);
                            }
                            if (!listServicosSelected.contains(byID)){
                                listServicosSelected.add(byID);
                            }

                            synchronized (listItensSelected) {
                                // The price comes from the catalogue entry, not from the receipt's
                                // JSON.
                                priceTotalServicos += listServicosVo.get(index).getPreco();
                            }

                        }
                    }

                    // Posted once, after every listed service has been resolved.
                    handler.post(OrcamentosViewer.this::showItensSelected);


                }
            };
            new Thread(runnableListener).start();
        }

        if(!recibosVO.getItensprodutos().equalsIgnoreCase("")){
            Runnable runnableListener = new Runnable() {
                @Override
                public void run() {
                    Type type = new TypeToken<ArrayList<ProdutoSelectedVO>>(){}.getType();
                    List<ProdutoSelectedVO> listID = gson.fromJson(
                            recibosVO.getItensprodutos(), type
                    );
                    // Products are summed in a local variable, and the field only ever receives
                    // the full sum so far.
                    Double priceTotalPro = 0.0;
                    for (int i = 0; i < listID.size(); i++) {
                        ProdutoVO byID =
                                produtoBusines.getById(
                                        listID.get(i).getIdProduto()
                                );
                        if (byID != null){
                            int index = listProdutoVo.indexOf(byID);
                            listProdutoVo.get(index).setChecked(true);
                            // Stores the receipt's quantity on the shared catalogue object. The
                            // adapter then receives that same instance, so it can show the
                            // quantity.
                            listProdutoVo.get(index).setQntItem(listID.get(i).getQnt());
                            synchronized (listItensSelected) {
                                listItensSelected.add(listProdutoVo.get(index));
                            }
                            if (!listProdutoSelect.contains(listProdutoVo.get(index))){
                                listProdutoSelect.add(listProdutoVo.get(index));
                            }
                            // For example, valor_venda 12.5 with quantity 2 adds 25.0.
                            priceTotalPro +=
                                    listProdutoVo.get(index).getValor_venda() *
                                    listProdutoVo.get(index).getQntItem();
                        }
                        // This runs on every pass, including ids with no matching product, so the
                        // field follows the local sum step by step.
                        synchronized (listItensSelected) {
                            priceTotalProdutos = priceTotalPro;
                        }
                    }

                    handler.post(OrcamentosViewer.this::showItensSelected);


                }
            };
            new Thread(runnableListener).start();
        }
    }

    /**
     * Binds every view, creates the business objects and loads both catalogues on the calling
     * thread, which is the main thread when called from onCreate.
     */
    private void initView() {
        preferenceReceypt = PreferenceReceypt.getInstance(this);
        titlesTypePayment = getResources().getStringArray(R.array.array_type_payment);

        mImvLogo =
                (SimpleDraweeView)
                        findViewById(R.id.imvLogo);
        mTitleLineID =
                (TextView)
                        findViewById(R.id.titleLineID);
        mTitleLineDate =
                (TextView)
                        findViewById(R.id.titleLineDate);
        mTitleLineOne =
                (TextView)
                        findViewById(R.id.titleLineOne);
        mTitleLineTwo =
                (TextView)
                        findViewById(R.id.titleLineTwo);
        mTitleLineTree =
                (TextView)
                        findViewById(R.id.titleLineTree);
        mTxtNameItem = (TextView) findViewById(R.id.txtNameItem);
        mTxtQnt = (TextView) findViewById(R.id.txtQnt);
        mTxtValue = (TextView) findViewById(R.id.txtValue);

        mRvItensSelected =
                (RecyclerView)
                        findViewById(R.id.rvItensSelected);
        mTxtSubTotal =
                (TextView)
                        findViewById(R.id.txtSubTotal);
        mViewGroupItensSelected =
                (LinearLayout)
                        findViewById(R.id.viewGroupItensSelected);
        mTextViewTotal =
                (TextView)
                        findViewById(R.id.textViewTotal);
        mTextView =
                (TextView)
                        findViewById(R.id.textView);
        mTxtFPagamento =
                (TextView)
                        findViewById(R.id.txtFPagamento);
        mTxtValueTotal =
                (TextView)
                        findViewById(R.id.txtValueTotal);

        mImvBarCode =
                (ImageView)
                        findViewById(R.id.imvBarCode);
        mRootReceipt =
                (FrameLayout)
                        findViewById(R.id.rootReceipt);
        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);

        clienteBusiness = new ClientesBusiness(this);

        // These replace the empty starting lists. The worker threads later look up and change
        // entries in them.
        listServicosVo = servicosBusiness.getListAll();
        listProdutoVo = produtoBusines.getListAll();

        mRvItensSelected.setLayoutManager(new LinearLayoutManager(this));
        mTxtDesconto =
                (TextView)
                        findViewById(R.id.txtDesconto);
        mTxtGorjeta =
                (TextView)
                        findViewById(R.id.txtGorjeta);
        txtInfoNomeCliente =
                (TextView)
                        findViewById(R.id.txtNomeCliente);
        txtDetalhes =
                (TextView)
                        findViewById(R.id.txtDetalhes);
        viewGroupDetalhes =
                (RelativeLayout)
                        findViewById(R.id.viewGroupDetalhes);

        btnShared =
                (Button)
                        findViewById(R.id.btnShared);
        // The share button renders the receipt layout through buildReceypt.
        btnShared.setOnClickListener(
                view -> buildReceypt()
        );


    }

    /**
     * Shows a progress alert that cannot be cancelled while WorkImage.shareImage handles the
     * receipt root view, all on the calling thread. The alert is dismissed on success and on any
     * exception; an exception is also logged and shown as a toast.
     */
    public void buildReceypt() {
        AlertDialogGif.Builder alert = new AlertDialogGif.Builder(this);
        alert.setTitle("Gerando Recibo");
        alert.setMessage("Aguarde....");
        alert.setType(TypeAlert.ALERT_PROGRESS);
        alert.isCancellable(false);
        alert.build();
        try{
            WorkImage.shareImage(this, mRootReceipt);
            alert.dismiss();
        }catch (Exception e){
            Send.showLog(e.getMessage());
            alert.dismiss();
            Toast.makeText(this, "Erro ao Gerar Recibos", Toast.LENGTH_SHORT).show();
        }

    }
    public void compartilharRecibo(String path){
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        File file = new File(path);

        Uri cr = Uri.fromFile(file);
        share.putExtra(Intent.EXTRA_STREAM, cr);
        share.putExtra(Intent.EXTRA_TEXT, "Recibo gerado através do app 'Agenda Cliente'");
        startActivity(Intent.createChooser(share, "Compartilhar Recibo."));
    }

}
