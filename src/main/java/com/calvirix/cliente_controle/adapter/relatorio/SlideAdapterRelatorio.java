/*
 * A pager adapter for the report screen with three pages: summary, income and expenses. Page
 * titles are read from string resources once, in the constructor, and the page count comes from
 * that array.
 */
package com.calvirix.cliente_controle.adapter.relatorio;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.relatorios.RelatorioDespesaFragment;
import com.calvirix.cliente_controle.fragments.relatorios.RelatorioReceitaFragment;
import com.calvirix.cliente_controle.fragments.relatorios.RelatorioResumoFragment;

public class SlideAdapterRelatorio extends FragmentStatePagerAdapter {

    private String[] titles;

    public SlideAdapterRelatorio(FragmentManager fm, Context context) {
        super(fm);
        // Titles are resolved from the context once, so a later locale change does not update
        // them. The array's length also sets getCount.
        titles = new String[]{context.getString(R.string.resumo),
                context.getString(R.string.receitas),
                context.getString(R.string.despesas)};
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // A new fragment is built on each call. Positions other than 0 to 2 fall through and
        // return null.
        switch (i) {
            case 0:
                fragment = new RelatorioResumoFragment();
                break;
            case 1:
                fragment = new RelatorioReceitaFragment();
                break;
            case 2:
                fragment = new RelatorioDespesaFragment();
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
