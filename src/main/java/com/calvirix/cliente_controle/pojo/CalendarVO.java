/*
 * Holds four values, _ID, ACCOUNT_NAME, NAME and CALENDAR_COLOR, which the only constructor sets
 * together and setters can change one at a time.
 */
package com.calvirix.cliente_controle.pojo;

public class CalendarVO {
    /**
     * Fields have package access, so classes in this package can read and write them without the
     * accessors.
     */
    int _ID;
    String ACCOUNT_NAME;
    String NAME;
    int CALENDAR_COLOR;

    public CalendarVO(int _id,String account_name,String name,int color) {
        this._ID=_id;
        this.ACCOUNT_NAME = account_name;
        this.NAME = name;
        this.CALENDAR_COLOR = color;
    }

    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public String getACCOUNT_NAME() {
        return ACCOUNT_NAME;
    }

    public void setACCOUNT_NAME(String ACCOUNT_NAME) {
        this.ACCOUNT_NAME = ACCOUNT_NAME;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int getCALENDAR_COLOR() {
        return CALENDAR_COLOR;
    }

    public void setCALENDAR_COLOR(int CALENDAR_COLOR) {
        this.CALENDAR_COLOR = CALENDAR_COLOR;
    }
}
