/*
 * Writes OrcamentoVO objects into an ObjectBox store. put spreads the entity's values across four
 * native collect calls grouped by value type. Only the first call carries PUT_FLAG_FIRST, and only
 * the last carries PUT_FLAG_COMPLETE and the key, so the calls must stay in this order. Null
 * strings and null Integers are sent with property id 0, which leaves them out of the stored
 * object. The id the store returns is written back into the entity.
 */
package com.calvirix.cliente_controle.pojo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link OrcamentoVO}. Implemented by ObjectBox.
 */
public final class OrcamentoVOCursor extends Cursor<OrcamentoVO> {
    @Internal
    static final class Factory implements CursorFactory<OrcamentoVO> {
        @Override
        public Cursor<OrcamentoVO> createCursor(io.objectbox.Transaction tx, long cursor,
                BoxStore boxStoreForEntities) {
            return new OrcamentoVOCursor(tx, cursor, boxStoreForEntities);
        }
    }

    @Internal
    private static final OrcamentoVO_.OrcamentoVOIdGetter ID_GETTER =
            OrcamentoVO_.__ID_GETTER;

    /**
     * Model ids cached from OrcamentoVO_, so each value put sends is tagged with the id that the
     * model gives its property.
     */
    @Internal
    private final static int __ID__uid = OrcamentoVO_._uid.id;
    @Internal
    private final static int __ID_iddocument = OrcamentoVO_.iddocument.id;
    @Internal
    private final static int __ID_idtarefa = OrcamentoVO_.idtarefa.id;
    @Internal
    private final static int __ID_clientname = OrcamentoVO_.clientname.id;
    @Internal
    private final static int __ID_timestamp = OrcamentoVO_.timestamp.id;
    @Internal
    private final static int __ID_hora = OrcamentoVO_.hora.id;
    @Internal
    private final static int __ID_itensservicos = OrcamentoVO_.itensservicos.id;
    @Internal
    private final static int __ID_itensprodutos = OrcamentoVO_.itensprodutos.id;
    @Internal
    private final static int __ID_subtotal = OrcamentoVO_.subtotal.id;
    @Internal
    private final static int __ID_total = OrcamentoVO_.total.id;
    @Internal
    private final static int __ID_desconto = OrcamentoVO_.desconto.id;
    @Internal
    private final static int __ID_duplicate_serve = OrcamentoVO_.duplicate_serve.id;
    @Internal
    private final static int __ID_item_excluido = OrcamentoVO_.item_excluido.id;
    @Internal
    private final static int __ID_detalhes = OrcamentoVO_.detalhes.id;
    @Internal
    private final static int __ID_type_payment = OrcamentoVO_.type_payment.id;
    @Internal
    private final static int __ID_devicedID = OrcamentoVO_.devicedID.id;
    @Internal
    private final static int __ID_number_sincronized = OrcamentoVO_.number_sincronized.id;

    public OrcamentoVOCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrcamentoVO_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrcamentoVO entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(OrcamentoVO entity) {
        String _uid = entity.get_uid();
        // Example: a null clientname gives __id10 = 0, so that slot is skipped and clientname is
        // not stored, while the other three strings still are.
        int __id5 = _uid != null ? __ID__uid : 0;
        String clientname = entity.getClientname();
        int __id10 = clientname != null ? __ID_clientname : 0;
        String timestamp = entity.getTimestamp();
        int __id11 = timestamp != null ? __ID_timestamp : 0;
        String hora = entity.getHora();
        int __id12 = hora != null ? __ID_hora : 0;

        // Opens the put with key 0. This call takes at most four strings, so the remaining strings
        // go in the next call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id5, _uid,
                __id10, clientname,
                __id11, timestamp,
                __id12, hora);

        // getItensservicos and getItensprodutos return "" for null, so these two ids are never 0
        // and both properties are always written.
        String itensservicos = entity.getItensservicos();
        int __id7 = itensservicos != null ? __ID_itensservicos : 0;
        String itensprodutos = entity.getItensprodutos();
        int __id8 = itensprodutos != null ? __ID_itensprodutos : 0;
        String detalhes = entity.getDetalhes();
        int __id15 = detalhes != null ? __ID_detalhes : 0;
        String devicedID = entity.getDevicedID();
        int __id19 = devicedID != null ? __ID_devicedID : 0;

        // Flags of 0 mark a middle call that neither starts nor finishes the put.
        collect400000(cursor, 0, 0,
                __id7, itensservicos,
                __id8, itensprodutos,
                __id15, detalhes,
                __id19, devicedID);

        Integer iddocument = entity.getIddocument();
        int __id3 = iddocument != null ? __ID_iddocument : 0;
        Integer idtarefa = entity.getIdtarefa();
        int __id4 = idtarefa != null ? __ID_idtarefa : 0;
        Integer number_sincronized = entity.getNumber_sincronized();
        int __id20 = number_sincronized != null ? __ID_number_sincronized : 0;

        // The leading zero ids and nulls leave the string and byte-array slots unused. iddocument,
        // idtarefa and number_sincronized are unboxed only when their id is non-zero, so a null
        // Integer is skipped instead of throwing. The int values fill the numeric slots, and
        // subtotal takes the last slot.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null,
                __id3, __id3 != 0 ? iddocument.intValue() : 0,
                __id4, __id4 != 0 ? idtarefa.intValue() : 0,
                __ID_duplicate_serve, entity.getDuplicate_serve(),
                __ID_item_excluido, entity.getItem_excluido(),
                __ID_type_payment, entity.getType_payment(),
                __id20, __id20 != 0 ? number_sincronized.intValue() : 0,
                0, 0,
                __ID_subtotal, entity.getSubtotal());

        Long id = entity.getId();
        // A null id becomes 0, which lets the store choose the id.
        long __longId = id != null ? id.longValue() : 0;

        // Closes the put and passes the key. Only total and desconto carry values here, and every
        // other slot has id 0.
        long __assignedId = collect002033(cursor, __longId, PUT_FLAG_COMPLETE,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0,
                __ID_total, entity.getTotal(),
                __ID_desconto, entity.getDesconto(),
                0, 0);

        // Writes the assigned id back, so the entity now holds the id it is stored under.
        entity.setId(__assignedId);
        return __assignedId;
    }

}
