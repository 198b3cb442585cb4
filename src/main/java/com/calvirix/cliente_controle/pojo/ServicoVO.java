/*
 * Represents a priced service item with a name, a start and end time, a category, a selection flag
 * and a quantity. Only the id, texts, price, times, server flag, category and checked flag travel
 * through a parcel. On arrival, quantity, device ID and account number are reset, and
 * item_excluido, _uid and identyfier come back at their defaults. Equality and hashing use _id
 * alone, so two items with the same id count as the same service in sets and lists.
 */
package com.calvirix.cliente_controle.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

public class ServicoVO implements Parcelable {
    private String servico;
    private Integer _id;
    private String nome_servico;
    private double preco;
    private String periodo_inicial;
    private String periodo_final = "";
    private int duplicate_server;
    private int _id_categoria;
    private boolean checked;
    private int item_excluido;
    private String _uid;
    private Integer identyfier;
    private int qnt;
    private String devicedID;
    private Integer number_sincronized;

    /**
     * Required by Parcelable; rebuilds items through the protected Parcel constructor.
     */
    public static final Creator<ServicoVO> CREATOR = new Creator<ServicoVO>() {
        @Override
        public ServicoVO createFromParcel(Parcel in) {
            return new ServicoVO(in);
        }

        @Override
        public ServicoVO[] newArray(int size) {
            return new ServicoVO[size];
        }
    };

    /**
     * Every constructor starts quantity at 1 and stamps the device ID and account number from
     * PreferenceDefaultApp.
     */
    public ServicoVO(){
        this.qnt = 1;
        this.devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
        this.number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();
    }

    protected ServicoVO(Parcel in) {
        this.qnt = 1;
        this.devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
        this.number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

        // Fields must be read in exactly the order writeToParcel writes them. The leading byte
        // marks whether _id was null, with 0 meaning null.
        if (in.readByte() == 0) {
            _id = null;
        } else {
            _id = in.readInt();
        }
        servico = in.readString();
        nome_servico = in.readString();
        preco = in.readDouble();
        periodo_inicial = in.readString();
        periodo_final = in.readString();
        duplicate_server = in.readInt();
        _id_categoria = in.readInt();
        checked = in.readByte() != 0;
    }

    public ServicoVO(Integer _id, String nome_servico, double preco){
        this.qnt = 1;
        this.devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
        this.number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

        this._id = _id;
        this.nome_servico = nome_servico;
        this.preco = preco;
    }
    /**
     * Hashes only _id, matching equals, so a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return
                0
                        + (_id == null ? 0 : _id.hashCode() )
                ;
    }

    @Override
    public boolean equals(Object other) {
        if ( ! (other instanceof ServicoVO) ){
            return false;
        }
        ServicoVO then = (ServicoVO) other;
        if(this._id == null && then._id != null){
            return false;
        }
        return !(this._id != null && !this._id.equals(then._id));
    }

    public int get_id_categoria() {
        return _id_categoria;
    }

    public void set_id_categoria(int _id_categoria) {
        this._id_categoria = _id_categoria;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getNome_servico() {
        return nome_servico;
    }

    public void setNome_servico(String nome_servico) {
        this.nome_servico = nome_servico;
    }

    public double getPreco() {
        return preco;
    }

    public void setPreco(double preco) {
        this.preco = preco;
    }

    public String getPeriodo_inicial() {
        return periodo_inicial;
    }

    /**
     * When the start parses as hours and minutes, this setter also overwrites periodo_final, so
     * setPeriodo_final must be called after it to keep its own value. The start itself is always
     * stored as given, even when parsing fails.
     */
    public void setPeriodo_inicial(String periodo_inicial) {
        try {
            int hour = Integer.parseInt(periodo_inicial.split(":")[0]);
            int min = Integer.parseInt(periodo_inicial.split(":")[1]);
            this.periodo_final =  String.format("0%d:0%d", hour, min);
        }catch (Exception e){}
        this.periodo_inicial = periodo_inicial;
    }

    public String getPeriodo_final() {
        // An empty end time becomes "00:00" and is saved back into the field.
        if(periodo_final.isEmpty()){
            periodo_final = "00:00";
        }

        try {
            // Strip AM/PM markers and normalize to HH:mm
            periodo_final = periodo_final.replaceAll("[AMP]", "").trim();

            // Hour and minute are zero-padded, so "9:5" becomes "09:05", and the result is stored
            // back into the field. A value without a colon or with non-numeric parts fails to
            // parse, and the stripped text is returned and kept as is.
            int hour = Integer.parseInt(periodo_final.split(":")[0]);
            int min = Integer.parseInt(periodo_final.split(":")[1]);

            periodo_final = String.format("%02d:%02d", hour, min);
        }catch (Exception e){

        }

        return periodo_final;
    }

    public void setPeriodo_final(String periodo_final) {
        try {

            // Removes every A, M and P character before parsing. The stored value is this stripped
            // text, and zero-padding is applied later by getPeriodo_final.
            periodo_final = periodo_final.replaceAll("[AMP]", "").trim();

            int hour = Integer.parseInt(periodo_final.split(":")[0]);
            int min = Integer.parseInt(periodo_final.split(":")[1]);

            this.periodo_final =  String.format("%02d:%02d", hour, min);
        }catch (Exception e){}
        this.periodo_final = periodo_final;
    }

    public int getDuplicate_server() {
        return duplicate_server;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract that the Parcel constructor reads back. A new field must be
     * written and read at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_id);
        }
        dest.writeString(servico);
        dest.writeString(nome_servico);
        dest.writeDouble(preco);
        dest.writeString(periodo_inicial);
        dest.writeString(periodo_final);
        dest.writeInt(duplicate_server);
        dest.writeInt(_id_categoria);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
    }

    public String get_uid() {
        return _uid;
    }

    public void set_uid(String _uid) {
        this._uid = _uid;
    }

    public Integer getIdentyfier() {
        return identyfier;
    }

    public void setIdentyfier(Integer identyfier) {
        this.identyfier = identyfier;
    }

    public int getQnt() {
        // A zero quantity is reported and saved as 1, while negative values pass through
        // unchanged.
        if(qnt == 0){
            qnt = 1;
        }
        return qnt;
    }

    /**
     * Uses the raw qnt field, so preco 12.5 with qnt 4 gives 50.0.
     */
    public double getPriceForItem(){
        return preco * qnt;
    }

    public void setQnt(int qnt) {
        this.qnt = qnt;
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
