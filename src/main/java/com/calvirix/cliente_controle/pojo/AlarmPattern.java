package com.calvirix.cliente_controle.pojo;

/**
 * How a booking's reminder fires: time millis before (periodo 0) or after the start, and which
 * notification kind (smsativo).
 */
public class AlarmPattern {

    private int duplicate_server;
    private int periodo;
    private int smsativo;
    private long time;

    public void setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
    }

    public int getPeriodo() {
        return periodo;
    }

    public void setPeriodo(int periodo) {
        this.periodo = periodo;
    }

    public int getSmsativo() {
        return smsativo;
    }

    public void setSmsativo(int smsativo) {
        this.smsativo = smsativo;
    }

    public long getTime() {
        return time;
    }

    /**
     * time is a span in millis, not a clock time; 3600000 is one hour.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
