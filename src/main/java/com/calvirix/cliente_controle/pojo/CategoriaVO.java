/*
 * Mutable record of a category name, an int index_categoria and sync fields, whose identity rests
 * on _id alone: equals and hashCode ignore every other field. Construction assigns a random _id
 * and copies the device id and account number from PreferenceDefaultApp.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class CategoriaVO {

    private String nomeCategoria;
    private Integer _id;
    private int index_categoria;
    private String _uid;
    private int item_excluido;
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();
    private Integer identyfier;
    private int duplicate_serve;


    public int getDuplicate_serve() {
        return duplicate_serve;
    }

    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    public Integer getId() {
        return _id;
    }

    /**
     * Takes an int, so _id cannot be set to null through this setter.
     */
    public void setId(int _id) {
        this._id = _id;
    }

    public String getNomeCategoria() {

        return nomeCategoria;
    }

    /**
     * Writes the field that getNomeCategoria returns, despite the shorter name.
     */
    public void setNome(String nomeCategoria) {
        this.nomeCategoria = nomeCategoria;
    }

    /**
     * _id has no initializer, so the check always passes and each new category gets a random id.
     */
    public CategoriaVO(){
        //generate random id
        if (_id == null)
            this._id = Send.generateRandomID();
    }


    public int getIndex_categoria() {
        return index_categoria;
    }

    public void setIndex_categoria(int index_categoria) {
        this.index_categoria = index_categoria;
    }

    @Override
    public int hashCode() {
        // The hash depends only on _id and is 0 when it is null, so equal objects share a hash.
        // Two categories with _id 42 and different names count as one entry in a HashSet.
        int hash=0;
        hash+=(_id!=null ? _id.hashCode():0);
        return  hash;
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof CategoriaVO)){
            return false;
        }
        // A null argument fails the instanceof test above, so the cast never sees null.
        CategoriaVO user= (CategoriaVO) o;
        //equal when both ids are null or both ids match
        boolean cont = !(_id==null && user._id!=null) && (_id==null || _id.equals(user._id));

        return cont;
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
