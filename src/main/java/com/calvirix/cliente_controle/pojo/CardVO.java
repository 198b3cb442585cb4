/*
 * Mutable record holding client and owner names, promo settings, point counts, images and sync
 * fields such as _uid, item_excluido and duplicate_server. Building one assigns a random _id and
 * copies the device id and account number from PreferenceDefaultApp; everything else arrives
 * through setters. Only getTitulo_promo adds logic, returning a fixed fallback title when none is
 * stored.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class CardVO {

    /**
     * _idcliente is a primitive int, so it reads 0 until set, unlike the boxed _id.
     */
    private int _idcliente;
    private String nomeproprietario;
    private String nomecliente;
    private String contatoproprietario;
    private String descpromo;
    private String titulo_promo;
    private String foto;
    private String dataemissao;
    /**
     * These boxed counters stay null until their setters run; unboxing them earlier throws a
     * NullPointerException.
     */
    private Integer potuacaoatual;
    private Integer pontuacaototal;
    private int cartao_ativo;
    private String _uid;
    private int item_excluido;
    private Integer identyfier;
    private Integer _id;
    private Integer pontobase;
    private int typepromo;
    /**
     * Stays null until setValorbase is called, as with the other boxed fields.
     */
    private Double valorbase;
    private int qntdiapromo;
    private int qntimgview;
    private int theme;
    private int duplicate_server;
    /**
     * Field initializers run on every construction, so PreferenceDefaultApp.getInstance() must
     * already be usable before a CardVO is made. The values are read once, and later preference
     * changes reach this object only through the setters.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();
    private String logoimage;
    private int pref_logo_promo;

    /**
     * Initializers run before this body and _id has none, so the null check always passes and each
     * new CardVO gets its own random id.
     */
    public CardVO(){
        //generate random id
        if (_id == null)
            this._id = Send.generateRandomID();
    }


    public int getPref_logo_promo() {
        return pref_logo_promo;
    }

    public void setPref_logo_promo(int pref_logo_promo) {
        this.pref_logo_promo = pref_logo_promo;
    }

    public String getLogoimage() {
        return logoimage;
    }

    public void setLogoimage(String logoimage) {
        this.logoimage = logoimage;
    }

    public int get_idcliente() {
        return _idcliente;
    }

    public int getDuplicate_server() {
        return duplicate_server;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    /**
     * Never returns null. A null or empty stored title yields "Cliente Fiel": after
     * setTitulo_promo("") this returns "Cliente Fiel", while "  " is returned unchanged because
     * only zero length counts as empty.
     */
    public String getTitulo_promo() {
        if(titulo_promo!=null) {
            // Both tests check for zero length, since equalsIgnoreCase against an empty string
            // matches only an empty string.
            if (!titulo_promo.equalsIgnoreCase("") && !titulo_promo.isEmpty()) {
                return titulo_promo;
            }
        }
        return "Cliente Fiel";
    }

    public void setTitulo_promo(String titulo_promo) {
        this.titulo_promo = titulo_promo;
    }

    public Integer getPontobase() {
        return pontobase;
    }

    public void setPontobase(Integer pontobase) {
        this.pontobase = pontobase;
    }

    public int getTypepromo() {
        return typepromo;
    }

    public Double getValorbase() {
        return valorbase;
    }

    public void setValorbase(Double valorbase) {
        this.valorbase = valorbase;
    }

    public void setTypepromo(int typepromo) {
        this.typepromo = typepromo;
    }

    public Integer getPotuacaoatual() {
        return potuacaoatual;
    }

    public void setPotuacaoatual(Integer potuacaoatual) {
        this.potuacaoatual = potuacaoatual;
    }

    public Integer getPontuacaototal() {
        return pontuacaototal;
    }

    public void setPontuacaototal(Integer pontuacaototal) {
        this.pontuacaototal = pontuacaototal;
    }

    public String getDataemissao() {
        return dataemissao;
    }

    public void setDataemissao(String dataemissao) {
        this.dataemissao = dataemissao;
    }

    public void set_idcliente(int _idcliente) {
        this._idcliente = _idcliente;
    }

    public String getFoto() {
        return foto;
    }

    public int getCartao_ativo() {
        return cartao_ativo;
    }

    public void setCartao_ativo(int cartao_ativo) {
        this.cartao_ativo = cartao_ativo;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * Returns the id assigned at construction unless set_id has replaced it, possibly with null.
     */
    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getNomeproprietario() {
        return nomeproprietario;
    }

    public void setNomeproprietario(String nomeproprietario) {
        this.nomeproprietario = nomeproprietario;
    }

    public String getDescpromo() {
        return descpromo;
    }

    public void setDescpromo(String descpromo) {
        this.descpromo = descpromo;
    }

    public String getNomecliente() {
        return nomecliente;
    }

    public void setNomecliente(String nomecliente) {
        this.nomecliente = nomecliente;
    }

    public String getContatoproprietario() {
        return contatoproprietario;
    }

    public void setContatoproprietario(String contatoproprietario) {
        this.contatoproprietario = contatoproprietario;
    }

    public int getQntdiapromo() {
        return qntdiapromo;
    }

    public void setQntdiapromo(int qntdiapromo) {
        this.qntdiapromo = qntdiapromo;
    }

    public int getQntimgview() {
        return qntimgview;
    }

    public void setQntimgview(int qntimgview) {
        this.qntimgview = qntimgview;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
    }

    public Integer getIdentyfier() {
        return identyfier;
    }

    public void setIdentyfier(Integer identyfier) {
        this.identyfier = identyfier;
    }

    /**
     * Starts as the device id read at construction; a setter call replaces it for this object
     * only.
     */
    public String getDevicedID() {
        return devicedID;
    }

    public void setDevicedID(String devicedID) {
        this.devicedID = devicedID;
    }

    public Integer getNumber_sincronized() {
        return number_sincronized;
    }

    public void setNumber_sincronized(Integer number_sincronized) {
        this.number_sincronized = number_sincronized;
    }
}
