// Stand-in for material-stepper's AbstractFragmentStepAdapter (com.stepstone.stepper.adapter): steps are fragments put into the StepperLayout.
package com.stepstone.stepper.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.viewmodel.StepViewModel;

public abstract class AbstractFragmentStepAdapter {
    private final FragmentManager fragmentManager;
    private final Context context;

    public AbstractFragmentStepAdapter(FragmentManager fragmentManager, Context context) {
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract Step createStep(int position);

    public abstract int getCount();

    public abstract StepViewModel getViewModel(int position);

    /**
     * Every move calls createStep for a new fragment and replaces the container's content, whereas
     * material-stepper pages through its step fragments in a ViewPager.
     */
    public Step showStep(int containerViewId, int position) {
        Step step = createStep(position);
        fragmentManager.beginTransaction().replace(containerViewId, (Fragment) step).commitAllowingStateLoss();
        return step;
    }
}
