/*
 * Binds PikerImageDevice to a Fragment, so the chooser starts from that Fragment and its result
 * arrives in the Fragment's onActivityResult.
 */
package com.calvirix.cliente_controle.utils.images_works;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * PikerImageDevice started from a Fragment, which must pass its results to onResultActivity.
 */
public class PikerImageDeviceFragment extends PikerImageDevice {

    private final Fragment fragment;

    private PikerImageDeviceFragment(Fragment fragment) {
        // requireContext throws unless the fragment is attached, so create must be called after
        // attachment.
        super(fragment.requireContext());
        this.fragment = fragment;
    }

    public static PikerImageDevice create(Fragment fragment) {
        return new PikerImageDeviceFragment(fragment);
    }

    @Override
    void startForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
