/*
 * Lists appointments in pending status and opens the tally screen for the one tapped. The list is
 * re-read and a fresh adapter is set in every onResume, so a tally finished in ApuracaoActivity is
 * reflected on return. The business object and layout manager are created once in onCreate.
 */
package com.calvirix.cliente_controle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.tarefas.TarefasAdapter;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.calvirix.cliente_controle.utils.GlobalValues;

/** Pending appointments (the ones the drawer badge counts); a row opens its tally. */
public class ListApuracao extends BaseActivity {

    private RecyclerView mRv;
    private TarefasBusiness tarefasBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_apuracao);
        tarefasBusiness = new TarefasBusiness(this);
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRv.setAdapter(new TarefasAdapter(this, tarefasBusiness.getListFromStatus(GlobalValues.STATUS_AGENDAMENTO_PENDENTE, ""), new ListenerRecycler() {
            @Override
            public void clickListener(Object model, View view) {
                // The tally screen is opened with ACTION_TAREFA and the task id as an int extra
                // under GlobalValues.ID; the cast narrows the VO's id to int.
                startActivity(new Intent(ListApuracao.this, ApuracaoActivity.class)
                        .setAction(GlobalValues.ACTION_TAREFA)
                        .putExtra(GlobalValues.ID, (int) ((TarefasVO) model).get_idtarefas()));
            }

            @Override
            public void longClickListener(Object model, View view) {
            }
        }, false));
    }
}
