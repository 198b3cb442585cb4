/*
 * Holds a profile: identity and contact strings, premium and configuration flags, locale, address,
 * a funcionamento string and a contact list. String fields start as empty strings and int flags as
 * 0, so getters return those until set; locale, address, funcionamento and contatos stay null
 * until their setters run. The inner Contatos class reads the outer profile's email and cel to
 * fill an empty contact list, and saveImage copies the two image fields into the app's shared
 * preferences.
 */
package com.calvirix.cliente_controle.pojo;

import android.content.Context;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import java.util.List;

public class ProfileProfessional {

    /**
     * Empty-string defaults keep getters from returning null unless a setter passes null.
     */
    private String _uid = "";
    private String email = "";
    private String image_profile = "";
    private String name_foto = "";
    private String userispremium = "";
    private String datatermino_new = "";
    private String skul = "";
    private String name_user = "";
    private String cel = "";
    private String token = "";
    private String dataatual = "";
    private String device = "";
    private String nomeestabelecimento = "";
    private String profissao = "";
    private String maskNumber = "";
    private int is_adm = 0;
    private int premium_exception = 0;
    private int identyfier = 0;
    /**
     * No initializer, so it starts at 0 like the other int fields.
     */
    private int dupliacateServe;
    private int configcomplete = 0;
    private int enable_online_scheduler = 0;
    private LocaleDefault locale;
    private AddressProfile address;
    private String funcionamento;
    private Contatos contatos;
    

    /**
     * Inner, not static, so each Contatos belongs to a ProfileProfessional instance and reads that
     * instance's email and cel.
     */
    public class Contatos {

        private List<String> contatos;

        public void setContatos(List<String> contatos) {
            this.contatos = contatos;
        }

        public List<String> getContatos() {
            // Only an existing, empty list is filled; a null list comes back as null and a
            // non-empty list unchanged. E.g. email "a@b" and cel "" turn an empty list into
            // ["a@b"]. The list is changed in place, so later calls see it non-empty and add
            // nothing more. A null email or cel throws NullPointerException at isEmpty.
            if (contatos != null && contatos.size() <= 0) {
                if (!email.isEmpty()) {
                    this.contatos.add(email);
                }
                if (!cel.isEmpty()) {
                    this.contatos.add(cel);
                }
                return contatos;
            } else {
                return contatos;
            }
        }
    }



    public void setLocale(LocaleDefault locale) {
        this.locale = locale;
    }

    public ProfileProfessional() {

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
        return this.nomeestabelecimento;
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

    public String getDataatual() {
        return this.dataatual;
    }

    public void setDataatual(String dataatual) {
        this.dataatual = dataatual;
    }

    /**
     * Writes image_profile under "img_profile" and name_foto under "img_profile_old" through two
     * separate edits; apply stores each one asynchronously.
     */
    public void saveImage(Context context) {
        PreferenceDefaultApp.getPreferences().edit().putString("img_profile", image_profile).apply();
        PreferenceDefaultApp.getPreferences().edit().putString("img_profile_old", name_foto).apply();
    }

    /**
     * The int field is boxed on return, so this never returns null.
     */
    public Integer getIdentyfier() {
        return identyfier;
    }

    /**
     * A null argument throws NullPointerException when unboxed into the int field.
     */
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

    public Contatos getContatos() {
        return contatos;
    }

    public void setContatos(Contatos contatos) {
        this.contatos = contatos;
    }
}
