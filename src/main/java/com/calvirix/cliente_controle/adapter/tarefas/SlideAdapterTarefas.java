/*
 * Supplies four task pages to a ViewPager: today, week, month and period, with tab titles taken
 * from string resources in that same order. The four fragments are created once in the constructor
 * and kept in public fields, so the host can call methods on the same instances the pager shows.
 * getItem hands them out by position, and getCount comes from the titles array.
 */
package com.calvirix.cliente_controle.adapter.tarefas;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.tarefas.TarefasFragmentHoje;
import com.calvirix.cliente_controle.fragments.tarefas.TarefasFragmentMes;
import com.calvirix.cliente_controle.fragments.tarefas.TarefasFragmentPeriodo;
import com.calvirix.cliente_controle.fragments.tarefas.TarefasFragmentSemana;

public class SlideAdapterTarefas extends FragmentStatePagerAdapter {

    private String[] titles;
    public TarefasFragmentHoje tarefasFragmentHoje;
    public TarefasFragmentSemana tarefasFragmentSemana;
    public TarefasFragmentMes tarefasFragmentMes;
    public TarefasFragmentPeriodo tarefasFragmentPeriodo;

    public SlideAdapterTarefas(FragmentManager fm, Context context) {
        super(fm);
        // Title order must match the cases in getItem, since both are indexed by the same
        // position.
        titles = new String[]{context.getString(R.string.hoje), context.getString(R.string.week), context.getString(R.string.mes), context.getString(R.string.periodo)};
        tarefasFragmentHoje =new TarefasFragmentHoje();
        tarefasFragmentSemana =new TarefasFragmentSemana();
        tarefasFragmentMes =new TarefasFragmentMes();
        tarefasFragmentPeriodo =new TarefasFragmentPeriodo();
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return  tarefasFragmentHoje;
            case 1:
                return  tarefasFragmentSemana;
            case 2:
                return tarefasFragmentMes;
            case 3:
                return tarefasFragmentPeriodo;

            default:
                // Not reached while getCount returns 4, since the pager only asks for positions 0
                // to 3.
                return null;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
