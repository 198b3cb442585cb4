/*
 * Describes OrcamentoVO to ObjectBox through static constants built once at class initialization.
 * There are 18 Property entries, the id property, the entity name and model id, the cursor
 * factory, and an id getter that maps a null id to 0. The EntityInfo methods only return these
 * constants. OrcamentoVOCursor copies each property's model id from here when it loads, so every
 * field here must match the entity and the cursor.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class OrcamentoVO_ implements EntityInfo<OrcamentoVO> {

    // Leave INSTANCE first because EntityInfo static inits may depend on it
    public static final OrcamentoVO_ __INSTANCE = new OrcamentoVO_();

    /**
     * The id is typed as a boxed Long because the entity's id field is a Long. It sits at position
     * 0 with model id 1 and is flagged as the id property.
     */
    public static final Property<OrcamentoVO> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    public static final Property<OrcamentoVO> _uid = new Property<>(__INSTANCE, 1, 2, String.class, "_uid");

    /**
     * Integer-typed properties match nullable fields, which the cursor omits when null. int- and
     * double-typed properties are always written.
     */
    public static final Property<OrcamentoVO> iddocument = new Property<>(__INSTANCE, 2, 3, Integer.class, "iddocument");

    public static final Property<OrcamentoVO> idtarefa = new Property<>(__INSTANCE, 3, 4, Integer.class, "idtarefa");

    public static final Property<OrcamentoVO> clientname = new Property<>(__INSTANCE, 4, 5, String.class, "clientname");

    /**
     * timestamp has model id 16 though it sits at position 5, and type_payment, devicedID and
     * number_sincronized take ids 17 to 19. Model ids therefore run out of position order, and the
     * cursor reads them from these fields, not from positions.
     */
    public static final Property<OrcamentoVO> timestamp = new Property<>(__INSTANCE, 5, 16, String.class, "timestamp");

    public static final Property<OrcamentoVO> hora = new Property<>(__INSTANCE, 6, 7, String.class, "hora");

    public static final Property<OrcamentoVO> itensservicos = new Property<>(__INSTANCE, 7, 8, String.class, "itensservicos");

    public static final Property<OrcamentoVO> itensprodutos = new Property<>(__INSTANCE, 8, 9, String.class, "itensprodutos");

    public static final Property<OrcamentoVO> subtotal = new Property<>(__INSTANCE, 9, 10, double.class, "subtotal");

    public static final Property<OrcamentoVO> total = new Property<>(__INSTANCE, 10, 11, double.class, "total");

    public static final Property<OrcamentoVO> desconto = new Property<>(__INSTANCE, 11, 12, double.class, "desconto");

    public static final Property<OrcamentoVO> duplicate_serve = new Property<>(__INSTANCE, 12, 13, int.class, "duplicate_serve");

    public static final Property<OrcamentoVO> item_excluido = new Property<>(__INSTANCE, 13, 14, int.class, "item_excluido");

    public static final Property<OrcamentoVO> detalhes = new Property<>(__INSTANCE, 14, 15, String.class, "detalhes");

    public static final Property<OrcamentoVO> type_payment = new Property<>(__INSTANCE, 15, 17, int.class, "type_payment");

    public static final Property<OrcamentoVO> devicedID = new Property<>(__INSTANCE, 16, 18, String.class, "devicedID");

    public static final Property<OrcamentoVO> number_sincronized = new Property<>(__INSTANCE, 17, 19, Integer.class, "number_sincronized");

    /**
     * Lists every property in position order, from 0 for id to 17 for number_sincronized.
     */
    @SuppressWarnings("unchecked")
    public static final Property<OrcamentoVO>[] __ALL_PROPERTIES = new Property[]{
            id,
            _uid,
            iddocument,
            idtarefa,
            clientname,
            timestamp,
            hora,
            itensservicos,
            itensprodutos,
            subtotal,
            total,
            desconto,
            duplicate_serve,
            item_excluido,
            detalhes,
            type_payment,
            devicedID,
            number_sincronized
    };

    /**
     * Refers to the same Property object as id, so changing id's definition changes the id
     * property too.
     */
    public static final Property<OrcamentoVO> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    public final static Class<OrcamentoVO> __ENTITY_CLASS = OrcamentoVO.class;

    public final static String __ENTITY_NAME = "OrcamentoVO";

    public final static int __ENTITY_ID = 4;

    public final static String __DB_NAME = "OrcamentoVO";

    /**
     * The store builds OrcamentoVOCursor instances through this shared factory.
     */
    public final static CursorFactory<OrcamentoVO> __CURSOR_FACTORY = new OrcamentoVOCursor.Factory();

    /**
     * OrcamentoVOCursor keeps this instance and delegates its getId to it.
     */
    @Internal
    final static OrcamentoVOIdGetter __ID_GETTER = new OrcamentoVOIdGetter();

    @Override
    public Class<OrcamentoVO> getEntityClass() {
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
    public Property<OrcamentoVO>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<OrcamentoVO> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<OrcamentoVO> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<OrcamentoVO> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class OrcamentoVOIdGetter implements IdGetter<OrcamentoVO> {
        @Override
        public long getId(OrcamentoVO object) {
            Long id = object.getId();
            // A null id, as on an object that was never assigned one, reads as 0 instead of
            // throwing on unboxing.
            return id != null ? id : 0;
        }
    }

}
