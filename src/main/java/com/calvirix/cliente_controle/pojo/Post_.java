/*
 * Describes the Post entity to ObjectBox: its database and entity names, entity id, the six stored
 * properties with their ids, which property is the key, how to read an entity's id, and which
 * factory builds cursors. PostCursor reads property ids and the id getter from here when it
 * writes, and ObjectBox calls the EntityInfo getters, each of which returns one of the static
 * constants. Static fields initialize top to bottom, so __INSTANCE exists before the Property
 * constants that take it as their first argument.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Post_ implements EntityInfo<Post> {

    /** The database name matching the Java entity. */
    public static final String __DB_NAME = "Post";

    /** The ID (primary key) used in the TOC file. */
    public static final int __ENTITY_ID = 3;

    /** The entity name matching Java entity. */
    public static final String __ENTITY_NAME = "Post";

    /** Remember the entity in a constant so that others can refer to us. */
    public static final Class<Post> __ENTITY_CLASS = Post.class;

    /** Remember the CursorFactory in a constant so that others can reference it. */
    public static final CursorFactory<Post> __CURSOR_FACTORY = new PostCursor.Factory();

    /**
     * PostCursor.getId delegates to this getter.
     */
    @Internal
    static final PostIdGetter __ID_GETTER = new PostIdGetter();

    public final static Post_ __INSTANCE = new Post_();

    /**
     * The true flag marks id as the primary key, matching __ID_PROPERTY below.
     */
    public final static Property<Post> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The second argument runs 0 to 5 in the same order as __ALL_PROPERTIES; the third becomes the
     * .id that PostCursor sends with each value.
     */
    public final static Property<Post> item_excluido = new Property<>(__INSTANCE, 1, 5, int.class, "item_excluido");

    public final static Property<Post> duplicate_serve = new Property<>(__INSTANCE, 2, 6, int.class, "duplicate_serve");

    public final static Property<Post> timestamp = new Property<>(__INSTANCE, 3, 4, long.class, "timestamp");

    public final static Property<Post> description = new Property<>(__INSTANCE, 4, 2, String.class, "description");

    public final static Property<Post> imgURL = new Property<>(__INSTANCE, 5, 3, String.class, "imgURL");

    /**
     * Listed in ordinal order, so a property's ordinal is also its index in this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Post>[] __ALL_PROPERTIES = new Property[]{
            id,
            item_excluido,
            duplicate_serve,
            timestamp,
            description,
            imgURL
    };

    public final static Property<Post> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<Post> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public Property<Post>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Post> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Post> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Post> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * @hide
     */
    @Internal
    static final class PostIdGetter implements IdGetter<Post> {
        @Override
        public long getId(Post object) {
            return object.getId();
        }
    }

}
