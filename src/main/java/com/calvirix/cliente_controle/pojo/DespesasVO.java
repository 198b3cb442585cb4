/*
 * Holds one expense entry, extending Pessoa: type, payment status, description, price, operation
 * date, category and element ids, plus sync fields. The constructor always assigns a random id
 * from Send.generateRandomID, and the field initializers take the device ID and account number
 * from PreferenceDefaultApp. Both getDuplicate_server and getDuplicate_serve read the same field,
 * so callers using either name see the same value.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

import java.io.Serializable;

public class DespesasVO extends Pessoa implements Serializable {

    private int type;
    private int status_payment;
    private String description;
    private Integer id;
    private String date_operation;
    /**
     * A boxed Double, so it is null until setValue_price is called and unboxing it unchecked would
     * throw.
     */
    private Double value_price;
    private int id_element;
    private int id_categoria;
    private String _uid;
    private String observation;
    private int item_excluido;
    private  int duplicate_server;
    private Integer identyfier;
    private  String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized=PreferenceDefaultApp.getInstance().getNumberAccount();



    public DespesasVO(){
        // id has no initializer, so this check always passes during construction and every
        // instance starts with a generated id; setId can replace it later.
        if(id == null) {
            this.id = Send.generateRandomID();
        }
    }

    public int getDuplicate_server() {
        return duplicate_server;
    }

    /**
     * Returns the same field as getDuplicate_server under the other spelling used by the sibling
     * value objects.
     */
    public int getDuplicate_serve() {
        return  duplicate_server;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus_payment() {
        return status_payment;
    }

    public void setStatus_payment(int status_payment) {
        this.status_payment = status_payment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDate_operation() {
        return date_operation;
    }

    public void setDate_operation(String date_operation) {
        this.date_operation = date_operation;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public Double getValue_price() {
        return value_price;
    }

    public void setValue_price(Double value_price) {
        this.value_price = value_price;
    }

    public int getId_element() {
        return id_element;
    }

    public void setId_element(int id_element) {
        this.id_element = id_element;
    }

    public int getId_categoria() {
        return id_categoria;
    }

    public void setId_categoria(int id_categoria) {
        this.id_categoria = id_categoria;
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
