/*
 * Supplies a fixed list of fragments to the StepperLayout as its steps. Each step is the list
 * element at its position, tagged with that index, and all steps share the same button labels.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.content.Context
import android.os.Bundle
import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.calvirix.cliente_controle.R
import com.stepstone.stepper.Step
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter
import com.stepstone.stepper.viewmodel.StepViewModel
import java.util.ArrayList

class MyStepperAdapter(
    fm: FragmentManager,
    context: Context,
    val list: ArrayList<Fragment>
) : AbstractFragmentStepAdapter(fm, context) {

    companion object {
        private val CURRENT_STEP_POSITION_KEY = "current_position"
    }

    /**
     * Returns the existing list instance, not a new fragment, after storing its position under
     * current_position in a fresh arguments bundle; the cast throws ClassCastException if an
     * element does not implement Step.
     */
    override fun createStep(position: Int): Step? {
        val fragment: Fragment = list[position]
        val b = Bundle()
        b.putInt(CURRENT_STEP_POSITION_KEY, position)
        fragment.arguments = b
        return fragment as Step
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * The position is ignored: every step gets the back label voltar and the end label
     * fui_next_default.
     */
    override fun getViewModel(@IntRange(from = 0) position: Int): StepViewModel {
        return StepViewModel.Builder(context)
            .setBackButtonLabel(R.string.voltar)
            .setEndButtonLabel(R.string.fui_next_default)
            .create()
    }

}
