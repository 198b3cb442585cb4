/*
 * Keeps shared handles to the app's Realtime Database nodes and one Firestore collection in a
 * companion object, so every caller gets the same references. init must run before any lateinit
 * field is read. Reading one earlier throws UninitializedPropertyAccessException. The private
 * constructor blocks instances, so everything is reached through the companion.
 */
package com.calvirix.cliente_controle.database

import com.calvirix.cliente_controle.utils.GlobalValues
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings

class FirebaseSingleton private constructor() {

    companion object {
        /**
         * Null until init runs, and it also serves as the flag that init has already done its
         * work.
         */
        private var DB_ROOT: FirebaseDatabase? = null
        /**
         * This is the Firestore collection of tasks, separate from DB_TAREFAS, which is the
         * Realtime Database node with the same name.
         */
        lateinit var fsTask: CollectionReference
        lateinit var DB_TAREFAS: DatabaseReference
        lateinit var DB_CLIENTES: DatabaseReference
        lateinit var DB_PRODUCTS: DatabaseReference
        lateinit var DB_CATEGORY: DatabaseReference
        lateinit var DB_ESTOQUE: DatabaseReference
        lateinit var DB_SMS: DatabaseReference
        lateinit var DB_PARCELAS: DatabaseReference
        lateinit var DB_RECIBOS: DatabaseReference
        lateinit var DB_CARTAO_FIDELIDADE: DatabaseReference
        lateinit var DB_CONFIG_CARTAO_FIDELIDADE: DatabaseReference
        lateinit var DB_DESPESAS: DatabaseReference
        lateinit var DB_COMISSOES: DatabaseReference
        lateinit var DB_UNI_MEDIDA: DatabaseReference
        lateinit var DB_ORCAMENTOS: DatabaseReference
        lateinit var DB_POSTS: DatabaseReference
        lateinit var DB_LIKES: DatabaseReference
        lateinit var DB_RATINGS: DatabaseReference
        lateinit var DB_CHAT: DatabaseReference
        lateinit var DB_SERVICOS: DatabaseReference

        fun init() {
            // Guarding on DB_ROOT turns repeated calls into no-ops, so the references and
            // Firestore settings are assigned once for the life of the class.
            if (DB_ROOT == null) {
                // Asks for the database instance at an explicit URL instead of the app's default
                // instance.
                DB_ROOT = FirebaseDatabase.getInstance("https://app-database.example/")

                DB_TAREFAS = DB_ROOT!!.getReference("tarefas")
                DB_CLIENTES = DB_ROOT!!.getReference("clientes")
                DB_PARCELAS = DB_ROOT!!.getReference("parcelas")
                DB_PRODUCTS = DB_ROOT!!.getReference("produtos")
                DB_CATEGORY = DB_ROOT!!.getReference("categoria")
                DB_ESTOQUE = DB_ROOT!!.getReference("estoque")
                // This node name comes from GlobalValues instead of a literal, so it follows that
                // constant if it changes.
                DB_SMS = DB_ROOT!!.getReference(GlobalValues.TABLE_SMS)
                DB_RECIBOS = DB_ROOT!!.getReference("receypt")
                DB_CARTAO_FIDELIDADE = DB_ROOT!!.getReference("cartao_fidelidade")
                DB_CONFIG_CARTAO_FIDELIDADE = DB_ROOT!!.getReference("config_cards")
                DB_DESPESAS = DB_ROOT!!.getReference("despesas")
                DB_COMISSOES = DB_ROOT!!.getReference("comissoes")
                DB_UNI_MEDIDA = DB_ROOT!!.getReference("uni_medida")
                DB_ORCAMENTOS = DB_ROOT!!.getReference("orcamentos")
                DB_POSTS = DB_ROOT!!.getReference("Posts")
                DB_LIKES = DB_ROOT!!.getReference("LikesPost")
                DB_RATINGS = DB_ROOT!!.getReference("ratings")
                DB_CHAT = DB_ROOT!!.getReference("Chat")
                DB_SERVICOS = DB_ROOT!!.getReference("servicos")

                // Persistence caches Firestore data on the device and queues writes made while
                // offline.
                val settings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder()
                    .setPersistenceEnabled(true)
                    .build()

                val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
                // Firestore accepts settings only before the instance is first used; calling this
                // afterwards throws IllegalStateException, which is why it sits inside the
                // one-time guard.
                firestore.setFirestoreSettings(settings)
                // Taken after the settings are applied, because getting a collection counts as
                // using the instance.
                fsTask = firestore.collection("tarefas")
            }
        }
    }
}
