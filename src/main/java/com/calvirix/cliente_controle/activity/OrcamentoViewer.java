/*
 * Shows a saved budget (OrcamentoVO) as an on-screen receipt, then lets the user share it as an
 * image. onCreate binds the views and loads every service and product through initView, then reads
 * the budget from the intent bundle and fills the receipt. Two background threads parse the
 * budget's JSON item lists, match them against the preloaded catalogues and post the shared
 * selected-item list to the RecyclerView through a main-thread Handler. The share button asks for
 * storage permission if needed, draws the receipt layout into a bitmap file and hands it to a
 * share chooser through a FileProvider URI.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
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

import androidx.core.content.FileProvider;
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
import com.calvirix.cliente_controle.pojo.OrcamentoVO;
import com.calvirix.cliente_controle.pojo.ProdutoSelectedVO;
import com.calvirix.cliente_controle.pojo.ProdutoVO;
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
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.nabinbhandari.android.permissions.PermissionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Activity that renders one budget as a receipt; the three header lines are user-editable and
 * persisted in PreferenceReceypt, so they are shared by every receipt.
 */
public class OrcamentoViewer extends BaseActivity {

    private SimpleDraweeView mImvLogo;
    private TextView        mTitleLineID, mTitleLineDate;
    private TextView        mTitleLineOne, mTitleLineTwo, mTitleLineTree;
    private TextView        mTxtNameItem, mTxtQnt, mTxtValue, mTxtSubTotal;
    private TextView        mTxtDesconto, mTxtGorjeta, mTextViewTotal, mTextView;
    private TextView        mTxtFPagamento, mTxtValueTotal;
    private ImageView       mImvBarCode;
    private FrameLayout     mRootReceipt;
    private LinearLayout     mViewGroupItensSelected;
    private RecyclerView mRvItensSelected;
    private Button btnShared;
    /**
     * Absolute path of the last image written by build, passed on to compartilharRecibo.
     */
    private String pathDocument;
    private PreferenceReceypt preferenceReceypt;
    /**
     * Payment type labels, indexed directly by OrcamentoVO.getType_payment().
     */
    private String [] titlesTypePayment;

    private ServicosBusiness servicosBusiness;
    private TarefasBusiness tarefasBusiness;
    private List<ServicoVO>    listServicosVo           = new ArrayList<>();
    /**
     * Synchronized because the service thread and the product thread in getItensSelected may
     * append to it at the same time; it mixes ServicoVO and ProdutoVO entries, hence the raw type.
     */
    private List             listItensSelected        = Collections.synchronizedList(new ArrayList<>());
    private Gson gson = new Gson();
    /**
     * Running sum of getPreco() of matched services, built up by the service worker thread.
     */
    private double priceTotalServicos = 0;
    private List<ServicoVO> listServicosSelected  = new ArrayList<>();

    private ProdutosBusiness produtoBusines;
    private List<ProdutoVO> listProdutoVo = new ArrayList<>();
    private List<ProdutoVO> listProdutoSelect = new ArrayList<>();
    private TextView txtDetalhes;
    private RelativeLayout viewGroupDetalhes;
    private ClientesBusiness clienteBusiness;
    private ClienteVo clienteVo;
    private TextView txtInfoNomeCliente;
    private Handler handler;
    /**
     * Set by populateRecibos; stays null when the intent carries no budget.
     */
    private OrcamentoVO orcamentoVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orcamento_view);
        // Created on the main thread, so runnables posted from worker threads run on the UI thread
        // and may touch views.
        handler = new Handler();
        // Must run first: populateRecibos relies on the business objects, catalogue lists and
        // preferenceReceypt that initView sets up.
        initView();
        populateViewRecibo(getIntent().getBundleExtra(GlobalValues.KEY_OBJECT));
    }

    private void populateViewRecibo(Bundle extras){
        populateRecibos(extras);
        // The slide_down animation is stretched to 2000 ms and applied to the whole receipt
        // container.
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUp.setDuration(2000);
        mRootReceipt.startAnimation(slideUp);
    }

    private void populateRecibos(Bundle extras) {

        if(extras != null){
            // The bundle stored under KEY_OBJECT holds the OrcamentoVO under that same key again.
            orcamentoVO = (OrcamentoVO) extras.getSerializable(GlobalValues.KEY_OBJECT);
            if(orcamentoVO != null){

                final TarefasVO tarefa = tarefasBusiness.getTarefaByID(orcamentoVO.getIdtarefa());

                // When the linked task no longer exists, a placeholder client with id 0 is built
                // from the name saved in the budget.
                if(tarefa != null){
                    clienteVo = clienteBusiness.getById(tarefa.get_idcontatos());
                }else{
                    clienteVo = new ClienteVo();
                    clienteVo.setId(0);
                    clienteVo.setNome(orcamentoVO.getClientname());
                }

                // Starts the item loading threads; the remaining fields below are filled at once
                // without waiting for them.
                getItensSelected();
                mTitleLineOne.setText(preferenceReceypt.getLineOne());
                mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
                mTitleLineTree.setText(preferenceReceypt.getLineThree());
                FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(),mImvLogo);

                txtInfoNomeCliente.setText(orcamentoVO.getClientname());
                mTxtDesconto.setText(MoneyValue.formatMonetaryLocale(Double.valueOf(orcamentoVO.getDesconto())));
                mTxtValueTotal.setText(MoneyValue.formatMonetaryLocale(orcamentoVO.getTotal()));
                mTxtSubTotal.setText(MoneyValue.formatMonetaryLocale(orcamentoVO.getSubtotal()));
                mTitleLineID.setText("ID : #"+orcamentoVO.getIddocument());
                // The stored timestamp is parsed with DateUtilsJoda.formatDate and shown in the
                // locale's medium date style.
                mTitleLineDate.setText(DateTimeFormat.mediumDate().print(LocalDateTime.parse(orcamentoVO.getTimestamp(),DateUtilsJoda.formatDate)));
                // Example: a type_payment of 0 shows the first entry of array_type_payment.
                mTxtFPagamento.setText(titlesTypePayment[orcamentoVO.getType_payment()]);

                // The barcode encodes the document id as CODABAR, 80 pixels high and as wide as
                // the ImageView currently measures.
                mImvBarCode.setImageBitmap(BarCode.generateBarcode(String.valueOf(orcamentoVO.getIddocument()), BarcodeFormat.CODABAR, mImvBarCode.getWidth(), 80));

                // An empty details string hides the whole details group instead of showing a blank
                // block.
                if(!orcamentoVO.getDetalhes().equalsIgnoreCase("")){

                    txtDetalhes.setText(orcamentoVO.getDetalhes());

                }else{
                    Send.hideView(viewGroupDetalhes);
                }

            }
        }
    }

    /**
     * Edits one of the three header lines; which one is chosen from the id of the passed view, and
     * the current stored text is offered as the prefill.
     */
    public void showDialogModifyLine(final View view) {

        String titleLine = "";
        switch (view.getId()){

            case R.id.titleLineOne:
                titleLine = preferenceReceypt.getLineOne();
                break;

            case R.id.titleLineTree:
                titleLine = preferenceReceypt.getLineThree();
                break;

            case R.id.titleLineTwo:
                titleLine = preferenceReceypt.getLineTwoo();
                break;
        }

        new MaterialDialog.Builder(this)
                .title(R.string.editar)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(null, titleLine, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {

                        // Empty input is ignored, so a header line cannot be cleared through this
                        // dialog; otherwise the value is saved and the TextView is refreshed from
                        // the preference.
                        if(!input.toString().equalsIgnoreCase("")){
                            switch (view.getId()){

                                case R.id.titleLineOne:
                                    preferenceReceypt.setLineOne(input.toString());
                                    mTitleLineOne.setText(preferenceReceypt.getLineOne());
                                    break;

                                case R.id.titleLineTree:
                                    preferenceReceypt.setLineThree(input.toString());
                                    mTitleLineTree.setText(preferenceReceypt.getLineThree());
                                    break;

                                case R.id.titleLineTwo:
                                    preferenceReceypt.setLineTwo(input.toString());
                                    mTitleLineTwo.setText(preferenceReceypt.getLineTwoo());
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
     * Each non-empty JSON list (services, products) is decoded on its own thread; the two threads
     * run independently, so the order of services and products in listItensSelected depends on
     * which finishes first.
     */
    private void getItensSelected() {

        if(!orcamentoVO.getItensservicos().equalsIgnoreCase("")) {

            Runnable runnable = () -> {

                // Gson needs the TypeToken to rebuild the generic ArrayList<ServicosSelectedVO>
                // from JSON.
                Type listTypeServicos = new TypeToken<ArrayList<ServicosSelectedVO>>() {}.getType();
                List<ServicosSelectedVO> listServicos = gson.fromJson(orcamentoVO.getItensservicos(),listTypeServicos);

                for (int i = 0; i < listServicos.size(); i++) {

                    // Each stored entry only keeps an id and quantity; the full service is fetched
                    // again by id.
                    ServicoVO servico = servicosBusiness.getByID(listServicos.get(i).getIdServico());

                    if(servico != null){

                        // indexOf locates the matching catalogue entry through ServicoVO equality,
                        // and that entry is marked checked and given the stored quantity.
                        int index  = listServicosVo.indexOf(servico);
                        listServicosVo.get(index).setChecked(true);
                        listServicosVo.get(index).setQnt(listServicos.get(i).getQnt());
                        servico.setQnt(listServicos.get(i).getQnt());

                        // The fetched object, not the catalogue entry, goes into the displayed
                        // list; listServicosSelected skips duplicates, listItensSelected does not.
                        listItensSelected.add(servico);
                        if(!listServicosSelected.contains(servico)){
                            listServicosSelected.add(servico);
                        }
                        priceTotalServicos += listServicosVo.get(index).getPreco();
                    }
                }

                // The adapter receives a copy, so items appended later by the other thread do not
                // change the list it is showing.
                handler.post(() -> mRvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, new ArrayList<>(listItensSelected))));
            };
            new Thread(runnable).start();
        }

        if(!orcamentoVO.getItensprodutos().equalsIgnoreCase("")) {

            Runnable runnable = () -> {

                // Same decode-and-match steps as for services, but on the product catalogue loaded
                // in initView.
                Type typeList = new TypeToken<ArrayList<ProdutoSelectedVO>>() {}.getType();
                List<ProdutoSelectedVO> list = gson.fromJson(orcamentoVO.getItensprodutos(),typeList);
                Double priceTotal = 0.0;

                for (int i = 0; i < list.size(); i++) {

                    // A product whose id is no longer found is skipped and does not count towards
                    // the total.
                    ProdutoVO produtoVO = produtoBusines.getById(list.get(i).getIdProduto());

                    if(produtoVO != null){
                        int index  = listProdutoVo.indexOf(produtoVO);
                        listProdutoVo.get(index).setChecked(true);
                        listProdutoVo.get(index).setQntItem(list.get(i).getQnt());

                        // Here the catalogue entry itself is added, carrying the quantity just set
                        // on it.
                        listItensSelected.add(listProdutoVo.get(index));
                        if(!listProdutoSelect.contains(listProdutoVo.get(index))){
                            listProdutoSelect.add(listProdutoVo.get(index));
                        }
                        // Example: a product with valor_venda 10.0 and quantity 3 adds 30.0 to
                        // priceTotal.
                        priceTotal += (listProdutoVo.get(index).getValor_venda() * listProdutoVo.get(index).getQntItem());
                    }
                    priceTotal.doubleValue();
                    // Posts a fresh adapter with a snapshot of the current list after each decoded
                    // product.
                    handler.post(() -> mRvItensSelected.setAdapter(new SimpleAdapterItemSelected(this, new ArrayList<>(listItensSelected))));
                }
            };
            new Thread(runnable).start();
        }
    }

    /**
     * Binds the views, creates the business objects and loads the full service and product
     * catalogues that getItensSelected matches against.
     */
    private void initView() {

        preferenceReceypt = PreferenceReceypt.getInstance(this);
        titlesTypePayment = getResources().getStringArray(R.array.array_type_payment);
        mImvLogo                = findViewById(R.id.imvLogo);
        mTitleLineID            = findViewById(R.id.titleLineID);
        mTitleLineDate          = findViewById(R.id.titleLineDate);
        mTitleLineOne           = findViewById(R.id.titleLineOne);
        mTitleLineTwo           = findViewById(R.id.titleLineTwo);
        mTitleLineTree          = findViewById(R.id.titleLineTree);
        mTxtNameItem            = findViewById(R.id.txtNameItem);
        mTxtQnt                 = findViewById(R.id.txtQnt);
        mTxtValue               = findViewById(R.id.txtValue);
        mRvItensSelected        = findViewById(R.id.rvItensSelected);
        mTxtSubTotal            = findViewById(R.id.txtSubTotal);
        mViewGroupItensSelected = findViewById(R.id.viewGroupItensSelected);
        mTextViewTotal          = findViewById(R.id.textViewTotal);
        mTextView               = findViewById(R.id.textView);
        mTxtFPagamento          = findViewById(R.id.txtFPagamento);
        mTxtValueTotal          = findViewById(R.id.txtValueTotal);
        mImvBarCode             = findViewById(R.id.imvBarCode);
        mRootReceipt            = findViewById(R.id.rootReceipt);

        produtoBusines = new ProdutosBusiness(this);
        servicosBusiness = new ServicosBusiness(this);
        tarefasBusiness = new TarefasBusiness(this);
        clienteBusiness = new ClientesBusiness(this);

        // These lists replace the empty initial ones; getItensSelected reads them by index.
        listServicosVo   = servicosBusiness.getListAll();
        listProdutoVo    = produtoBusines.getListAll();

        mRvItensSelected.setLayoutManager(new LinearLayoutManager(this));

        mTxtDesconto = findViewById(R.id.txtDesconto);
        mTxtGorjeta = findViewById(R.id.txtGorjeta);
        txtInfoNomeCliente = findViewById(R.id.txtNomeCliente);
        txtDetalhes = findViewById(R.id.txtDetalhes);
        viewGroupDetalhes = findViewById(R.id.viewGroupDetalhes);
        btnShared = findViewById(R.id.btnShared);
        // Sharing goes through buildReceypt so the storage permission check always comes first.
        btnShared.setOnClickListener((v) -> buildReceypt());

    }


    public void buildReceypt() {

        // With permission already granted the image is built at once; otherwise build runs from
        // onGranted only if the user grants it.
        if(RequestPermissions.checkPermissionExternalStorage(this)){
            build();
        }else{
            RequestPermissions.requestPermissionExternalStorage(this, getString(R.string.info_permission_receypt), new PermissionHandler() {
                @Override
                public void onGranted() {
                    build();
                }
            });
        }
    }

    private void build() {

        // A non-cancellable progress dialog stays up while the layout is drawn and saved, and is
        // dismissed on every branch below.
        AlertDialogGif.Builder progressOption = new AlertDialogGif.Builder(this);
        progressOption.setTitle("Gerando Recibo");
        progressOption.setMessage("Aguarde....");
        progressOption.setType(TypeAlert.ALERT_PROGRESS);
        progressOption.isCancellable(false);
        progressOption.build();

        File path;
        try {
            path = saveBitMap(this, mRootReceipt);
            // A path is shared only if the file exists on disk; a null result or a missing file
            // shows the error toast instead.
            if(path != null && path.exists()){
                pathDocument = path.getAbsolutePath();
                progressOption.dismiss();
                compartilharRecibo(pathDocument);
            }else{
                progressOption.dismiss();
                Toast.makeText(this, "Erro ao Gerar Recibos", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Send.showLog(e.getMessage());
            progressOption.dismiss();
            Toast.makeText(this, "Erro ao Gerar Recibos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null only when the directory cannot be created; otherwise it returns the target file
     * even if writing failed, which is why build checks exists().
     */
    private File saveBitMap(Context context, View drawView){

        // Files go into a fixed subfolder of the app's external pictures directory.
        File pictureFileDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Handcare");
        if (!pictureFileDir.exists()){
            boolean isDirectoryCreated =pictureFileDir.mkdirs();
            if(!isDirectoryCreated) {
                Log.d("TESTE", "Can't create directory to save the image");
                return null;
            }
        }

        // The name comes from the current time in milliseconds, giving names like <millis>.jpg
        // inside the subfolder.
        String filename = pictureFileDir.getPath() + File.separator+ System.currentTimeMillis()+".jpg";
        File pictureFile = new File(filename);
        Bitmap bitmap =getBitmapFromView(drawView);
        try{
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            // Written at quality 100; the stream is flushed and closed only when no exception
            // occurred.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e){
            e.printStackTrace();
            Log.d("TESTE", "There was an issue saving the image.");
        }

        // Registers the new file with the media scanner so gallery apps can list it.
        scanGallery(context, pictureFile.getAbsolutePath());
        return pictureFile;
    }

    /**
     * Draws the view at its current measured size, so it must be called after layout, as it is
     * from the share button.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        // Painting the background first, or white when there is none, keeps transparent areas from
        // coming out black in the image.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }

    // used for scanning gallery
    private void scanGallery(Context cntx, String path) {
        try {
            // The completion callback does nothing; the scan is only requested.
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file URI comes from the FileProvider authority package name plus ".provider", and the
     * read-grant flag lets the receiving app open it.
     */
    public void compartilharRecibo(String path) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // A wildcard MIME type lets any app that accepts a stream appear in the chooser.
        sharingIntent.setType("*/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)));
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Orçamento gerado através do app 'Agenda Cliente'");
        startActivity(Intent.createChooser(sharingIntent, "Compartilhar orçamento."));
    }
}
