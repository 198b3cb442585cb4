/*
 * An ObjectBox entity whose id the caller may assign. OrcamentoVOCursor reads it through these
 * getters when storing it, and OrcamentoVO_ lists the same fields as properties. Two getters turn
 * null item text into an empty string. The subtotal and total accessors box and unbox Double
 * around primitive fields. devicedID and number_sincronized are filled from PreferenceDefaultApp
 * when an instance is created.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public class OrcamentoVO implements Serializable {

    /**
     * Because ids are assignable, a non-null id the caller sets is used as the key on put. A null
     * id is sent as 0 by the cursor, and the id the store returns is then written back here.
     */
    @Id(assignable = true)
    private Long id;
    /**
     * Nullable wrapper and String fields may be left unset, and the cursor omits them when null.
     * Primitive fields always hold a value, 0 by default.
     */
    private String _uid;
    private Integer iddocument;
    private Integer idtarefa;
    private String clientname;
    private String timestamp;
    private String hora;
    private String itensservicos;
    private String itensprodutos;
    private String detalhes;
    private int duplicate_serve;
    private int item_excluido;
    private double subtotal;
    private double total;
    private double desconto;
    private int type_payment;

    /**
     * Field initializers run for every new instance before any setter. Each object therefore
     * starts with the values PreferenceDefaultApp returns at that moment, and the setters can
     * replace them.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

    public String getClientname() {
        return clientname;
    }

    public void setClientname(String clientname) {
        this.clientname = clientname;
    }

    public String getItensservicos() {
        // Returns "" for null, so the cursor's null check never skips this property and an unset
        // list is written as an empty string.
        return itensservicos== null?"":itensservicos;
    }

    public void setItensservicos(String itensservicos) {
        this.itensservicos = itensservicos;
    }

    /**
     * Boxes the primitive field, so the result is never null and reads 0.0 when unset.
     */
    public Double getSubtotal() {
        return subtotal;
    }

    /**
     * The argument is unboxed into a double field, so passing null throws NullPointerException.
     * setTotal behaves the same way.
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

    public String getItensprodutos() {
        // Same null-to-empty rule as getItensservicos, so this property is always written too.
        return itensprodutos== null?"":itensprodutos;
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

    /**
     * Null until the caller assigns an id or a put writes one back.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getType_payment() {
        return type_payment;
    }

    public void setType_payment(int type_payment) {
        this.type_payment = type_payment;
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
