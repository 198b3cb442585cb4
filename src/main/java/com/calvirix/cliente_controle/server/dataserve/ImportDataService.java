/*
 * Background job that calls the same seven import methods as the forced sync, split over two
 * ServerToLocal instances that share one main-thread Handler. The second instance imports tasks,
 * clients and installments; the first imports ratings, expenses, posts and budgets.
 */
package com.calvirix.cliente_controle.server.dataserve;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public class ImportDataService extends IntentService {

    private ServerToLocal server;
    private ServerToLocal server2;

    public ImportDataService() {
        super(IntentService.class.getName());

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        // onHandleIntent runs on IntentService's worker thread; this Handler targets the main
        // thread instead.
        Handler mHandle = new Handler(Looper.getMainLooper());

        server = new ServerToLocal(this, mHandle);
        server2 = new ServerToLocal(this, mHandle);
        server2.importTarefasServ(null);


        server2.importClientesServ(null);


        server2.importParcelasServ();

        server.importRatingsServ(null);


        server.importDespesasServ();

        server.importPostsServ(null);
        server.importOrcamentosServ(null);

    }
}
