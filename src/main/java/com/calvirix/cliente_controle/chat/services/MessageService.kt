/*
 * Stores and watches chat messages under the chat database node, with a path made of the current
 * user's UID from PreferenceDefaultApp and then a second child key. sendMessage appends one
 * message and reports back through a RequestServerListener. getMessages registers a caller's child
 * listener and returns the reference it listens on.
 */
package com.calvirix.cliente_controle.chat.services

import android.content.Context

import com.calvirix.cliente_controle.chat.Message
import com.calvirix.cliente_controle.server.FirebaseSingleton
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference

class MessageService {

    /**
     * push() creates a new unique key on each call, so every message becomes a new entry instead
     * of overwriting one. The second path segment is a fixed literal rather than a parameter. The
     * listener gets the finished Task whether the write succeeded or failed.
     */
    fun sendMessage(context: Context,message: Message, listener: RequestServerListener){
        FirebaseSingleton.getInstance().getDatabaseChat().child(PreferenceDefaultApp.getInstance().getUID()).child("4gQid6VSPmgM0sxh3h1EWGpUYLy1").push().setValue(message).addOnCompleteListener { onComplete->
            listener.completed(onComplete)
        }
    }

    /**
     * The listener stays registered on the returned reference until removed there. It first gets
     * onChildAdded for each message already stored, then for each new one.
     */
    fun getMessages(context: Context,uidCliente:String,responseListener: ChildEventListener): DatabaseReference {
        var dbRef = FirebaseSingleton.getInstance().getDatabaseChat().child(PreferenceDefaultApp.getInstance().getUID()).child(uidCliente)
        dbRef.addChildEventListener(responseListener)
        return dbRef
    }



}
