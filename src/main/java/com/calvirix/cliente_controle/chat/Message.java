/*
 * The fields are read and written three ways: by ObjectBox as columns, by Firebase through the
 * getters and setters, and by ChatKit through the IMessage methods. The @Exclude getters keep
 * date, profile and the ChatKit views out of the Firebase data, so date is set only when
 * setTimestamp receives a Long. Equality and hashing use _id alone.
 */
package com.calvirix.cliente_controle.chat;

import com.google.firebase.database.Exclude;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.Date;
import java.util.Objects;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A chat message: stored locally by ObjectBox (Message_, MessageCursor), written to and read from
 * the chat node of the Firebase tree, and shown by ChatKit. The server's timestamp, once read back
 * as a number, becomes the message date; profile is the author shown in the chat.
 */
@Entity
public class Message implements IMessage {

    /**
     * With assignable ids, ObjectBox stores the _id the app sets instead of generating its own.
     */
    @Id(assignable = true)
    private Long _id;
    private Long date;
    private String body;
    private String uid;
    private String uidChat;
    private String imgURL;
    private int item_excluido;
    private int statusRead;
    private int statusReadCliente;
    /**
     * Transient fields are not stored by ObjectBox; profile has to be attached again after
     * loading.
     */
    private transient IUser profile;
    private transient Object timestamp;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Kept out of Firebase, so the date there travels only through timestamp.
     */
    @Exclude
    public Long getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUidChat() {
        return uidChat;
    }

    public void setUidChat(String uidChat) {
        this.uidChat = uidChat;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
    }

    public int getStatusRead() {
        return statusRead;
    }

    public void setStatusRead(int statusRead) {
        this.statusRead = statusRead;
    }

    public int getStatusReadCliente() {
        return statusReadCliente;
    }

    public void setStatusReadCliente(int statusReadCliente) {
        this.statusReadCliente = statusReadCliente;
    }

    @Exclude
    public IUser getProfile() {
        return profile;
    }

    public void setProfile(IUser profile) {
        this.profile = profile;
    }

    /**
     * Not excluded, so Firebase writes and reads timestamp; being transient, it is not stored
     * locally.
     */
    public Object getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
        // Only a Long changes date; any other value leaves date as it was.
        if (timestamp instanceof Long)
            date = (Long) timestamp;
    }

    @Exclude
    @Override
    public String getId() {
        // A null _id gives the string "null".
        return String.valueOf(_id);
    }

    @Exclude
    @Override
    public String getText() {
        return body;
    }

    @Exclude
    @Override
    public IUser getUser() {
        return profile;
    }

    @Exclude
    @Override
    public Date getCreatedAt() {
        // A message with no date yet shows the current time.
        return date != null ? new Date(date) : new Date();
    }

    @Override
    public boolean equals(Object o) {
        // Only _id is compared, so two messages that both have a null _id are equal.
        return o instanceof Message && Objects.equals(_id, ((Message) o)._id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(_id);
    }
}
