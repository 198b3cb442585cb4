/*
 * Holds one commission entry for a professional: the percentage, the total and calculated amounts,
 * the linked task id and the operation date, plus sync fields. The constructor gives every new
 * instance a random _id from Send.generateRandomID, and the field initializers stamp it with the
 * device ID and account number from PreferenceDefaultApp. No arithmetic happens here:
 * value_calculated holds whatever the caller computes and stores.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class ComissaoVO {

    private String _uid;
    private String name_professional;
    private int duplicate_serve;
    private int percent_comission;
    private int item_excluido;
    private Integer identyfier;
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized=PreferenceDefaultApp.getInstance().getNumberAccount();

    public Integer get_id() {
        return _id;
    }

    /**
     * Takes a primitive int, which is boxed into the Integer field, so this setter cannot clear
     * the id back to null.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    private int _idtarefas;
    /**
     * Plain stored amounts; nothing in this class derives value_calculated from value_total and
     * percent_comission.
     */
    private double value_total,value_calculated;
    private String date_operation;
    private Integer _id;

    public ComissaoVO(){
        // _id has no initializer, so it is always null at this point and every new instance
        // receives a generated id.
        if(_id == null){
            _id = Send.generateRandomID();
        }
    }

    public int get_idtarefas() {
        return _idtarefas;
    }

    public void set_idtarefas(int _idtarefas) {
        this._idtarefas = _idtarefas;
    }

    public String getDate_operation() {
        return date_operation;
    }

    public void setDate_operation(String date_operation) {
        this.date_operation = date_operation;
    }

    public String getName_professional() {
        return name_professional;
    }

    public void setName_professional(String name_professional) {
        this.name_professional = name_professional;
    }

    public int getPercent_comission() {
        return percent_comission;
    }

    public void setPercent_comission(int percent_comission) {
        this.percent_comission = percent_comission;
    }

    public double getValue_calculated() {
        return value_calculated;
    }

    public void setValue_calculated(double value_calculated) {
        this.value_calculated = value_calculated;
    }

    public double getValue_total() {
        return value_total;
    }

    public void setValue_total(double value_total) {
        this.value_total = value_total;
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
