/*
 * Plain getters and setters with no checks, so every field may be null except the int field.
 */
package com.calvirix.cliente_controle.pojo;

/**
 * A supplier as FornecedorDAO stores it in the fornecedores table; a null _id lets SQLite assign one.
 */
public class FornecedorVO {

    /**
     * An Integer, not an int, so an unsaved supplier can carry null.
     */
    private Integer _id;
    private String codigo;
    private String nomeFornecedor;
    private String celular;
    private String cep;
    private String cidade;
    private String email;
    private String logradouro;
    private String telefone;
    private String obs;
    private String foto;
    /**
     * Defaults to 0 until it is set.
     */
    private int duplpicate_server;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNomeFornecedor() {
        return nomeFornecedor;
    }

    public void setNomeFornecedor(String nomeFornecedor) {
        this.nomeFornecedor = nomeFornecedor;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String logradouro) {
        this.logradouro = logradouro;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    /**
     * The photo has only a setter in this class; nothing here reads it back.
     */
    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getDuplpicate_server() {
        return duplpicate_server;
    }

    public void setDuplpicate_server(int duplpicate_server) {
        this.duplpicate_server = duplpicate_server;
    }
}
