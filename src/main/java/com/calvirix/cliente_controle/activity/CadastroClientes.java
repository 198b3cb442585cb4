/*
 * An Android screen for creating or editing one client record. onCreate binds the views and sets
 * up the business, server and handler helpers. It then fills the fields from a ClienteVo carried
 * in the intent, if there is one, and attaches input masks. The save button validates the form,
 * copies every field into the ClienteVo, stores it through ClientesBusiness and, on success, sets
 * a server request code and shows a dialog that closes the screen. The CEP button looks up an
 * address in the background and writes it into the address fields; a "more data" panel is expanded
 * by a tap and collapsed by back.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Patterns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.FindCEPTask;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Mask;
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceActivity;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDeviceListener;
import com.calvirix.cliente_controle.utils.images_works.Source;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CadastroClientes extends BaseActivity implements View.OnClickListener {
    private EditText mEdtNomeCliente;
    private EditText mEdtCelCliente;
    private EditText mEdtEmailCliente;
    private EditText mEdtAniver;
    private AutoCompleteTextView mEdtCep;
    private AutoCompleteTextView mEdtEndereco;
    private AutoCompleteTextView mEdtNumero;
    private EditText mEdtcity;
    private EditText mEdtBairro;
    private EditText mEdtFoneFixo;
    private EditText mEdtCpf;
    private AutoCompleteTextView mEdtUf;
    private Button mBtnBuscarCep;
    private SimpleDraweeView mImv;
    private EditText mEdtDocumento;
    private EditText mEdtOrgaoExpedidor;
    private LinearLayout mViewGroupMoreData;
    private Button mBtnConvidar;
    private FloatingActionButton mFabImage;
    /**
     * Null unless populateViews found a client in the intent bundle; saveInDB treats null as a new
     * record and creates the object there, otherwise it updates this same instance.
     */
    private ClienteVo clienteVo;
    private TextView mTxtMoreData;
    private EditText mEdtObs;
    /**
     * Starts empty and is replaced by the stored photo path in populateViews or by the picker
     * callback in getImage; saveInDB writes whatever it holds at that moment into the record's
     * photo.
     */
    private String caminhoImagem = "";
    private ClientesBusiness clientesBusiness;
    private ServerMethodos serverMethodos;
    /**
     * Created in onCreate on the main thread, so runnables posted to it run on that thread; the
     * CEP lookup callback uses it to touch the views.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_cadastro_cliente);
        // Must run before populateViews, which writes into the views that initView looks up.
        initView();
        clientesBusiness = new ClientesBusiness(this);
        serverMethodos = ServerMethodos.getInstance(this);
        handler = new Handler();
        // The client is read from a nested Bundle stored under KEY_OBJECT, and inside that bundle
        // the ClienteVo is stored under the same key.
        populateViews(getIntent().getBundleExtra(GlobalValues.KEY_OBJECT));
    }

    private void populateViews(Bundle extras) {
        if (extras != null) {
            clienteVo = (ClienteVo) extras.getSerializable(GlobalValues.KEY_OBJECT);
            if (clienteVo != null) {
                caminhoImagem = clienteVo.getFoto();
                FrescoCustom.setImageFresco(caminhoImagem, mImv);
                mEdtNomeCliente.setText(clienteVo.getNome());
                // The stored mobile number is shown through PhoneNumberFormatter rather than as
                // the raw saved text.
                mEdtCelCliente.setText(PhoneNumberFormatter.getInstance(this).format(clienteVo.getCel()));
                mEdtAniver.setText(clienteVo.getDatanascConvert());
                mEdtEmailCliente.setText(clienteVo.getEmail());
                mEdtCep.setText(clienteVo.getCep());
                mEdtEndereco.setText(clienteVo.getRua());
                mEdtNumero.setText(clienteVo.getNumero());
                mEdtcity.setText(clienteVo.getCidade());
                mEdtBairro.setText(clienteVo.getBairro());
                mEdtFoneFixo.setText(clienteVo.getTelefone());
                mEdtCpf.setText(clienteVo.getCnpjcpf());
                mEdtDocumento.setText(clienteVo.getRg());
                mEdtOrgaoExpedidor.setText(clienteVo.getOrg_expedidor());
                mEdtUf.setText(clienteVo.getUf());
                mEdtObs.setText(clienteVo.getObs());
            }
        }
        // Masks are attached only after the pre-filled values are set, so those values reach the
        // fields without passing through the mask watchers.
        mEdtCpf.addTextChangedListener(Mask.insert(Mask.CPF_MASK, mEdtCpf));
        mEdtCep.addTextChangedListener(Mask.insert(Mask.CEP_MASK, mEdtCep));
        // The birthday mask follows the locale: an exact match with GlobalValues.ptBr gets the
        // Brazilian date mask, and every other locale gets the US one. validateData makes the same
        // choice of date format.
        if (Locale.getDefault().equals(GlobalValues.ptBr)) {
            mEdtAniver.addTextChangedListener(Mask.insert(Mask.DATE_ANIVER_BR, mEdtAniver));
        } else {
            mEdtAniver.addTextChangedListener(Mask.insert(Mask.DATE_ANIVER_US, mEdtAniver));
        }
        // An empty mask preference leaves the field without a mask; the fixed-line phone check
        // below follows the same rule.
        if (!PreferenceDefaultApp.getInstance().getPhoneMaskMobile().equalsIgnoreCase(""))
            mEdtCelCliente.addTextChangedListener(Mask.insert(PreferenceDefaultApp.getInstance().getPhoneMaskMobile(), mEdtCelCliente));

        if (!PreferenceDefaultApp.getInstance().getPhoneMaskFixo().equalsIgnoreCase(""))
            mEdtFoneFixo.addTextChangedListener(Mask.insert(PreferenceDefaultApp.getInstance().getPhoneMaskFixo(), mEdtFoneFixo));
    }

    /**
     * Returns true only when the text parses with the locale's pattern: "dd/MM/yyyy" for pt-BR
     * (e.g. "31/12/1990") and "yyyy-MM-dd" otherwise (e.g. "1990-12-31"). Any parse exception
     * gives false, so "1990-12-31" typed under pt-BR fails. The value printed in the pt-BR branch
     * is discarded; only whether the parse succeeds matters.
     */
    private boolean validateData() {
        try {
            if (Locale.getDefault().equals(GlobalValues.ptBr)) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                formatter.print(DateTime.parse(mEdtAniver.getText().toString(), DateTimeFormat.forPattern("dd/MM/yyyy")));
            } else {
                DateTime.parse(mEdtAniver.getText().toString(), DateTimeFormat.forPattern("yyyy-MM-dd"));
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every check runs even after an earlier one fails, so each invalid field gets its error
     * marker in one pass. Only the name is required; email, birthday and phones are checked only
     * when filled in.
     */
    private boolean validateForms() {
        boolean cancel = false;
        if (isEmpty(mEdtNomeCliente)) {
            mEdtNomeCliente.setError(getString(R.string.error_campo_obrigatorio));
            cancel = true;
        }
        if (!isEmpty(mEdtEmailCliente) && !Patterns.EMAIL_ADDRESS.matcher(mEdtEmailCliente.getText().toString()).matches()) {
            mEdtEmailCliente.setError(getString(R.string.fui_invalid_email_address));
            cancel = true;
        }

        // Both accepted date patterns are ten characters long (e.g. "01/02/1990"), so shorter text
        // is rejected without parsing. Because of the else-if, validateData runs only for text of
        // length ten or more.
        if (!isEmpty(mEdtAniver) && mEdtAniver.length() < 10) {
            mEdtAniver.setError(getString(R.string.error_data_nasc_invalid));
            cancel = true;
        } else if (!isEmpty(mEdtAniver) && !validateData()) {
            mEdtAniver.setError(getString(R.string.error_data_nasc_invalid));
            cancel = true;
        }
        // Both phone fields are checked with the same isValidNumber call on the text as typed,
        // including any mask characters.
        if (!isEmpty(mEdtCelCliente) && !PhoneNumberFormatter.getInstance(this).isValidNumber(mEdtCelCliente.getText().toString())) {
            mEdtCelCliente.setError(getString(R.string.fui_invalid_phone_number));
            cancel = true;
        }
        if (!isEmpty(mEdtFoneFixo) && !PhoneNumberFormatter.getInstance(this).isValidNumber(mEdtFoneFixo.getText().toString())) {
            mEdtFoneFixo.setError(getString(R.string.fui_invalid_phone_number));
            cancel = true;
        }
        return !cancel;
    }

    private void saveInDB() {
        if (validateForms()) {
            // duplicate_server is 0 for a new client and 2 for an edited one. After a successful
            // save the switch maps 0 to request list 5 and 2 to request list 1.
            if (clienteVo == null) {
                clienteVo = new ClienteVo();
                clienteVo.setDuplicate_server(0);
            } else {
                clienteVo.setDuplicate_server(2);
            }
            clienteVo.setNome(mEdtNomeCliente.getText().toString());
            clienteVo.setCel(mEdtCelCliente.getText().toString());
            clienteVo.setDatanasc(mEdtAniver.getText().toString());
            // The registration date is overwritten with the current time on every save, edits
            // included.
            clienteVo.setDatacadastro(DateTime.now().toString(DateUtilsJoda.formatDate));
            clienteVo.setEmail(mEdtEmailCliente.getText().toString());
            clienteVo.setCep(mEdtCep.getText().toString());
            clienteVo.setRua(mEdtEndereco.getText().toString());
            clienteVo.setNumero(mEdtNumero.getText().toString());
            clienteVo.setCidade(mEdtcity.getText().toString());
            clienteVo.setBairro(mEdtBairro.getText().toString());
            clienteVo.setTelefone(mEdtFoneFixo.getText().toString());
            clienteVo.setCnpjcpf(mEdtCpf.getText().toString());
            clienteVo.setRg(mEdtDocumento.getText().toString());
            // Each save marks the record active again, whatever its earlier state.
            clienteVo.setIs_active(1);
            clienteVo.setOrg_expedidor(mEdtOrgaoExpedidor.getText().toString());
            clienteVo.setUf(mEdtUf.getText().toString());
            clienteVo.setObs(mEdtObs.getText().toString());
            clienteVo.setFoto(!caminhoImagem.isEmpty() ? caminhoImagem : "");
            // If the business layer reports failure, no dialog is shown and the screen stays open
            // with the entered data.
            if (clientesBusiness.saveInDB(clienteVo)) {
                switch (clienteVo.getDuplicate_server()) {
                    case 0:
                        serverMethodos.setRequestServList(5);
                        break;
                    case 2:
                        serverMethodos.setRequestServList(1);
                        break;
                }
                // The dialog cannot be cancelled, so leaving it means the positive button, which
                // finishes the activity.
                new AlertDialogGif.Builder(this)
                        .setTitle(R.string.title_alert_sucess)
                        .setType(TypeAlert.ALERT_SUCCESS)
                        .setMessage(R.string.body_alert_success)
                        .isCancellable(false)
                        .OnPositiveClicked(this::finish)
                        .build();
            }
        } else
            new AlertDialogGif.Builder(this)
                    .setTitle(R.string.title_alert_error)
                    .setType(TypeAlert.ALERT_ERROR)
                    .setMessage(R.string.campo_obrigatorio)
                    .build();
    }

    /**
     * The text is not trimmed, so a name made only of spaces passes the required-field check.
     */
    public boolean isEmpty(EditText etText) {
        return etText.getText().toString().isEmpty();
    }

    /**
     * The picker shows the chosen image in mImv and reports a saved path through the listener. The
     * path is only kept in caminhoImagem and reaches the database on the next saveInDB.
     */
    private void getImage() {
        PikerImageDeviceActivity.create(this)
                .actionPiker(Source.GALLERY_AND_CAMERA)
                .savePath(new PikerImageDeviceListener() {
                    @Override
                    public void onSavePathListener(String path) {
                        caminhoImagem = path;
                    }
                }).load(mImv);
    }

    private void initView() {
        mImv = (SimpleDraweeView) findViewById(R.id.imv);
        mFabImage = (FloatingActionButton) findViewById(com.calvirix.cliente_control.R.id.fab);
        mFabImage.setOnClickListener(this);
        mEdtNomeCliente = (EditText) findViewById(R.id.edtNomeCliente);
        mEdtCelCliente = (EditText) findViewById(R.id.edtCelCliente);
        mEdtEmailCliente = (EditText) findViewById(R.id.edtEmailCliente);
        mEdtAniver = (EditText) findViewById(R.id.edtAniver);
        mEdtCep = (AutoCompleteTextView) findViewById(com.calvirix.cliente_control.R.id.edtCep);
        mBtnBuscarCep = (Button) findViewById(com.calvirix.cliente_control.R.id.btnBuscarCep);
        mBtnBuscarCep.setOnClickListener(this);
        mEdtEndereco = (AutoCompleteTextView) findViewById(com.calvirix.cliente_control.R.id.edtEndereco);
        mEdtNumero = (AutoCompleteTextView) findViewById(com.calvirix.cliente_control.R.id.edtNumero);
        mEdtcity = (EditText) findViewById(com.calvirix.cliente_control.R.id.edtcity);
        mEdtBairro = (EditText) findViewById(com.calvirix.cliente_control.R.id.edtBairro);
        mEdtFoneFixo = (EditText) findViewById(R.id.edtFoneFixo);
        mEdtCpf = (EditText) findViewById(R.id.edtCpf);
        mEdtDocumento = (EditText) findViewById(R.id.edtDocumento);
        mEdtOrgaoExpedidor = (EditText) findViewById(R.id.edtOrigaoExpedidor);
        mViewGroupMoreData = (LinearLayout) findViewById(R.id.viewGroupMoreData);
        mBtnConvidar = (Button) findViewById(R.id.btnConvidar);
        mBtnConvidar.setOnClickListener(this);
        mEdtUf = (AutoCompleteTextView) findViewById(com.calvirix.cliente_control.R.id.edtUf);
        // Tapping the image opens the picker.
        mImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getImage();
            }
        });
        mTxtMoreData = (TextView) findViewById(R.id.txtMoreData);
        mTxtMoreData.setOnClickListener(this);
        // The CEP lookup button is hidden whenever the device country is not BR, judged by country
        // code alone; CEP masking in populateViews still applies.
        if (!Locale.getDefault().getCountry().equalsIgnoreCase(("BR")))
            Send.hideView(mBtnBuscarCep);
        mEdtObs = (EditText) findViewById(R.id.edtObs);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the CEP button, the save button and the "more data" label,
        // dispatching on the clicked view's id.
        int id = view.getId();
        if (id == com.calvirix.cliente_control.R.id.btnBuscarCep) {
            // When the device is offline the lookup is skipped silently, with no message to the
            // user.
            if (Send.isOnline(this)) {
                // The CEP text is passed exactly as typed, mask characters included. The result
                // callback writes to the views only through handler.post, so the updates run on
                // the thread that created the handler.
                new FindCEPTask(this, cep -> {
                    handler.post(() -> {
                        mEdtBairro.setText(cep.getBairro());
                        mEdtcity.setText(cep.getLocalidade());
                        mEdtEndereco.setText(cep.getLogradouro());
                        mEdtUf.setText(cep.getUf());
                    });
                }).execute(mEdtCep.getText().toString());
            }
        } else if (id == R.id.btnConvidar) {
            saveInDB();
        } else if (id == R.id.txtMoreData) {
            // onStart swaps visibility as the 2000 ms bounce begins: the label is hidden and the
            // panel shown, so the panel is visible while it animates in.
            YoYo.with(Techniques.BounceInDown).duration(2000).onStart(animator -> {
                mTxtMoreData.setVisibility(View.GONE);
                mViewGroupMoreData.setVisibility(View.VISIBLE);
            }).playOn(mViewGroupMoreData);
        }
    }

    @Override
    public void onBackPressed() {
        // A GONE label means the extra panel is expanded. The first back press collapses it with
        // the reverse animation and restores the label; only a press while the label is visible
        // leaves the screen.
        if (mTxtMoreData.getVisibility() == View.GONE) {
            YoYo.with(Techniques.BounceInUp).duration(2000).onStart(animator -> {
                mTxtMoreData.setVisibility(View.VISIBLE);
                mViewGroupMoreData.setVisibility(View.GONE);
            }).playOn(mViewGroupMoreData);
        } else
            super.onBackPressed();
    }
}
