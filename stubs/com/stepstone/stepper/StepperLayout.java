// Stand-in for material-stepper's StepperLayout (com.stepstone.stepper): shows the adapter's current step above Back and Next/Complete buttons.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;
import com.stepstone.stepper.viewmodel.StepViewModel;

public class StepperLayout extends LinearLayout {
    private final Button back;
    private final Button next;
    private final TextView progress;
    private AbstractFragmentStepAdapter adapter;
    private int position;
    private Step step;

    public StepperLayout(Context context) {
        this(context, null);
    }

    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout container = new FrameLayout(context);
        // A fixed id, so fragments restored after recreation find their container again.
        container.setId(android.R.id.widget_frame);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        back = new Button(context, null, android.R.attr.borderlessButtonStyle);
        progress = new TextView(context);
        progress.setGravity(Gravity.CENTER);
        next = new Button(context, null, android.R.attr.borderlessButtonStyle);
        bar.addView(back);
        bar.addView(progress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(next);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        back.setOnClickListener(v -> {
            if (step instanceof BlockingStep) ((BlockingStep) step).onBackClicked(new OnBackClickedCallback());
            else show(position - 1);
        });
        next.setOnClickListener(v -> onNext());
    }

    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void showProgress(String message) {
        progress.setText(message);
        back.setEnabled(false);
        next.setEnabled(false);
    }

    public void hideProgress() {
        progress.setText(null);
        back.setEnabled(true);
        next.setEnabled(true);
    }

    private boolean isLast() {
        return position == adapter.getCount() - 1;
    }

    private void show(int position) {
        this.position = position;
        step = adapter.showStep(android.R.id.widget_frame, position);
        StepViewModel model = adapter.getViewModel(position);
        back.setVisibility(position == 0 ? INVISIBLE : VISIBLE);
        back.setText(model.getBackButtonLabel() != null ? model.getBackButtonLabel() : "Back");
        next.setText(model.getEndButtonLabel() != null ? model.getEndButtonLabel() : isLast() ? "Complete" : "Next");
        step.onSelected();
    }

    /**
     * On the last step, when it is not a BlockingStep, Next does nothing here. In
     * material-stepper, StepperLayout reports completion to its StepperListener, and this stub has
     * no listener.
     */
    private void onNext() {
        VerificationError error = step.verifyStep();
        if (error != null) step.onError(error);
        else if (step instanceof BlockingStep && isLast()) ((BlockingStep) step).onCompleteClicked(new OnCompleteClickedCallback());
        else if (step instanceof BlockingStep) ((BlockingStep) step).onNextClicked(new OnNextClickedCallback());
        else if (!isLast()) show(position + 1);
    }

    public abstract class AbstractOnButtonClickedCallback {
        public StepperLayout getStepperLayout() {
            return StepperLayout.this;
        }
    }

    public class OnNextClickedCallback extends AbstractOnButtonClickedCallback {
        public void goToNextStep() {
            if (!isLast()) show(position + 1);
        }
    }

    /**
     * This callback has no complete() method here. In material-stepper, complete() finishes the
     * stepper and notifies its listener.
     */
    public class OnCompleteClickedCallback extends AbstractOnButtonClickedCallback {
    }

    public class OnBackClickedCallback extends AbstractOnButtonClickedCallback {
        public void goToPrevStep() {
            if (position > 0) show(position - 1);
        }
    }
}
