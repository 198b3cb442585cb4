// Stand-in for libphonenumber-android's NumberParseException (io.michaelrocks.libphonenumber.android): wraps the served one.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {
    NumberParseException(com.google.i18n.phonenumbers.NumberParseException cause) {
        super(cause.getMessage(), cause);
    }
}
