/*
 * Supplies a two-page pager, with services on the first tab and products on the second, each page
 * a list fragment made once and held by the adapter.
 */
package com.calvirix.cliente_controle.adapter.produtos;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvirix.cliente_controle.fragments.list.ListProdutosFragment;
import com.calvirix.cliente_controle.fragments.list.ListServicosFragment;

public class ProdutoAndServicoSlide extends FragmentStatePagerAdapter {

    /**
     * The array sets both the tab titles and the page count, so its order must match the branches
     * in getItem.
     */
    private String[] titles = new String[]{
            "SERVIÇOS",
            "PRODUTOS"
    };

    /**
     * Public so that callers can reach the same fragment instances the pager shows.
     */
    public ListProdutosFragment listProdutosFragment = new ListProdutosFragment();
    public ListServicosFragment listServicosFragment = new ListServicosFragment();

    public ProdutoAndServicoSlide(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 gives the products page.
        if (position == 0) {
            return listServicosFragment;
        } else {
            return listProdutosFragment;
        }
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
