/*
 * Plain data holder for one payment entry: task and client ids, parcel number and count, status
 * and type codes, operation and payment dates as strings, and a price. A new instance gets a
 * random id from Send and takes the device id and account number from the PreferenceDefaultApp
 * singleton. compare orders entries by the text of their operation date. The Parcelable methods
 * let Android pass an entry between components by writing and reading a fixed sequence of fields,
 * which must stay in the same order on both sides.
 */
package com.calvirix.cliente_controle.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;
import com.calvirix.cliente_controle.utils.Send;

import java.util.Comparator;

/**
 * Implements the raw Comparator, so compare takes Object and casts both arguments; passing
 * anything other than a ParcelaVO throws ClassCastException.
 */
public class ParcelaVO implements Comparator, Parcelable {

    private Integer id;
    private Integer _idtarefa;
    private int number_parcel;
    private int qnt_parcel;
    private int status_payment;
    private int type_payment;
    private int duplicate_serve;

    private String date_operation = "";
    private String date_payment = "";
    private double value_price;
    private int type_parcela;
    private int _idcliente;
    private String _uid;
    private int item_excluido;
    private Integer identyfier;
    /**
     * Field initializers run before any constructor body, including the Parcel constructor, so
     * every instance, even an unparceled one, reads the current device id and account number from
     * preferences instead of carrying the sender's values.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

    public int getType_parcela() {
        return type_parcela;
    }

    public void setType_parcela(int type_parcela) {
        this.type_parcela = type_parcela;
    }

    /**
     * id has no initializer and is still null here, so the check always passes and each instance
     * made with this constructor gets a fresh id from Send.generateRandomID().
     */
    public ParcelaVO() {
        if (id == null) {
            this.id = Send.generateRandomID();
        }
    }

    public Integer get_id() {
        return id;
    }

    public void set_id(Integer id) {
        this.id = id;
    }

    public Integer get_idtarefa() {
        return _idtarefa;
    }

    public int getDuplicate_serve() {
        return duplicate_serve;
    }

    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    public void set_idtarefa(Integer _idtarefa) {
        this._idtarefa = _idtarefa;
    }


    public int getStatus_payment() {
        return status_payment;
    }

    public void setStatus_payment(int status_payment) {
        this.status_payment = status_payment;
    }

    public String getDate_payment() {
        return date_payment;
    }

    public void setDate_payment(String date_payment) {
        this.date_payment = date_payment;
    }

    public int getNumber_parcel() {
        return number_parcel;
    }

    public void setNumber_parcel(int number_parcel) {
        this.number_parcel = number_parcel;
    }

    public int getQnt_parcel() {
        return qnt_parcel;
    }

    public void setQnt_parcel(int qnt_parcel) {
        this.qnt_parcel = qnt_parcel;
    }

    public int getType_payment() {
        return type_payment;
    }

    public void setType_payment(int type_payment) {
        this.type_payment = type_payment;
    }

    public String getDate_operation() {
        return date_operation;
    }

    public void setDate_operation(String date_operation) {
        this.date_operation = date_operation;
    }

    public double getValue_price() {
        return value_price;
    }

    public void setValue_price(double value_price) {
        this.value_price = value_price;
    }

    @Override
    public int compare(Object o1, Object o2) {

        // A null date_operation on either side throws NullPointerException in compareToIgnoreCase.
        ParcelaVO p1 = (ParcelaVO) o1;
        ParcelaVO p2 = (ParcelaVO) o2;

        // Comparison is by text, not by date: "10/01" sorts before "9/01" because '1' comes before
        // '9', so the order is chronological only when the stored strings have a layout whose text
        // order matches time order.
        return p1.getDate_operation().compareToIgnoreCase(p2.getDate_operation());
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Each nullable Integer is
     * preceded by a flag byte: 0 leaves the field null and reads no int, any other value reads the
     * int that follows. _idcliente, _uid, item_excluido and identyfier are not in the stream, so
     * they keep their defaults after unparceling.
     */
    protected ParcelaVO(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        if (in.readByte() == 0) {
            _idtarefa = null;
        } else {
            _idtarefa = in.readInt();
        }
        number_parcel = in.readInt();
        qnt_parcel = in.readInt();
        type_payment = in.readInt();
        duplicate_serve = in.readInt();
        status_payment = in.readInt();
        date_operation = in.readString();
        value_price = in.readDouble();
        type_parcela = in.readInt();
        date_payment = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<ParcelaVO> CREATOR = new Creator<ParcelaVO>() {
        @Override
        public ParcelaVO createFromParcel(Parcel in) {
            return new ParcelaVO(in);
        }

        @Override
        public ParcelaVO[] newArray(int size) {
            return new ParcelaVO[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read in ParcelaVO(Parcel)
        if (id == null) {
            // Byte 0 tells the reader to leave id null and read no int; byte 1 says an int
            // follows.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        if (_idtarefa == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_idtarefa);
        }
        dest.writeInt(number_parcel);
        dest.writeInt(qnt_parcel);
        dest.writeInt(type_payment);
        dest.writeInt(duplicate_serve);
        dest.writeInt(status_payment);
        // writeString accepts null, and readString then gives null back for date_operation.
        dest.writeString(date_operation);
        dest.writeDouble(value_price);
        dest.writeInt(type_parcela);
        dest.writeString(date_payment);
    }

    public int get_idcliente() {
        return _idcliente;
    }

    public void set_idcliente(int _idcliente) {
        this._idcliente = _idcliente;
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

    public Integer getNumber_sincronized() {
        return number_sincronized;
    }

    public void setNumber_sincronized(Integer number_sincronized) {
        this.number_sincronized = number_sincronized;
    }

    public String getDevicedID() {
        return devicedID;
    }

    public void setDevicedID(String devicedID) {
        this.devicedID = devicedID;
    }
}
