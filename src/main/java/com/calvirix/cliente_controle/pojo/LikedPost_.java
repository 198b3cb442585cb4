/*
 * Describes the LikedPost entity to ObjectBox. It declares one Property per stored field, the id
 * property, the entity's name and model id, and the cursor factory and id getter the store uses.
 * All members are static constants built once when the class initializes, and the EntityInfo
 * methods only return them. LikedPostCursor reads its property ids and its id getter from here, so
 * the two classes must agree on every field.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class LikedPost_ implements EntityInfo<LikedPost> {

    // Leave INSTANCE first because EntityInfo static inits may depend on it
    public static final LikedPost_ __INSTANCE = new LikedPost_();

    /**
     * The arguments are the owning info, the property's position, its model id, its Java type and
     * its name. The trailing true and "id" mark this as the id property. Position and model id
     * differ: id sits at position 0 but has model id 8.
     */
    public static final Property<LikedPost> id = new Property<>(__INSTANCE, 0, 8, long.class, "id", true, "id");

    public static final Property<LikedPost> item_excluido = new Property<>(__INSTANCE, 1, 9, int.class, "item_excluido");

    /**
     * Model ids need not follow position order. duplicate_serve is at position 2 with id 11, while
     * type is at position 3 with id 10, so the cursor takes ids from these fields rather than
     * counting positions.
     */
    public static final Property<LikedPost> duplicate_serve = new Property<>(__INSTANCE, 2, 11, int.class, "duplicate_serve");

    public static final Property<LikedPost> type = new Property<>(__INSTANCE, 3, 10, int.class, "type");

    public static final Property<LikedPost> idPost = new Property<>(__INSTANCE, 4, 6, long.class, "idPost");

    public static final Property<LikedPost> uid = new Property<>(__INSTANCE, 5, 2, String.class, "uid");

    public static final Property<LikedPost> nameUser = new Property<>(__INSTANCE, 6, 3, String.class, "nameUser");

    public static final Property<LikedPost> coments = new Property<>(__INSTANCE, 7, 4, String.class, "coments");

    public static final Property<LikedPost> imgURL = new Property<>(__INSTANCE, 8, 5, String.class, "imgURL");

    /**
     * Lists every property in position order, matching the second constructor argument of each
     * entry.
     */
    @SuppressWarnings("unchecked")
    public static final Property<LikedPost>[] __ALL_PROPERTIES = new Property[]{
            id,
            item_excluido,
            duplicate_serve,
            type,
            idPost,
            uid,
            nameUser,
            coments,
            imgURL
    };

    /**
     * The id property is the same object as the id field above, not a separate definition.
     */
    public static final Property<LikedPost> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    public final static Class<LikedPost> __ENTITY_CLASS = LikedPost.class;

    public final static String __ENTITY_NAME = "LikedPost";

    public final static int __ENTITY_ID = 2;

    public final static String __DB_NAME = "LikedPost";

    /**
     * The store creates LikedPostCursor instances through this one shared factory.
     */
    public final static CursorFactory<LikedPost> __CURSOR_FACTORY = new LikedPostCursor.Factory();

    /**
     * Shared with LikedPostCursor, whose getId delegates to it.
     */
    @Internal
    final static LikedPostIdGetter __ID_GETTER = new LikedPostIdGetter();

    @Override
    public Class<LikedPost> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<LikedPost>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LikedPost> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LikedPost> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LikedPost> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class LikedPostIdGetter implements IdGetter<LikedPost> {
        @Override
        public long getId(LikedPost object) {
            // The id is a primitive long, so no null case arises here.
            return object.getId();
        }
    }

}
