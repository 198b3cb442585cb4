/*
 * Carries one scheduled or sent message between Android components as a Parcelable: recipient
 * number, body, send time in milliseconds, client and task ids, status flags and a delivery model.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and
 * types, because the parcel is read back by position. CREATOR calls that constructor to rebuild
 * instances. Nullable Integer ids are written behind a presence byte so that null survives the
 * round trip.
 */
package com.calvirix.cliente_controle.pojo.sms;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsVo implements Parcelable {


    /**
     * Values for model, one per channel combination; 1, SMS alone, is the default, and 7 covers
     * WhatsApp, SMS and FCHAT together.
     */
    public static final int SMS_MODEL = 1;
    public static final int FCHAT_MODEL = 2;
    public static final int FCHAT_AND_SMS_MODEL = 3;
    public static final int WHATSAPP_AND_SMS_MODEL = 4;
    public static final int WHATSAPP_AND_FCHAT_MODEL = 5;
    public static final int WHATSAPP_MODEL = 6;
    public static final int WHATSAPP_SMS_FCHAT_MODEL = 7;
    /**
     * Written as the last byte of the parcel, after model.
     */
    private boolean isCPKEY = false;

    private int status_invit_sms, id_scheduler;
    private long mills_sms;
    private String body_sms, numberCel;
    private boolean checked;
    /**
     * _idcliente starts at 0 while _id and inService start null; each of the three is parcelled
     * with a leading 1 or 0 byte.
     */
    private Integer _id,_idcliente = 0,inService;
    private int type_sms;
    private String  nome, dataagendada;
    private int _idTarefas, duplicate_server;
    private String hora;
    private int item_excluido;
    private String foto;
    private int model = SMS_MODEL;

    public boolean isCPKEY() {
        return isCPKEY;
    }

    public void setCPKEY(boolean CPKEY) {
        isCPKEY = CPKEY;
    }

    public SmsVo() {

    }

    protected SmsVo(Parcel in) {
        status_invit_sms = in.readInt();
        id_scheduler = in.readInt();
        mills_sms = in.readLong();
        body_sms = in.readString();
        numberCel = in.readString();
        checked = in.readByte() != 0;
        // A 0 marker means the writer saw null, so no int follows; 1 means the next int is the
        // value.
        if (in.readByte() == 0) {
            _id = null;
        } else {
            _id = in.readInt();
        }
        if (in.readByte() == 0) {
            _idcliente = null;
        } else {
            _idcliente = in.readInt();
        }
        type_sms = in.readInt();
        if (in.readByte() == 0) {
            inService = null;
        } else {
            inService = in.readInt();
        }
        nome = in.readString();
        dataagendada = in.readString();
        _idTarefas = in.readInt();
        duplicate_server = in.readInt();
        hora = in.readString();
        item_excluido = in.readInt();
        foto = in.readString();
        // New fields must be added at the end of both methods in matching order.
        model = in.readInt();
        isCPKEY = in.readByte() != 0;
    }

    public static final Creator<SmsVo> CREATOR = new Creator<SmsVo>() {
        @Override
        public SmsVo createFromParcel(Parcel in) {
            return new SmsVo(in);
        }

        @Override
        public SmsVo[] newArray(int size) {
            return new SmsVo[size];
        }
    };

    public int getStatus_invit_sms() {
        return status_invit_sms;
    }


    public void setType_sms(int type_sms) {
        this.type_sms = type_sms;
    }

    public int getType_sms() {
        return type_sms;
    }

    public void setInService(Integer inService) {
        // Null is stored as 0, so once set through here inService is never null.
        this.inService = inService == null ? 0 : inService;
    }

    public int getInService() {
        // Replaces a null left by the default constructor or by the parcel with 0 before unboxing,
        // which would otherwise throw.
        if (this.inService == null) inService = 0;
        return inService;
    }


    public void setStatus_invit_sms(int isSms) {
        this.status_invit_sms = isSms;
    }

    public long getMills_sms() {
        return mills_sms;
    }

    public String getNumberCel() {
        return numberCel;
    }

    public void setNumberCel(String numberCel) {
        this.numberCel = numberCel;
    }

    public void setMills_sms(long mills_sms) {
        this.mills_sms = mills_sms;
    }

    public String getBody_sms() {
        return body_sms;
    }

    public void setBody_sms(String body_sms) {
        this.body_sms = body_sms;
    }

    public boolean isChecked() {
        return checked;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getNome() {
        try {
            // Upper-cases only the first character, so ana becomes Ana and the rest is left as
            // stored.
            return nome.substring(0, 1).toUpperCase() + nome.substring(1);
        } catch (Exception r) {
            // An empty name makes substring(0, 1) throw and a null name throws on the call; both
            // fall back to returning the stored value unchanged.
            return nome;
        }
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDataagendada() {
        return dataagendada;
    }

    public void setDataagendada(String dataagendada) {
        this.dataagendada = dataagendada;
    }

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void set_idtarefas(int _idtarefas) {
        this._idTarefas = _idtarefas;
    }

    public int getDuplicate_serve() {
        return duplicate_server;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public int get_idtarefas() {
        return _idTarefas;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status_invit_sms);
        dest.writeInt(id_scheduler);
        dest.writeLong(mills_sms);
        dest.writeString(body_sms);
        dest.writeString(numberCel);
        dest.writeByte((byte) (checked ? 1 : 0));
        // This presence byte pairs with the check in the Parcel constructor; leaving it out for a
        // non-null value would shift every later field.
        if (_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_id);
        }
        if (_idcliente == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_idcliente);
        }
        dest.writeInt(type_sms);
        if (inService == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(inService);
        }
        dest.writeString(nome);
        dest.writeString(dataagendada);
        dest.writeInt(_idTarefas);
        dest.writeInt(duplicate_server);
        dest.writeString(hora);
        dest.writeInt(item_excluido);
        dest.writeString(foto);
        dest.writeInt(model);
        dest.writeByte((byte) (isCPKEY ? 1 : 0));
    }

    public int getId_scheduler() {
        return id_scheduler;
    }

    public void setId_scheduler(int id_scheduler) {
        this.id_scheduler = id_scheduler;
    }


    public int getModel() {
        return model;
    }

    /**
     * Expects one of the *_MODEL constants; any int is accepted unchecked.
     */
    public void setModel(int status_multiple_is_send) {
        this.model = status_multiple_is_send;
    }

    public Integer get_idcliente() {
        return _idcliente;
    }

    public void set_idcliente(Integer _idcliente) {
        this._idcliente = _idcliente;
    }
}
