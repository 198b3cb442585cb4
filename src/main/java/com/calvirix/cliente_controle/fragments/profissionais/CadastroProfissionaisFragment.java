/*
 * Shows a form for registering a professional, checks it and saves the record through
 * ProfessionalBusiness. onCreateView binds the views, wires the error indicators, the level
 * spinner and the profession suggestions, then picks a random starting colour. The order matters:
 * populateView reads the colour array, and initAutoCompletProfission creates the business object
 * that saveDB needs later. On the invite button, validadeViews copies the field texts into the
 * string fields, and saveDB packs them into a ProfessionalVO with a generated 8-digit password.
 * After a successful save, the credentials go out by SMS when a phone was entered, ServerMethodos
 * is called, and a success dialog leads to the professionals list.
 */
package com.calvirix.cliente_controle.fragments.profissionais;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.business.ProfessionalBusiness;
import com.calvirix.cliente_controle.business.SMSBusiness;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.AlertDialogGif;
import com.calvirix.cliente_controle.utils.MyAlerts;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.TypeAlert;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.google.firebase.auth.FirebaseAuth;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own listener for the level spinner, for clicks on the colour views and for the
 * colour chooser callback.
 */
public class CadastroProfissionaisFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, ColorChooserDialog.ColorCallback {

    private EditText edtNomeProfessional;
    private EditText edtNomeEstabelecimento;
    private AutoCompleteTextView edtProfissao;
    private EditText edtEmailProfessional;
    private EditText edtFoneProfessional;
    private Spinner spnNivel;
    private SimpleDraweeView imageView;
    /**
     * Snapshot of the form texts; validadeViews refreshes it on every save attempt and saveDB
     * reads it right after.
     */
    private String nomeProfessinal;
    private String nomeEstabelecimento;
    private String emailProfessional;
    private String foneProfessional;
    private String profissaoProfissional;
    /**
     * Small indicator views beside each field; their background switches between the rose and the
     * default circle drawables to flag a required field.
     */
    private View mInfoErrorSpinner;
    private View mInfoErrorNomeEstab;
    private View mInfoErrorNomePro;
    private View mInfoErrorEmail;
    private View mInfoErrorCel;
    private View mInfoErrorPro;
    /**
     * Image path for the profile picture; while it is empty, saveDB stores a fixed placeholder
     * image address instead.
     */
    private String pathImage = "";
    private FirebaseAuth mAuth;
    private View viewColor;
    private EditText edtColor;
    /**
     * Currently chosen colour, kept in step by setColor and passed to the picker as its starting
     * colour.
     */
    private int intColor;
    private View viewErrorColor;
    private View lineSeparationColor;
    /**
     * Colour strings from R.array.custom_colors, loaded in onCreateView before populateView parses
     * one with Color.parseColor.
     */
    private String[] colors;
    private Button btnEnviarConvite;
    /**
     * Created in initAutoCompletProfission and used both for the profession suggestions and by
     * saveDB to store the record.
     */
    private ProfessionalBusiness professionalBusiness;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cadastro_profissionais, container, false);

        // initView must run first, because every later step uses the views it looks up.
        initView(view);
        initAutoCompletProfission();

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        btnEnviarConvite.setOnClickListener(view1 -> saveDB());

        // Loaded before populateView, which indexes into this array.
        colors = getResources().getStringArray(R.array.custom_colors);

        populateView();

        return view;
    }

    private void populateView() {

        // Prefills the establishment name from app preferences; the user can still edit it, and
        // validation checks the edited text.
        edtNomeEstabelecimento.setText(PreferenceDefaultApp.getInstance().getNameEstabelecimento());

        // nextInt(colors.length - 1) yields indices 0 to length - 2; with six colours, nextInt(5)
        // picks one of the first five.
        intColor = Color.parseColor(colors[new Random().nextInt(colors.length - 1)]);

        setColor(intColor);

    }

    /**
     * Copies each field's text into the string fields, then checks each required field without
     * stopping at the first failure, so all empty ones are flagged at once. The phone is not
     * checked here, so it may be left blank. Only an exactly empty text fails; a text of spaces
     * passes.
     */
    private boolean validadeViews() {

        boolean isValide = true;

        nomeProfessinal = edtNomeProfessional.getText().toString();
        nomeEstabelecimento = edtNomeEstabelecimento.getText().toString();
        emailProfessional = edtEmailProfessional.getText().toString();
        foneProfessional = edtFoneProfessional.getText().toString();
        profissaoProfissional = edtProfissao.getText().toString();


        if (nomeEstabelecimento.equalsIgnoreCase("")) {
            edtNomeEstabelecimento.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorNomeEstab.setBackgroundResource(R.drawable.circle_indice_rose);
            isValide = false;
        }

        // Position 0 of the level spinner counts as no choice; any other position is accepted and
        // later stored as the level.
        if (spnNivel.getSelectedItemPosition() == 0) {
            mInfoErrorSpinner.setBackgroundResource(R.drawable.circle_indice_rose);
            isValide = false;
        }

        if (nomeProfessinal.equalsIgnoreCase("")) {
            edtNomeProfessional.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorNomePro.setBackgroundResource(R.drawable.circle_indice_rose);
            isValide = false;
        }

        if (emailProfessional.equalsIgnoreCase("")) {
            edtEmailProfessional.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorEmail.setBackgroundResource(R.drawable.circle_indice_rose);
            isValide = false;
        }


        if (profissaoProfissional.equalsIgnoreCase("")) {
            edtProfissao.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorPro.setBackgroundResource(R.drawable.circle_indice_rose);
            isValide = false;
        }

        return isValide;
    }

    /**
     * Attaches a watcher that sets the indicator to rose whenever the text becomes empty and back
     * to default otherwise, on each change. Each call adds another watcher, so calling it twice
     * for one field makes both run.
     */
    public static void resetInfoError(TextView etxt, final View mInfoError) {

        etxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

                if (sequence.length() == 0) {
                    mInfoError.setBackgroundResource(R.drawable.circle_indice_rose);
                } else {
                    mInfoError.setBackgroundResource(R.drawable.circle_indice_default);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * When validation fails, it only flags the fields. Otherwise it shows a progress dialog that
     * each path below dismisses, either on success or through showSaveError.
     */
    private void saveDB() {
        mAuth.getCurrentUser();

        if (validadeViews()) {

            MaterialDialog dialog = new MyAlerts(getContext()).builder(TypeAlert.ALERT_PROGRESS).title(R.string.title_save_data).content(R.string.body_save_data).build();
            dialog.show();

            ProfessionalVO professional = null;

            int nDigitos = 8;

            Random r = new SecureRandom();

            // always an 8-digit number, used as the initial password
            int n = 10000000 + r.nextInt(90000000);

            String valid = "" + n;

            // valid is always exactly 8 characters, so this substring keeps the whole number: for
            // n = 12345678 it gives "12345678".
            String generate = valid.substring(0, nDigitos);

            try {
                // The selected spinner position becomes the level, which is at least 1 after
                // validation; the generated password is stored on the record as well.
                professional = new ProfessionalVO(Integer.valueOf(Send.generateRandomID()),
                        PreferenceDefaultApp.getInstance().getUID(), String.valueOf(Send.generateRandomID()),
                        Send.generateRandomID(), emailProfessional, nomeProfessinal,
                        nomeEstabelecimento, profissaoProfissional,
                        foneProfessional, generate, pathImage.isEmpty() ? "http://google.com/404.jpg" : pathImage,
                        0, spnNivel.getSelectedItemPosition(), "", 0);

                // When saveInDB returns false, the progress dialog is closed and an error is shown.
                if (professionalBusiness.saveInDB(professional)) {

                    // An SMS is attempted only when a phone number was typed; the message carries
                    // the email and the generated password.
                    if (!foneProfessional.equalsIgnoreCase("")) {

                        SMSBusiness smsBusiness = new SMSBusiness(getContext());

                        smsBusiness.sendSms("Email: " + professional.getEmail() + "\nSenha: " + professional.getPassword(), professional, 1, false);

                    }

                    ServerMethodos.getInstance(getContext().getApplicationContext()).setRequestServList(27);

                    // The progress dialog closes before the success dialog opens.
                    dialog.dismiss();

                    // The success dialog cannot be cancelled, so the user leaves only through OK,
                    // which replaces the content area with the list of professionals.
                    new AlertDialogGif.Builder(getContext()).setType(TypeAlert.ALERT_SUCCESS).setTitle(R.string.title_alert_sucess).setMessage(R.string.body_alert_success)
                            .isCancellable(false).setPositiveBtnText(R.string.ok_button).OnPositiveClicked(() -> {
                        // Exceptions from the fragment transaction are caught and dropped, so if
                        // it fails the dialog closes without navigating.
                        try {
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new ListProfissionaisFragment()).commit();
                        } catch (Exception e) {

                        }

                    }).build().show();

                } else {
                    showSaveError(dialog);
                }


            } catch (NullPointerException e) {
                // A NullPointerException anywhere in the save path closes the progress dialog and
                // shows an error; the user stays on the form.
                showSaveError(dialog);
            }
        }

    }

    /**
     * Shared failure path: it closes the progress dialog and shows a long toast, leaving the form
     * and its contents in place.
     */
    private void showSaveError(MaterialDialog dialog) {
        dialog.dismiss();
        Toast.makeText(getContext(), R.string.body_alert_error_save_data, Toast.LENGTH_LONG).show();
    }

    private void initView(View view) {

        edtProfissao = view.findViewById(com.calvirix.cliente_control.R.id.edtProfissao);
        edtEmailProfessional = view.findViewById(R.id.edtEmailProfissional);
        edtNomeEstabelecimento = view.findViewById(com.calvirix.cliente_control.R.id.edtNomeEstabelecimento);
        edtNomeProfessional = view.findViewById(R.id.edtNomeProfissonal);
        edtFoneProfessional = view.findViewById(R.id.edtFoneProfissional);
        btnEnviarConvite = view.findViewById(R.id.btnConvidar);
        spnNivel = view.findViewById(R.id.spnNivelProfessional);
        imageView = view.findViewById(R.id.imv);

        mInfoErrorSpinner = view.findViewById(R.id.infoErrorSpinner);
        mInfoErrorNomeEstab = view.findViewById(R.id.infoErrorNomeEstab);
        mInfoErrorNomePro = view.findViewById(R.id.infoErrorNomePro);
        mInfoErrorPro = view.findViewById(R.id.infoErrorPro);
        mInfoErrorEmail = view.findViewById(R.id.infoErrorEmail);
        mInfoErrorCel = view.findViewById(R.id.infoErrorCel);

        edtColor = view.findViewById(R.id.edtColor);
        // Both the colour text field and the colour swatch send their clicks to onClick, which
        // opens the colour picker.
        edtColor.setOnClickListener(this);

        viewColor = view.findViewById(R.id.viewColor);
        viewColor.setOnClickListener(this);

        viewErrorColor = view.findViewById(R.id.viewErrorColor);
        lineSeparationColor = view.findViewById(R.id.lineSeparationColor);
    }


    /**
     * Needs the views from initView. Besides the profession suggestions, it wires live error
     * indicators for four text fields (not the phone), fills the level spinner and creates
     * professionalBusiness.
     */
    private void initAutoCompletProfission() {


        resetInfoError(edtEmailProfessional, mInfoErrorEmail);
        resetInfoError(edtNomeEstabelecimento, mInfoErrorNomeEstab);
        resetInfoError(edtNomeProfessional, mInfoErrorNomePro);
        resetInfoError(edtProfissao, mInfoErrorPro);

        String[] nivel = getResources().getStringArray(R.array.entries_spn_nivel_professsional);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item_default, nivel);
        spnNivel.setAdapter(adapter);
        spnNivel.setOnItemSelectedListener(this);

        professionalBusiness = new ProfessionalBusiness(getContext());

        // Suggestions come from professionalBusiness.getProfissao(); the field still accepts any
        // typed text.
        List<String> profissoes = professionalBusiness.getProfissao();

        ArrayAdapter<String> adapterProfissoes = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, profissoes);
        edtProfissao.setAdapter(adapterProfissoes);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to PikerImageDevice as well as to the superclass.
        PikerImageDevice.onResultActivity(requestCode, resultCode, data);

    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Choosing a real level clears the spinner indicator; going back to position 0 does not
        // mark it again until the next save attempt.
        if (i != 0) {
            mInfoErrorSpinner.setBackgroundResource(R.drawable.circle_indice_default);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {

    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
    }

    /**
     * Records the colour and tints the swatch, the colour field's hint, the colour indicator and
     * the separator line with it.
     */
    public void setColor(@ColorInt int color) {
        intColor = color;
        viewColor.setBackgroundColor(color);
        edtColor.setHintTextColor(color);
        viewErrorColor.setBackgroundColor(color);
        lineSeparationColor.setBackgroundColor(color);
    }

    @Override
    public void onClick(View v) {

        // Opens the picker on the current colour; the picked colour is applied through setColor,
        // not through onColorSelection.
        ThemeUtils.showColorPicker(getContext(), intColor, (dialogId, color, extra) -> setColor(color));

    }
}
