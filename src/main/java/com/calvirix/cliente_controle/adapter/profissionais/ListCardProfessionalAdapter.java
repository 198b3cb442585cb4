/*
 * A pager adapter with three tabs, each tab mapped by position to a new fragment. The page count
 * comes from the titles array, so titles and pages stay aligned by index.
 */
package com.calvirix.cliente_controle.adapter.profissionais;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvirix.cliente_controle.fragments.despesas.ListDespesas;
import com.calvirix.cliente_controle.fragments.profissionais.CadastroProfissionaisFragment;
import com.calvirix.cliente_controle.fragments.profissionais.ListProfissionaisFragment;

public class ListCardProfessionalAdapter extends FragmentStatePagerAdapter {

    /**
     * Its length sets getCount, so a new title also needs a matching case in getItem, or that page
     * gets null.
     */
    private String[] titles = {"Novos", "Pendentes", "Concluídos"};

    public ListCardProfessionalAdapter(FragmentManager fm){
        super(fm);
    }

    @Override
    public Fragment getItem(int i){
        Fragment f = null;
        // A new fragment is created on every call. Positions other than 0 to 2 fall through and
        // return null.
        switch (i){
            case 0:
                f = new CadastroProfissionaisFragment();
                break;
            case 1:
                f = new ListProfissionaisFragment();
                break;
            case 2:
                f = new ListDespesas();
                break;
        }
        return f;
    }

    @Override
    public int getCount(){
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position){
        return titles[position];
    }
}
