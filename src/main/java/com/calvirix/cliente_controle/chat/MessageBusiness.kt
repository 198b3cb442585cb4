package com.calvirix.cliente_controle.chat

import com.calvirix.cliente_controle.database.ObjectBox

/**
 * Local chat history in ObjectBox. A chat holds the messages sent to the client (uidChat) and
 * those the client wrote (uid); messages flagged deleted (item_excluido 3) are left out.
 */
class MessageBusiness {

    // Without the store (no ObjectBox native library) the chat runs on Firebase alone.
    private val box get() = if (ObjectBox.isReady) ObjectBox.boxStore.boxFor(Message::class.java) else null

    fun insertOrUpdate(message: Message) {
        // put inserts or overwrites by _id.
        box?.put(message)
    }

    fun delete(message: Message) {
        box?.remove(message._id)
    }

    fun deleteAll() {
        box?.removeAll()
    }

    /**
     * Messages are ordered by date, oldest first. The list is empty when the store isn't ready.
     */
    fun getFromUidChat(uidChat: String): List<Message> = box?.query(chat(uidChat))?.order(Message_.date)?.build()?.find() ?: emptyList()

    // Messages of the chat not yet marked as read.
    fun getPendents(uidChat: String): List<Message> = box?.query(chat(uidChat).and(Message_.statusRead.equal(0)))?.build()?.find() ?: emptyList()

    /**
     * The deleted flag excludes a message even when either uid matches.
     */
    private fun chat(uidChat: String) = Message_.item_excluido.notEqual(3)
        .and(Message_.uidChat.equal(uidChat).or(Message_.uid.equal(uidChat)))
}
