/*
 * Runs the first-run wizard: five step fragments in a fixed order (welcome, profile, working
 * hours, more details, calendar permission), handed to the stepper through MyStepperAdapter.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.fragments.intro.CalendarPermissionFragment;
import com.calvirix.cliente_controle.fragments.intro.HorarioFragment;
import com.calvirix.cliente_controle.fragments.intro.MoreDetailsFragment;
import com.calvirix.cliente_controle.fragments.intro.MyStepperAdapter;
import com.calvirix.cliente_controle.fragments.intro.ProfileFragment;
import com.calvirix.cliente_controle.fragments.intro.WelcomeFragment;
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils;
import com.stepstone.stepper.StepperLayout;

import java.util.ArrayList;
import java.util.Arrays;

/** First-run setup wizard over the intro steps. */
public class Intro2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use the
        // chosen theme.
        setTheme(ThemeUtils.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro2);

        // The order here is the order of the steps. The same HorarioFragment class is also shown
        // from the settings screen.
        ArrayList<Fragment> steps = new ArrayList<>(Arrays.asList(new WelcomeFragment(), new ProfileFragment(),
                new HorarioFragment(), new MoreDetailsFragment(), new CalendarPermissionFragment()));
        StepperLayout stepperLayout = findViewById(R.id.stepperLayout);
        stepperLayout.setAdapter(new MyStepperAdapter(getSupportFragmentManager(), this, steps));
    }
}
