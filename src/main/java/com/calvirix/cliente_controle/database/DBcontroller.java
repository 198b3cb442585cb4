/*
 * Lazily creates one DB helper on the first getInstance call, using that call's Context; later
 * calls return the same instance and ignore their Context.
 */
package com.calvirix.cliente_controle.database;

import android.content.Context;

public class DBcontroller {

    private static DB db;
    private static DBcontroller INSTANCE;

    public static DBcontroller getInstance(Context context) {
        if (INSTANCE == null)
            INSTANCE = new DBcontroller(context);
        return INSTANCE;
    }

    private DBcontroller(Context context) {
        DBcontroller.db = new DB(context);
    }

    public DB getDb() {
        return db;
    }
}
