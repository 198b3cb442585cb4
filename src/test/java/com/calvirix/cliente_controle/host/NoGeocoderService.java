package com.calvirix.cliente_controle.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

/** The device has no geocoding service: a lookup fails at once, as Android's Geocoder does then (the host's waits 15 s first). */
@Implements(Geocoder.class)
public class NoGeocoderService {
    /**
     * Only this bounded-area lookup is replaced; other Geocoder calls keep Robolectric's
     * behaviour.
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int max, double south, double west, double north, double east) throws IOException {
        throw new IOException("Service not Available");
    }
}
