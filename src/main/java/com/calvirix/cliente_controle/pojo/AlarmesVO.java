/*
 * Mutable record of an Integer _id, a long mills, a contact id, a note and several int flags, with
 * plain getters and setters. The no-argument constructor draws a new _id from
 * Send.generateRandomID, whereas the seven-argument constructor takes _id as given, so callers
 * choose between a fresh id and an existing one. get_id/getId and set_id/setId read and write the
 * same field.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.Send;

public class AlarmesVO {

    private Integer _id;
    private long mills;
    private Integer idcontato;
    private String obsagendamento;
    /**
     * int fields start at 0 and Integer fields at null until a constructor or setter sets them.
     */
    private int smsativo;
    private int statusagendamento;
    private int statusalarmesativo;
    private String _uid;
    private int item_excluido;
    private Integer identyfier;
    private Integer id_scheduler;
    private int status;
    private int duplicate_server;

    public int getSmsativo() {
        return smsativo;
    }

    public void setSmsativo(int smsativo) {
        this.smsativo = smsativo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusagendamento() {
        return statusagendamento;
    }

    public void setStatusagendamento(int statusagendamento) {
        this.statusagendamento = statusagendamento;
    }

    public Integer getIdcontato() {
        return idcontato;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public int getStatusalarmesativo() {
        return statusalarmesativo;
    }

    public void setStatusalarmesativo(int statusalarmesativo) {
        this.statusalarmesativo = statusalarmesativo;
    }

    public int getDuplicate_server() {
        return duplicate_server;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    public void setIdcontato(Integer idcontato) {
        this.idcontato = idcontato;
    }

    public String getObsagendamento() {
        return obsagendamento;
    }

    public void setObsagendamento(String obsagendamento) {
        this.obsagendamento = obsagendamento;
    }

    /**
     * _id has no initializer, so it is still null when this body runs; the check therefore always
     * passes and each instance built here gets a fresh id.
     */
    public AlarmesVO() {
        //generate random id
        if (_id == null)
            this._id = Send.generateRandomID();
    }



    /**
     * No random id is made here, so _id is whatever the caller passes, null included; smsativo,
     * _uid, item_excluido, identyfier, id_scheduler and duplicate_server keep their defaults.
     */
    public AlarmesVO(Integer _id, long mills, Integer idcontato, String obsagendamento, int statusagendamento, int statusalarmesativo,int status) {
        this._id = _id;
        this.mills = mills;
        this.idcontato = idcontato;
        this.obsagendamento = obsagendamento;
        this.statusagendamento = statusagendamento;
        this.statusalarmesativo = statusalarmesativo;
        this.status=status;
    }

    /**
     * Alias of get_id over the same field.
     */
    public Integer getId() {
        return _id;
    }

    public void setId(Integer _id) {
        this._id = _id;
    }

    public long getMills() {
        return mills;
    }

    public void setMills(long mills) {
        this.mills = mills;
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

    public Integer getId_scheduler() {
        return id_scheduler;
    }

    public void setId_scheduler(Integer id_scheduler) {
        this.id_scheduler = id_scheduler;
    }
}
