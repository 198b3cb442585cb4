/*
 * Carries a user's profile between stored app preferences and the server. The Context constructor
 * fills a snapshot from PreferenceDefaultApp. saveProfile works the other way: it copies another
 * profile's values into shared preferences and derives an expiry flag. When no expiration date
 * exists, it grants thirty days and requests a server update. saveImage writes only the two
 * picture keys. The inner Contatos list is built from this profile's e-mail and phone, so it needs
 * an enclosing instance. All persistence goes through PreferenceDefaultApp.
 */
package com.calvirix.cliente_controle.pojo;

import android.content.Context;
import android.provider.Settings;

import com.calvirix.cliente_controle.server.network.ServerMethodos;
import com.calvirix.cliente_controle.utils.DateUtilsJoda;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public class ProfileVO {

    private String _uid = "";
    private String email = "";
    private int identyfier = 0;
    private int configcomplete;
    private int enable_online_scheduler = 0;
    private String image_profile = "";
    private AddressProfile address;
    private LocaleDefault locale;
    /**
     * Defaults to 1, so a profile built with the no-argument constructor still reports one
     * account.
     */
    private Integer number_account = 1;

    public Integer getIsBanned() {
        return isBanned;
    }

    public void setIsBanned(Integer isBanned) {
        this.isBanned = isBanned;
    }

    public Integer getNumber_account() {
        return number_account;
    }

    public void setNumber_account(Integer number_account) {
        this.number_account = number_account;
    }

    public void setLocale(LocaleDefault locale) {
        this.locale = locale;
    }

    /**
     * Reads every value from profileVO rather than from this instance, except that the expiration
     * date and device ID land in this object's own fields. Each key is written with its own
     * apply() call, so a failure midway leaves the keys written before it in place.
     */
    public void saveProfile(Context context, ProfileVO profileVO){

        try {
            datatermino_new = profileVO.getDatatermino_new();
            String dataAtual = profileVO.getDataatual();

            // Without an expiration date, grant 30 days from the current date and sync it
            if(datatermino_new.equalsIgnoreCase("")){
                // LocalDate.parse needs the current date in ISO yyyy-MM-dd form. A malformed or
                // empty value throws, is caught below, and skips every later write. The new date
                // is saved under "dexp" first, and then the server update is requested with a null
                // argument.
                datatermino_new = DateUtilsJoda.formatDate.print(LocalDate.parse(dataAtual).plusDays(30));
                PreferenceDefaultApp.getPreferences().edit().putString("dexp", datatermino_new).apply();
                ServerMethodos.getInstance(context).getInsertToServer().updateProfileServ(null);
            }

            try {
                // Failures of the ANDROID_ID lookup are swallowed, leaving device at its previous
                // value.
                device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }catch (Exception e ){}

            LocaleDefault locale = profileVO.getLocale();

            int isAdmin = profileVO.getIs_adm();
            // parseBoolean yields true only for "true" in any letter case; null, empty or any
            // other text means not premium.
            boolean userispremium = Boolean.parseBoolean(profileVO.getUserispremium());
            int enable_online_scheduler = profileVO.getEnable_online_scheduler();
            Calendar calendar = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            // Both dates are parsed with the yyyy-MM-dd pattern. An unparseable string throws
            // ParseException, which the outer catch logs, so none of the preferences below are
            // written.
            Date datemax = new SimpleDateFormat("yyyy-MM-dd").parse(profileVO.getDatatermino_new());
            Date datemax2 = new SimpleDateFormat("yyyy-MM-dd").parse(dataAtual);
            calendar.setTime(datemax);
            calendar2.setTime(datemax2);
                // "stf" is true only when the current date is strictly later than the expiration
                // date: one day past expiry gives true, and the same day gives false.
                PreferenceDefaultApp.getPreferences().edit().putBoolean("stf", calendar2.getTimeInMillis() > calendar.getTimeInMillis()).apply();
            PreferenceDefaultApp.getPreferences().edit().putBoolean("kspm", userispremium).apply();
            PreferenceDefaultApp.getPreferences().edit().putString("dexp", profileVO.getDatatermino_new()).apply();
            PreferenceDefaultApp.getPreferences().edit().putString("phone_mask_mobile", profileVO.getMaskNumber()).apply();
            // The manual key is kept only for premium users; for everyone else the stored value is
            // cleared to an empty string.
            PreferenceDefaultApp.getPreferences().edit().putString("skul_manual", userispremium ? profileVO.getSkul() : "").apply();
            // isBanned is unboxed here, so a null value throws and ends the save at this point.
            PreferenceDefaultApp.getPreferences().edit().putInt("banned", profileVO.isBanned).apply();
            PreferenceDefaultApp.getPreferences().edit().putInt("is_adm", isAdmin).apply();
            PreferenceDefaultApp.getPreferences().edit().putInt("is_online_scheduler_1", enable_online_scheduler).apply();
            PreferenceDefaultApp.getPreferences().edit().putString("funcionamento", profileVO.getFuncionamento()).apply();
            PreferenceDefaultApp.getPreferences().edit().putInt("config_is_true_2", profileVO.getConfigcomplete()).apply();
            // Both the current and old image keys receive the same picture here, unlike saveImage,
            // which stores name_foto as the old one.
            PreferenceDefaultApp.getPreferences().edit().putString("img_profile", profileVO.getImage_profile()).apply();
            PreferenceDefaultApp.getPreferences().edit().putString("img_profile_old", profileVO.getImage_profile()).apply();

            // A missing address leaves the stored address untouched rather than clearing it.
            if(profileVO.getAddress() != null){
                PreferenceDefaultApp.getInstance().saveAddress(profileVO.getAddress());
            }

            // Without an incoming locale, the stored one is read back and saved again, so the
            // locale key is rewritten on every pass that reaches this line.
            if (locale == null){
                locale = PreferenceDefaultApp.getInstance().getLocale();
            }

            PreferenceDefaultApp.getInstance().saveLocale(locale);

            // The profession, establishment name, phone, user name and account number are
            // overwritten only when is_adm is 0; any other value keeps the stored ones.
            if(isAdmin == 0){

                PreferenceDefaultApp.getPreferences().edit().putString("profissao", profileVO.getProfissao()).apply();
                PreferenceDefaultApp.getPreferences().edit().putString("pref_nome_estabelecimento", profileVO.getNomeestabelecimento()).apply();
                PreferenceDefaultApp.getPreferences().edit().putString("cel", profileVO.getCel()).apply();
                // An empty incoming name keeps the name already stored, while a null name throws
                // on equalsIgnoreCase and ends the save.
                PreferenceDefaultApp.getPreferences().edit().putString("name_user", !profileVO.getName_user().equalsIgnoreCase("") ? profileVO.getName_user() : PreferenceDefaultApp.getInstance().getNameUser()).apply();

                // number_account is unboxed, so a null value throws here.
                PreferenceDefaultApp.getPreferences().edit().putInt("number_accoent", profileVO.getNumber_account()).apply();

            }

        } catch (Exception e) {
            // Errors are only logged and never rethrown, so callers cannot tell a partial save
            // from a full one.
            Send.showLog(e.getMessage());
            e.printStackTrace();
        }

    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getName_foto() {
        return name_foto;
    }

    public void setName_foto(String name_foto) {
        this.name_foto = name_foto;
    }

    public String getUserispremium() {
        return userispremium;
    }

    public void setUserispremium(String userispremium) {
        this.userispremium = userispremium;
    }

    public String getDatatermino_new() {
        return datatermino_new;
    }

    public void setDatatermino_new(String datatermino_new) {
        this.datatermino_new = datatermino_new;
    }

    public String getSkul() {
        return skul;
    }

    public void setSkul(String skul) {
        this.skul = skul;
    }

    public String getName_user() {
        return name_user;
    }

    public void setName_user(String name_user) {
        this.name_user = name_user;
    }

    public String getCel() {
        return cel;
    }

    public void setCel(String cel) {
        this.cel = cel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIs_adm() {
        return is_adm;
    }

    public void setIs_adm(int is_adm) {
        this.is_adm = is_adm;
    }

    public String getNomeestabelecimento() {
        return nomeestabelecimento;
    }

    public void setNomeestabelecimento(String nomeestabelecimento) {
        this.nomeestabelecimento = nomeestabelecimento;
    }

    public String getProfissao() {
        return profissao;
    }

    public void setProfissao(String profissao) {
        this.profissao = profissao;
    }

    public int getPremium_exception() {
        return premium_exception;
    }

    public void setPremium_exception(int premium_exception) {
        this.premium_exception = premium_exception;
    }

    public int getDupliacateServe() {
        return dupliacateServe;
    }

    public void setDupliacateServe(int dupliacateServe) {
        this.dupliacateServe = dupliacateServe;
    }

    private String name_foto = "";
    private String userispremium = "";
    /**
     * Boxed, unlike the other flags; saveProfile unboxes it, so it must not be null when saved.
     */
    private Integer isBanned = 0;
    private String datatermino_new = "";
    private String skul = "";
    private String name_user = "";
    private String cel = "";
    private String token = "";
    private String dataatual = "";
    private String device = "";

    public String getDataatual() {
        return dataatual;
    }

    public void setDataatual(String dataatual) {
        this.dataatual = dataatual;
    }

    private int is_adm = 0;
    private String nomeestabelecimento = "";
    private String profissao = "";
    private String maskNumber = "";

    private int premium_exception = 0;
    private int dupliacateServe;

    public ProfileVO(){

    }

    /**
     * Builds a snapshot of the current user from stored preferences, the reverse of saveProfile.
     * Premium status is turned into text with String.valueOf so that saveProfile can read it back
     * with Boolean.parseBoolean.
     */
    public ProfileVO(Context context){
        this._uid = PreferenceDefaultApp.getInstance().getUID();
        this.name_user = PreferenceDefaultApp.getInstance().getNameUser();
        this.email = PreferenceDefaultApp.getInstance().getEmailUser();
        this.token = PreferenceDefaultApp.getInstance().getToken();
        this.image_profile = PreferenceDefaultApp.getInstance().getImageProfile();
        this.cel = PreferenceDefaultApp.getInstance().getNumberCel();
        this.profissao = PreferenceDefaultApp.getInstance().getProfissao();
        this.nomeestabelecimento = PreferenceDefaultApp.getInstance().getNameEstabelecimento();
        this.datatermino_new = PreferenceDefaultApp.getInstance().getDateExpiration();
        // Read directly from preferences with an empty default, using the same key saveProfile
        // writes.
        this.skul = PreferenceDefaultApp.getPreferences().getString("skul_manual", "");
        this.userispremium = String.valueOf(Send.userIsPremium(context));
        this.enable_online_scheduler = PreferenceDefaultApp.getInstance().online_enable();
        this.funcionamento = PreferenceDefaultApp.getInstance().getFuncionamento();
        this.address = PreferenceDefaultApp.getInstance().getAddress();
        this.configcomplete = PreferenceDefaultApp.getInstance().getConfigComplete();
        this.locale = PreferenceDefaultApp.getInstance().getLocale();
        this.maskNumber = PreferenceDefaultApp.getInstance().getPhoneMaskMobile();
        this.isBanned = PreferenceDefaultApp.getInstance().getIsBanned();
        this.number_account = PreferenceDefaultApp.getInstance().getNumberAccount();
        try {
            // Failures of the ANDROID_ID lookup are ignored and device stays empty.
            this.device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e ){}
    }

    /**
     * Stores image_profile as the current picture and name_foto as the previous one; the Context
     * argument is not used.
     */
    public void saveImage(Context context){
        PreferenceDefaultApp.getPreferences().edit().putString("img_profile", image_profile).apply();
        PreferenceDefaultApp.getPreferences().edit().putString("img_profile_old", name_foto).apply();
    }

    private String funcionamento;
    public Integer getIdentyfier() {
        return identyfier;
    }

    public void setIdentyfier(Integer identyfier) {
        this.identyfier = identyfier;
    }

    public String getFuncionamento() {
        return funcionamento;
    }

    public void setFuncionamento(String funcionamento) {
        this.funcionamento = funcionamento;
    }

    public AddressProfile getAddress() {
        return address;
    }

    public void setAddress(AddressProfile address) {
        this.address = address;
    }

    public int getConfigcomplete() {
        return configcomplete;
    }

    public void setConfigcomplete(int configcomplete) {
        this.configcomplete = configcomplete;
    }

    public int getEnable_online_scheduler() {
        return enable_online_scheduler;
    }

    public void setEnable_online_scheduler(int enable_online_scheduler) {
        this.enable_online_scheduler = enable_online_scheduler;
    }

    public LocaleDefault getLocale() {
        return locale;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMaskNumber() {
        return maskNumber;
    }

    public void setMaskNumber(String maskNumber) {
        this.maskNumber = maskNumber;
    }
    /**
     * A non-static inner class that reads email and cel from the enclosing ProfileVO, so it can
     * only be created through a profile instance.
     */
    public class Contatos{

        private List<String> contatos;

        /**
         * A null list is returned as null, and a list that already has entries is returned
         * unchanged, so repeated calls add nothing twice. For example, an empty list with an empty
         * email and a phone set comes back with one entry, the phone. The list passed to
         * setContatos is changed in place, so it must accept add.
         */
        public List<String> getContatos() {
            // An empty list is filled with the profile's e-mail and phone
            if(contatos != null && contatos.size() <= 0){
                if(!email.isEmpty()){
                    contatos.add(email);
                }
                if(!cel.isEmpty()){
                    contatos.add(cel);
                }
            }
            return contatos;
        }

        public void setContatos(List<String> contatos) {
            this.contatos = contatos;
        }
    }

    /**
     * Stays null until setContatos is called; no constructor creates it.
     */
    private Contatos contatos;

    public Contatos getContatos() {
        return contatos;
    }

    public void setContatos(Contatos contatos) {
        this.contatos = contatos;
    }
}
