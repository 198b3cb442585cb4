/*
 * Hosts the expense list and the forms that replace it in R.id.content. A form registers through
 * setListenerRecycler, which shows the save button; the button then calls the form's clickListener
 * with a null model. Passing null hides the button again. Back from a form returns to the list,
 * and back from the list leaves the activity.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.View;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.despesas.ListDespesas;
import com.calvirix.cliente_controle.interfaces.ListenerRecycler;
import com.calvirix.cliente_controle.utils.Send;

/** Expenses: the list in R.id.content, replaced by the add and edit forms, which save through the button here. */
public class DespesasActivity extends BaseActivity {

    private ListenerRecycler listenerRecycler;
    private View btnSalvar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_despesas);
        btnSalvar = findViewById(R.id.btnSalvarDespesa);
        btnSalvar.setOnClickListener(v -> listenerRecycler.clickListener(null, v));
        // On restore, the fragment manager brings the fragment back, but this new instance's field
        // is still null here. The button therefore stays hidden until a form sets its listener
        // again.
        if (savedInstanceState == null) showList();
        else setListenerRecycler(listenerRecycler);
    }

    private void showList() {
        setListenerRecycler(null);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new ListDespesas()).commit();
    }

    public void setListenerRecycler(ListenerRecycler listenerRecycler) {
        this.listenerRecycler = listenerRecycler;
        if (listenerRecycler == null) Send.hideView(btnSalvar);
        else Send.showView(btnSalvar);
    }

    @Override
    public void onBackPressed() {
        // The forms call onBackPressed after a save too.
        if (listenerRecycler != null) showList();
        else super.onBackPressed();
    }
}
