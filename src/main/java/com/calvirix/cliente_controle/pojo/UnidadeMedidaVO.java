/*
 * Holds a unit-of-measure name together with an owner uid, a deletion flag and sync metadata. Each
 * new instance gets a random id from Send.generateRandomID, and a device id and account number
 * from PreferenceDefaultApp, through field initializers. Equality and hashing depend only on that
 * id.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

public class UnidadeMedidaVO {

    private int item_excluido;
    private String _uid;
    /**
     * Assigned once per construction. Because equals and hashCode read it, calling setId on an
     * instance already held as a HashSet element or HashMap key makes it unfindable there.
     */
    private Integer _id = Send.generateRandomID();
    private String nome_uni_medida;
    private int duplicate_serve;
    private Integer identyfier;
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

    public Integer getId() {
        return _id;
    }

    /**
     * Takes a primitive int, so through this setter the id can never go back to null.
     */
    public void setId(int _id) {
        this._id = _id;
    }

    public String getNome_uni_medida() {
        return nome_uni_medida;
    }

    public void setNome_uni_medida(String nome_uni_medida) {
        this.nome_uni_medida = nome_uni_medida;
    }

    public int getDuplicate_serve() {
        return duplicate_serve;
    }

    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    @Override
    public int hashCode() {
        int hashcode = 0;
        // A null id hashes to 0. Otherwise the hash is the id's own Integer hash.
        hashcode = hashcode + (_id == null ? 0 : _id.hashCode());
        return hashcode;
    }

    @Override
    public boolean equals(Object obj) {

        if ( !( obj instanceof UnidadeMedidaVO ) ) {
            return false;
        }

        UnidadeMedidaVO other = (UnidadeMedidaVO)obj;
        boolean rel = true;

        // Two instances with null ids are equal, and instances with the same id are equal
        // regardless of name or flags.
        if ( this._id == null && other._id != null ) {
            rel = false;
        } else if ( this._id != null && !this._id.equals( other._id ) ) {
            rel = false;
        }

        return rel;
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
