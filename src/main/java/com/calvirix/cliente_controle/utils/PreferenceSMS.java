/*
 * Stores message templates, one Gson-serialized SmsPattern per numeric type, in the private
 * "pref_booking" SharedPreferences, and fills their placeholders with customer data. editPref
 * writes a template by type, and getBodyPrefs reads it back, building a default pattern when
 * nothing valid is stored; getListBodySMSSchedule picks the templates for a schedule event. A
 * separate plain-text body under "pref_info_cp+key" has its own get, save and reset methods.
 * formaterPatternSMS and formatteBodyKeyPremium replace placeholders such as {Nome} and {Data} in
 * a body, and the static setPadraoText methods insert a button's text into an EditText.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.sms.FormateSmsPattern;
import com.calvirix.cliente_controle.pojo.sms.SmsPattern;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Although it extends PreferenceActivity, instances come only from the private constructor via
 * getInstance, and none of its methods touch activity state.
 */
public class PreferenceSMS extends PreferenceActivity {
    /**
     * Event codes accepted by getListBodySMSSchedule; they are separate from the template type
     * numbers that editPref and getBodyPrefs use.
     */
    public static final int NEW_SCHEDULE = 1;
    public static final int UPDATE_SCHEDULE = 2;
    public static final int CONCLUID_SCHEDULE = 3;
    private SharedPreferences preferences;
    /**
     * One editor is created with the instance and reused by editPref and restoreDefault; the
     * "pref_info_cp+key" methods open fresh editors instead.
     */
    private SharedPreferences.Editor editor;

    private static PreferenceSMS instance;

    /**
     * Kept for string-resource defaults; it is the context passed to the first getInstance call,
     * stored as given rather than as its application context.
     */
    private Context context;

    private PreferenceSMS(Context context) {
        this.preferences = context.getSharedPreferences("pref_booking", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        this.context = context;
    }


    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static PreferenceSMS getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceSMS(context);
        }
        return instance;
    }

    /**
     * Each type is stored as Gson JSON under its own key. Type 7 wipes every template and the CP
     * key body. Unlisted types are not stored.
     */
    public void editPref(SmsPattern smsPattern) {
        // Serialized before the switch, so type 7 and unlisted types also build the JSON even
        // though nothing is stored for them.
        String object = new Gson().toJson(smsPattern);
        switch (smsPattern.getType()) {
            case 1:
                editor.putString("pref_new_booking", object);
                editor.apply();
                break;
            case 2:
                editor.putString("pref_update_booking", object);
                editor.apply();
                break;

            case 3:
                editor.putString("pref_cancel_booking", object);
                editor.apply();
                break;
            case 5:
                editor.putString("pref_remember_booking", object);
                editor.apply();
                break;

            case 6:
                editor.putString("pref_finhished_booking", object);
                editor.apply();
                break;
            case 8:
                editor.putString("pref_felicitacao_booking", object);
                editor.apply();
                break;
            case 10:
                editor.putString("pref_cobranca", object);
                editor.apply();
                break;
            case 11:
                editor.putString("pref_remember_cobranca", object);
                editor.apply();
                break;

            case 98:
                editor.putString("pref_body_plano_fidelidade", object);
                editor.apply();
                break;
            case 99:
                editor.putString("pref_feedback_booking", object);
                editor.apply();
                break;
            case 7:
                editor.clear();
                editor.apply();
                break;
        }
    }

    /**
     * Clears every key in "pref_booking", the same as editPref with type 7, so getBodyPrefs and
     * getBodyInfoCpKey fall back to their defaults afterwards.
     */
    public void restoreDefault() {
        editor.clear();
        editor.apply();
    }

    /**
     * Each listed type builds a default pattern, serializes it as the getString fallback, then
     * parses whichever JSON comes back, so a missing key yields the default and a stored key
     * yields the saved template. If parsing throws, the pattern built just before is kept. Types
     * not listed, such as 4 or 7, return the blank SmsPattern created first.
     */
    public SmsPattern getBodyPrefs(int type) {
        SmsPattern smsPattern = new SmsPattern();
        Gson gson = new Gson();
        switch (type) {
            case 1:
                smsPattern = new SmsPattern();
                // Type 1's default body is a fixed literal; the other types take theirs from
                // getString on the same key or from a string resource.
                smsPattern.setBody(" Olá {Nome}, aguardo sua visita  {Data} {Hora}.");
                smsPattern.setType(1);
                smsPattern.setTime("0");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_new_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 2:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_update_booking", "Olá {Nome}, a hora do agendamento foi alterada para {Data} {Hora}."));
                smsPattern.setType(2);
                smsPattern.setTime("0");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_update_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 3:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_cancel_booking", " Olá {Nome}, seu agendadamento para {Data} {Hora} foi cancelado."));
                smsPattern.setType(3);
                smsPattern.setTime("0");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_cancel_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 5:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_remember_booking", "Olá {Nome}, gostaria de relembrar seu agendamento em  {Data} às {Hora}."));
                smsPattern.setType(5);
                // Types 5, 8, 98, 10 and 11 default to a time of "3600000"; types 1, 2, 3, 6 and
                // 99 default to "0". Every type uses periodo 0.
                smsPattern.setTime("3600000");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_remember_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 6:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_finhished_booking", " Olá {Nome}, Obrigado pela sua visita. Espero vê-lo em breve."));
                smsPattern.setType(6);
                smsPattern.setTime("0");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_finhished_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 8:
                smsPattern = new SmsPattern();
                smsPattern.setType(8);
                smsPattern.setBody(preferences.getString("pref_felicitacao_booking", "Olá {Nome} desejamos Feliz aniversário! Hoje é o seu dia especial, mais um ano se completou na sua vida, e por esse motivo você deve se alegrar e festejar."));
                smsPattern.setTime("3600000");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_felicitacao_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 98:
                smsPattern = new SmsPattern();
                // The default body comes from a string resource, so this branch needs the stored
                // context.
                smsPattern.setBody(preferences.getString("pref_body_plano_fidelidade", context.getString(R.string.text_validar_cartao)));
                smsPattern.setType(98);
                smsPattern.setTime("3600000");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_body_plano_fidelidade", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            case 99:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_feedback_booking", context.getString(R.string.body_sms_rating)));
                smsPattern.setType(99);
                smsPattern.setTime("0");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_feedback_booking", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;

            case 10:
                smsPattern = new SmsPattern();
                smsPattern.setType(10);
                smsPattern.setBody(preferences.getString("pref_cobranca", context.getString(R.string.body_lembrete_pendente)));
                smsPattern.setTime("3600000");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_cobranca", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
            // "pref_remember_cobranca" is written by editPref for type 11; the default is used when
            // it is missing.
            case 11:
                smsPattern = new SmsPattern();
                smsPattern.setBody(preferences.getString("pref_remember_cobranca", context.getString(R.string.body_lembrete_parcela)));
                smsPattern.setType(11);
                smsPattern.setTime("3600000");
                smsPattern.setPeriodo(0);
                try {
                    smsPattern = gson.fromJson(preferences.getString("pref_remember_cobranca", gson.toJson(smsPattern)), SmsPattern.class);
                } catch (Exception ignored) {
                }
                break;
        }
        return smsPattern;
    }



    public String getBodyInfoCpKey(){
        // The default text comes from a string resource; after a clear by restoreDefault or by
        // type 7, this default is returned again.
        return preferences.getString("pref_info_cp+key", context.getString(R.string.link_clients_confirm_robot_whatsapp));
    }
    public void saveBodyCPKey(String body){
        preferences.edit().putString("pref_info_cp+key", body).apply();
    }
    public void resetBodyCPKey(){
        // Writes the resource text explicitly instead of removing the key, so the value stays
        // stored even though it matches the default.
        preferences.edit().putString("pref_info_cp+key", context.getString(R.string.link_clients_confirm_robot_whatsapp)).apply();
    }

    public List<SmsPattern> getListBodySMSSchedule(int type){
        List<SmsPattern> smsPatterns = new ArrayList<>();
        // Maps an event code to template types: UPDATE_SCHEDULE gives [2, 5], NEW_SCHEDULE gives
        // [1, 5] and CONCLUID_SCHEDULE gives [6]; any other code returns an empty list.
        switch (type){
            case UPDATE_SCHEDULE:
                smsPatterns.add(getBodyPrefs(2));
                smsPatterns.add(getBodyPrefs(5));
                break;
            case NEW_SCHEDULE:
                smsPatterns.add(getBodyPrefs(1));
                smsPatterns.add(getBodyPrefs(5));
                break;
            case CONCLUID_SCHEDULE:
                smsPatterns.add(getBodyPrefs(6));
                break;
        }
        return smsPatterns;

    }

    public static void setPadraoText(View view, Button button, int idEditText){
        // idEditText must name an EditText inside view; the cast fails for another view type, and
        // a missing view gives null. The text is inserted at the selection start without replacing
        // any selected text.
        EditText editText = (EditText) view.findViewById(idEditText);
        editText.getText().insert(editText.getSelectionStart(), button.getText().toString());

    }

    /**
     * Same insertion as the overload above, for an EditText that is already at hand.
     */
    public static void setPadraoText(EditText editText, Button button){
        editText.getText().insert(editText.getSelectionStart(), button.getText().toString());

    }


    public String formatteBodyKeyPremium(String body, ClienteVo clientePersonal) {
        FormateSmsPattern pattern = new FormateSmsPattern();
        // Only nome and link are set on the new FormateSmsPattern before substitution.
        pattern.nome = clientePersonal.getNome();
        pattern.link = "https://play.google.com/store/apps/details?id=br.com.calvirix.personalclientes";

        return formaterPatternSMS(body, pattern);
    }



    public static String formaterPatternSMS(@NotNull String body, FormateSmsPattern smsPattern) {
        try {
            // Rewrites data from the DateUtilsJoda.formatDate layout into Joda's medium date style
            // for the default locale; if data does not parse, the exception is ignored and data
            // stays as it was.
            DateTimeFormatter fmt = DateTimeFormat.mediumDate();
            // This changes the caller's object, so a second call with the same pattern tries to
            // parse an already formatted date, fails, and leaves it unchanged.
            smsPattern.data = fmt.print(LocalDate.parse(smsPattern.data, DateUtilsJoda.formatDate));

        } catch (Exception ignored) {

        }

        try {

            // Each placeholder is matched in three spellings: as written, all lower case and all
            // upper case, for example {Nome}, {nome} and {NOME}; mixed forms such as {NOme} stay
            // in the text. Accented and unaccented names ({Serviço}/{Servico}, {Preço}/{Preco},
            // {Término}/{Termino}) and singular and plural forms share one field. Example: body
            // "Oi {nome} {DATA}" with nome "N" and data "D" becomes "Oi N D".
            return body
                    .replace("{Nome}", smsPattern.nome)
                    .replace("{Nome}".toLowerCase(), smsPattern.nome)
                    .replace("{Nome}".toUpperCase(), smsPattern.nome)
                    .replace("{Serviço}", smsPattern.servico)
                    .replace("{Serviço}".toLowerCase(), smsPattern.servico)
                    .replace("{Serviço}".toUpperCase(), smsPattern.servico)
                    .replace("{Servico}", smsPattern.servico)
                    .replace("{Servico}".toLowerCase(), smsPattern.servico)
                    .replace("{Servico}".toUpperCase(), smsPattern.servico)
                    .replace("{Serviços}", smsPattern.servico)
                    .replace("{Serviços}".toLowerCase(), smsPattern.servico)
                    .replace("{Serviços}".toUpperCase(), smsPattern.servico)
                    .replace("{Servicos}", smsPattern.servico)
                    .replace("{Servicos}".toLowerCase(), smsPattern.servico)
                    .replace("{Servicos}".toUpperCase(), smsPattern.servico)
                    .replace("{Produtos}", smsPattern.produtos)
                    .replace("{Produtos}".toLowerCase(), smsPattern.produtos)
                    .replace("{Produtos}".toUpperCase(), smsPattern.produtos)
                    .replace("{Produto}", smsPattern.produtos)
                    .replace("{Produto}".toLowerCase(), smsPattern.produtos)
                    .replace("{Produto}".toUpperCase(), smsPattern.produtos)
                    .replace("{Preço}", smsPattern.preco)
                    .replace("{Preço}".toLowerCase(), smsPattern.preco)
                    .replace("{Preço}".toUpperCase(), smsPattern.preco)
                    .replace("{Preco}", smsPattern.preco)
                    .replace("{Preco}".toLowerCase(), smsPattern.preco)
                    .replace("{Preco}".toUpperCase(), smsPattern.preco)
                    .replace("{Término}", smsPattern.termino)
                    .replace("{Término}".toLowerCase(), smsPattern.termino)
                    .replace("{Término}".toUpperCase(), smsPattern.termino)
                    .replace("{Termino}", smsPattern.termino)
                    .replace("{Termino}".toLowerCase(), smsPattern.termino)
                    .replace("{Termino}".toUpperCase(), smsPattern.termino)
                    .replace("{Data}", smsPattern.data)
                    .replace("{Data}".toLowerCase(), smsPattern.data)
                    .replace("{Data}".toUpperCase(), smsPattern.data)
                    .replace("{Link}", smsPattern.link)
                    .replace("{Link}".toLowerCase(), smsPattern.link)
                    .replace("{Link}".toUpperCase(), smsPattern.link)
                    .replace("{Hora}".toLowerCase(), smsPattern.hora)
                    .replace("{Hora}".toUpperCase(), smsPattern.hora)
                    .replace("{Hora}", smsPattern.hora);
        } catch (Exception e) {
            // String.replace throws NullPointerException when a replacement field is null; the
            // method then returns the exception's message in place of the formatted body.
            return e.getMessage();
        }
    }

}
