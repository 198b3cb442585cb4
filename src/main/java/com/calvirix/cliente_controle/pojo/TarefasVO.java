/*
 * Holds one scheduled task record (client, service, times, payment amounts and statuses) and
 * carries it between Android components through Parcelable. CREATOR hands a Parcel to the
 * protected constructor, which must read fields in the same sequence writeToParcel writes them.
 * Several getters replace null with a default: getObsresultado, getTypepayment, getDesconto and
 * get_idcalendar store that default back into the field, while getServicosselected and
 * getProducts_selected only return it. Equality and hashing depend only on _idtarefas.
 */
package com.calvirix.cliente_controle.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.google.firebase.database.PropertyName;

public class TarefasVO implements Parcelable {

    private Integer _idtarefas;
    private String _uidprofessional;
    private String _uid;
    private boolean isChecked;
    private Integer _idcontatos;
    private String products_selected;

    private String nome;
    private String servico;
    private String obsresultado;
    private String dataagendada;
    private String hora;
    private String horatermino;
    private String foto;
    private String telefone;
    private int idsemana;
    private int isbloqueioactive;
    private int dia;
    private double pg_cheque;
    private double pg_card_credit;
    private double pg_card_debito;
    private double valortotal;
    private double valorpendente;
    private double valorcobrado;
    private double valorcobradodesc;
    private double saldo_cxa;
    private double total;

    private int _idcalendar;

    private int statusagendamento;
    private int statuspagamentos;

    /**
     * The annotation binds this field to the database key duplicate_serve. That is the same name
     * the getDuplicate_serve getter exposes, although the setter is named after the field.
     */
    @PropertyName("duplicate_serve")
    private int duplicate_server;
    private String periodo_final;
    private String periodo_inicial;
    private String desconto;
    private String servicosselected;
    private String totalValue;
    private int item_excluido;
    private Integer typepayment;
    /**
     * Field initializers run before every constructor body, so these two values come from the
     * preference singleton at construction time. Only the full constructor then replaces them with
     * its arguments.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();
    private Integer identyfier;

    /**
     * Android finds this static field by name to rebuild instances. createFromParcel defers to the
     * Parcel constructor, and newArray returns an array filled with nulls.
     */
    public static final Creator<TarefasVO> CREATOR = new Creator<TarefasVO>() {
        @Override
        public TarefasVO createFromParcel(Parcel in) {
            return new TarefasVO(in);
        }

        @Override
        public TarefasVO[] newArray(int size) {
            return new TarefasVO[size];
        }
    };

    /**
     * Leaves every field at its Java default except devicedID and number_sincronized, which the
     * field initializers fill.
     */
    public TarefasVO() {

    }

    /**
     * The parameter order differs from both the field order and the Parcel order (isbloqueioactive
     * comes first here but last in the Parcel), so callers must follow this signature exactly.
     * foto is stored as given, without the placeholder setFoto would apply, and totalValue stays
     * null.
     */
    public TarefasVO(int isbloqueioactive, Integer _idtarefas, Integer identyfier, String _uidprofessional, String _uid, boolean isChecked, Integer _idcontatos, String products_selected, String nome, String servico, String obsresultado, String dataagendada, String hora, String horatermino, String foto, String telefone, int idsemana, int dia, double pg_cheque, double pg_card_credit, double pg_card_debito, double valortotal, double valorpendente, double valorcobrado, double valorcobradodesc, int _idcalendar, double saldo_cxa, double total, int statusagendamento, int statuspagamentos, int duplicate_server, String periodo_inicial, String periodo_final, String desconto, Integer typepayment, String servicosselected, int item_excluido, String devicedID, Integer number_sincronized) {

        this.isbloqueioactive = isbloqueioactive;
        this._idtarefas = _idtarefas;
        this.identyfier = identyfier;
        this._uidprofessional = _uidprofessional;
        this._uid = _uid;
        this.isChecked = isChecked;
        this._idcontatos = _idcontatos;
        this.products_selected = products_selected;
        this.nome = nome;
        this.servico = servico;
        this.obsresultado = obsresultado;
        this.dataagendada = dataagendada;
        this.hora = hora;
        this.horatermino = horatermino;
        this.foto = foto;
        this.telefone = telefone;
        this.idsemana = idsemana;
        this.dia = dia;
        this.pg_cheque = pg_cheque;
        this.pg_card_credit = pg_card_credit;
        this.pg_card_debito = pg_card_debito;
        this.valortotal = valortotal;
        this.valorpendente = valorpendente;
        this.valorcobrado = valorcobrado;
        this.valorcobradodesc = valorcobradodesc;
        this._idcalendar = _idcalendar;
        this.saldo_cxa = saldo_cxa;
        this.total = total;
        this.statusagendamento = statusagendamento;
        this.statuspagamentos = statuspagamentos;
        this.duplicate_server = duplicate_server;
        this.periodo_inicial = periodo_inicial;
        this.periodo_final = periodo_final;
        this.desconto = desconto;
        this.typepayment = typepayment;
        this.servicosselected = servicosselected;
        this.item_excluido = item_excluido;
        this.devicedID = devicedID;
        this.number_sincronized = number_sincronized;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them; any change on one side
     * must be mirrored on the other. devicedID, number_sincronized, identyfier,
     * foto defaults and totalValue do not travel in the Parcel.
     */
    protected TarefasVO(Parcel in) {
        // A nullable Integer is encoded as a presence byte followed by the int only when present.
        // For example, _idtarefas 42 is read as byte 1 then 42, and null is a lone byte 0 with no
        // int after it.
        if (in.readByte() == 0) {
            _idtarefas = null;
        } else {
            _idtarefas = in.readInt();
        }
        _uidprofessional = in.readString();
        _uid = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 byte writeToParcel emits.
        isChecked = in.readByte() != 0;
        if (in.readByte() == 0) {
            _idcontatos = null;
        } else {
            _idcontatos = in.readInt();
        }
        products_selected = in.readString();

        nome = in.readString();
        servico = in.readString();
        obsresultado = in.readString();
        dataagendada = in.readString();
        hora = in.readString();
        horatermino = in.readString();
        foto = in.readString();
        telefone = in.readString();
        idsemana = in.readInt();
        dia = in.readInt();
        pg_cheque = in.readDouble();
        pg_card_credit = in.readDouble();
        pg_card_debito = in.readDouble();
        valortotal = in.readDouble();
        valorpendente = in.readDouble();
        valorcobrado = in.readDouble();
        valorcobradodesc = in.readDouble();
        _idcalendar = in.readInt();
        saldo_cxa = in.readDouble();
        total = in.readDouble();
        statusagendamento = in.readInt();
        statuspagamentos = in.readInt();
        duplicate_server = in.readInt();
        periodo_inicial = in.readString();
        periodo_final = in.readString();
        desconto = in.readString();
        if (in.readByte() == 0) {
            typepayment = null;
        } else {
            typepayment = in.readInt();
        }
        servicosselected = in.readString();
        item_excluido = in.readInt();
        // This last read pairs with the last write in writeToParcel. Adding a field means
        // appending it at the same position on both sides.
        isbloqueioactive = in.readInt();
    }

    /**
     * Sets only the contact id and week day. Every other field keeps its default apart from the
     * preference-derived ones.
     */
    public TarefasVO(Integer _idcontatos, int idsemana) {
        this._idcontatos = _idcontatos;
        this.idsemana = idsemana;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the presence-byte scheme of the Parcel constructor: byte 0 alone for null, or
        // byte 1 followed by the value.
        if (_idtarefas == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_idtarefas);
        }
        dest.writeString(_uidprofessional);
        dest.writeString(_uid);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        if (_idcontatos == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_idcontatos);
        }
        dest.writeString(products_selected);
        dest.writeString(nome);
        dest.writeString(servico);
        dest.writeString(obsresultado);
        dest.writeString(dataagendada);
        dest.writeString(hora);
        dest.writeString(horatermino);
        dest.writeString(foto);
        dest.writeString(telefone);
        dest.writeInt(idsemana);
        dest.writeInt(dia);
        dest.writeDouble(pg_cheque);
        dest.writeDouble(pg_card_credit);
        dest.writeDouble(pg_card_debito);
        dest.writeDouble(valortotal);
        dest.writeDouble(valorpendente);
        dest.writeDouble(valorcobrado);
        dest.writeDouble(valorcobradodesc);
        dest.writeInt(_idcalendar);
        dest.writeDouble(saldo_cxa);
        dest.writeDouble(total);
        dest.writeInt(statusagendamento);
        dest.writeInt(statuspagamentos);
        dest.writeInt(duplicate_server);
        dest.writeString(periodo_inicial);
        dest.writeString(periodo_final);
        dest.writeString(desconto);
        if (typepayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(typepayment);
        }
        dest.writeString(servicosselected);
        dest.writeInt(item_excluido);
        // Must stay the final write so the Parcel constructor reads it last.
        dest.writeInt(isbloqueioactive);
    }

    /**
     * Writes "" into the field the first time it is read while null. From then on writeToParcel
     * sends "" instead of null.
     */
    public String getObsresultado() {

        if(obsresultado == null) {
            obsresultado = "";
        }

        return obsresultado;
    }

    /**
     * Returns "" without touching the field, so a null value still travels through the Parcel as
     * null.
     */
    public String getServicosselected() {
        if(servicosselected == null) {
            return "";
        } else {
            return servicosselected;
        }
    }

    public void setServicosselected(String servicosselected) {
        this.servicosselected = servicosselected;
    }

    public void setObsresultado(String obsresultado) {
        this.obsresultado = obsresultado;
    }

    public double getSaldo_cxa() {
        return saldo_cxa;
    }

    public int getDuplicate_serve() {
        return duplicate_server;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    /**
     * As with getServicosselected, the empty-string default is only returned and never stored.
     */
    public String getProducts_selected() {
        if (products_selected == null) {
            return "";
        } else {
            return products_selected;
        }
    }

    public void setProducts_selected(String products_selected) {
        this.products_selected = products_selected;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Stores 0 when null, so later calls and parcel writes see 0. The setter takes an int, so only
     * the constructors and the Parcel can leave this field null.
     */
    public Integer getTypepayment() {

        if(typepayment == null) {
            typepayment = 0;
        }

        return typepayment;
    }

    public void setTypepayment(int typepayment) {
        this.typepayment = typepayment;
    }

    public String getDesconto() {

        if(desconto == null) {
            desconto = "";
        }

        return desconto;
    }

    /**
     * Turns null into "" before storing, so through this setter the field is never null. The full
     * constructor can still store null, which getDesconto then replaces.
     */
    public void setDesconto(String desconto) {

        if (desconto == null) {
            desconto = "";
        }

        this.desconto = desconto;
    }

    public int getIsbloqueioactive() {
        return isbloqueioactive;
    }

    public void setIsbloqueioactive(int isbloqueioactive) {
        this.isbloqueioactive = isbloqueioactive;
    }

    public int getStatuspagamentos() {
        return statuspagamentos;
    }

    public void setStatuspagamentos(int statuspagamentos) {
        this.statuspagamentos = statuspagamentos;
    }

    public String getHoratermino() {
        return horatermino;
    }

    public void setHoratermino(String horatermino) {
        this.horatermino = horatermino;
    }

    public String get_uidprofessional() {
        return _uidprofessional;
    }

    public void set_uidprofessional(String _uidprofessional) {
        this._uidprofessional = _uidprofessional;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public double getPg_cheque() {
        return pg_cheque;
    }

    public void setPg_cheque(double pg_cheque) {
        this.pg_cheque = pg_cheque;
    }

    public double getPg_card_credit() {
        return pg_card_credit;
    }

    public void setPg_card_credit(double pg_card_credit) {
        this.pg_card_credit = pg_card_credit;
    }

    public double getPg_card_debito() {
        return pg_card_debito;
    }

    public void setPg_card_debito(double pg_card_debito) {
        this.pg_card_debito = pg_card_debito;
    }

    public double getValortotal() {
        return valortotal;
    }

    public void setValortotal(double valortotal) {
        this.valortotal = valortotal;
    }

    public double getValorpendente() {
        return valorpendente;
    }

    public void setValorpendente(double valorpendente) {
        this.valorpendente = valorpendente;
    }

    public double getValorcobrado() {
        return valorcobrado;
    }

    public void setValorcobrado(double valorcobrado) {
        this.valorcobrado = valorcobrado;
    }

    public double getValorcobradodesc() {
        return valorcobradodesc;
    }

    public void setValorcobradodesc(double valorcobradodesc) {
        this.valorcobradodesc = valorcobradodesc;
    }

    public void setSaldo_cxa(double saldo_cxa) {
        this.saldo_cxa = saldo_cxa;
    }

    /**
     * Writes into valortotal, so it overwrites whatever setValortotal last stored and the reverse.
     * The Double argument is unboxed, so passing null throws NullPointerException.
     */
    public void setPg_money(Double pg_money) {
        this.valortotal = pg_money;
    }

    public void setStatusagendamento(int statusagendamento) {
        this.statusagendamento = statusagendamento;
    }

    public int getStatusagendamento() {
        return statusagendamento;
    }

    public Integer get_idtarefas() {
        return _idtarefas;
    }

    public void set_idtarefas(Integer _idtarefas) {
        this._idtarefas = _idtarefas;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getDataagendada() {
        return dataagendada;
    }

    public String getPeriodo_inicial() {
        return periodo_inicial;
    }

    public void setPeriodo_inicial(String periodo_inicial) {
        this.periodo_inicial = periodo_inicial;
    }

    public String getPeriodo_final() {
        return periodo_final;
    }

    public void setPeriodo_final(String periodo_final) {
        this.periodo_final = periodo_final;
    }

    public void setDataagendada(String dataagendada) {
        this.dataagendada = dataagendada;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getFoto() {
        return foto;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    /**
     * Replaces null or "" with a fixed placeholder image address. Any other string, including one
     * made only of spaces, is stored unchanged.
     */
    public void setFoto(String foto) {
        if (foto == null || foto.equals("")) {
            this.foto = "http://google.com/404.jpg";
        } else {
            this.foto = foto;
        }
    }

    public int getIdsemana() {
        return idsemana;
    }

    public void setIdsemana(int idsemana) {
        this.idsemana = idsemana;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public Integer get_idcontatos() {
        return _idcontatos;
    }

    public void set_idcontatos(Integer _idcontatos) {
        this._idcontatos = _idcontatos;
    }

    //lista em branco idcontatos == 9283. lista branca bloqueio de horario == 1962
    public int get_idcalendar() {
        // The block flag overrides any stored id. Without the flag, ids of zero or below get the
        // blank-list value. The result is written back into the field. For example,
        // isbloqueioactive 0 with _idcalendar 0 stores and returns 9283, while isbloqueioactive 1
        // with _idcalendar 5 stores and returns 1962.
        if (isbloqueioactive == 1) {
            _idcalendar = 1962;
        } else if (_idcalendar <= 0) {
            _idcalendar = 9283;
        }
        return _idcalendar;
    }

    public void set_idcalendar(int _idcalendar) {
        this._idcalendar = _idcalendar;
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

    @Override
    public int hashCode() {
        // Uses only _idtarefas, matching equals, so equal records hash alike. A null id hashes to
        // 0.
        int hashcode = 0;
        hashcode = hashcode + (_idtarefas == null ? 0 : _idtarefas.hashCode());
        return hashcode;
    }

    @Override
    public boolean equals(Object obj) {

        if ( !( obj instanceof TarefasVO ) ) {
            return false;
        }

        TarefasVO other = (TarefasVO)obj;
        boolean rel = true;

        // Two records with null ids are equal, and records sharing an id are equal whatever their
        // other fields hold. Changing _idtarefas on an instance kept in a hash-based collection
        // makes it unfindable there.
        if ( this._idtarefas == null && other._idtarefas != null ) {
            rel = false;
        } else if ( this._idtarefas != null && !this._idtarefas.equals( other._idtarefas ) ) {
            rel = false;
        }

        return rel;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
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

    public void setNumberAgenda() {

    }

    /**
     * No constructor sets this value, so it is null until setTotalValue is called.
     */
    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }
}
