/*
 * Lists saved quotes and reloads them in every onResume, so a quote built in BuildOrcamentos
 * appears on return. A tap sends the chosen quote to OrcamentoViewer, and the add button opens the
 * builder.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.AdapterOrcamentos;
import com.calvirix.cliente_controle.business.OrcamentosBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.OrcamentoVO;
import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.Send;

import java.util.ArrayList;
import java.util.List;

/** Saved quotes; a row opens the quote, the button builds a new one. */
public class ListOrcamento extends BaseActivity {

    private RecyclerView mRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_orcamento);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_new_add).setOnClickListener(v -> startActivity(new Intent(this, BuildOrcamentos.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<OrcamentoVO> list;
        // ObjectBox cannot open where it has no native library.
        try {
            // The result is copied into a new ArrayList before it is handed to the adapter.
            list = new ArrayList<>(OrcamentosBusiness.Companion.getAll());
        } catch (RuntimeException e) {
            Send.showLog(e.toString());
            // On failure the screen shows an empty list instead of closing.
            list = new ArrayList<>();
        }
        mRv.setAdapter(new AdapterOrcamentos(this, list, new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                // The quote is stored as a Serializable in a Bundle, and the Bundle is itself the
                // KEY_OBJECT extra. The receiver must read the Bundle first and then the quote
                // under the same key.
                Bundle bundle = new Bundle();
                bundle.putSerializable(GlobalValues.KEY_OBJECT, (OrcamentoVO) model);
                startActivity(new Intent(ListOrcamento.this, OrcamentoViewer.class).putExtra(GlobalValues.KEY_OBJECT, bundle));
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }));
    }
}
