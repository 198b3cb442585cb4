/*
 * ObjectBox cursor that writes Post entities to the native store. put reads each Post field,
 * passes it with its property id taken from Post_ into one collect call, and writes the id the
 * store assigns back into the entity. The static Factory builds a cursor for a transaction and is
 * handed to ObjectBox through Post_.__CURSOR_FACTORY, so Post_ and this class must agree on
 * property ids.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PostCursor extends Cursor<Post> {
    /**
     * Property ids are copied from Post_ once at class load; renumbering a property there changes
     * what put sends.
     */
    private final static Post_.PostIdGetter ID_GETTER = Post_.__ID_GETTER;
    
    private final static int __ID_item_excluido = Post_.item_excluido.id;
    private final static int __ID_duplicate_serve = Post_.duplicate_serve.id;
    private final static int __ID_timestamp = Post_.timestamp.id;
    private final static int __ID_description = Post_.description.id;
    private final static int __ID_imgURL = Post_.imgURL.id;
    
    public PostCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Post_.__INSTANCE, boxStore);
    }
    
    @Override
    public final long getId(Post entity) {
        return ID_GETTER.getId(entity);
    }
    
    @Override
    public final long put(Post entity) {
        String description = entity.getDescription();
        // A null string is sent with id 0 so the store skips that slot, e.g. a null description
        // makes __id1 equal 0.
        int __id1 = description != null ? __ID_description : 0;
        String imgURL = entity.getImgURL();
        int __id2 = imgURL != null ? __ID_imgURL : 0;
        
        // An entity id of 0 asks the store for a new id, while a non-zero id writes over that
        // record. Unused slots get id 0 with null or 0 values.
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, description, __id2, imgURL, 0, null, 0, null,
                __ID_timestamp, entity.getTimestamp(), __ID_item_excluido, entity.getItem_excluido(), __ID_duplicate_serve, entity.getDuplicate_serve(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the assigned id means a later put of the same object updates that record instead
        // of inserting a new one.
        entity.setId(__assignedId);
        
        return __assignedId;
    }
    
    /**
     * @hide
     */
    @Internal
    static final class Factory implements CursorFactory<Post> {
        @Override
        public Cursor<Post> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PostCursor(tx, cursor, boxStore);
        }
    }
}
