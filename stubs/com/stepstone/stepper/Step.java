// Stand-in for material-stepper's Step (com.stepstone.stepper): a page that verifies itself before the stepper moves on.
package com.stepstone.stepper;

public interface Step {
    VerificationError verifyStep();

    void onSelected();

    void onError(VerificationError error);
}
