/*
 * Shows the locally stored receipts at once, then asks ServerToLocal to import receipts from the
 * server. On success, reported through the FirebaseListener callback, the list is rebuilt on the
 * UI thread. Tapping a row opens ReciboViewer with that receipt; long presses and import errors do
 * nothing.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.AdapterRecibos;
import com.calvirix.cliente_controle.business.RecibosBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.RecibosVO;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.calvirix.cliente_controle.server.network.FirebaseListener;
import com.calvirix.cliente_controle.utils.GlobalValues;

/** Issued receipts, refreshed after the server import; a row opens the receipt. */
public class ListRecibo extends BaseActivity implements FirebaseListener {

    private RecyclerView mRv;
    private RecibosBusiness recibosBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_recibo);
        recibosBusiness = new RecibosBusiness(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // Filling the list before the import shows local receipts without waiting for the network.
        populate();
        // The Handler is created here on the main thread, so it is bound to the main looper.
        new ServerToLocal(this, new Handler()).importRecibosServ(this);
    }

    private void populate() {
        mRv.setAdapter(new AdapterRecibos(this, recibosBusiness.getListAll(), new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                Bundle bundle = new Bundle();
                // The receipt goes into a Bundle under KEY_OBJECT, and that Bundle is itself the
                // KEY_OBJECT extra. The viewer has to read the Bundle first and then the object
                // inside it.
                bundle.putSerializable(GlobalValues.KEY_OBJECT, (RecibosVO) model);
                startActivity(new Intent(ListRecibo.this, ReciboViewer.class).putExtra(GlobalValues.KEY_OBJECT, bundle));
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }));
    }

    @Override
    public void onSuccess() {
        // The callback may arrive off the main thread, so the adapter is replaced through
        // runOnUiThread with a fresh read of all receipts.
        runOnUiThread(this::populate);
    }

    @Override
    public void onError() {
    }
}
