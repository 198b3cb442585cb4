// Stand-in for libphonenumber-android's PhoneNumberUtil (io.michaelrocks.libphonenumber.android): hands every call to the served com.google.i18n.phonenumbers.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

public class PhoneNumberUtil {
    public enum PhoneNumberFormat { E164, INTERNATIONAL, NATIONAL }

    public enum PhoneNumberType { FIXED_LINE, MOBILE }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    /**
     * The context is ignored here; the library uses it to load metadata from app assets, whereas
     * this stub uses the Google library's bundled metadata.
     */
    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    public Phonenumber.PhoneNumber parse(CharSequence number, String defaultRegion) throws NumberParseException {
        Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
        try {
            util.parse(number, defaultRegion, phoneNumber);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e);
        }
        return phoneNumber;
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat format) {
        return util.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(format.name()));
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }

    public Phonenumber.PhoneNumber getExampleNumberForType(String region, PhoneNumberType type) {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber example =
                util.getExampleNumberForType(region, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
        return example == null ? null : (Phonenumber.PhoneNumber) new Phonenumber.PhoneNumber().mergeFrom(example);
    }
}
