/*
 * Writes Message entities into ObjectBox. The factory builds a cursor bound to a transaction,
 * getId reads the id through the shared getter in Message_, and put sends the entity's fields to
 * the native cursor in two calls. Those calls must come in order: the first is flagged as the
 * start of the object, and the second completes it and returns the stored id.
 */
package com.calvirix.cliente_controle.chat;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MessageCursor extends Cursor<Message> {
    private static final Message_.MessageIdGetter ID_GETTER = Message_.__ID_GETTER;


    /**
     * Property ids come from Message_, not from the order of declaration here; for example uidChat
     * uses id 7 although it is the fifth field.
     */
    private static final int __ID_date = Message_.date.id;
    private static final int __ID_body = Message_.body.id;
    private static final int __ID_uid = Message_.uid.id;
    private static final int __ID_uidChat = Message_.uidChat.id;
    private static final int __ID_imgURL = Message_.imgURL.id;
    private static final int __ID_item_excluido = Message_.item_excluido.id;
    private static final int __ID_statusRead = Message_.statusRead.id;

    private static final int __ID_statusReadCliente = Message_.statusReadCliente.id;

    public MessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Message_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Message entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Message entity) {

        String uid = entity.getUid();
        // A null string is passed with property id 0, which marks its slot as unused in the
        // collect call.
        int id_uid = uid != null ? __ID_uid : 0;
        String uidChat = entity.getUidChat();
        int id_uidChat = uidChat != null ? __ID_uidChat : 0;
        String imgURL = entity.getImgURL();
        int id_imgURL = imgURL != null ? __ID_imgURL : 0;
        String body = entity.getBody();
        int id_body = body != null ? __ID_body : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST, id_body, body, id_uid, uid, id_uidChat, uidChat, id_imgURL, imgURL);

        Long date = entity.getDate();
        int id_date = date != null ? __ID_date : 0;
        Long value = entity.get_id();

        // A new entity with a null id is sent as 0, which lets the store assign one. The date slot
        // is disabled the same way when date is null, while the three int fields are sent on every
        // put.
        long idY = collect004000(cursor, value != null ? value.longValue() : 0, PUT_FLAG_COMPLETE, id_date, id_date != 0 ? date.longValue() : 0, __ID_item_excluido, entity.getItem_excluido(), __ID_statusRead, entity.getStatusRead(), __ID_statusReadCliente, entity.getStatusReadCliente());

        // The id returned is written back so the same entity object carries its stored id
        // afterwards.
        entity.set_id(idY);
        return idY;
    }

    @Internal
    static final class Factory implements CursorFactory<Message> {
        @Override
        public Cursor<Message> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageCursor(tx, cursor, boxStore);
        }
    }
}
