/*
 * Holds one stock replenishment entry: a product id, the quantity of items, the replenishment date
 * and sync fields. The constructor always assigns a random _id from Send.generateRandomID, and the
 * device ID and account number come from PreferenceDefaultApp. The quantity accessors keep the
 * stored value at zero or above and never hand back null.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class EstoqueVO {
    private Integer _id;
    private int _idproduto;
    private String _uid;
    private Double qnt_itens;
    private String date_resposition;
    private int duplicate_serve;
    private int item_excluido;
    private Integer identyfier;
    private  String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized=PreferenceDefaultApp.getInstance().getNumberAccount();

    public EstoqueVO() {
        // _id has no initializer, so every new instance gets a generated id here.
        if(_id == null){
            _id = Send.generateRandomID();
        }
    }


    public Integer getId() {
        return _id;
    }

    public void setId(int _id) {
        this._id = _id;
    }

    public int get_idproduto() {
        return _idproduto;
    }

    public void set_idproduto(int _idproduto) {
        this._idproduto = _idproduto;
    }

    public String getDate_resposition() {
        return date_resposition;
    }

    public void setDate_resposition(String date_resposition) {
        this.date_resposition = date_resposition;
    }

    public double getQnt_itens() {
        // A quantity never set is still null; this writes 0.0 into the field so the unboxing on
        // return cannot fail.
        if(qnt_itens == null){
            qnt_itens =  0.0;
        }
        return qnt_itens;
    }

    public void setQnt_itens(double qnt_itens) {
        // Negative input is clamped to zero, so setQnt_itens(-3.5) stores 0.0 while 2.0 is stored
        // as given.
        this.qnt_itens = qnt_itens < 0.0 ? 0.0 : qnt_itens;
    }

    public int getDuplicate_serve() {
        return duplicate_serve;
    }

    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String uid) {
        this._uid = uid;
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
