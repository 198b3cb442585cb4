/*
 * Holds one shared set of Firebase handles for the app: the root of a primary realtime database,
 * the root of a second database that also hosts the Chat node, the default storage root and the
 * auth instance. The handles are created on the first getInstance call and reused afterwards.
 * saveLog writes error records under Logs in the primary database.
 */
package com.calvirix.cliente_controle.server;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

public class FirebaseSingleton {
    private static FirebaseSingleton INSTANCE;
    private static String CHAT_REF = "Chat";

    private DatabaseReference DATABASE_PARENT;


    private DatabaseReference DATABASE_CLIENTES_PREMIUM;

    private FirebaseAuth auth;
    private StorageReference storage;


    private FirebaseSingleton() {
        DATABASE_PARENT = FirebaseDatabase.getInstance("https://primary-db.example/").getReference();
        DATABASE_CLIENTES_PREMIUM = FirebaseDatabase.getInstance("https://premium-db.example/").getReference();
        storage = FirebaseStorage.getInstance().getReference();
        auth = FirebaseAuth.getInstance();
        DATABASE_PARENT.child(ConstantesVolley.DOC_TAREFAS);
        DATABASE_PARENT.child("clientes");
    }


    public static FirebaseSingleton getInstance() {
        // Created on the first call only; later calls return the same handles.
        if (INSTANCE == null)
            INSTANCE = new FirebaseSingleton();
        return INSTANCE;
    }

    public FirebaseAuth getAuth() {
        return auth;
    }

    public DatabaseReference getDatabaseClientesPremium() {
        return DATABASE_CLIENTES_PREMIUM;
    }

    public DatabaseReference getDatabaseChat() {
        // Returns a new child reference on each call, pointing at Chat under the second database
        // root.
        return DATABASE_CLIENTES_PREMIUM.child(CHAT_REF);
    }

    public DatabaseReference getDatabase() {
        return DATABASE_PARENT;
    }


    /**
     * SAVE INFORMATIONS ABOUT EVENT
     */
    public void saveLog(final String nameClass, final String nameMethodo, final String erroMessage) {
        Map<Object, String> objectMap = new HashMap<>();
        objectMap.put("nameClass", nameClass);
        objectMap.put("nameMethodo", nameMethodo);
        objectMap.put("erroMessage", erroMessage);

        // push() adds an entry under a newly generated key, so repeated logs with the same text
        // are kept side by side rather than overwritten.
        DATABASE_PARENT.child("Logs").push().setValue(objectMap);

    }

    public StorageReference getStorage() {
        return storage;
    }

}
