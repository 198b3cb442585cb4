/*
 * Background job that, for each intent it handles, builds one ServerToLocal with a main-thread
 * Handler and calls its import methods in a fixed order: tasks, clients, installments, ratings,
 * expenses, posts, then budgets.
 */
package com.calvirix.cliente_controle.server.dataserve;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.calvirix.cliente_controle.dao.TarefasDAO;

public class ForceSincronizationService extends IntentService {

    private ServerToLocal server2;

    public ForceSincronizationService() {
        // IntentService uses this name for its worker thread.
        super(IntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        TarefasDAO tarefasDAO = new TarefasDAO(this);

        // onHandleIntent runs on IntentService's worker thread, so this Handler gives
        // ServerToLocal access to the main thread.
        Handler mHandle = new Handler(Looper.getMainLooper());

        server2 = new ServerToLocal(this, mHandle);
        server2.importTarefasServ(null);


        server2.importClientesServ(null);


        server2.importParcelasServ();

        server2.importRatingsServ(null);

        server2.importDespesasServ();

        server2.importPostsServ(null);

        server2.importOrcamentosServ(null);


    }

}
