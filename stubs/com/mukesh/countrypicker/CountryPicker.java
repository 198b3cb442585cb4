// Stand-in for country-picker's CountryPicker (com.mukesh.countrypicker): countries from java.util.Locale, dial codes from the served libphonenumber.
package com.mukesh.countrypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class CountryPicker {
    private final OnCountryPickerListener listener;

    private CountryPicker(OnCountryPickerListener listener) {
        this.listener = listener;
    }

    public void showDialog(Activity activity) {
        List<Country> countries = Arrays.stream(Locale.getISOCountries())
                .filter(PhoneNumberUtil.getInstance().getSupportedRegions()::contains)
                .map(CountryPicker::country)
                .sorted(Comparator.comparing(Country::getName))
                .collect(Collectors.toList());
        String[] names = countries.stream().map(c -> c.getName() + " (" + c.getDialCode() + ")").toArray(String[]::new);
        // A plain list with no search field or flags, unlike the library's picker dialog.
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> listener.onSelectCountry(countries.get(which)))
                .show();
    }

    public Country getCountryByLocale(Locale locale) {
        return country(locale.getCountry());
    }

    private static Country country(String code) {
        Locale locale = new Locale("", code);
        Currency currency = null;
        try {
            currency = Currency.getInstance(locale);
        } catch (IllegalArgumentException ignored) {
        }
        return new Country(code, locale.getDisplayCountry(),
                "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(code),
                currency == null ? null : currency.getCurrencyCode());
    }

    public static class Builder {
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(listener);
        }
    }
}
