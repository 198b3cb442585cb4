/*
 * Hosts the professionals list: sets the layout and replaces the content container with a new
 * ListProfissionaisFragment each time the activity is created.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.profissionais.ListProfissionaisFragment;

public class ProfissionaisActivity extends BaseActivity{
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profissionais);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content,new ListProfissionaisFragment())
                .commit();
    }
}
