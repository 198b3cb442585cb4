/*
 * Describes one weekday's opening hours as a morning and an afternoon time range held as strings,
 * plus a closed flag and the day index. The LocalDateTime accessors parse these strings with
 * DateUtilsJoda.formatHour, which turns the stored times into the start, lunch break and end of
 * the day. Only getStartAM looks at the closed flag.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.DateUtilsJoda;

import org.joda.time.LocalDateTime;

public class HorarioFuncionamentoVO {

    private int index;
    private String startTimeAM;
    private String endTimeAM;
    private String startTimePM;
    private String endTimePM;
    private boolean isClose = false;

    /**
     * Leaves every time null until it is set; the LocalDateTime accessors would then be parsing
     * null.
     */
    public HorarioFuncionamentoVO(){

    }
    public HorarioFuncionamentoVO(int index,String startTimeAM, String endTimeAM, String startTimePM, String endTimePM,boolean isClose) {
        this.startTimeAM = startTimeAM;
        this.endTimeAM = endTimeAM;
        this.startTimePM = startTimePM;
        this.endTimePM = endTimePM;
        this.isClose = isClose;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getStartTimePM() {
        return startTimePM;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStartTimeAM() {
        return startTimeAM;
    }

    public void setStartTimeAM(String startTimeAM) {
        this.startTimeAM = startTimeAM;
    }

    public String getEndTimeAM() {
        return endTimeAM;
    }

    public void setEndTimeAM(String endTimeAM) {
        this.endTimeAM = endTimeAM;
    }


    public void setStartTimePM(String startTimePM) {
        this.startTimePM = startTimePM;
    }

    public String getEndTimePM() {
        return endTimePM;
    }

    public void setEndTimePM(String endTimePM) {
        this.endTimePM = endTimePM;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public LocalDateTime getStartAM(){
        // A closed day reports its start as 23:59, so it begins at the very end of the day instead
        // of at startTimeAM.
        if(isClose){
            return  LocalDateTime.parse("23:59",DateUtilsJoda.formatHour);
        }else{
            return  LocalDateTime.parse(startTimeAM,DateUtilsJoda.formatHour);
        }

    }

    public LocalDateTime getStartPM(){
        // Parses endTimePM, not startTimePM, so with the defaults this returns 18:00, the close of
        // the afternoon range.
        return  LocalDateTime.parse(endTimePM,DateUtilsJoda.formatHour);
    }

    public LocalDateTime getStartAlmoco(){
        // The lunch break starts when the morning ends: 12:00 with the default hours.
        return  LocalDateTime.parse(endTimeAM,DateUtilsJoda.formatHour);
    }

    public LocalDateTime getEndAlmoco(){
        // The lunch break ends when the afternoon starts: 13:00 with the default hours.
        return  LocalDateTime.parse(startTimePM,DateUtilsJoda.formatHour);
    }
}
