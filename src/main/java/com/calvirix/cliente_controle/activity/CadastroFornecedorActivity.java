/*
 * A supplier registration screen: it binds the form views, lets the user attach a photo from the
 * gallery or camera, fills address fields from a CEP lookup when online, and on submit saves a
 * FornecedorVO through FornecedoresBusiness. The photo picker reports its chosen path through a
 * listener into the shared imgPath field, which validateForm later copies into the record. Picker
 * results come back through onActivityResult, which hands them to PikerImageDevice. A successful
 * save also calls ServerMethodos and shows a non-cancelable success dialog whose OK button closes
 * the activity.
 */
package com.calvirix.cliente_controle.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.FornecedoresBusiness;
import com.calvirix.cliente_controle.pojo.FornecedorVO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.FindCEPTask;
import com.calvirix.cliente_controle.utils.Mask;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viacep.ViaCEP;

/**
 * Serves as the single click listener for the CEP search button, the submit button, the image view
 * and the floating button, and dispatches on the clicked view's id.
 */
public class CadastroFornecedorActivity extends AppCompatActivity implements View.OnClickListener {
    private SimpleDraweeView imv;
    private FloatingActionButton fab;
    private EditText edtCodigo;
    private View infoErrorNomeEstab;
    private EditText edtNomeFornecedor;
    private View infoErrorTelefone;
    private EditText edtTelefone;
    private View infoErrorCelular;
    private EditText edtCelular;
    private View infoErrorEmail;
    private AutoCompleteTextView edtEmail;
    private View infoErrorPro;
    private AutoCompleteTextView edtCep;
    private View infoErrorEndereco;
    private AutoCompleteTextView edtEndereco;
    private AutoCompleteTextView edtNumero;
    private AutoCompleteTextView edtCidade;
    private AutoCompleteTextView edtUf;
    private AutoCompleteTextView edtBairro;
    private AutoCompleteTextView edtObs;
    private Button btnConvidar;
    private Button mBtnBuscarCep;
    /**
     * Created in onCreate and only used when the submit button triggers validateForm, so it is
     * always set before any save.
     */
    private FornecedoresBusiness fornecedoresBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_fornecedores);
        // initView must follow setContentView, because findViewById searches the layout inflated
        // there and would return null before it.
        initView();
        fornecedoresBusiness = new FornecedoresBusiness(this);

    }

    /**
     * Looks up every form view once, attaches the CEP text mask and registers this activity as
     * click listener on the four clickable views.
     */
    private void initView() {
        imv = (SimpleDraweeView) findViewById(R.id.imv);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        edtCodigo = (EditText) findViewById(R.id.edtNome);
        infoErrorNomeEstab = (View) findViewById(R.id.infoErrorNomeEstab);
        edtNomeFornecedor = (EditText) findViewById(R.id.edtNomeFornecedor);
        infoErrorTelefone = (View) findViewById(R.id.infoErrorTelefone);
        edtTelefone = (EditText) findViewById(R.id.edtTelefone);
        infoErrorCelular = (View) findViewById(R.id.imvFlag);
        edtCelular = (EditText) findViewById(R.id.edtCelular);
        infoErrorEmail = (View) findViewById(R.id.infoErrorEmail);
        edtEmail = (AutoCompleteTextView) findViewById(R.id.edtEmailProfissional);
        infoErrorPro = (View) findViewById(R.id.infoErrorPro);
        edtCep = (AutoCompleteTextView) findViewById(R.id.edtCep);
        infoErrorEndereco = (View) findViewById(R.id.infoErrorEndereco);
        edtEndereco = (AutoCompleteTextView) findViewById(R.id.edtEndereco);
        edtNumero = (AutoCompleteTextView) findViewById(R.id.edtNumero);
        edtCidade = (AutoCompleteTextView) findViewById(R.id.edtCidade);
        edtUf = (AutoCompleteTextView) findViewById(R.id.edtUf);
        edtBairro = (AutoCompleteTextView) findViewById(R.id.edtBairro);
        edtObs = (AutoCompleteTextView) findViewById(R.id.edtObs);
        btnConvidar = (Button) findViewById(R.id.btnConvidar);
        mBtnBuscarCep = (Button) findViewById(R.id.btnBuscarCep);
        // The mask rewrites the CEP as it is typed; buscarCep later accepts only text shaped like
        // five digits, a hyphen and three digits.
        edtCep.addTextChangedListener(Mask.insert(Mask.CEP_MASK, edtCep));
        mBtnBuscarCep.setOnClickListener(this);
        btnConvidar.setOnClickListener(this);
        fab.setOnClickListener(this);
        imv.setOnClickListener(this);
        edtCodigo.requestFocus();


    }

    /**
     * Null until the picker listener fires; whatever it holds when the form is submitted becomes
     * the supplier's photo, so saving without picking an image stores null.
     */
    private String imgPath;

    @Override
    public void onClick(View v) {
        // Clicks from views whose id is not listed here fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.btnBuscarCep:
                buscarCep();
                break;
            case R.id.btnConvidar:
                validateForm();
                break;
            // The image view and the floating button start the same picker flow; the listener only
            // records the returned path in imgPath, and imv is passed to load.
            case R.id.imv:
                PikerImageDeviceActivity.create(this).actionPiker(Source.GALLERY_AND_CAMERA).savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String path) {
                        imgPath = path;
                    }
                }).load(imv);
                break;
            case R.id.fab:
                PikerImageDeviceActivity.create(this).actionPiker(Source.GALLERY_AND_CAMERA).savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String path) {
                        imgPath = path;
                    }
                }).load(imv);
                break;

        }
    }

    /**
     * Reads every field as text, requires only the supplier name, and if it is present builds the
     * record, saves it and shows the success dialog; every other field may be saved as an empty
     * string.
     */
    public void validateForm() {
        boolean isValidate = true;

        String codFornecedor = edtCodigo.getText().toString();
        String nomeFornecedor = edtNomeFornecedor.getText().toString();
        String fone = edtTelefone.getText().toString();
        String cel = edtCelular.getText().toString();
        String enderecoEmail = edtEmail.getText().toString();
        String pCep = edtCep.getText().toString();
        String enderecoLogradouro = edtEndereco.getText().toString();
        String enderecoNumero = edtNumero.getText().toString();
        String enderecoCidade = edtCidade.getText().toString();
        String enderecoUF = edtCidade.getText().toString();
        String enderecoBairro = edtCidade.getText().toString();
        String obs = edtObs.getText().toString();


        // An empty name marks the field with the required-field error and moves focus there;
        // isValidate then stays false, so nothing is saved.
        if (nomeFornecedor.isEmpty() || nomeFornecedor.equalsIgnoreCase("")) {
            edtNomeFornecedor.setError(getResources().getString(R.string.error_campo_obrigatorio));
            isValidate = false;
            edtNomeFornecedor.requestFocus();
        }

        if (isValidate) {//SE TODOS OS CAMPOS ESTIVEREM PREENCHIDOS CORRETAMENTE SALVA

            String mCodigoFornecedor = codFornecedor;
            String mNomeFornecedor = nomeFornecedor;
            String mFone = fone;
            String mCelular = cel;
            String mEnderecoEmail = enderecoEmail;
            String mPCep = pCep;
            String mEnderecoLogradouro = enderecoLogradouro;
            String mEnderecoNumero = enderecoNumero;
            String mEnderecoCidade = enderecoCidade;
            String mEnderecoUF = enderecoUF;
            String mEnderecoBairro = enderecoBairro;
            String mObs = obs;

            FornecedorVO mFornecedorVO = new FornecedorVO();
            mFornecedorVO.setNomeFornecedor(mNomeFornecedor);
            mFornecedorVO.setTelefone(mFone);
            mFornecedorVO.setLogradouro(mEnderecoLogradouro);
            mFornecedorVO.setEmail(mEnderecoEmail);
            mFornecedorVO.setCidade(mEnderecoCidade);
            mFornecedorVO.setCep(mPCep);
            mFornecedorVO.setCelular(mCelular);
            mFornecedorVO.setCodigo(mCodigoFornecedor);
            // Every record created on this screen starts with this flag at 0.
            mFornecedorVO.setDuplpicate_server(0);
            mFornecedorVO.setFoto(imgPath);
            mFornecedorVO.setObs(mObs);

            // saveInDB reports success as a boolean; on false no server call or dialog follows and
            // the screen stays open with its data.
            if (fornecedoresBusiness.saveInDB(mFornecedorVO)) {
                // Runs only after a successful local save, passing the fixed value 45.
                ServerMethodos.getInstance(this).setRequestServList(45);
                MaterialDialog.Builder actions = new MyAlerts(this).builder(TypeAlert.ALERT_SUCCESS);
                actions.title(getResources().getString(R.string.title_alert_sucess));
                actions.content(getResources().getString(R.string.body_alert_success_fornecedor));
                actions.positiveText(getResources().getString(R.string.ok_button));
                // With cancel disabled, the dialog can only be closed through OK, whose callback
                // finishes the activity, so the screen never lingers after a save.
                actions.cancelable(false);
                actions.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });
                actions.show();

            }

        }
    }

    /**
     * Checks connectivity, validates the CEP format and, if both pass, starts an asynchronous
     * lookup that fills neighborhood, city, street and state; each failed check shows its own
     * warning dialog instead.
     */
    public void buscarCep() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (Send.isOnline(this)) {
            // These four fields are cleared before the format check, so they end up empty even
            // when the CEP is then rejected as invalid.
            edtBairro.setText("");
            edtCidade.setText("");
            edtEndereco.setText("");
            edtUf.setText("");
            String cep = edtCep.getText().toString();

            // The pattern is anchored at both ends: "01001-000" matches, while "01001000",
            // "1001-000" or "01001-0000" do not.
            Pattern pattern = Pattern.compile("^[0-9]{5}-[0-9]{3}$");
            Matcher matcher = pattern.matcher(cep);

            if (matcher.find()) {
                // The callback copies bairro, localidade, logradouro and uf into the neighborhood,
                // city, street and state fields; number and notes are left as typed.
                final FindCEPTask findCEPTask = new FindCEPTask(this, new FindCEPTask.ListenerFindCep() {
                    @Override
                    public void requestComplet(ViaCEP viaCEP) {
                        edtBairro.setText(viaCEP.getBairro());
                        edtCidade.setText(viaCEP.getLocalidade());
                        edtEndereco.setText(viaCEP.getLogradouro());
                        edtUf.setText(viaCEP.getUf());

                    }
                });
                // The CEP is passed exactly as typed, hyphen included, since it has just matched
                // the pattern.
                findCEPTask.execute(cep);

            } else {
                // The empty OK handler means the button only dismisses the dialog; no field is
                // changed.
                new AlertDialog.Builder(this)
                        .setTitle("Cep inválido!")
                        .setMessage("Favor informar um CEP válido!")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(R.drawable.alert_warning)
                        .show();

            }

        } else {

            // Shown whenever Send.isOnline reports no connection, before the CEP text is read or
            // any field is cleared.
            new AlertDialog.Builder(this)
                    .setTitle("Sem Conexão!")
                    .setMessage("Conexão indisponível!")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.alert_warning)
                    .show();

        }
    }

    /**
     * Every activity result, whatever its request code, is handed to PikerImageDevice, which is
     * the path by which an image chosen in the gallery or camera returns to the picker started
     * from onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);
    }
}
