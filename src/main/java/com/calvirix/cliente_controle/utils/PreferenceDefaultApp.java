/*
 * Keeps app-wide settings in the private SharedPreferences file "controler_status_app" behind a
 * single instance, with typed getters and setters over fixed keys. init or newInstance must run
 * first: building the instance sets the static preferences and computes the static locale, and
 * getInstance returns null until then. User identity getters prefer stored values and otherwise
 * fall back to the signed-in Firebase user. Composite reads such as getAddress, getLocale and the
 * ProfessionalVO builders gather several keys into one object, and saveAddress and saveLocale
 * write those objects back key by key.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import br.com.calvirix.despesas.model.ProfessionalVO;

import com.calvirix.cliente_controle.pojo.AddressProfile;
import com.calvirix.cliente_controle.pojo.LocaleDefault;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.mukesh.countrypicker.CountryPicker;

import java.util.Locale;
import java.util.Objects;

public class PreferenceDefaultApp {
    private static PreferenceDefaultApp INSTANCE;
    /**
     * Static and set by each construction, so getPreferences returns null before init or
     * newInstance has run, and every instance method depends on it too.
     */
    private static SharedPreferences preferences;

    /**
     * Only assigned in the constructor for a non-null user, and both factories pass null, so the
     * user fallbacks in getUID, getEmailUser and getNameUser resolve to FirebaseAuth's current
     * user.
     */
    private static FirebaseUser CURRENCY_USER;
    /**
     * Computed once per construction from getLocale; saveLocale does not refresh it, so a changed
     * country shows here only after newInstance.
     */
    private static Locale localeDefault;

    private PreferenceDefaultApp(@NonNull Context context,  FirebaseUser user) {
        // preferences must be assigned before getLocale runs on the next statement, because
        // getLocale reads it.
        preferences = context.getSharedPreferences("controler_status_app", Context.MODE_PRIVATE);

        // Empty language plus the stored or device country code; for example, code "BR" gives a
        // Locale with country BR and no language.
        localeDefault = new Locale("", getLocale().getCode());

        if (user != null)
            CURRENCY_USER = user;
    }

    public static PreferenceDefaultApp getInstance() {
        return INSTANCE;
    }

    /**
     * Always builds a fresh instance from the application context, re-reading the locale and
     * replacing whatever init created.
     */
    public static void newInstance(@NonNull Context context) {
        INSTANCE = new PreferenceDefaultApp(context.getApplicationContext(), null);
    }

    /**
     * Creates the instance only on the first call; later calls keep the existing one and its
     * cached locale.
     */
    public static void init(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PreferenceDefaultApp(context.getApplicationContext(), null);
        }
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public void setNumberAccount(Integer number) {
        preferences.edit().putInt("number_accoent", number).apply();
    }
    public void setAssistantInstaled(Boolean instaled) {
        preferences.edit().putBoolean("assistant_instaled", instaled).apply();
    }
    public Boolean getAssistantInstaled(){
        return preferences.getBoolean("assistant_instaled", false);
    }

    public void setDeviceID(String deviceID) {
        preferences.edit().putString("deviced_id", deviceID).apply();
    }

    /**
     * Returns the literal string "nullable", not null, when no device id has been stored.
     */
    public String getDeviceID() {
        return preferences.getString("deviced_id", "nullable");
    }

    public static Locale getLocaleDefault() {
        return localeDefault;
    }

    /**
     * userIsADM is true when "is_adm" is 0. That user gets the stored "uid_user", falling back to
     * the Firebase uid. Any other user gets "uid_adm". When nothing is stored, a missing Firebase
     * user throws inside the fallback, and the catch then returns "".
     */
    public String getUID() {
        try {
            return userIsADM() ? (preferences.contains("uid_user") ? preferences.getString("uid_user", "") : ((CURRENCY_USER != null) ?
                    CURRENCY_USER : FirebaseAuth.getInstance().getCurrentUser()).getUid()) : getUidADM();
        } catch (Exception ignored) {
            Send.showLog(ignored.getMessage());
            return "";
        }
    }

    /**
     * A missing "is_adm" reads as 0, which userIsADM treats as the admin case.
     */
    private Integer getIsAdm() {
        return preferences.getInt("is_adm", 0);
    }

    public Integer getIsBanned() {
        return preferences.getInt("banned", 0);
    }

    /**
     * The fallback is only evaluated when "email_user" is not stored; with no Firebase user it
     * then throws a NullPointerException that is not caught.
     */
    public String getEmailUser() {
        return preferences.contains("email_user") ? preferences.getString("email_user", "") : ((CURRENCY_USER == null) ?
                FirebaseAuth.getInstance().getCurrentUser() : CURRENCY_USER).getEmail();
    }

    /**
     * Same as the email: the display name fallback is computed only when nothing is stored and
     * throws when no user is signed in.
     */
    public String getNameUser() {
        return preferences.contains("name_user") ? preferences.getString("name_user", "") : ((CURRENCY_USER == null) ?
                FirebaseAuth.getInstance().getCurrentUser() : CURRENCY_USER).getDisplayName();
    }

    public String getToken() {
        try {
            // Returns the stored token at once. When none is stored, it starts an asynchronous
            // instance-id request and still returns "" for this call; the listener saves a
            // non-empty token so that later calls get it.
            if (TextUtils.isEmpty(preferences.getString("token", ""))) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            // requireNonNull throws inside the listener if a successful task has
                            // no result. An empty token is not saved, so the request is made again
                            // on the next call.
                            String token = Objects.requireNonNull(task.getResult()).getToken();
                            if (!token.isEmpty()) {
                                preferences.edit().putString("token", token).apply();
                            }
                        }
                    }
                });
            }
            return preferences.getString("token", "");
        } catch (Exception ignored) {
            Send.showLog(ignored.getMessage());
            return "";
        }
    }

    public String getNumberCel() {
        return preferences.getString("cel", "");
    }

    public String getNameEstabelecimento() {
        return preferences.getString("pref_nome_estabelecimento", "");
    }

    public String getDateExpiration() {
        return preferences.getString("dexp", "");
    }

    public int online_enable() {
        return preferences.getInt("is_online_scheduler_1", 0);
    }

    public Integer getIdentyfier() {
        return preferences.getInt("identyfier", 0);
    }

    public String getProfissao() {
        return preferences.getString("profissao", "");
    }

    public String getImageProfile() {
        // Defaults to a fixed placeholder image URL rather than an empty string.
        return preferences.getString("img_profile", "http://google.com/404.jpg");
    }

    public String getIdCalendar() {
        // Stored as a string; "0" when absent.
        return preferences.getString("_idCalendar", "0");
    }

    public int getNivelProfessional() {
        // The level is stored as text and parsed here; a stored value that is not an integer
        // throws NumberFormatException to the caller.
        return Integer.valueOf(preferences.getString("nivel_professional", "0"));
    }

    public boolean isUpdateVersionFinal() {
        return preferences.getBoolean("update_final", false);
    }

    public void setUpdateVersionFinal() {
        preferences.edit().putBoolean("update_final", true).apply();
    }


    public boolean userIsADM() {
        return getIsAdm()==0;
    }

    /**
     * Assembled from the getters above plus fixed values and a color parsed from a hex string. The
     * email and name lookups throw when neither a stored value nor a signed-in user exists.
     */
    public ProfessionalVO getProfileProfessional() {
        return new ProfessionalVO(null, getUidADM(), getUID(), 0, getEmailUser()
                , getNameUser(), getNameEstabelecimento(), getProfissao(), getNumberCel(),
                "", getImageProfile(), 1, getNivelProfessional(), ""
                , Color.parseColor("#01d2ac")

        );
    }

    /**
     * Same fields as getProfileProfessional, except that the third argument is the literal "0"
     * instead of getUID().
     */
    public ProfessionalVO getProfissionalEuMesmo() {
        return new ProfessionalVO(null, getUidADM(), "0", 0, getEmailUser()
                , getNameUser(), getNameEstabelecimento(), getProfissao(), getNumberCel(),
                "", getImageProfile(), 1, getNivelProfessional(), ""
                ,  Color.parseColor("#01d2ac")

        );
    }

    public String getUidADM() {
        return preferences.getString("uid_adm", "");
    }

    public String getFuncionamento() {
        return preferences.getString("funcionamento", "");
    }

    public AddressProfile getAddress() {
        // Absent text keys read as ""; lat and lng default to 0, since the 0L literal widens to
        // float.
        return new AddressProfile(preferences.getString("address_line", "")
                , preferences.getString("logradouro", "")
                , preferences.getString("numero", "")
                , preferences.getString("bairro", "")
                , preferences.getString("cidade", "")
                , preferences.getString("uf", "")
                , preferences.getString("cep", "")
                , preferences.getFloat("lat", 0L)
                , preferences.getFloat("lng", 0L)
        );
    }

    /**
     * Each key goes through its own editor and apply, so the nine values are written as separate
     * edits rather than one batch.
     */
    public void saveAddress(@NonNull AddressProfile addressProfile) {
        preferences.edit().putString("address_line", addressProfile.getAddresLine()).apply();
        preferences.edit().putString("logradouro", addressProfile.getLogradouro()).apply();
        preferences.edit().putString("numero", addressProfile.getNumero()).apply();
        preferences.edit().putString("bairro", addressProfile.getBairro()).apply();
        preferences.edit().putString("cidade", addressProfile.getCidade()).apply();
        preferences.edit().putString("uf", addressProfile.getUf()).apply();
        preferences.edit().putString("cep", addressProfile.getCep()).apply();
        // A null latitude or longitude is stored as 0, the same value getAddress returns when the
        // key is missing.
        preferences.edit().putFloat("lat", (addressProfile.getLat() == null) ? 0 : addressProfile.getLat().floatValue()).apply();
        preferences.edit().putFloat("lng", (addressProfile.getLng() == null) ? 0 : addressProfile.getLng().floatValue()).apply();
    }

    public LocaleDefault getLocale() {
        LocaleDefault localeDefault;
        // An empty or absent "code" means no locale was saved, so the country is looked up from
        // the device's default Locale through CountryPicker; otherwise the five stored fields are
        // used.
        if (preferences.getString("code", "") != null && preferences.getString("code", "").equalsIgnoreCase("")) {
            CountryPicker picker = new CountryPicker.Builder().build();
            localeDefault = new LocaleDefault(picker.getCountryByLocale(Locale.getDefault()));
        } else {
            // Rebuilt from the keys saveLocale writes; any that are missing read as "" or 0.
            localeDefault = new LocaleDefault(
                    preferences.getString("code", ""),
                    preferences.getString("currency", ""),
                    preferences.getString("dialCode", ""),
                    preferences.getInt("flag", 0),
                    preferences.getString("name", "")
            );
        }

        return localeDefault;
    }

    public void saveLocale(@NonNull LocaleDefault localeDefault) {
        Send.showLog(new Gson().toJson(localeDefault));
        // Writing a non-empty code makes getLocale use these stored fields instead of the device
        // lookup.
        preferences.edit().putString("code", localeDefault.getCode()).apply();
        preferences.edit().putString("currency", localeDefault.getCurrency()).apply();
        preferences.edit().putString("dialCode", localeDefault.getDialCode()).apply();
        preferences.edit().putInt("flag", localeDefault.getFlag()).apply();
        preferences.edit().putString("name", localeDefault.getName()).apply();
    }

    public String getPhoneMaskMobile() {
        return preferences.getString("phone_mask_mobile", "");
    }

    public int getConfigComplete() {
        return preferences.getInt("config_is_true_2", 0);
    }

    public String getPhoneMaskFixo() {
        return preferences.getString("phone_mask_fixo", "");
    }

    public Integer getNumberAccount() {
        // Defaults to 1, while the other int reads in this class default to 0; the key matches the
        // one setNumberAccount writes.
        return  preferences.getInt("number_accoent", 1);
    }
}
