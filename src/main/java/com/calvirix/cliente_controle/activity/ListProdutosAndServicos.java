/*
 * Shows services and products as two pages of a tabbed ViewPager and sends the text typed in the
 * MaterialSearchView to the query listener of the selected page. The pager adapter exposes both
 * fragments. onCreate must assign searchView before onCreateOptionsMenu binds it to the search
 * menu item.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.produtos.ProdutoAndServicoSlide;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/** Services and products in two tabs; the search bar filters the tab shown. */
public class ListProdutosAndServicos extends BaseActivity {

    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_produtos_servicos);

        ViewPager vp = findViewById(R.id.vp);
        ProdutoAndServicoSlide slide = new ProdutoAndServicoSlide(getSupportFragmentManager());
        vp.setAdapter(slide);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(vp);
        searchView = findViewById(R.id.search_view);
        // Page 0 is shown first, so the services fragment receives queries until the page changes.
        searchView.setOnQueryTextListener(slide.listServicosFragment.getOnQueryTextListener());
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Closing the search first drops the query typed for the previous page. Position 0
                // then gets the services listener and any other position gets the products
                // listener.
                searchView.closeSearch();
                searchView.setOnQueryTextListener(position == 0 ? slide.listServicosFragment.getOnQueryTextListener() : slide.listProdutosFragment.getOnQueryTextListener());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Binding the menu item lets the action bar icon open this search view.
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return super.onCreateOptionsMenu(menu);
    }
}
