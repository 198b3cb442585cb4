/*
 * Puts a fixed list of two fragments, profile and business hours, into SlideAdapterProfile. The
 * save button forwards its click to whichever page the pager shows, so each page saves its own
 * data.
 */
package com.calvirix.cliente_controle.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvirix.cliente_controle.R;
import com.calvirix.cliente_controle.adapter.SlideAdapterProfile;
import com.calvirix.cliente_controle.fragments.intro.HorarioFragment;
import com.calvirix.cliente_controle.fragments.intro.ProfileFragment;

import java.util.Arrays;
import java.util.List;

/** Edit my profile and business hours; the save button saves the page on screen. */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        List<Fragment> pages = Arrays.asList(new ProfileFragment(), new HorarioFragment());
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new SlideAdapterProfile(getSupportFragmentManager(), pages));
        // Each page has to implement View.OnClickListener, or this cast throws ClassCastException.
        // getCurrentItem indexes the pages list, so 1 selects HorarioFragment.
        findViewById(R.id.btnSalvarPerfil).setOnClickListener(v -> ((View.OnClickListener) pages.get(vp.getCurrentItem())).onClick(v));
    }
}
