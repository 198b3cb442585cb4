/*
 * Writes LikedPost objects into an ObjectBox store. The store gets instances through the nested
 * Factory, which hands over the transaction and the native cursor handle. put then sends the
 * entity's values in two batched calls, strings first and numbers with the key last, and copies
 * the id the store returns back into the entity. Property ids are read once from LikedPost_, so
 * each value is tagged with the id that the model gives it.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link LikedPost}. Implemented by ObjectBox.
 */
public final class LikedPostCursor extends Cursor<LikedPost> {
    @Internal
    static final class Factory implements CursorFactory<LikedPost> {
        @Override
        public Cursor<LikedPost> createCursor(io.objectbox.Transaction tx, long cursor,
                BoxStore boxStoreForEntities) {
            return new LikedPostCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Internal
    private static final LikedPost_.LikedPostIdGetter ID_GETTER =
            LikedPost_.__ID_GETTER;

    /**
     * Each constant caches a property's model id, and put pairs every value it sends with one of
     * these.
     */
    @Internal
    private final static int __ID_item_excluido = LikedPost_.item_excluido.id;
    @Internal
    private final static int __ID_duplicate_serve = LikedPost_.duplicate_serve.id;
    @Internal
    private final static int __ID_type = LikedPost_.type.id;
    @Internal
    private final static int __ID_idPost = LikedPost_.idPost.id;
    @Internal
    private final static int __ID_uid = LikedPost_.uid.id;
    @Internal
    private final static int __ID_nameUser = LikedPost_.nameUser.id;
    @Internal
    private final static int __ID_coments = LikedPost_.coments.id;
    @Internal
    private final static int __ID_imgURL = LikedPost_.imgURL.id;

    public LikedPostCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LikedPost_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(LikedPost entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(LikedPost entity) {
        String uid = entity.getUid();
        // A null string gets property id 0, so that slot is skipped and the property is left out.
        // For example, a null nameUser makes __id6 0, and only the other three strings are
        // written.
        int __id5 = uid != null ? __ID_uid : 0;
        String nameUser = entity.getNameUser();
        int __id6 = nameUser != null ? __ID_nameUser : 0;
        String coments = entity.getComents();
        int __id7 = coments != null ? __ID_coments : 0;
        String imgURL = entity.getImgURL();
        int __id8 = imgURL != null ? __ID_imgURL : 0;

        // PUT_FLAG_FIRST opens the put, and the key is 0 here because only the closing call
        // supplies it.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id5, uid, __id6, nameUser, __id7, coments, __id8, imgURL);

        // PUT_FLAG_COMPLETE ends the put and passes the entity's own id as the key. The four
        // numbers have no null check, so they are always written.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE, __ID_idPost, entity.getIdPost(), __ID_item_excluido, entity.getItem_excluido(), __ID_duplicate_serve, entity.getDuplicate_serve(), __ID_type, entity.getType());
        // Stores the returned id in the object so the caller sees the id the store used.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
