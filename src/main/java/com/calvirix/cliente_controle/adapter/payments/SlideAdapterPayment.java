/*
 * Feeds a ViewPager with two payment tabs. Position 0 builds the pending-balance list fragment and
 * position 1 builds the instalments list fragment. The page count and tab titles both come from
 * the title array, so its order must match the positions handled in getItem.
 */
package com.calvirix.cliente_controle.adapter.payments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.payment.ListParcelaFragment;
import com.calvirix.cliente_controle.fragments.payment.ListPendenteFragment;

public class SlideAdapterPayment extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * String resource ids for the tab titles. Each index is also a page position, and the array
     * length is the page count.
     */
    private int [] title={R.string.pendentes,
                            R.string.parcelados};



    public SlideAdapterPayment(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;
        Bundle bundle = new Bundle();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. The state pager adapter calls this when it needs a
        // page it does not hold.
        switch(position){
            case 0:
                return new ListPendenteFragment();
            case 1:
                return new ListParcelaFragment();
            default: return null;
        }
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(title[position]);
    }
}
