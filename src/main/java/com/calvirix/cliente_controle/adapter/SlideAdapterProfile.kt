/*
 * Feeds a pager from a fixed fragment list: page n is list[n], and the page count is the list
 * size.
 */
package com.calvirix.cliente_controle.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SlideAdapterProfile(fm: FragmentManager, val list: List<Fragment>) : FragmentStatePagerAdapter(fm){

    override fun getItem(position: Int): Fragment {

      return  list[position]

    }

    override fun getCount() = list.size


}
