/*
 * Carries the identifier, calendar id, title, start and end values of a calendar event in
 * package-visible fields with accessors. CALENDAR_ID starts at 1 unless it is set, and set_ID
 * returns the instance so that it can be chained with further calls.
 */
package com.calvirix.cliente_controle.pojo;

public class EventVO  {

    int _ID;
    int CALENDAR_ID = 1;
    String TITLE;
    long DTSTART;
    long DTEND;

    public int get_ID() {
        return _ID;
    }

    /**
     * Returns this, unlike the other setters, so a caller can write new EventVO().set_ID(5) and
     * keep using the result.
     */
    public EventVO set_ID(int _ID) {
        this._ID = _ID;
        return this;
    }

    public int getCALENDAR_ID() {
        return CALENDAR_ID;
    }

    public void setCALENDAR_ID(int CALENDAR_ID) {
        this.CALENDAR_ID = CALENDAR_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public long getDTSTART() {
        return DTSTART;
    }

    public void setDTSTART(long DTSTART) {
        this.DTSTART = DTSTART;
    }

    public long getDTEND() {
        return DTEND;
    }

    public void setDTEND(long DTEND) {
        this.DTEND = DTEND;
    }
}
