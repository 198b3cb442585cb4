/*
 * ObjectBox metadata for the CardMachine entity: static Property descriptors usable in queries,
 * the list of all properties, the id property and getter, the entity id and name, and the cursor
 * factory. The EntityInfo methods only return these static fields, so ObjectBox reads one fixed
 * description of the entity through __INSTANCE.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CardMachine". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CardMachine_ implements EntityInfo<CardMachine> {

    // The instance must exist before the properties that reference it are created
    public static final CardMachine_ __INSTANCE = new CardMachine_();

    /**
     * The two numbers are the property's ordinal, equal to its index in __ALL_PROPERTIES, and its
     * schema id. They need not match: duplicate_serve is ordinal 5 but id 4, and both numbers must
     * agree with the store's model. The true flag marks id as the id property.
     */
    public static final Property<CardMachine> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    
    public static final Property<CardMachine> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    
    public static final Property<CardMachine> taxaDebito = new Property<>(__INSTANCE, 2, 6, double.class, "taxaDebito");
    
    public static final Property<CardMachine> taxaCredito = new Property<>(__INSTANCE, 3, 7, double.class, "taxaCredito");
    
    public static final Property<CardMachine> taxaCreditoParcelado = new Property<>(__INSTANCE, 4, 8, double.class, "taxaCreditoParcelado");

    public static final Property<CardMachine> duplicate_serve = new Property<>(
            __INSTANCE, 5, 4, int.class, "duplicate_serve");
    public static final Property<CardMachine> item_excluido = new Property<>(
            __INSTANCE, 6, 5, int.class, "item_excluido");
    
    /**
     * The order must follow the ordinals 0 to 6 given above.
     */
    @SuppressWarnings("unchecked")
    public static final Property<CardMachine>[] __ALL_PROPERTIES = new Property[]{
        id,
        name,
        taxaDebito,
        taxaCredito,
        taxaCreditoParcelado, duplicate_serve, item_excluido
    };

    public static final Property<CardMachine> __ID_PROPERTY = id;

    @Internal
    static final CardMachineIdGetter __ID_GETTER = new CardMachineIdGetter();
	
    @Internal
    static final class CardMachineIdGetter implements IdGetter<CardMachine> {
        @Override
        public long getId(CardMachine entity) {
            return entity.getId();
        }
    }

    @Override
    public Property<CardMachine> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<CardMachine>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<CardMachine> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * Static fields are set in text order after __INSTANCE is built; the getters read them only
     * when called, so they see these values once class setup ends.
     */
    public static final Class<CardMachine> __ENTITY_CLASS = CardMachine.class;

    @Override
    public IdGetter<CardMachine> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Entity id 5 identifies CardMachine within the store's model and must match it.
     */
    public static final int __ENTITY_ID = 5;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __DB_NAME = "CardMachine";

    public static final String __ENTITY_NAME = "CardMachine";

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public static final CursorFactory<CardMachine> __CURSOR_FACTORY = new CardMachineCursor.Factory();

    @Override
    public CursorFactory<CardMachine> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
