// Stand-in for libphonenumber-android's Phonenumber (io.michaelrocks.libphonenumber.android): the served com.google.i18n.phonenumbers one.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
