/*
 * Holds one notification: id, mesage, title, date text, status, a duplicateServer int and a uid,
 * exposed through plain getters and setters and marked Serializable. The constructor that is used
 * decides where the id comes from.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.Send;

import java.io.Serializable;

public class NotificationVO implements Serializable {


    private Integer id;
    private String mesage;
    private String title;
    private String date_notification;
    private int status;
    private int duplicateServer;
    private String uid;

    /**
     * The field is still null when this runs, so the no-arg constructor always takes its id from
     * Send.generateRandomID.
     */
    public NotificationVO() {
        if(this.id == null){
            this.id = Send.generateRandomID();
        }
    }

    /**
     * Takes the id as given. A null id here makes getId throw NullPointerException, because getId
     * unboxes it to int. uid stays null and duplicateServer stays 0.
     */
    public NotificationVO(Integer id, String mesage, String title, String date_notification, int status) {
        this.id = id;
        this.mesage = mesage;
        this.title = title;
        this.date_notification = date_notification;
        this.status = status;
    }

    /**
     * Same as the five-argument form but also sets uid. duplicateServer still starts at 0.
     */
    public NotificationVO(Integer id, String mesage, String title, String date_notification, int status, String uid) {
        this.id = id;
        this.mesage = mesage;
        this.title = title;
        this.date_notification = date_notification;
        this.status = status;
        this.uid = uid;
    }

    /**
     * Unboxes the Integer field, so this needs a non-null id.
     */
    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMesage() {
        return mesage;
    }

    public void setMesage(String mesage) {
        this.mesage = mesage;
    }

    public String getDate_notification() {
        return date_notification;
    }

    public void setDate_notification(String date_notification) {
        this.date_notification = date_notification;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Constructors never set this value, so it reads 0 until setDuplicateServer is called.
     */
    public int getDuplicateServer() {

        return duplicateServer;
    }

    public void setDuplicateServer(int duplicateServer) {
        this.duplicateServer = duplicateServer;
    }
}
