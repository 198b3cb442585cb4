// Stand-in for material-stepper's StepViewModel (com.stepstone.stepper.viewmodel): the button labels of a step.
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {
    private CharSequence endButtonLabel;
    private CharSequence backButtonLabel;

    public CharSequence getEndButtonLabel() {
        return endButtonLabel;
    }

    public CharSequence getBackButtonLabel() {
        return backButtonLabel;
    }

    public static class Builder {
        private final Context context;
        private final StepViewModel model = new StepViewModel();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEndButtonLabel(int label) {
            model.endButtonLabel = context.getText(label);
            return this;
        }

        public Builder setBackButtonLabel(int label) {
            model.backButtonLabel = context.getText(label);
            return this;
        }

        public StepViewModel create() {
            return model;
        }
    }
}
