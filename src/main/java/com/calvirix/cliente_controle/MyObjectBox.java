/*
 * Describes the persistent schema of five ObjectBox entities and returns a store builder that
 * carries it. builder() asks getModel() for the serialized model bytes, then registers each
 * entity's EntityInfo instance from the matching underscore class, so the binary model and the
 * Java-side metadata must name the same entities. getModel() fills one ModelBuilder by calling one
 * helper per entity. Each helper declares the entity's id/uid pair, its last property id, and
 * every property with a name, a numeric type code, its own id/uid pair and optional flags, then
 * closes the entity.
 */
package com.calvirix.cliente_controle;

import com.calvirix.cliente_controle.chat.Message_;
import com.calvirix.cliente_controle.pojo.CardMachine_;
import com.calvirix.cliente_controle.pojo.LikedPost_;
import com.calvirix.cliente_controle.pojo.OrcamentoVO_;
import com.calvirix.cliente_controle.pojo.Post_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Callers still have to finish the returned builder, for example with build(), to open a
     * store; the five registrations here pair one for one with the five entities declared in
     * getModel().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Message_.__INSTANCE);
        builder.entity(CardMachine_.__INSTANCE);
        builder.entity(LikedPost_.__INSTANCE);
        builder.entity(Post_.__INSTANCE);
        builder.entity(OrcamentoVO_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity pair must be that of the highest-numbered entity: here id 5 with the
        // same uid CardMachine declares, even though CardMachine is built second.
        modelBuilder.lastEntityId(5, 2665564145208396999L);
        // Zero ids and uids go with a model that declares no indexes and no relations.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityMessage(modelBuilder);
        buildEntityCardMachine(modelBuilder);
        buildEntityLikedPost(modelBuilder);
        buildEntityPost(modelBuilder);
        buildEntityOrcamentoVO(modelBuilder);
        // build() serializes the model only after every helper has called entityDone(), which each
        // helper does as its final step.
        return modelBuilder.build();
    }

    private static void buildEntityMessage(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Message");
        // Each id call takes a small id plus a long uid; lastPropertyId repeats the highest
        // property's pair, here 9 with the uid of statusReadCliente.
        entityBuilder.id(1, 1275762835466944305L).lastPropertyId(9, 4767443981673949231L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 6674069658657469898L).flags(131);
        entityBuilder.property("date", 6).id(2, 6407478713246942768L).flags(2);
        entityBuilder.property("body", 9).id(3, 6089457396263423565L);
        entityBuilder.property("uid", 9).id(4, 8874377251279528906L);
        // Property ids follow no declaration order: uidChat holds id 7 while it sits between ids 4
        // and 5, so a property is matched by its id, not by its position.
        entityBuilder.property("uidChat", 9).id(7, 8271859691663108248L);
        entityBuilder.property("imgURL", 9).id(5, 3209835538634732331L);
        entityBuilder.property("item_excluido", 5).id(6, 5953651124913817485L).flags(4);
        entityBuilder.property("statusRead", 5).id(8, 2006138990372042242L).flags(4);
        entityBuilder.property("statusReadCliente", 5).id(9, 4767443981673949231L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityCardMachine(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CardMachine");
        entityBuilder.id(5, 2665564145208396999L).lastPropertyId(8, 3532484283237849076L);
        entityBuilder.property("id", 6).id(1, 452040812892903591L).flags(129);
        entityBuilder.property("name", 9).id(2, 4907228174739575033L);
        entityBuilder.property("taxaDebito", 8).id(6, 2506113514582958600L).flags(4);
        entityBuilder.property("taxaCredito", 8).id(7, 2739586650275182226L).flags(4);
        // With id 8, taxaCreditoParcelado is the highest property, which is why lastPropertyId
        // above names 8 with this same uid; no property of this entity uses id 3.
        entityBuilder.property("taxaCreditoParcelado", 8).id(8, 3532484283237849076L).flags(4);
        entityBuilder.property("duplicate_serve", 5).id(4, 4670097570750719941L).flags(4);
        entityBuilder.property("item_excluido", 5).id(5, 6964110334568723645L).flags(4);
        entityBuilder.entityDone();
    }

    private static void buildEntityLikedPost(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LikedPost");
        entityBuilder.id(2, 5778705428411608416L).lastPropertyId(11, 746278138573528719L);
        // The id property carries id 8 although it is listed first; the highest id, 11 on
        // duplicate_serve, is the one lastPropertyId names.
        entityBuilder.property("id", 6).id(8, 9088438760970746060L).flags(129);
        entityBuilder.property("item_excluido", 5).id(9, 1350323870769790263L).flags(4);
        entityBuilder.property("duplicate_serve", 5).id(11, 746278138573528719L).flags(4);
        entityBuilder.property("type", 5).id(10, 2848048397957228386L).flags(4);
        entityBuilder.property("idPost", 6).id(6, 2249476745929965946L).flags(4);
        entityBuilder.property("uid", 9).id(2, 6702683177788645786L);
        entityBuilder.property("nameUser", 9).id(3, 3368228052925479967L);
        entityBuilder.property("coments", 9).id(4, 5461523320012215692L);
        entityBuilder.property("imgURL", 9).id(5, 1620345837841764512L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPost(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Post");
        entityBuilder.id(3, 569896968676638530L).lastPropertyId(6, 6707432344749428234L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1336249808354628879L).flags(129);
        entityBuilder.property("item_excluido", 5).id(5, 1019263954875115941L).flags(4);
        entityBuilder.property("duplicate_serve", 5).id(6, 6707432344749428234L).flags(4);
        entityBuilder.property("timestamp", 6).id(4, 8494674900404054114L).flags(4);
        entityBuilder.property("description", 9).id(2, 1054273183678407473L);
        entityBuilder.property("imgURL", 9).id(3, 5150673164477082542L);
        entityBuilder.entityDone();
    }

    private static void buildEntityOrcamentoVO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("OrcamentoVO");
        // OrcamentoVO has the widest schema; its lastPropertyId 19 matches number_sincronized, the
        // last property declared.
        entityBuilder.id(4, 6223100605781243731L).lastPropertyId(19, 2029237925444987971L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5213811927331140640L).flags(131);
        entityBuilder.property("_uid", 9).id(2, 1513719383087641967L);
        entityBuilder.property("iddocument", 5).id(3, 5796302090884107397L).flags(2);
        entityBuilder.property("idtarefa", 5).id(4, 3346191907621872109L).flags(2);
        entityBuilder.property("clientname", 9).id(5, 1334104348068331124L);
        // timestamp carries id 16 and sits out of numeric order between ids 5 and 7; no property
        // of this entity uses id 6.
        entityBuilder.property("timestamp", 9).id(16, 1245114020278870101L);
        entityBuilder.property("hora", 9).id(7, 3141280047553946615L);
        entityBuilder.property("itensservicos", 9).id(8, 6451337476860641859L);
        entityBuilder.property("itensprodutos", 9).id(9, 8153178184650123982L);
        entityBuilder.property("subtotal", 8).id(10, 7527300258499275367L).flags(4);
        entityBuilder.property("total", 8).id(11, 1689876047513274441L).flags(4);
        entityBuilder.property("desconto", 8).id(12, 7694902358720347095L).flags(4);
        entityBuilder.property("duplicate_serve", 5).id(13, 579566644979831908L).flags(4);
        entityBuilder.property("item_excluido", 5).id(14, 2630909308738125452L).flags(4);
        entityBuilder.property("detalhes", 9).id(15, 7550711459450664947L);
        entityBuilder.property("type_payment", 5).id(17, 6291395012106759743L).flags(4);
        entityBuilder.property("devicedID", 9).id(18, 1745406876128436154L);
        entityBuilder.property("number_sincronized", 5).id(19, 2029237925444987971L).flags(2);
        entityBuilder.entityDone();
    }
}
