/*
 * Describes the Message entity to ObjectBox: its name, its entity id, the typed Property of each
 * field, which property is the id, how to read an id and which cursor factory to use. The getters
 * hand back static constants, and MessageCursor reads the property ids and the id getter declared
 * here when it writes an object.
 */
package com.calvirix.cliente_controle.chat;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Message_ implements EntityInfo<Message> {

    // Leave INSTANCE and constants above properties.

    public static final String __DB_NAME = "Message";

    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "Message";

    public static final Class<Message> __ENTITY_CLASS = Message.class;

    public static final CursorFactory<Message> __CURSOR_FACTORY = new MessageCursor.Factory();
    @Internal
    static final MessageIdGetter __ID_GETTER = new MessageIdGetter();
    /**
     * Static fields initialize in textual order, so __INSTANCE must exist before the properties
     * below pass it to their constructors. For the same reason, __ALL_PROPERTIES and __ID_PROPERTY
     * further down must follow the properties, or they would capture nulls.
     */
    public static final Message_ __INSTANCE = new Message_();

    /**
     * The arguments are the entity info, the property's position, its model id, its type and its
     * name, and the true flag marks _id as the id property. Position and model id differ for some
     * fields; for example uidChat is position 4 but id 7.
     */
    public static final Property<Message> _id = new Property<>(__INSTANCE, 0, 1, Long.class, "_id",
            true, "_id");
    public static final Property<Message> date = new Property<>(__INSTANCE, 1, 2, Long.class, "date");
    public static final Property<Message> body = new Property<>(__INSTANCE, 2, 3, String.class, "body");
    public static final Property<Message> uid = new Property<>(__INSTANCE, 3, 4, String.class, "uid");
    public static final Property<Message> uidChat = new Property<>(__INSTANCE, 4, 7, String.class, "uidChat");
    public static final Property<Message> imgURL = new Property<>(__INSTANCE, 5, 5, String.class, "imgURL");
    public static final Property<Message> item_excluido = new Property<>(__INSTANCE, 6, 6, int.class, "item_excluido");
    public static final Property<Message> statusRead = new Property<>(__INSTANCE, 7, 8, int.class, "statusRead");
    public static final Property<Message> statusReadCliente = new Property<>(__INSTANCE, 8, 9, int.class, "statusReadCliente");


    @Override
    @Internal
    public Class<Message> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    @Internal
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    @Internal
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * An array containing all the properties of this entity.
     */
    @Override
    @Internal
    public Property<Message>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    @Internal
    public Property<Message> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    @Internal
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    @Internal
    public IdGetter<Message> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    @Internal
    public CursorFactory<Message> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Listed in position order, matching the second constructor argument of each property.
     */
    public static final Property<Message>[] __ALL_PROPERTIES = new Property[]{
            _id,
            date,
            body,
            uid,
            uidChat,
            imgURL,
            item_excluido,
            statusRead,
            statusReadCliente
    };

    public final static Property<Message> __ID_PROPERTY = _id;

    @Internal
    static final class MessageIdGetter implements IdGetter<Message> {
        @Override
        public long getId(Message object) {
            // A null id, as on a Message not yet stored, is reported as 0, the same value
            // MessageCursor.put sends for a new object.
            Long id = object.get_id();
            return id != null ? id : 0;
        }
    }

}
