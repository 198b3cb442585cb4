/*
 * Formats, parses and validates phone numbers with libphonenumber, and builds input masks from the
 * library's example numbers. Most methods parse against the country of
 * PreferenceDefaultApp.getLocaleDefault(); the overloads that take a Locale use that locale's
 * country instead. A parse failure is printed and the input comes back unchanged (formatNumber
 * returns null instead; isValidNumber returns false). The PhoneNumberUtil is created once by the
 * first getInstance call and kept in a static field. Every later caller shares it, along with the
 * two PhoneNumber fields that isValidNumber and the mask builders overwrite.
 */
package com.calvirix.cliente_controle.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

public class PhoneNumberFormatter {

    /**
     * Static, but only the private constructor assigns it, so no method can run before getInstance
     * has been called once.
     */
    private static PhoneNumberUtil phoneNumberUtil;
    private static PhoneNumberFormatter ourInstance;
    /**
     * Last number parsed by isValidNumber, or last mobile example read by a mask builder; each of
     * those calls overwrites it.
     */
    private Phonenumber.PhoneNumber phoneNumberMobile;
    private Phonenumber.PhoneNumber phoneNumberFixo;

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static PhoneNumberFormatter getInstance(Context context) {

        if (ourInstance == null) {
            ourInstance = new PhoneNumberFormatter(context);
        }
        return ourInstance;
    }

    private PhoneNumberFormatter(Context context) {
        phoneNumberUtil = PhoneNumberUtil.createInstance(context);

    }

    /**
     * Returns the number in national format, for example "(202) 555-0123" when the default country
     * is US and the input is "2025550123". If parsing fails, the raw input comes back.
     */
    public String format(String unformat) {
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(unformat, PreferenceDefaultApp.getLocaleDefault().getCountry());
            unformat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);

        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return unformat;
    }

    /**
     * Parses without formatting; the caller gets null when the text cannot be parsed.
     */
    public Phonenumber.PhoneNumber formatNumber(String unformat) {
        Phonenumber.PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneNumberUtil.parse(unformat, PreferenceDefaultApp.getLocaleDefault().getCountry());

        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * Same as format(String), but parses against the given locale's country instead of the app
     * default, and logs both the result and any parse error.
     */
    public String format(String unformat, Locale locale) {
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(unformat, locale.getCountry());
            unformat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            Send.showLog(unformat);

        } catch (NumberParseException e) {
            Send.showLog(e.getMessage());
            e.printStackTrace();
        }
        return unformat;
    }

    public String formatInternational(String unformat) {
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(unformat, PreferenceDefaultApp.getLocaleDefault().getCountry());
            unformat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return unformat;
    }

    /**
     * E.164 is "+" followed by the country code and national digits, with no spaces or
     * punctuation.
     */
    public String formatE164(String unformat) {
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(unformat, PreferenceDefaultApp.getLocaleDefault().getCountry());
            unformat = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return unformat;
    }

    /**
     * Drops the country code and all punctuation. The national number is held as a long, so a
     * leading zero is not part of the result.
     */
    public String getOnlyNumbers(String unformat) {
        try {
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(unformat, PreferenceDefaultApp.getLocaleDefault().getCountry());
            unformat = String.valueOf(phoneNumber.getNationalNumber());
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return unformat;
    }

    /**
     * A parse failure counts as invalid. As a side effect, a successful parse replaces
     * phoneNumberMobile.
     */
    public boolean isValidNumber(String number) {

        try {
            phoneNumberMobile = phoneNumberUtil.parse(number, PreferenceDefaultApp.getLocaleDefault().getCountry());

            return phoneNumberUtil.isValidNumber(phoneNumberMobile);

        } catch (NumberParseException e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Builds input masks from the library's example mobile and fixed-line numbers for the default
     * country and stores them under "phone_mask_mobile" and "phone_mask_fixo". A country with no
     * example for a type gets an empty mask for that type.
     */
    public void generatePhoneMasks() {
        SharedPreferences sharedPreferences = PreferenceDefaultApp.getPreferences();

        phoneNumberMobile = phoneNumberUtil.getExampleNumberForType(PreferenceDefaultApp.getLocaleDefault().getCountry(), PhoneNumberUtil.PhoneNumberType.MOBILE);
        phoneNumberFixo = phoneNumberUtil.getExampleNumberForType(PreferenceDefaultApp.getLocaleDefault().getCountry(), PhoneNumberUtil.PhoneNumberType.FIXED_LINE);

        StringBuilder mask = new StringBuilder();
        StringBuilder maskFixo = new StringBuilder();

        // The example's national digits go through format(String) to gain the country's
        // punctuation; a missing example gives an empty string and then an empty mask.
        String numberMobile = phoneNumberMobile == null ? "" : format(String.valueOf(phoneNumberMobile.getNationalNumber()));
        String fixo = phoneNumberFixo == null ? "" : format(String.valueOf(phoneNumberFixo.getNationalNumber()));
        // Only ASCII spaces are removed, so a US example "(202) 555-0123" becomes "(202)555-0123"
        // before the mask is built.
        numberMobile = numberMobile.replace(" ", "");
        fixo = fixo.replace(" ", "");
        // Digits become '#', separators are kept as they are
        for (int x = 0; x < numberMobile.length(); x++) {
            try {
                // Integer.parseInt throws on a lone non-digit such as "(" or "-", so the catch
                // keeps it. "(202)555-0123" thus becomes "(###)###-####".
                Integer.parseInt(String.valueOf(numberMobile.charAt(x)));
                mask.append("#");
            } catch (Exception e) {
                mask.append(numberMobile.charAt(x));
            }
        }
        for (int x = 0; x < fixo.length(); x++) {
            try {
                Integer.parseInt(String.valueOf(fixo.charAt(x)));
                maskFixo.append("#");
            } catch (Exception e) {
                maskFixo.append(fixo.charAt(x));
            }
        }
        // apply() writes to disk in the background; the two keys are saved by separate edits.
        sharedPreferences.edit().putString("phone_mask_mobile", mask.toString()).apply();
        sharedPreferences.edit().putString("phone_mask_fixo", maskFixo.toString()).apply();
    }

    /**
     * Builds the masks the same way as generatePhoneMasks, but for the given locale. It stores
     * nothing in preferences and returns only the mobile mask.
     */
    public String generatePhoneMaskMobile(Locale locale) {

        phoneNumberMobile = phoneNumberUtil.getExampleNumberForType(locale.getCountry(), PhoneNumberUtil.PhoneNumberType.MOBILE);
        phoneNumberFixo = phoneNumberUtil.getExampleNumberForType(locale.getCountry(), PhoneNumberUtil.PhoneNumberType.FIXED_LINE);

        StringBuilder mask = new StringBuilder();
        StringBuilder maskFixo = new StringBuilder();

        // Uses the locale-aware format overload, so the punctuation matches the requested country
        // rather than the app default.
        String numberMobile = phoneNumberMobile == null ? "" : format(String.valueOf(phoneNumberMobile.getNationalNumber()), locale);
        String fixo = phoneNumberFixo == null ? "" : format(String.valueOf(phoneNumberFixo.getNationalNumber()), locale);

        numberMobile = numberMobile.replace(" ", "");
        fixo = fixo.replace(" ", "");

        for (int x = 0; x < numberMobile.length(); x++) {
            try {
                Integer.parseInt(String.valueOf(numberMobile.charAt(x)));
                mask.append("#");
            } catch (Exception e) {
                mask.append(numberMobile.charAt(x));
            }
        }
        for (int x = 0; x < fixo.length(); x++) {
            try {
                Integer.parseInt(String.valueOf(fixo.charAt(x)));
                maskFixo.append("#");
            } catch (Exception e) {
                maskFixo.append(fixo.charAt(x));
            }
        }
        return mask.toString();

    }
}
