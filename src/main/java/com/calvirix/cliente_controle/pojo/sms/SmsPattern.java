package com.calvirix.cliente_controle.pojo.sms;

/**
 * A reminder SMS template: its body, the offset from the booking in millis (time), before (0) or
 * after it (periodo), its kind (type) and message model; kept as Gson JSON in the preferences.
 */
public class SmsPattern {

    private String body;
    private String time;
    private int periodo;
    private int type;
    private int model;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTime() {
        return time;
    }

    /**
     * The offset is kept as text holding millis, such as "3600000" for one hour. Parse it before
     * doing arithmetic.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public int getPeriodo() {
        return periodo;
    }

    /**
     * 0 places the reminder before the booking.
     */
    public void setPeriodo(int periodo) {
        this.periodo = periodo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
