/*
 * Wraps one InterfaceWriteDatabase callback in an AsyncTask, so that write runs in doInBackground
 * and its Boolean result can be read with get().
 */
package com.calvirix.cliente_controle.dao;

import android.os.AsyncTask;

import com.calvirix.cliente_controle.database.InterfaceWriteDatabase;

public class AsyncWriteDatabase extends AsyncTask<Void, Void, Boolean> {

    private InterfaceWriteDatabase sqlHelper;

    public AsyncWriteDatabase(InterfaceWriteDatabase sqlHelper) {
        super();
        this.sqlHelper = sqlHelper;
    }

    protected Boolean doInBackground(Void... voids) {
        return sqlHelper.write();
    }
}
