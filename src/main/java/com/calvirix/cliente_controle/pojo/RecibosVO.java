/*
 * Holds one receipt record: client name, service and product item texts, amounts (subtotal, total,
 * tip and discount), payment type and linked ids. Each instance built by its constructor is
 * stamped with the device ID and account number read from PreferenceDefaultApp. The item getters
 * turn null into an empty string, and the amount getters box primitive doubles.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import java.io.Serializable;

public class RecibosVO implements Serializable {

    private Integer id;
    private String clientname;
    private String itensservicos;
    private String itensprodutos;
    private Integer idtarefa;
    private Integer iddocument;
    private Integer identyfier;
    private String hora;
    private String _uid;
    private double total;
    private String detalhes;
    private String date_operation;

    private double subtotal;
    private int type_payment;
    private double gorjeta;
    private double desconto;
    private int duplicate_serve;
    private int item_excluido;

    private String devicedID;
    private Integer number_sincronized;

    /**
     * Stamps the device ID and account number at creation, so each new receipt carries them. Java
     * deserialization does not run this constructor, so a deserialized receipt keeps whatever
     * values came from the stream.
     */
    public RecibosVO(){
        this.devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
        this.number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getItensservicos() {
        // Never returns null: an unset item text reads as an empty string, so callers can use it
        // without a null check.
        return itensservicos == null ? "" : itensservicos;
    }

    public void setItensservicos(String itensservicos) {
        this.itensservicos = itensservicos;
    }

    /**
     * Stored as a primitive double, so an unset amount reads 0.0 and the getter never returns
     * null.
     */
    public Double getSubtotal() {
        return subtotal;
    }

    /**
     * The Double is unboxed on assignment, so passing null throws NullPointerException; the same
     * holds for setTotal.
     */
    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public int getType_payment() {
        return type_payment;
    }

    public void setType_payment(int type_payment) {
        this.type_payment = type_payment;
    }

    public double getGorjeta() {
        return gorjeta;
    }

    public void setGorjeta(double gorjeta) {
        this.gorjeta = gorjeta;
    }

    public double getDesconto() {
        return desconto;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public int getDuplicate_serve() {
        return duplicate_serve;
    }

    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    /**
     * The date accessors map onto date_operation, so the getter name and the field name differ.
     */
    public String getDate() {
        return date_operation;
    }

    public void setDate(String date) {
        this.date_operation = date;
    }

    public String getItensprodutos() {
        // Follows the same null-to-empty rule as getItensservicos.
        return itensprodutos == null ? "" : itensprodutos;
    }

    public void setItensprodutos(String itensprodutos) {
        this.itensprodutos = itensprodutos;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public Integer getIdtarefa() {
        return idtarefa;
    }

    public void setIdtarefa(Integer idtarefa) {
        this.idtarefa = idtarefa;
    }

    public Integer getIddocument() {
        return iddocument;
    }

    public void setIddocument(Integer iddocument) {
        this.iddocument = iddocument;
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

    public String getDetalhes() {
        return detalhes;
    }

    public void setDetalhes(String detalhes) {
        this.detalhes = detalhes;
    }

    public Integer getIdentyfier() {
        return identyfier;
    }

    public void setIdentyfier(Integer identyfier) {
        this.identyfier = identyfier;
    }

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
