/*
 * Edits an existing professional record: the serialized object in the fragment arguments fills the
 * form, and the send button validates it, copies the fields back into that same object, updates it
 * locally and, on success, asks the server layer to sync and swaps in the professionals list. Each
 * required field has a small indicator view. Validation turns it rose, and a text watcher turns it
 * back to default as the user types; the level spinner does the same through the item-selected
 * callback. Views, watchers, spinner entries and profession suggestions must be set up before the
 * arguments are applied.
 */
package com.calvirix.cliente_controle.fragments.profissionais;

import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.dao.ProfessionalDAO;
import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.calvirix.cliente_controle.utils.images_works.PikerImageDevice;

public class UpdateProfissionaisFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private View mInfoErrorNomePro;
    private View mInfoErrorNomeEstab;
    private View mInfoErrorEmail;
    private View mInfoErrorCel;
    private View mInfoErrorSpinner;
    private View mInfoErrorPro;
    private AutoCompleteTextView edtProfissao;
    private EditText edtEmailProfessional;
    private EditText edtNomeEstabelecimento;
    private EditText edtNomeProfessional;
    private EditText edtFoneProfessional;
    private Button btnEnviarConvite;
    private ProfessionalDAO professionalDAO;
    private SimpleDraweeView imageView;
    /**
     * Snapshot of the form text taken by validadeViews; saveDB reads these, so it must validate
     * before copying them into the record.
     */
    private String emailProfessional;
    private String nomeProfessinal;
    private String nomeEstabelecimento;
    private String profissaoProfissional;
    private String foneProfessional;
    private Spinner spnNivel;
    /**
     * Record being edited; it comes from the arguments and saveDB changes it in place before the
     * update.
     */
    private ProfessionalVO professionalVO;
    /**
     * Replacement image path; while it stays empty, saveDB keeps the image already on the record.
     */
    private String pathImage = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cadastro_profissionais, container, false);
        // Views are looked up first because the next call attaches watchers and adapters to them.
        initView(view);
        initAutoCompletProfission();
        // Filling runs after the watchers and the spinner adapter exist, so setText fires the
        // watchers (a non-empty value turns its indicator to default) and setSelection has entries
        // to pick from.
        objVONotNull(getArguments());
        btnEnviarConvite.setOnClickListener(v -> saveDB());


        return view;
    }

    /**
     * Does nothing when the fragment has no arguments.
     */
    private void objVONotNull(Bundle bundle) {
        if (bundle != null) {
            // The argument is cast straight to ProfessionalVO, and the stored level is used as a
            // spinner index, so it must be a valid position in the level array.
            professionalVO = (ProfessionalVO) bundle.getSerializable(GlobalValues.KEY_OBJECT);
            edtNomeProfessional.setText(professionalVO.getNomeProfessional());
            edtNomeEstabelecimento.setText(professionalVO.getNomeEstabelecimento());
            edtEmailProfessional.setText(professionalVO.getEmail());
            edtFoneProfessional.setText(professionalVO.getCel());
            edtProfissao.setText(professionalVO.getProfissao());
            FrescoCustom.setImageFresco(professionalVO.getImage_profile(), imageView);
            spnNivel.setSelection(professionalVO.getNivelControler());
        }
    }

    private void saveDB() {
        if (validadeViews()) {
            professionalVO.setEmail(emailProfessional);
            professionalVO.setNomeProfessional(nomeProfessinal);
            professionalVO.setNomeEstabelecimento(nomeEstabelecimento);
            professionalVO.setProfissao(profissaoProfissional);
            professionalVO.setCel(foneProfessional);
            // An empty pathImage keeps the current image; any other value replaces it.
            professionalVO.setImage_profile(pathImage.isEmpty() ? professionalVO.getImage_profile() : pathImage);
            professionalVO.setDuplicateServer(2);
            // The level is saved as the spinner position, the same index objVONotNull restores.
            professionalVO.setNivelControler(spnNivel.getSelectedItemPosition());

            // Only a successful local update triggers the sync request and navigation; on failure
            // the form stays as it is, with no message.
            if (professionalDAO.updateToLocal(professionalVO)) {

                ServerMethodos.getInstance(getContext()).setRequestServList(28);

                // Replaces whatever is in the activity's content container with a new list
                // fragment, without adding to the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, new ListProfissionaisFragment()).commit();
            }


        }
    }

    /**
     * Reads every field into the snapshot fields, then checks them all without stopping at the
     * first failure, so each empty required field is marked in one pass. The phone is read but not
     * required. Returns true only when no check failed.
     */
    private boolean validadeViews() {
        boolean operator = true;

        nomeProfessinal = edtNomeProfessional.getText().toString();
        nomeEstabelecimento = edtNomeEstabelecimento.getText().toString();
        emailProfessional = edtEmailProfessional.getText().toString();
        foneProfessional = edtFoneProfessional.getText().toString();
        profissaoProfissional = edtProfissao.getText().toString();

        // Only a zero-length value counts as missing; text made of spaces counts as filled.
        if (nomeEstabelecimento.equalsIgnoreCase("")) {
            edtNomeEstabelecimento.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorNomeEstab.setBackgroundResource(R.drawable.circle_indice_rose);
            operator = false;
        }

        // Position 0 of the level spinner counts as no choice; a spinner has no setError, so only
        // its indicator is marked.
        if (spnNivel.getSelectedItemPosition() == 0) {
            mInfoErrorSpinner.setBackgroundResource(R.drawable.circle_indice_rose);
            operator = false;
        }


        if (nomeProfessinal.equalsIgnoreCase("")) {
            edtNomeProfessional.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorNomePro.setBackgroundResource(R.drawable.circle_indice_rose);
            operator = false;
        }

        if (emailProfessional.equalsIgnoreCase("")) {
            edtEmailProfessional.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorEmail.setBackgroundResource(R.drawable.circle_indice_rose);
            operator = false;
        }


        if (profissaoProfissional.equalsIgnoreCase("")) {
            edtProfissao.setError(getString(R.string.campo_obrigatorio));
            mInfoErrorPro.setBackgroundResource(R.drawable.circle_indice_rose);
            operator = false;
        }


        return operator;
    }

    /**
     * Static, so any form can reuse it. On every text change the indicator becomes default when
     * the text is non-empty and rose when it is empty; for example, deleting the last character
     * turns it rose again. Each call adds another watcher rather than replacing earlier ones.
     */
    public static void resetInfoError(TextView textView, final View view) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0)
                    view.setBackgroundResource(R.drawable.circle_indice_default);
                else
                    view.setBackgroundResource(R.drawable.circle_indice_rose);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    /**
     * Only stores view references; no listeners or adapters are attached here.
     */
    private void initView(View rootView) {

        edtProfissao = rootView.findViewById(com.calvirix.cliente_control.R.id.edtProfissao);
        edtEmailProfessional = rootView.findViewById(R.id.edtEmailProfissional);
        edtNomeEstabelecimento = rootView.findViewById(com.calvirix.cliente_control.R.id.edtNomeEstabelecimento);
        edtNomeProfessional = rootView.findViewById(R.id.edtNomeProfissonal);
        edtFoneProfessional = rootView.findViewById(R.id.edtFoneProfissional);
        btnEnviarConvite = rootView.findViewById(R.id.btnConvidar);
        spnNivel = rootView.findViewById(R.id.spnNivelProfessional);
        imageView = rootView.findViewById(R.id.imv);
        mInfoErrorSpinner = rootView.findViewById(R.id.infoErrorSpinner);
        mInfoErrorNomeEstab = rootView.findViewById(R.id.infoErrorNomeEstab);
        mInfoErrorNomePro = rootView.findViewById(R.id.infoErrorNomePro);
        mInfoErrorPro = rootView.findViewById(R.id.infoErrorPro);
        mInfoErrorEmail = rootView.findViewById(R.id.infoErrorEmail);
        mInfoErrorCel = rootView.findViewById(R.id.infoErrorCel);

    }




    private void initAutoCompletProfission() {

        // Watchers go on four text fields; the phone field gets none, matching validadeViews,
        // which never marks it.
        resetInfoError(edtEmailProfessional,mInfoErrorEmail);
        resetInfoError(edtNomeEstabelecimento,mInfoErrorNomeEstab);
        resetInfoError(edtNomeProfessional,mInfoErrorNomePro);
        resetInfoError(edtProfissao,mInfoErrorPro);



        // Level entries come from a string array resource, so entry 0 is the one validation treats
        // as unset.
        String[] nivels = getResources().getStringArray(R.array.entries_spn_nivel_professsional);
        spnNivel.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item_default, nivels));
        spnNivel.setOnItemSelectedListener(this);

        // The DAO is created here, so saveDB depends on this method having run; its list of
        // professions feeds the autocomplete suggestions.
        professionalDAO = new ProfessionalDAO(getContext());
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1 ,professionalDAO.getProfissao());
        edtProfissao.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handed to PikerImageDevice after the default handling.
        PikerImageDevice.onResultActivity(requestCode,resultCode,data);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Clears the spinner's error mark once a position above 0 is chosen; picking position 0
        // leaves the mark as it was.
        if(position!=0)
            mInfoErrorSpinner.setBackgroundResource(R.drawable.circle_indice_default);


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
