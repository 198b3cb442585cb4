/*
 * Lets the user set up a loyalty card, either counted in visits or in points, and shows a live
 * preview of it. onCreate restores earlier choices from the private "prf_defaut_cartao"
 * preferences and mirrors the title and description into the preview. The spinner listeners added
 * in onResume keep TYPE_PROMO, TEMA_CARTAO, NUMERO_DE_VISITAS and SPINNER_DIA_POSITION in step
 * with the layout. The save button reads those fields, validates the inputs, writes everything
 * back to the same preferences and then runs SetConfigCardServ.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.server.update.SetConfigCardServ;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.MonetaryMask;
import com.calvirix.cliente_controle.utils.MoneyValue;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom;
import com.google.firebase.auth.FirebaseAuth;
import com.suke.widget.SwitchButton;

public class ConfigCartaoFidelidade extends BaseActivity
{
	/**
	 * Form inputs, preview labels and card widgets. initView fills them all, and they must be set
	 * before onCreate touches any of them.
	 */
	private EditText edtTitlePromo, edtDescPromo, edtValorBase, edtPontoBase, edtTotalPontos;
	private TextView txtContatoEstabelecimento, txtNomeEstabelecimento, txtTitlePromo, txtDescPromo;
	private SimpleDraweeView imvLogo;
	private Spinner spnDiasPromo, spnTypePromo, spnTheme;
	private ImageView imageView1, imageView2,imageView3,imageView4,imageView6,imageView7,imageView8,imageView9,imageView10;
	private Button btnSalvar;
	private LinearLayout layout, layoutCardVisitas, layoutCardPontos, layoutConfigPontos, layoutSpnVisitas;
	/**
	 * The upper-case fields hold the state the save handler writes out. The title, description,
	 * name and contact are read again on each click. The type, theme and visit fields are set only
	 * by the spinner listeners.
	 */
	private String TITLE_PROMO;
	private String DESCRICAO_PROMO;
	private int NUMERO_DE_VISITAS;
	private int SPINNER_DIA_POSITION;
	private int TYPE_PROMO;
	private int TEMA_CARTAO;
	/**
	 * Start at zero and only change when a points field holds text, so after an invalid save
	 * attempt they keep their last good value.
	 */
	private Double VALOR_BASE = 0.00;
	private Integer PONTO_BASE = 0;
	private Integer PONTO_TOTAL = 0;
	private String NOME_ESTABELECIMENTO;
	private String CONTATO_ESTABELECIMENTO;
	private SwitchButton cbkLogotipo;
	private MonetaryMask maskValor;
	
	@Override
	protected boolean useToolbar()
	{
		return false;
	}

	/**
	 * One preferences file and one shared Editor serve both the restore in onCreate and the save
	 * handler.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be inflated before initView, because each findViewById in it searches
		// this content view.
		setContentView(R.layout.activity_config_cartao_fidelidade);
		initView();



		preferences = getSharedPreferences("prf_defaut_cartao", Context.MODE_PRIVATE);
		editor = preferences.edit();
		FirebaseAuth.getInstance();
		// Spinner positions stand in for values. Days positions 0 to 5 mean 5 to 10 visits. Theme
		// positions 0 to 3 map to the four card backgrounds. Type position 0 is Visitas and 1 is
		// Pontos.
		String[] dias 	= { "5", "6", "7", "8", "9", "10" };
		String[] temas 	= { "DEFAULT", "VIOLET", "BLOOD", "DARK" };
		String[] promots = {"Visitas", "Pontos"};
		ArrayAdapter<String> adapter	= new ArrayAdapter<>(this, R.layout.spinner_item_default, dias);
		ArrayAdapter<String> mAdapter	= new ArrayAdapter<>(this, R.layout.spinner_item_default, temas);
		ArrayAdapter<String> mAdapterType	= new ArrayAdapter<>(this, R.layout.spinner_item_default, promots);
		spnDiasPromo.setAdapter(adapter);
		spnTheme.setAdapter(mAdapter);
		spnTypePromo.setAdapter(mAdapterType);
		// The hint template gets the currency symbol of MoneyValue's currency, so the placeholder
		// matches the mask's format.
		edtValorBase.setHint(String.format(getResources().getString(R.string.hint_edt_value_card), MoneyValue.currency.getSymbol()));
		// The watcher is kept in a field so the restore step can detach it while it sets text from
		// code.
		maskValor = new MonetaryMask(edtValorBase, null);
		edtValorBase.addTextChangedListener(maskValor);
		
		// The preview fills in the establishment name and contact once at load. The save handler
		// fetches them again, so it stores whatever is current when the user saves.
		txtContatoEstabelecimento.setText("Contato : "+ PreferenceDefaultApp.getInstance().getNumberCel());
		txtNomeEstabelecimento.setText("Estabelecimento : "+ PreferenceDefaultApp.getInstance().getNameEstabelecimento());
		
		//Set ImageLogo
		cbkLogotipo.setOnCheckedChangeListener((view, isChecked) -> {
			if (isChecked){
				Send.showView(imvLogo);
			}else {
				Send.hideView(imvLogo);
			}
		});

		// The saved values are restored only when this flag is true. Nothing in this class sets
		// it.
		boolean isHasPref = preferences.getBoolean("pref_promo_config", false);

		if(isHasPref)
		{
			int typePromo = preferences.getInt("typePromo", 0);
			// Only the fields of the stored mode are restored. Points mode fills the money and
			// points inputs, and visit mode restores the days spinner.
			if (typePromo != GlobalValues.TYPE_CARD_VISITA)
			{
				// The mask is detached so that the already formatted text is not run through the
				// watcher again. For example, a stored "12.5" is parsed to 12.5, formatted for the
				// locale and put back in one step. The mask is then attached again for user edits.
				edtValorBase.removeTextChangedListener(maskValor);
				edtValorBase.setText(MoneyValue.formatMonetaryLocale(Double.parseDouble(preferences.getString("valorBase", "0.0"))));
				edtValorBase.addTextChangedListener(maskValor);
				edtPontoBase.setText(String.valueOf(preferences.getInt("pontoBase", 0)));
				edtTotalPontos.setText(String.valueOf(preferences.getInt("pontuacaoTotal", 0)));
			}else
			{
				spnDiasPromo.setSelection( preferences.getInt("spinner_dia_positon_cartao_fidel", 0));
			}
			// The preview label is set directly as well, because the title watcher that mirrors
			// the field is only added further down.
			txtTitlePromo.setText(preferences.getString("pref_title_promo", getString(R.string.cliente_fiel)));
			edtTitlePromo.setText(preferences.getString("pref_title_promo", getString(R.string.cliente_fiel)));
			edtDescPromo.setText(preferences.getString("pref_desc_promo", ""));
			txtDescPromo.setText(preferences.getString("pref_desc_promo", ""));
			// The logo flag is stored as the string form of a boolean, so parseBoolean turns
			// anything other than "true" into false.
			boolean isCheckedLogo = Boolean.parseBoolean(preferences.getString("pref_logo_promo", "false"));
			cbkLogotipo.setChecked(isCheckedLogo);
			if(isCheckedLogo) Send.showView(imvLogo);
			else Send.hideView(imvLogo);

			// These restored positions reach TYPE_PROMO and TEMA_CARTAO only through the listeners
			// registered in onResume, once those listeners report the selection.
			spnTypePromo.setSelection( preferences.getInt("typePromo", 0));
			spnTheme.setSelection(preferences.getInt("pref_theme_card", 0));
		}


		// Copies every edit of the title into the preview label, so the card shows the text as it
		// is typed.
		edtTitlePromo.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable p1) {
				txtTitlePromo.setText(edtTitlePromo.getText().toString());
			}

			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

			}

			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {

			}
		});

		// Mirrors the description into the preview the same way the title watcher does.
		edtDescPromo.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable p1) {
				txtDescPromo.setText(edtDescPromo.getText().toString());
			}

			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {

			}

			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {

			}
		});

		btnSalvar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View p1)
			{
				// Every check runs instead of returning at the first failure, so all empty fields
				// show their errors together. isTrue records whether any check failed.
				boolean isTrue =true;
				TITLE_PROMO = edtTitlePromo.getText().toString();
				DESCRICAO_PROMO = edtDescPromo.getText().toString();
				NOME_ESTABELECIMENTO =  PreferenceDefaultApp.getInstance().getNameEstabelecimento();
				CONTATO_ESTABELECIMENTO = PreferenceDefaultApp.getInstance().getNumberCel();
				// equalsIgnoreCase("") is just an emptiness test, so a value made only of spaces
				// passes.
				if(DESCRICAO_PROMO.equalsIgnoreCase(""))
				{
					edtDescPromo.setError(getString(R.string.campo_obrigatorio));
					isTrue = false;
				}

				if(TITLE_PROMO.equalsIgnoreCase(""))
				{
					edtTitlePromo.setError("Campo Obrigatório");
					isTrue = false;
				}

				// A non-zero TYPE_PROMO is the Pontos position, and only then are the three points
				// fields required and parsed.
				if(TYPE_PROMO != 0)
				{
					if(edtValorBase.getText().toString().equalsIgnoreCase(""))
					{
						edtValorBase.setError("Defina um valor maior que '0'");
						isTrue = false;
					}else
					{
						VALOR_BASE = MoneyValue.convertPriceToDouble(edtValorBase.getText().toString());
					}

					if(edtPontoBase.getText().toString().equalsIgnoreCase(""))
					{
						edtPontoBase.setError("Defina um valor maior que '0'");
						isTrue = false;
					}else
					{
						// Integer.valueOf throws NumberFormatException for text that is not a
						// plain integer, and the click handler does not catch it.
						PONTO_BASE = Integer.valueOf(edtPontoBase.getText().toString());
					}

					if(edtTotalPontos.getText().toString().equalsIgnoreCase(""))
					{
						edtTotalPontos.setError("Defina um valor maior que '0'");
						isTrue = false;
					}else
					{
						PONTO_TOTAL = Integer.valueOf(edtTotalPontos.getText().toString());
					}
				}
				
				if(isTrue)
				{
					// Only the keys of the chosen mode are written. The other mode's keys keep
					// what they held before, which is what lets the restore step refill them after
					// a later switch back.
					if(TYPE_PROMO != 0)
					{
						editor.putInt("pontoBase", PONTO_BASE);
						editor.putInt("pontuacaoTotal", PONTO_TOTAL);
						// The base value is stored as Double.toString text, and onCreate reads it
						// back with Double.parseDouble, default "0.0".
						editor.putString("valorBase", VALOR_BASE.toString());
					}else
					{
						editor.putInt("pref_dias_promo", NUMERO_DE_VISITAS);
						editor.putInt("spinner_dia_positon_cartao_fidel", SPINNER_DIA_POSITION);
					}
					editor.putString("pref_logo_promo", String.valueOf(cbkLogotipo.isChecked()));
					editor.putString("pref_title_promo", TITLE_PROMO);
					editor.putString("pref_nome_estabelecimento", NOME_ESTABELECIMENTO);
					editor.putString("pref_desc_promo", DESCRICAO_PROMO);
					editor.putString("pref_contato_estabelecimento", CONTATO_ESTABELECIMENTO);
					editor.putInt("pref_theme_card", TEMA_CARTAO);
					editor.putInt("typePromo", TYPE_PROMO);
					// apply updates the in-memory preferences right away and writes to disk in the
					// background.
					editor.apply();

					// When "config_is_true_2" is set, "duplicate_server" is set to 2 through a
					// separate editor before the server task starts.
					if(preferences.getBoolean("config_is_true_2", false))
					{
						preferences.edit().putInt("duplicate_server", 2).apply();
					}
					new SetConfigCardServ(ConfigCartaoFidelidade.this).execute();
				}
			}
		});
	}
	@Override
	protected void onResume()
	{
		// Looked up here because the days listener below captures this layout to show or hide the
		// second row of card slots.
		LinearLayout layoutGroupImg2 = findViewById(R.id.layoutGroupImg2);
				spnTypePromo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
					{
						
						// Visits mode shows the days spinner and the visits card and hides both
						// points layouts. Points mode does the reverse. TYPE_PROMO takes the
						// selected position, which equals pos.
						switch (pos) 
						{	
							case 0:
								Send.hideView(layoutCardPontos);
								Send.hideView(layoutConfigPontos);
								Send.showView(layoutSpnVisitas);
								Send.showView(layoutCardVisitas);
								TYPE_PROMO = spnTypePromo.getSelectedItemPosition();
								break;
							case 1:
								Send.showView(layoutCardPontos);
								Send.showView(layoutConfigPontos);
								Send.hideView(layoutSpnVisitas);
								Send.hideView(layoutCardVisitas);
								TYPE_PROMO = spnTypePromo.getSelectedItemPosition();
								break;
						}
					}
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spnDiasPromo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, 
				int pos, long id) 
			{

				// Position p means p + 5 visits. Slots imageView6 up to imageView(5 + p) get the
				// empty-card drawable and the rest become transparent. For example, p = 2 gives 7
				// visits, so 6 and 7 are drawn and 8 to 10 are cleared. Position 0 hides the whole
				// second row instead.
				switch(pos)
				{
					case 0:
						layoutGroupImg2.setVisibility(View.GONE);
						NUMERO_DE_VISITAS = 5;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
						
					case 1:
						layoutGroupImg2.setVisibility(View.VISIBLE);
						imageView6.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView7.setBackgroundColor(Color.TRANSPARENT);
						imageView8.setBackgroundColor(Color.TRANSPARENT);
						imageView9.setBackgroundColor(Color.TRANSPARENT);
						imageView10.setBackgroundColor(Color.TRANSPARENT);
						NUMERO_DE_VISITAS = 6;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
						
					case 2:
						layoutGroupImg2.setVisibility(View.VISIBLE);
						imageView6.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView7.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView8.setBackgroundColor(Color.TRANSPARENT);
						imageView9.setBackgroundColor(Color.TRANSPARENT);
						imageView10.setBackgroundColor(Color.TRANSPARENT);
						NUMERO_DE_VISITAS = 7;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
						
					case 3:
						layoutGroupImg2.setVisibility(View.VISIBLE);
						imageView6.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView7.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView8.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView9.setBackgroundColor(Color.TRANSPARENT);
						imageView10.setBackgroundColor(Color.TRANSPARENT);
						NUMERO_DE_VISITAS = 8;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
						
					case 4:
						layoutGroupImg2.setVisibility(View.VISIBLE);
						imageView6.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView7.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView8.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView9.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView10.setBackgroundColor(Color.TRANSPARENT);
						NUMERO_DE_VISITAS = 9;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
						
					case 5:
						layoutGroupImg2.setVisibility(View.VISIBLE);
						imageView6.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView7.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView8.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView9.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						imageView10.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.empy_card_fidel));
						NUMERO_DE_VISITAS = 10;
						SPINNER_DIA_POSITION = spnDiasPromo.getSelectedItemPosition();
						onResume();
						break;
				}
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{

			}
		});

		spnTheme.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Each theme position swaps the preview card background. The position itself is
				// what gets saved as "pref_theme_card" and restored as the selection.
				switch (position) {

					case 0:
						layout.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.background_card_default));
						TEMA_CARTAO = spnTheme.getSelectedItemPosition();
						break;

					case 1:
						layout.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.background_card_purple));
						TEMA_CARTAO = spnTheme.getSelectedItemPosition();
						break;

					case 2:
						layout.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.background_card_red));
						TEMA_CARTAO = spnTheme.getSelectedItemPosition();
						break;

					case 3:
						layout.setBackground(ContextCompat.getDrawable(ConfigCartaoFidelidade.this, R.drawable.background_card_dark));
						TEMA_CARTAO = spnTheme.getSelectedItemPosition();
						break;
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
				
				
        
        
		// The base class's onResume runs only after all three listeners are attached.
		super.onResume();
	}
	
	/**
	 * Binds every view field from the inflated layout and loads the stored profile image into the
	 * logo preview through Fresco.
	 */
	private void initView()
	{
		edtTitlePromo = findViewById(R.id.edtTitlePromo);
		edtDescPromo = findViewById(R.id.edtDescPromo);
		edtValorBase = findViewById(R.id.edtValorBase);
		edtPontoBase = findViewById(R.id.edtPontoBase);
		edtTotalPontos = findViewById(R.id.edtTotalPontos);
		txtNomeEstabelecimento = findViewById(R.id.txtNomeEstabelecimento);
		txtContatoEstabelecimento = findViewById(R.id.txtContatoEstabelecimento);
		txtTitlePromo = findViewById(R.id.txtTitlePromo);
		txtDescPromo = findViewById(R.id.txtDescPromo);
		spnDiasPromo = findViewById(R.id.spnDiasPromo);
		spnTypePromo = findViewById(R.id.spnTypePromo);
		spnTheme = findViewById(R.id.spnTheme);
		imageView1 = findViewById(R.id.imvCard1);
		imageView2 = findViewById(R.id.imvCard2);
		imageView3 = findViewById(R.id.imvCard3);
		imageView4 = findViewById(R.id.imvCard4);
		imageView4 = findViewById(R.id.imvCard5);
		imageView6 = findViewById(R.id.imvCard6);
		imageView7 = findViewById(R.id.imvCard7);
		imageView8 = findViewById(R.id.imvCard8);
		imageView9 = findViewById(R.id.imvCard9);
		imageView10 = findViewById(R.id.imvCard10);
		btnSalvar = findViewById(R.id.btnSalvar);
		layout  = findViewById(R.id.layoutCad);
		layoutCardVisitas = findViewById(R.id.layoutCardVisitas);
		layoutCardPontos = findViewById(R.id.layoutCardPontos);
		layoutConfigPontos = findViewById(R.id.layoutconfigPontos);
		layoutSpnVisitas = findViewById(R.id.layoutSpnVisita);
		imvLogo = findViewById(R.id.imvLogo);
		cbkLogotipo = findViewById(R.id.cbkLogotipo);
		FrescoCustom.setImageFresco(PreferenceDefaultApp.getInstance().getImageProfile(), imvLogo);
	}
}
