// Services and products in two tabs.
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.produtos.ProdutoAndServicoSlide;
import com.google.android.material.tabs.TabLayout;

public class ListProdutosAndServicos extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_produtos_servicos);

        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new ProdutoAndServicoSlide(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp);
    }
}
