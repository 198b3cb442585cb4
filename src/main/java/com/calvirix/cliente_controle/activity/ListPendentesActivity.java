/*
 * Shows two tabs over a ViewPager, with the pages and tab titles coming from SlideAdapterPayment.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.payments.SlideAdapterPayment;
import com.calvirix.cliente_controle.server.dataserve.ServerToLocal;
import com.google.android.material.tabs.TabLayout;

/** Pending balances and instalments in two tabs. */
public class ListPendentesActivity extends BaseActivity {

    /**
     * Created in onCreate with a Handler bound to the main thread's looper, and kept for the
     * lifetime of the activity.
     */
    public ServerToLocal server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_pendentes);
        server = new ServerToLocal(this, new Handler());

        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new SlideAdapterPayment(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp);
    }
}
